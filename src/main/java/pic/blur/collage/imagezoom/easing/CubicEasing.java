/*
 * Cubic timing curves that turn elapsed time into a value moving from start by the amount given in
 * end.
 */
package pic.blur.collage.imagezoom.easing;

public class CubicEasing implements Easing {
    /**
     * end is the change added to start, not the target. t=0 gives start, t=duration gives
     * start+end, and half the duration gives p=-0.5, so start+0.875*end.
     */
    public double easeOut(double time, double start, double end, double duration) {
        double progress = (time / duration) - 1.0d;
        return (((progress * progress * progress) + 1.0d) * end) + start;
    }

    /**
     * halves runs from 0 to 2. Both branches give start+end/2 at halves=1, and a quarter of the
     * duration gives start+0.0625*end.
     */
    public double easeInOut(double time, double start, double end, double duration) {
        double halves = time / (duration / 2.0d);
        if (halves < 1.0d) {
            return (((end / 2.0d) * halves * halves) * halves) + start;
        }
        double secondHalf = halves - 2.0d;
        return ((end / 2.0d) * ((secondHalf * secondHalf * secondHalf) + 2.0d)) + start;
    }
}
