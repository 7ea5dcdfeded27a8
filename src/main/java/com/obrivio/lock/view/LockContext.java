package com.obrivio.lock.view;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Canvas;

/**
 * Context handed to every layer of one drawing. It owns the frame ticker and the root layer; the
 * view that shows the layers drives it with setSize, drawFrame, start and stop.
 */
public class LockContext extends ContextWrapper {

    private final Ticker ticker = new FrameTicker();
    private LockLayer rootLayer;
    private boolean running;

    public LockContext(Context base) {
        super(base);
    }

    public void setRootLayer(LockLayer layer) {
        this.rootLayer = layer;
    }

    public void start() {
        ticker.reset();
        ticker.start();
        running = true;
    }

    public void stop() {
        running = false;
        ticker.stop();
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Gives the root layer, and through it every child layer, the size of the drawing area.
     */
    public void setSize(int width, int height) {
        if (rootLayer != null) {
            rootLayer.setSize(width, height);
        }
    }

    /**
     * Advances the ticker by one frame and draws the root layer. Nothing is drawn while stopped.
     */
    public void drawFrame(Canvas canvas, int width, int height) {
        if (!running || rootLayer == null) {
            return;
        }
        ticker.update();
        rootLayer.draw(canvas, width, height, ticker.getElapsed(), ticker.getScaledInterval());
    }
}
