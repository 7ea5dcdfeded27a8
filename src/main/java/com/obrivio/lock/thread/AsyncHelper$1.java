package com.obrivio.lock.thread;

import android.os.MessageQueue;

/**
 * Runs task once when its queue idles; returning false unregisters it afterwards.
 */
final class AsyncHelper$1 implements MessageQueue.IdleHandler {
    Runnable task;

    @Override
    public boolean queueIdle() {
        this.task.run();
        return false;
    }
}
