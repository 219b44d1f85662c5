/*
 * Runs a listener on a Timer thread, first at once and then every timeMill ms; startTimer cancels
 * any earlier schedule first, so one object drives at most one timer.
 */
package com.melrivia.common.utilslib;

import java.util.Timer;
import java.util.TimerTask;

public class TimerLoopTask {

    public TimerLoopTask() {
    }

    private Timer timer = null;
    private TimerTask task = null;

    /**
     * timeMill must be positive, since Timer.schedule rejects a period of zero or less. Listener
     * exceptions are caught so the Timer thread keeps running.
     */
    public void startTimer(long timeMill, OnTimerLoopTaskTimeOutListener listener) {
        stopTimer();

        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                try {
                    listener.onTimerLoopTaskTimeOut();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        //立即执行，之后每隔timeMill毫秒执行一次
        timer.schedule(task, 0, timeMill);
    }

    /**
     * Cancelling the Timer ends its thread; the fields are nulled, so repeat calls do nothing.
     */
    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
    }
}
