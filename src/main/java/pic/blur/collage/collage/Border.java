package pic.blur.collage.collage;

/**
 * The template-wide options of a collage layout ("puzzle_extras" in its JSON): the background
 * (blurred from one of the photos or an image), the shadow and the mask image.
 */
public class Border {
    private boolean blurBackground;
    private int blurImageNumber;
    private boolean circular;
    private boolean imageBackground;
    private String imageName;
    private boolean maskImage;
    private String maskImagePath;
    private boolean overlap;
    private boolean shadowSelected;
    private float scaleWH = 1;

    public void setBlurBackground(boolean blurBackground) {
        this.blurBackground = blurBackground;
    }

    public boolean isBlurBackground() {
        return blurBackground;
    }

    /**
     * The 1-based number of the photo the background is blurred from.
     */
    public void setBlurImageNumber(int blurImageNumber) {
        this.blurImageNumber = blurImageNumber;
    }

    public int getBackgroundIndex() {
        return blurImageNumber;
    }

    public void setCircular(boolean circular) {
        this.circular = circular;
    }

    public void setImageBackground(boolean imageBackground) {
        this.imageBackground = imageBackground;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    /**
     * True when the template brings its own background instead of the blurred first photo.
     */
    public boolean hasCustomBackground() {
        return blurBackground || imageBackground;
    }

    public void setMaskImage(boolean maskImage) {
        this.maskImage = maskImage;
    }

    public void setMaskImagePath(String maskImagePath) {
        this.maskImagePath = maskImagePath;
    }

    public void setOverlap(boolean overlap) {
        this.overlap = overlap;
    }

    public void setShadowSelected(boolean shadowSelected) {
        this.shadowSelected = shadowSelected;
    }

    public boolean hasShadow() {
        return shadowSelected;
    }

    public void setScaleWH(float scaleWH) {
        this.scaleWH = scaleWH;
    }
}
