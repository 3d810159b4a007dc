package pic.blur.collage.collage.core;

import android.graphics.Matrix;
import android.graphics.Path;

/**
 * One SVG mask of a shaped collage cell: its outline scaled to the screen, the edge it sits on
 * (an android.view.Gravity value) and how it combines with the rest of the cell.
 */
public class MaskHolder {
    private Path path = new Path();
    private Path bigPath = new Path();
    private int gravity;
    private int secondGravity = -1;
    private String maskName = "";
    private boolean maskOnly;
    private int maskPart;

    /**
     * Keeps a copy of the mask outline scaled by the given factor, for every cell size.
     */
    public void setPath(Path maskPath, float scale) {
        path = scaled(maskPath, scale);
        bigPath = path;
    }

    /**
     * Keeps the outline drawn in small cells (template previews) only.
     */
    public void setSmallMaskPath(Path maskPath, float scale) {
        path = scaled(maskPath, scale);
    }

    private static Path scaled(Path maskPath, float scale) {
        Path result = maskPath == null ? new Path() : new Path(maskPath);
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        result.transform(matrix);
        return result;
    }

    public Path getPath() {
        return path;
    }

    public Path getBigPath() {
        return bigPath;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    /**
     * The edge the mask sits on.
     */
    public int getType() {
        return gravity;
    }

    /**
     * Where the mask is placed along its edge: the second gravity when one is given, else the edge.
     */
    public int getGravity() {
        return secondGravity != -1 ? secondGravity : gravity;
    }

    public void setSecondGravity(int secondGravity) {
        this.secondGravity = secondGravity;
    }

    public void setMaskName(String maskName) {
        this.maskName = maskName;
    }

    public String getName() {
        return maskName;
    }

    /**
     * With mask only, the cell is the mask outline alone, without the rest of its rect.
     */
    public void setMaskOnly(boolean maskOnly) {
        this.maskOnly = maskOnly;
    }

    public boolean isBorderless() {
        return maskOnly;
    }

    /**
     * Length of the middle part of a special shape, in design units; 0 when it has none.
     */
    public void setMaskPart(int maskPart) {
        this.maskPart = maskPart;
    }

    public int getCenterLength() {
        return maskPart;
    }
}
