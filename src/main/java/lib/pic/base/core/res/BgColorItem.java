package lib.pic.base.core.res;

/**
 * A plain colour offered as a background, given as a value or as a colour resource.
 */
public class BgColorItem extends BackgroundResource {
    private int color;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    /**
     * Reads the colour from a colour resource; the context must be set first.
     */
    public void setColorID(int colorID) {
        this.color = context.getResources().getColor(colorID, null);
    }
}
