/*
 * Picks one of four fixed colors uniformly at random, with a fresh Random on each call; Particle
 * uses it to tint stamps.
 */
package pic.blur.collage.widget.brush.core;

import android.graphics.Color;

import java.util.Random;

public class ColorPalette {

    private static String[] colors = {"#FF2727", "#FF4081", "#FF50CD", "#B950FF"};

    public static int randomColor() {
        Random random = new Random();
        int index = random.nextInt(colors.length);

        return Color.parseColor(colors[index]);
    }

}
