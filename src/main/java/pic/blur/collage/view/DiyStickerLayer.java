/*
 * Keeps the photo's uri and PhotoItem beside the bitmap it inherits from BitmapLayer, and draws it
 * under the layer's transform. The setters only store values and none of them asks for a redraw.
 * draw() paints in a fixed order, shadow, frame, bitmap and then outline, so each later step
 * covers the earlier ones.
 */
package pic.blur.collage.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;

import pic.blur.collage.collage.core.PhotoItem;
import pic.blur.collage.widget.stickers.base.BitmapLayer;

/**
 * A photo of the free-style or single-photo editor placed on the sticker canvas. It remembers the
 * photo it shows and draws it with an optional frame (one of four border types in the frame
 * colour), a soft shadow and, while selected, an outline.
 */
public class DiyStickerLayer extends BitmapLayer {
    private Uri imageUri;
    private PhotoItem photoItem;
    private boolean borderEnabled;
    private int borderColor = Color.WHITE;
    private int borderWidth;
    /** 0 the plain frame, 1 a thin frame, 2 a double-width frame, 3 a frame with a wide bottom. */
    private int borderType;
    private boolean shadowEnabled;
    private boolean editable = true;
    private boolean outline;
    private int outlineColor;
    private boolean selectedState;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DiyStickerLayer(int size) {
        super(size);
    }

    public Uri getImageUri() {
        return imageUri;
    }

    public void setImageUri(Uri imageUri) {
        this.imageUri = imageUri;
    }

    public PhotoItem getPhotoItem() {
        return photoItem;
    }

    public void setPhotoItem(PhotoItem photoItem) {
        this.photoItem = photoItem;
    }

    /**
     * Drops the bitmap until a new one is set.
     */
    public void clearImage() {
        // With no bitmap, draw returns at once, so the layer disappears until one is set; the old
        // bitmap is not recycled here.
        bitmap = null;
    }

    public void setBorderEnabled(boolean borderEnabled) {
        this.borderEnabled = borderEnabled;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
    }

    public void setBorderType(int borderType) {
        this.borderType = borderType;
    }

    public void setShadowEnabled(boolean shadowEnabled) {
        this.shadowEnabled = shadowEnabled;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setOutline(boolean outline, int color) {
        this.outline = outline;
        this.outlineColor = color;
    }

    public void setSelectedState(boolean selectedState) {
        this.selectedState = selectedState;
    }

    @Override
    public void draw(Canvas canvas) {
        // Drawing a recycled bitmap would throw, so such a layer is skipped.
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        canvas.save();
        canvas.concat(transform);
        // Frame thickness from the type, with borderWidth 10: type 2 gives 20, type 1 gives 5,
        // types 0 and 3 give 10.
        float frame = borderType == 2 ? borderWidth * 2 : borderType == 1 ? borderWidth / 2f : borderWidth;
        // Bitmap coordinates grown outward by the frame, with four times the frame below for type
        // 3: a 100×80 bitmap with frame 10 gives (-10, -10, 110, 120).
        RectF outer = new RectF(-frame, -frame, w + frame, h + (borderType == 3 ? frame * 4 : frame));
        if (shadowEnabled) {
            framePaint.setStyle(Paint.Style.FILL);
            framePaint.setColor(0x40000000);
            RectF shadow = new RectF(outer);
            // Shifted by half the frame plus 4: frame 10 moves it 9 units right and down, and the
            // frame drawn next leaves only that strip visible.
            shadow.offset(frame / 2 + 4, frame / 2 + 4);
            canvas.drawRect(shadow, framePaint);
        }
        if (borderEnabled) {
            framePaint.setStyle(Paint.Style.FILL);
            framePaint.setColor(borderColor);
            canvas.drawRect(outer, framePaint);
        }
        // Drawn at the origin over the filled frame, so the border shows only around the photo.
        canvas.drawBitmap(bitmap, 0, 0, paint);
        // The outline needs all three flags: asked for, selected, and still editable.
        if (outline && selectedState && editable) {
            framePaint.setStyle(Paint.Style.STROKE);
            framePaint.setStrokeWidth(3);
            framePaint.setColor(outlineColor);
            // The stroke sits on the outer frame edge and, drawn after concat, scales with the
            // transform.
            canvas.drawRect(outer, framePaint);
        }
        canvas.restore();
    }
}
