package com.obrivio.lock.view;

import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.List;

/**
 * One drawing layer of a LockContext. A layer draws itself in onDraw, and the default onDraw
 * draws its children in the order they were added.
 */
public class LockLayer {

    protected LockContext context;
    private final List<LockLayer> children = new ArrayList<LockLayer>();
    private int width;
    private int height;

    public LockLayer(LockContext context) {
        this.context = context;
    }

    /**
     * A layer added after the size is known gets that size at once, so its onSizeChanged runs
     * before its first draw.
     */
    public void addLayer(LockLayer layer) {
        if (layer == null || children.contains(layer)) {
            return;
        }
        children.add(layer);
        if (width > 0 || height > 0) {
            layer.setSize(width, height);
        }
    }

    public void removeLayer(LockLayer layer) {
        children.remove(layer);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Stores the size before onSizeChanged runs, then passes it on to the children. Subclasses
     * override onSizeChanged without calling super, so the size is kept here.
     */
    void setSize(int w, int h) {
        this.width = w;
        this.height = h;
        onSizeChanged(w, h);
        for (LockLayer child : new ArrayList<LockLayer>(children)) {
            child.setSize(w, h);
        }
    }

    protected void onSizeChanged(int w, int h) {
    }

    protected void draw(Canvas canvas, int width, int height, long elapsedMillis, long interval) {
        onDraw(canvas, width, height, elapsedMillis, interval);
    }

    protected void onDraw(Canvas canvas, int width, int height, long elapsedMillis, long interval) {
        for (int i = 0; i < children.size(); i++) {
            children.get(i).draw(canvas, width, height, elapsedMillis, interval);
        }
    }
}
