/*
 * ParticleBrush creates one Particle per accepted point, and StampBrushRes.drawStamp renders it.
 * Both filling constructors pick a random tint from ColorPalette, a random frame among the
 * resource's cols × rows frames, and a small tilt.
 */
package pic.blur.collage.widget.brush.core;

import java.util.Random;

/**
 * One stamp placement: position, tint, frame index and angle.
 */
public class Particle implements Cloneable {

    public float x;
    public float y;

    public float scale;

    public int color;
    public int angle;
    public int frameIndex;

    /**
     * Copies all six fields into a new instance without calling super.clone.
     */
    @Override
    protected Particle clone() {
        Particle copy = new Particle();
        copy.x = x;
        copy.y = y;
        copy.scale = scale;
        copy.color = color;
        copy.frameIndex = frameIndex;
        copy.angle = angle;

        return copy;
    }

    public Particle() {
    }

    public Particle(float x, float y, float scale, StampBrushRes res) {
        this.x = x;
        this.y = y;
        this.color = ColorPalette.randomColor();
        Random random = new Random();
        // nextInt needs cols × rows to be at least 1; a 1 × 6 grid yields an index from 0 to 5.
        frameIndex = random.nextInt(res.getCols() * res.getRows());

        // The tilt stays within 45 degrees of upright: 0 to 44, or on a coin flip 315 to 359,
        // which equals −45 to −1.
        angle = random.nextInt(45);
        if (random.nextInt(2) == 0) {
            angle += 315;
        }

        this.scale = scale;
    }

    public Particle(float x, float y, StampBrushRes res) {
        this.x = x;
        this.y = y;
        this.color = ColorPalette.randomColor();
        Random random = new Random();
        frameIndex = random.nextInt(res.getCols() * res.getRows());

        angle = random.nextInt(45);
        if (random.nextInt(2) == 0) {
            angle += 315;
        }
        // Random scale from 1.0 up to, but not including, 2.0.
        scale = random.nextFloat() + 1;
    }

}
