/*
 * Holds the six matrices, each starting as identity, that StickerItem.computeMatrix combines into
 * a sticker's final matrix. clone gives every matrix its own copy, so edits made through the clone
 * never reach the original, unlike the shallow super.clone alone.
 */
package pic.blur.collage.widget.stickers.base;

import android.graphics.Matrix;

public class TransformSet implements Cloneable {
    public Matrix translation = new Matrix();
    public Matrix rotation = new Matrix();
    public Matrix scale = new Matrix();
    public Matrix postTransform = new Matrix();
    public Matrix preTransform = new Matrix();
    public Matrix preScale = new Matrix();

    @Override
    public TransformSet clone() throws CloneNotSupportedException {
        TransformSet clone = (TransformSet) super.clone();
        clone.preScale = new Matrix(preScale);
        clone.scale = new Matrix(scale);
        clone.postTransform = new Matrix(postTransform);
        clone.translation = new Matrix(translation);
        clone.preTransform = new Matrix(preTransform);
        clone.rotation = new Matrix(rotation);
        return clone;
    }
}
