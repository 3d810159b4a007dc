/*
 * Wraps a BitmapLayer as a sticker whose placement is split across the separate matrices of a
 * TransformSet. computeMatrix combines these on every call, and draw writes the result into the
 * layer's transform before drawing the layer. width and height are copies taken from the layer;
 * they serve as the rotation and scale pivot and as the hit box for containsPoint. For "fordiy"
 * layers, draw applies the layer's pending offset once, and computeMatrix permanently caps the
 * stored scale at the layer's fitScale.
 */
package pic.blur.collage.widget.stickers.base;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

import pic.blur.collage.widget.stickers.touch.StickerBase;

public class StickerItem extends StickerBase implements Cloneable {

    private BitmapLayer layer;
    float[] matrixValues = new float[9];

    /**
     * Shared by every sticker and read by BitmapLayer.setBitmap to derive fitScale. It must be set
     * before any bitmap is assigned, or fitScale comes out as 0.
     */
    public static float referenceSize;
    public static float sizeLimit;

    private TransformSet transforms;

    /**
     * Size is copied from the layer at this moment. If the layer has no bitmap yet, both values
     * are 0 until updateSize is called.
     */
    public StickerItem(BitmapLayer layer) {
        this.layer = layer;
        width = layer.getWidth();
        height = layer.getHeight();
        initTransforms();
    }

    /**
     * super.clone is shallow, so the clone shares the layer and the matrixValues array. It gets a
     * fresh identity TransformSet, so none of the original's translation, rotation or scale
     * carries over.
     */
    @Override
    public StickerItem clone() throws CloneNotSupportedException {
        StickerItem clone = (StickerItem) super.clone();
        clone.transforms = new TransformSet();
        return clone;
    }

    /**
     * Maps the point back into the sticker's local space through the inverse matrix and tests it
     * against 0..width by 0..height. A matrix that cannot be inverted, such as one with zero
     * scale, reports a miss.
     */
    public boolean containsPoint(float x, float y) {
        Matrix inverse = new Matrix();
        if (!computeMatrix().invert(inverse)) {
            return false;
        }

        float[] pt = new float[]{x, y};
        inverse.mapPoints(pt);
        return new RectF(0, 0, width, height).contains(pt[0], pt[1]);
    }

    public void draw(Canvas canvas) {
        if (visible) {
            if (layer.layoutType.equals("fordiy")) {
                // The pending offset is added to the stored translation once, with offsetY as the
                // x shift and offsetX as the y shift. setNeedsOffset(false) then clears the flag
                // and the offsets, so the next draw does not add them again.
                if (layer.isNeedsOffset()) {
                    Matrix offset = new Matrix();
                    offset.postTranslate(layer.getOffsetY(), layer.getOffsetX());
                    applyTranslation(offset);
                    layer.setNeedsOffset(false);
                }
            }
            layer.transform = computeMatrix();
            layer.draw(canvas);
        }
    }

    /**
     * scale is the square root of the area ratio: from 100x100 to 200x200 it is sqrt(40000/10000)
     * = 2. The center keeps its relative position, so a center at x 50 of 100 moves to 100 of 200,
     * a shift of 50. Both changes go into the stored matrices and persist after this call.
     */
    public void drawScaled(Canvas canvas, float width, float height, float targetWidth, float targetHeight) {
        if (visible) {
            float scale = (float) Math.sqrt((targetWidth * targetHeight) / (width * height));
            float[] xy = new float[2];
            Matrix matrix = computeMatrix();
            xy[0] = ((float) this.width) / 2.0f;
            xy[1] = ((float) this.height) / 2.0f;
            matrix.mapPoints(xy);
            float centerX = xy[0];
            float centerY = xy[1];
            Matrix targetMatrix = getTranslation();
            targetMatrix.postTranslate((targetWidth * (centerX / width)) - centerX, (targetHeight * (centerY / height)) - centerY);
            getScale().postScale(scale, scale);
            layer.transform = computeMatrix();
            layer.draw(canvas);
        }
    }

    public BitmapLayer getLayer() {
        return layer;
    }


    protected void initTransforms() {
        if (layer != null) {
            transforms = new TransformSet();
        }
    }

    public Matrix getTranslation() {
        return transforms.translation;
    }

    public Matrix getRotation() {
        return transforms.rotation;
    }

    public Matrix getScale() {
        return transforms.scale;
    }

    /**
     * Read right to left, a point is moved so the sticker's center is at the origin, then
     * preScale, scale, preTransform and rotation are applied, then it is moved back, then
     * translation and postTransform follow. Rotation and scaling therefore pivot on the sticker's
     * center.
     */
    public Matrix computeMatrix() {
        Matrix matrix = new Matrix();
        matrix.setTranslate(((float) width) / 2.0f, ((float) height) / 2.0f);
        matrix.preConcat(getRotation());
        matrix.preConcat(getPreTransform());
        matrix.preConcat(getScale());
        matrix.preConcat(getPreScale());
        matrix.preTranslate((-((float) width)) / 2.0f, (-((float) height)) / 2.0f);
        matrix.postConcat(getTranslation());
        matrix.postConcat(getPostTransform());

        // Limit the scale of "fordiy" layers to the layer's fit scale
        if (layer.layoutType.equals("fordiy")) {
            // Entries 0 and 4 are MSCALE_X and MSCALE_Y. Under rotation they hold s·cosθ rather
            // than the pure scale, so near 90° they approach 0 and the clamp does not trigger.
            matrix.getValues(matrixValues);
            float max = Math.max(matrixValues[0], matrixValues[4]);
            float min = Math.min(matrixValues[0], matrixValues[4]);

            float scale = Math.abs(max);
            float fixedScale = layer.fitScale;
            // The clamp is written into the stored scale, so it persists. Scale 3 with fitScale 2
            // gives clampFactor = 2/3.
            if (scale > fixedScale) {
                float clampFactor = 1;
                if (scale > fixedScale) {
                    clampFactor = fixedScale / scale;
                }

                Matrix scaleSet = new Matrix();
                scaleSet.postScale(clampFactor, clampFactor);
                applyScale(scaleSet);
                // The matrix is rebuilt in the same order from the components, now that the stored
                // scale has been reduced.
                matrix.reset();
                matrix.setTranslate(((float) width) / 2.0f, ((float) height) / 2.0f);
                matrix.preConcat(getRotation());
                matrix.preConcat(getPreTransform());
                matrix.preConcat(getScale());
                matrix.preConcat(getPreScale());
                matrix.preTranslate((-((float) width)) / 2.0f, (-((float) height)) / 2.0f);
                matrix.postConcat(getTranslation());
                matrix.postConcat(getPostTransform());
            }
        }

        return matrix;
    }

    public Matrix getPostTransform() {
        return transforms.postTransform;
    }

    public Matrix getPreTransform() {
        return transforms.preTransform;
    }

    public Matrix getPreScale() {
        return transforms.preScale;
    }

    /**
     * Call this after the layer's bitmap or fixed size changes, because the pivot and the hit box
     * use these copied values.
     */
    public void updateSize() {
        width = layer.getWidth();
        height = layer.getHeight();
    }

    /**
     * Post-concatenates onto the stored matrix, so repeated calls accumulate rather than replace.
     */
    public void applyTranslation(Matrix translation) {
        transforms.translation.postConcat(translation);
    }

    public void applyRotation(Matrix rotation) {
        transforms.rotation.postConcat(rotation);
    }

    public void applyScale(Matrix scale) {
        transforms.scale.postConcat(scale);
    }

    /**
     * Stores the given matrix itself, so later edits to the caller's matrix change this sticker.
     */
    public void setPostTransform(Matrix postTransform) {
        this.transforms.postTransform = postTransform;
    }

    public void setPreTransform(Matrix preTransform) {
        this.transforms.preTransform = preTransform;
    }

    public void setPreScale(Matrix preScale) {
        this.transforms.preScale = preScale;
    }

}
