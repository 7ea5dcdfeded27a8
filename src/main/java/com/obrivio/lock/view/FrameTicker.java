/*
 * Advances a simulated clock by one frame step, scaled by speed, on each update call. An inner
 * counter measures real update calls per second. When it reports more than 25, the step becomes
 * 1000 / fps milliseconds. start and stop do nothing, so time moves only through update.
 */
package com.obrivio.lock.view;

public class FrameTicker implements Ticker {

    private long frameMillis = 16;
    private long elapsed;
    private float speed = 1;
    private final FpsCounter fpsCounter = new FpsCounter();

    public FrameTicker() {
        int fps = 60;
        // Integer division: 1000 / 60 gives 16 ms.
        this.frameMillis = 1000 / fps;
    }

    @Override
    public void start() {

    }

    @Override
    public void setSpeed(float speed) {
        this.speed = speed;
    }

    @Override
    public void stop() {

    }

    @Override
    public void reset() {
        this.elapsed = 0;
    }

    @Override
    public long getScaledInterval() {
        // Truncated to long: 16 ms at speed 0.5 gives 8, and at 1.5 gives 24.
        return (long) (this.frameMillis * this.speed);
    }

    @Override
    public long getElapsed() {
        return this.elapsed;
    }

    @Override
    public void update() {
        fpsCounter.tick();
        int fps = fpsCounter.takeFps();
        // takeFps is nonzero only on the call that closes a one-second window, so the step changes
        // at most once per window; 40 fps gives 25 ms.
        if (fps > 25) {
            frameMillis =  1000 / fps;
        }
        this.elapsed += this.frameMillis * this.speed;
    }

    private class FpsCounter {
        int ticks = 0;
        long windowStart = 0;
        int lastFps;

        void tick() {
            // A gap of 1100 ms or more since the window began restarts counting without recording
            // a rate, so a pause does not yield a low reading.
            if (windowStart == 0 || (System.currentTimeMillis() - windowStart) >= 1100) {
                windowStart = System.currentTimeMillis();
                ticks = 0;
            } else {
                ticks++;
                if ((System.currentTimeMillis() - windowStart) >= 1000) {
                    lastFps = ticks;
                    windowStart = System.currentTimeMillis();
                    ticks = 0;
                }
            }
        }
        int takeFps() {
            int fps = lastFps;
            lastFps = 0;
            return fps;
        }
    }
}
