/*
 * Assorted static helpers: date and time formatting through two shared SimpleDateFormat instances,
 * hex dumping of byte ranges to logger, zero-filling buffers, sleeping, inclusive range checks and
 * a one-shot delayed callback. delayed_task starts a thread that sleeps and then calls on_expired,
 * unless cancel was called on the task in the meantime. The volatile flag is the state shared
 * between the caller's thread and that timer thread.
 */
package com.calritec.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class misc_utils {
	private static final String TAG = "misc_utils";
	private static SimpleDateFormat sdf_date = new SimpleDateFormat("dd/MM/yyyy");
    private static SimpleDateFormat sdf_time = new SimpleDateFormat("hh:mm");

	public static long get_time() {
		return Calendar.getInstance().getTime().getTime();
	}
	
	public  static String format_date(long time) {
		return sdf_date.format(new Date(time));
	}

    public static String format_time(long time) {
        return sdf_time.format(new Date(time));
    }

    public static void clear_packet(byte[] packet,int packet_offset,int l) {
        for (int i = 0; i < l; i++)
            packet[packet_offset+i] = 0;
    }

    /**
     * Writes sixteen bytes per line, each as two lowercase hex digits and a colon, and starts
     * every line with a tab, TAG and prefix; e.g. 20 bytes give one line of 16 and one of 4.
     */
    public static void dump_packet(String TAG, String prefix,byte[] packet, int packet_offset, int packet_len) {
        StringBuilder sb = new StringBuilder();
        sb.append(prefix);
        sb.append(String.format("\n\t%s :%s :",TAG,prefix));
        for (int i = 0; i < packet_len; ++i) {
            if ((i % 16) == 0 && i > 0) sb.append(String.format("\n\t%s :%s :",TAG,prefix));
            sb.append(String.format("%02x:", packet[packet_offset + i]));
        }
        logger.d(TAG,sb.toString());
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * An interrupt is printed and swallowed, so the sleep can end early without the caller seeing
     * it.
     */
    public static void threadSleep(int miliseconds) {
        try {
            Thread.sleep(miliseconds);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public static abstract class delayed_task_t {
        private volatile boolean do_execute;

        public void cancel() {
            do_execute = false;
        }
        public abstract void on_expired(delayed_task_t task);
    }

    public static delayed_task_t delayed_task(final int timeout, final delayed_task_t task) {
        // The flag is set before the thread starts, so a cancel issued right after this call is
        // not overwritten.
        task.do_execute = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                threadSleep(timeout);
                if (task.do_execute)
                    task.on_expired(task);
            }
        }).start();
        return task;
    }

    public static boolean in_range(int value,int min_value,int max_value) {
        return (value >= min_value && value<= max_value);
    }

    public static long min2ms(int min) {
        return (min * 60 * 1000);
    }

}
