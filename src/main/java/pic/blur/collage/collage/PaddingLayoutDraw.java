package pic.blur.collage.collage;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

import pic.blur.collage.collage.core.ImageLayout;

/**
 * A PathLayoutDraw for shaped cells whose rect keeps its size when the collage padding changes:
 * the outline is shrunk about its centre so that each side moves in by the padding.
 */
public class PaddingLayoutDraw extends PathLayoutDraw {
    private float padding;

    public PaddingLayoutDraw(ImageLayout layout, Path path) {
        super(layout, path);
    }

    public void setPadding(float padding) {
        this.padding = padding;
        layout.invalidate();
    }

    @Override
    protected Path getDrawPath() {
        Path path = super.getDrawPath();
        RectF bounds = new RectF();
        path.computeBounds(bounds, true);
        if (padding == 0 || bounds.width() <= 2 * padding || bounds.height() <= 2 * padding) {
            return path;
        }
        Matrix inset = new Matrix();
        inset.setScale((bounds.width() - 2 * padding) / bounds.width(),
                (bounds.height() - 2 * padding) / bounds.height(), bounds.centerX(), bounds.centerY());
        Path shrunk = new Path(path);
        shrunk.transform(inset);
        return shrunk;
    }
}
