/*
 * Fills the layer below a water line set by the level from BatteryMonitor, topped by a wave that
 * scrolls right. init runs once on the first size change and lays out points a quarter wavelength
 * apart. Each draw re-reads the level and shifts the points, at most once every 25 ms. It then
 * joins the points into quadratic curves and fills the area below them with a rectangle.
 * heightUnit is static, so every WaveLayer shares the same height scale.
 */
package com.obrivio.lock.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;

import com.obrivio.lock.util.DensityUtil;
import com.obrivio.lock.lock.BatteryMonitor;

import java.util.ArrayList;
import java.util.List;

public class WaveLayer extends AnimatedLayer {

    /**
     * -1 means unset; init then uses the layer's height.
     */
    private static float heightUnit = -1; // 电量对应的高度

    private List<Point> points; // 绘制波浪的点

    private float amplitude = 0; // 波的振幅
    private float wavelength = 0; // 波长
    private float travel; // 波传播的距离
    private float speed = 0; // 传播速度
    private Paint paint;
    private Path path;
    private float baseY; // 水位线的基线
    private boolean reversed = false; // 是否反转
    private float origin = 0;
    private float startX;
    private long lastUpdate = 0;

    public WaveLayer(LockContext context, boolean reversed) {
        super(context);
        this.reversed = reversed;
    }

    /**
     * A value outside 0 to the screen height is ignored, and heightUnit keeps its previous value.
     */
    public static void setUnit(int unit) {
        if (unit >= 0 && unit <= DensityUtil.getScreenHeight()) {
            heightUnit = unit;
        }
    }

    private int width = -1;
    private int height = -1;
    private boolean initialized = false;

    private void init() {
        if (initialized) {
            return;
        }
        this.height = getHeight();
        this.width = getWidth();
        if (heightUnit < 0) {
            setUnit(height);
        }
        setLevel(BatteryMonitor.getInstance(context).getLevel());

        this.amplitude = DensityUtil.density * 20;

        this.wavelength = width * 1.5f;
        points = new ArrayList<Point>();
        int moveX;
        // With width 1080 the wavelength is 1620 and a step is 405. Reversed gives origin -1782
        // and 9 points ending at x 1458; otherwise origin -2430 and 11 points ending at 1620. Both
        // rows extend past the right edge.
        if (reversed) {
            origin = -wavelength * 1.1f;
            moveX = 5;
        } else {
            origin = -wavelength * 1.5f;
            moveX = 7;
        }
        this.startX = origin;
        for (int i = 0; i < moveX + 4; i++) {
            float x = origin + i * wavelength / 4;
            float y = 0;
            // Even indices lie on baseY and are curve endpoints. Odd indices alternate between
            // baseY + amplitude and baseY - amplitude and act as quadratic control points.
            switch (i % 4) {
                case 1:
                    y = baseY + amplitude;
                    break;
                case 3:
                    y = baseY - amplitude;
                    break;
                case 0:
                case 2:
                    y = baseY;
                    break;
            }
            points.add(new Point((int) (x), (int) (y)));
        }

        // A step is one sixtieth of a wavelength; for width 1080 that is 27 px.
        speed = wavelength / 60;

        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0x36000000);
        this.path = new Path();
        initialized = true;
    }

    private void updatePoints() {

        final long current = System.currentTimeMillis();
        // Runs at most one step per 25 ms of wall time, however often onDraw runs; the first call
        // always steps. The y values are recomputed from the current baseY, so level changes reach
        // the curve.
        if (lastUpdate == 0 || current - lastUpdate >= 25) {
            this.travel += speed;
            startX += speed;
            for (int i = 0; i < this.points.size(); i++) {
                float x = points.get(i).x + speed;
                float y = points.get(i).y;
                switch (i % 4) {
                    case 0:
                    case 2:
                        y = (int) (baseY);
                        break;
                    case 1:
                        y = (baseY + amplitude);
                        break;
                    case 3:
                        y = (baseY - amplitude);
                        break;
                }
                points.get(i).set((int) x, (int) y);
            }

            // A shift of one full wavelength gives the same shape, so snapping the points back to
            // their init positions after about 60 steps makes a seamless loop.
            if (this.travel >= this.wavelength) {
                this.travel = 0;
                startX = origin;
                for (int i = 0; i < this.points.size(); i++) {
                    points.get(i).x = (int) (i * wavelength / 4 + origin);
                }
            }
            lastUpdate = System.currentTimeMillis();
        }
    }

    /**
     * baseY + amplitude is the largest y any wave point takes, so it is the wave's lowest point on
     * screen and the line where the rectangle starts.
     */
    public float getWaveTop() {
        return baseY + amplitude;
    }

    public void setLevel(int level) {
        // A higher level gives a smaller y, so the water rises: level 75 with heightUnit 1000
        // gives baseY 250.
        baseY = (100 - level) * heightUnit / 100;
    }

    @Override
    protected void onSizeChanged(int w, int h) {
        init();
    }

    @Override
    protected void onDraw(Canvas canvas, int width, int height, long elapsedMillis, long interval) {
        // Nothing is drawn until init has run.
        if (!initialized) {
            return;
        }
        final int level = BatteryMonitor.getInstance(context).getLevel();
        setLevel(level);
        updatePoints();
        this.path.reset();
        boolean start = false;
        int s = 0;
        int i = 0;
        // Steps over even points only. The path starts at the pair that spans x = 0 and stops once
        // an endpoint is at or past the stored width.
        for (; i < this.points.size() - 2; i += 2) {
            if (!start && points.get(i).x <= 0 && points.get(i + 2).x >= 0) {
                this.path.moveTo(points.get(i).x, points.get(i).y);
                start = true;
                s = i;
            } else if (points.get(i).x >= this.width) {
                break;
            }
            if (start) {
                this.path.quadTo(points.get(i + 1).x, points.get(i + 1).y, points.get(i + 2).x, points.get(i + 2).y);
            }
        }
        // The path drops to the wave's lowest line at both ends and closes, which fills the band
        // between the curve and the rectangle.
        this.path.lineTo(points.get(i).x, (int) (baseY + amplitude));
        this.path.lineTo(points.get(s).x, (int) (baseY + amplitude));
        this.path.close();
        if (level > 20) {
            paint.setColor(0x36000000);
        } else {
            paint.setColor(0x36000000);
        }

        canvas.drawPath(this.path, paint);
        // Uses the width and height captured in init, not the onDraw parameters.
        canvas.drawRect(0, (int) (baseY + amplitude), this.width, this.height, paint);
    }
}
