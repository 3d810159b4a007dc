package pic.blur.collage.gpufilters.filter.blur.fast.core.util;

import android.graphics.Bitmap;

/**
 * Stack blur on the CPU: every pixel becomes the average of its neighbours within the radius,
 * weighted by a triangle (the centre counts radius+1 times, the outermost pixels once). Rows are
 * blurred first, then columns; edges repeat their last pixel.
 */
public class BitmapBlurrer {

    /**
     * Blurs the bitmap by the radius in pixels. With canReuseInBitmap the pixels of a mutable
     * bitmap are blurred in place and that bitmap is returned; otherwise a blurred ARGB_8888 copy
     * is returned. A radius below 1 returns null.
     */
    public static Bitmap blur(Bitmap source, int radius, boolean canReuseInBitmap) {
        if (radius < 1) {
            return null;
        }
        Bitmap bitmap = canReuseInBitmap && source.isMutable()
                ? source : source.copy(Bitmap.Config.ARGB_8888, true);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] line = new int[Math.max(width, height)];
        for (int y = 0; y < height; y++) {
            blurLine(pixels, y * width, 1, width, radius, line);
        }
        for (int x = 0; x < width; x++) {
            blurLine(pixels, x, width, height, radius, line);
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Blurs the length pixels that start at start and lie step apart, each of the four channels
     * in turn. The weighted sum moves one pixel at a time: the pixels left of and at the centre
     * (outSum) lose one weight, those right of it (inSum) and the newly entering pixel gain one.
     */
    private static void blurLine(int[] pixels, int start, int step, int length, int radius, int[] line) {
        int last = length - 1;
        int divisor = (radius + 1) * (radius + 1);
        for (int i = 0; i < length; i++) {
            line[i] = 0;
        }
        for (int shift = 0; shift < 32; shift += 8) {
            int sum = 0;
            int inSum = 0;
            int outSum = 0;
            for (int i = -radius; i <= radius; i++) {
                int value = channel(pixels, start, step, Math.min(Math.max(i, 0), last), shift);
                sum += value * (radius + 1 - Math.abs(i));
                if (i > 0) {
                    inSum += value;
                } else {
                    outSum += value;
                }
            }
            for (int x = 0; x < length; x++) {
                line[x] |= (sum / divisor) << shift;
                sum -= outSum;
                inSum += channel(pixels, start, step, Math.min(x + radius + 1, last), shift);
                sum += inSum;
                int next = channel(pixels, start, step, Math.min(x + 1, last), shift);
                outSum += next - channel(pixels, start, step, Math.max(x - radius, 0), shift);
                inSum -= next;
            }
        }
        for (int i = 0; i < length; i++) {
            pixels[start + i * step] = line[i];
        }
    }

    private static int channel(int[] pixels, int start, int step, int index, int shift) {
        return (pixels[start + index * step] >>> shift) & 0xff;
    }
}
