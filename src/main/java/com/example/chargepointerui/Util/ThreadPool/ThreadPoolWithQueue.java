/*
 * Runs tasks on a fixed pool of four threads fed by a bounded queue of size queueNum. addTask
 * submits a task only while the queue has free room, so a task arriving when the queue is full is
 * dropped. If the executor rejects a task anyway, the queued tasks are cleared.
 */
package com.example.chargepointerui.Util.ThreadPool;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolWithQueue {
    int corePoolSize = 4;
    int maxPoolSize = 4;
    long keepAliveTime = 60;

    TimeUnit timeUnit = TimeUnit.SECONDS;
    ArrayBlockingQueue<Runnable> workQueue;
    int queueNum;
    public ThreadPoolExecutor threadPool;

    public ThreadPoolWithQueue(int queueNum) {
        this.queueNum = queueNum;
        // queueNum must be at least 1, because ArrayBlockingQueue throws IllegalArgumentException
        // for a smaller capacity.
        workQueue = new ArrayBlockingQueue<>(this.queueNum);

        threadPool = new ThreadPoolExecutor(
                 corePoolSize, maxPoolSize,
                 keepAliveTime, timeUnit,
                 workQueue
        );
    }

    public  void addTask(Runnable runnable) {
        try {
            if (threadPool.getQueue().remainingCapacity() != 0) {
                threadPool.submit(runnable);
            }
        } catch (RejectedExecutionException e) {
            //If the task is rejected, clear the queued tasks
            BlockingQueue<Runnable> queue = threadPool.getQueue();
            for (Runnable northboundTask : queue) {
                queue.remove(northboundTask);
            }
        }
    }
}
