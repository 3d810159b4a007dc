/*
 * Places stamps instead of stroking a path: moveTo and lineTo each append a Particle at the point
 * with the brush's fixed scale, and draw passes every particle to StampBrushRes.drawStamp.
 * acceptPoint adds a particle only when the pointer has moved far enough from the last one. The
 * inherited path and points stay empty, because these overrides never call super.
 */
package pic.blur.collage.widget.brush.core;

import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.List;

public class ParticleBrush extends Brush {
    private StampBrushRes stampRes;
    private float sizeScale;

    private List<Particle> particles = new ArrayList<>();

    public ParticleBrush(BrushRes res, float size) {
        super(res);

        stampRes = (StampBrushRes) res;
        // Maps a 0–100 slider value to a scale: 0 gives 0.2, 50 gives 2.0 and 100 gives 3.8.
        sizeScale = size / 100 * 3.6f + 0.2f;
    }

    @Override
    public void moveTo(float x, float y) {
        particles.add(new Particle(x, y, sizeScale, stampRes));
    }

    @Override
    public void lineTo(float x, float y) {
        particles.add(new Particle(x, y, sizeScale, stampRes));
    }

    @Override
    public void draw(Canvas canvas) {
        for (Particle particle : particles) {
            stampRes.drawStamp(canvas, particle.x, particle.y, particle.color, particle.frameIndex, particle.angle, 0, particle.scale);
        }
    }

    @Override
    public boolean acceptPoint(float x, float y, float sizeScale) {
        // Minimum gap between stamps: with stampSize 129.6 and sizeScale 2.0 it is 207.36 px, or
        // 51.84 px for gold stamps.
        float stampSize = stampRes.gold ?
                stampRes.getStampSize() * 0.2f * this.sizeScale :
                stampRes.getStampSize() * 0.8f * this.sizeScale;

        // Needs at least one particle, so moveTo must be called first; on an empty list get(-1)
        // throws.
        Particle head = particles.get(particles.size() - 1);
        float dx = x - head.x;
        float dy = y - head.y;
        if (dx * dx + dy * dy > stampSize * stampSize) {
            lineTo(x, y);
        }

        // True exactly when a particle was just added.
        return dx * dx + dy * dy > stampSize * stampSize;
    }

    public List<Particle> getParticles() {
        return particles;
    }

    /**
     * For example, 2.0 × 129.6 gives 259.2 px.
     */
    public float getRadius() {
        return sizeScale * stampRes.getStampSize();
    }

    @Override
    public Brush scale(float bitmapSize, float left, float top) {
        return this;
    }
}
