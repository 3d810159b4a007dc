/*
 * Contract for timing curves that map elapsed time, start, end and duration to an eased value, as
 * CubicEasing does.
 */
package pic.blur.collage.imagezoom.easing;

public interface Easing {
    double easeInOut(double time, double start, double end, double duration);

    double easeOut(double time, double start, double end, double duration);
}
