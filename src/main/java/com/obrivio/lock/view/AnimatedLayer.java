package com.obrivio.lock.view;

/**
 * A layer that moves from frame to frame and places itself by the layer's size.
 */
public class AnimatedLayer extends LockLayer {

    public AnimatedLayer(LockContext context) {
        super(context);
    }

    public int getLayerWidth() {
        return getWidth();
    }

    public int getLayerHeight() {
        return getHeight();
    }
}
