package pic.blur.collage.imagezoom.easing;

public interface Easing {
    double easeInOut(double d, double d2, double d3, double d4);

    double easeOut(double d, double d2, double d3, double d4);
}
