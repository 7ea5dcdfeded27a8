/*
 * Keeps static handlers: one on a single background HandlerThread for delayed tasks, and one on
 * the main looper. init builds them only on its first call, and postDelayed calls init itself, so
 * it works even before init has run.
 */
package com.obrivio.lock.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.MessageQueue;

import com.obrivio.lock.util.ConfigValues;

public class AsyncHelper {
    private static int threadCount = 1;
    private static boolean initialized = false;
    private static HandlerThread thread;
    private static Handler handler;
    private static Handler mainHandler;
    private static QueueHolder holder;
    private static MessageQueue queue;

    private static class QueueHolder extends LockBase {
    }

    private static final class IdleTask implements MessageQueue.IdleHandler {
        Runnable task;

        @Override
        public boolean queueIdle() {
            this.task.run();
            // Returning false removes this idle handler after one run.
            return false;
        }
    }

    public static void init() {
        if (!initialized) {
            // Cores minus one, clamped to 1..6: for example, 8 cores give 7, then 6, and 1 core
            // gives 0, then 1.
            threadCount = ConfigValues.getCpuCount() - 1;
            if (threadCount < 1) {
                threadCount = 1;
            }
            if (threadCount > 6) {
                threadCount = 6;
            }
            holder = new QueueHolder();
            thread = new HandlerThread("gamehall-single-async-thread");
            thread.start();
            handler = new Handler(thread.getLooper());
            mainHandler = new Handler(Looper.getMainLooper());
            // The queue of whichever thread calls init, not of the background thread.
            queue = Looper.myQueue();
            initialized = true;
        }
    }

    /**
     * Creates the main handler itself if missing, so it works without init.
     */
    public static void postToMain(Runnable task) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(task);
    }

    public static void postDelayed(Runnable task, long ms) {
        AsyncHelper.init();
        handler.postDelayed(task, ms);
    }

}
