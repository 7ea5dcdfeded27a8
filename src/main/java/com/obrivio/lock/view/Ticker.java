package com.obrivio.lock.view;

/**
 * Frame clock of a LockContext: update() advances it once per drawn frame, and the layers read
 * the elapsed time and the frame length from it.
 */
public interface Ticker {

    void start();

    void setSpeed(float speed);

    void stop();

    void reset();

    /**
     * Length of one frame in milliseconds, scaled by the speed.
     */
    long getScaledInterval();

    long getElapsed();

    void update();
}
