package pic.blur.collage.widget.brush.core;

import java.util.Random;

/**
 * One stamp placement: position, tint, frame index (distance) and angle.
 */
public class Particle implements Cloneable {

    public float x;
    public float y;

    public float scale;

    public int color;
    public int angle;
    public int distance;

    @Override
    protected Particle clone() {
        Particle p = new Particle();
        p.x = x;
        p.y = y;
        p.scale = scale;
        p.color = color;
        p.distance = distance;
        p.angle = angle;

        return p;
    }

    public Particle() {
    }

    public Particle(float x, float y, float scale, StampBrushRes res) {
        this.x = x;
        this.y = y;
        this.color = ColorPalette.randomColor();
        Random r = new Random();
        // Frame index in 0..cols*rows-1; nextInt throws when cols*rows is 0.
        distance = r.nextInt(res.getCols() * res.getRows());

        // Angle is 0..44 or 315..359 degrees, i.e. within 45 degrees either side of upright.
        angle = r.nextInt(45);
        if (r.nextInt(2) == 0) {
            angle += 315;
        }

        this.scale = scale;
    }

    public Particle(float x, float y, StampBrushRes res) {
        this.x = x;
        this.y = y;
        this.color = ColorPalette.randomColor();
        Random r = new Random();
        distance = r.nextInt(res.getCols() * res.getRows());

        angle = r.nextInt(45);
        if (r.nextInt(2) == 0) {
            angle += 315;
        }
        // Random scale in [1, 2).
        scale = r.nextFloat() + 1;
    }

}
