/*
 * Builds a scene from a back and a front WaveLayer plus RippleCircle particles that are given the
 * front wave; all are registered as child layers. Before each draw, finished particles are
 * removed, and while spawning is true one new particle is added every 500 ms.
 */
package com.obrivio.lock.view;

import android.graphics.Canvas;

import com.obrivio.lock.wave.RippleCircle;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class WaveEffectLayer extends LockLayer {
    private WaveLayer frontWave = null;
    private WaveLayer backWave = null;

    private List<RippleCircle> particles = null;
    private int particleCount = 3;
    private Random random = null;

    private long lastSpawn = System.currentTimeMillis();

    private boolean spawning = true; // 是否持续生成新的粒子

    public WaveEffectLayer(LockContext context) {
        super(context);
        this.random = new Random();
        backWave = new WaveLayer(context, false);
        frontWave = new WaveLayer(context, true);
        this.addLayer(backWave);
        this.addLayer(frontWave);
        particles = new ArrayList<RippleCircle>();
        // Three particles exist from the start; the first extra one comes 500 ms after
        // construction at the earliest, because lastSpawn starts at construction time.
        for (int i = 0; i < particleCount; i++) {
            final RippleCircle particle = new RippleCircle(context, frontWave, random);
            particles.add(particle);
            this.addLayer(particle);
        }
    }

    private void updateParticles() {
        // Walks backwards so removing index i does not shift entries not yet checked; removing
        // from both the child layers and the list keeps the two in step.
        for (int i = this.particles.size() - 1; i >= 0; i--) {
            if (particles.get(i).isFinished()) {
                this.removeLayer(particles.get(i));
                particles.remove(i);
            }
        }
        final long current = System.currentTimeMillis();
        if (spawning && current - lastSpawn >= 500) {
            final RippleCircle particle = new RippleCircle(context, frontWave, random);
            particles.add(particle);
            this.addLayer(particle);
            lastSpawn = current;
        }
    }

    @Override
    protected void onDraw(Canvas canvas, int width, int height, long elapsedMillis, long interval) {
        // Particles are added and removed before the call to LockLayer.onDraw in the same frame.
        this.updateParticles();
        super.onDraw(canvas, width, height, elapsedMillis, interval);
    }
}
