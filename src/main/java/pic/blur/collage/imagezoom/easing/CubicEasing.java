package pic.blur.collage.imagezoom.easing;

public class CubicEasing implements Easing {
    public double easeOut(double time, double start, double end, double duration) {
        double time2 = (time / duration) - 1.0d;
        return (((time2 * time2 * time2) + 1.0d) * end) + start;
    }

    public double easeInOut(double time, double start, double end, double duration) {
        double time3 = time / (duration / 2.0d);
        if (time3 < 1.0d) {
            return (((end / 2.0d) * time3 * time3) * time3) + start;
        }
        double time4 = time3 - 2.0d;
        return ((end / 2.0d) * ((time4 * time4 * time4) + 2.0d)) + start;
    }
}
