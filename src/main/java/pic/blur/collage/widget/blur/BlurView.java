/*
 * Stacks a background image view under a touch-driven picture view, both bound from the view_blur
 * layout in the constructor, and renders the pair into one square bitmap. setSquareBackground
 * feeds the same drawable to the on-screen view and to renderToBitmap, while loadPicture,
 * setPictureImageBitmap and the scale, rotation and zoom setters all act on picView.
 */
package pic.blur.collage.widget.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import pic.blur.collage.R;

public class BlurView extends FrameLayout {
    @BindView(R.id.blur_bg_view)
    ImageView bgView;
    Bitmap pictureBitmap = null;

    @BindView(R.id.blur_pic_view)
    BlurViewTouch picView;

    public BlurView(@NonNull Context context) {
        this(context, null);
    }

    public BlurView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BlurView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.view_blur, this, true);

        ButterKnife.bind(this);
    }

    /**
     * Set by setSquareBackground; renderToBitmap draws nothing behind the picture while it is
     * null.
     */
    public Drawable background;

    // Draws the background, then the picture scaled to the square output size
    public Bitmap renderToBitmap(int imageSizeLimit) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // The output is always square, imageSizeLimit pixels per side; a null result is retried
        // with ARGB_4444, which needs half the memory per pixel, and a second null makes the
        // method return null.
        Bitmap bitmap = Bitmap.createBitmap(imageSizeLimit, imageSizeLimit, Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(imageSizeLimit, imageSizeLimit, Bitmap.Config.ARGB_4444);
        }

        if (bitmap == null) {
            return null;
        }
        Canvas canvas = new Canvas(bitmap);
        if (background != null) {
            // The drawable is shared with bgView, so its bounds are saved, stretched to the output
            // square for drawing, then restored to keep the on-screen layout unchanged.
            Rect rect = background.copyBounds();
            background.setBounds(0, 0, imageSizeLimit, imageSizeLimit);
            background.draw(canvas);
            if (background != null) {
                background.setBounds(rect);
            }
        }
        paint.reset();
        paint.setAntiAlias(true);
        Bitmap srcBitmap = picView.snapshot(imageSizeLimit, imageSizeLimit);
        if (srcBitmap != null && !srcBitmap.isRecycled()) {
            Matrix matrix = new Matrix();
            // Maps the picture view's width onto the output side; for example, a 540-pixel-wide
            // view rendered at 1080 scales by 2.0.
            float scale = ((float) imageSizeLimit) / ((float) picView.getWidth());
            matrix.postScale(scale, scale);
            canvas.drawBitmap(srcBitmap, matrix, paint);
            // The snapshot is recycled right after drawing, since only the composed bitmap is
            // returned.
            srcBitmap.recycle();
        }
        return bitmap;
    }

    public void loadPicture(PipGroup pipres, Context context) {
        picView.setPipRes(pipres, context);
    }

    public void setPictureImageBitmap(Bitmap bitmap) {
        // Null or recycled bitmaps are ignored, leaving the current picture and pictureBitmap
        // unchanged.
        if (bitmap != null && !bitmap.isRecycled()) {
            pictureBitmap = bitmap;
            picView.setImageBitmap(bitmap);
        }
    }

    public void setScale(float targetScale) {
        if (picView != null) {

            // The factor is targetScale divided by the current scale. For example, a current scale of 2.0
            // and targetScale of 1.5 pass 0.75.
            picView.zoomBy((1.0F / picView.getScale()) * targetScale);
        }
    }

    public void setSizeRotationEnable(boolean enable) {
        picView.setRotateEnabled(enable);
    }

    public void setSizeScaleEnable(boolean enable) {
        picView.setScaleEnabled(enable);
    }

    public void setSquareBackground(Drawable drawable) {
        background = drawable;
        bgView.setBackground(drawable);
    }
}
