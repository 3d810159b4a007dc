/*
 * A frame that inflates an image view with a CutoutView over it. After a fixed delay it resizes
 * both to the image's displayed size. It then tells the cutout view whether the image fills the
 * frame's height, leaving side gaps, or its width, leaving top and bottom gaps. The bitmap set for
 * editing is shown in the image view. It is later passed to the cutout view, with the image matrix
 * and view size, to produce the result bitmap and the cut path. width and height hold the
 * displayed image size once the delayed step has run.
 */
package pic.blur.collage.cut.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Path;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import pic.blur.collage.R;
import pic.blur.collage.cut.view.CutoutView;

public class CutoutLayout extends FrameLayout {
    private ImageView imageView;
    private CutoutView cutoutView;
    private Bitmap editBitmap;
    private View loadingView;
    private Path path;
    public int width;
    public int height;

    public CutoutLayout(@NonNull Context context){
        this(context,null);
    }

    public CutoutLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CutoutLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_cutoutlayout, this, true);
        imageView = findViewById(R.id.img_cutt);
        cutoutView = findViewById(R.id.view_cutout);
        ProgressBar progressBar = findViewById(R.id.progressBar);
        loadingView = findViewById(R.id.cl_loading);
        // Sizes are read 300ms later, because before the first layout pass getWidth and getHeight
        // return 0.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                fitToImage();
                // With a 1080×1920 frame and a 1000×1920 image, the heights match and the x offset
                // is (1080−1000)/2 = 40. With a 1080×800 image, the y offset is (1920−800)/2 =
                // 560.
                if (getHeight() == height){
                    cutoutView.setBitmapWidthAndHeight(true,
                            (float)(getWidth() - width) / 2,0);
                }else {
                    cutoutView.setBitmapWidthAndHeight(false,0,
                            (float) (getHeight() - height) / 2);
                }
            }
        },300);
    }

    // Sizes both views to the image as scaled by the image matrix
    private void fitToImage() {
        // Falls back to the frame's own size when there is no drawable.
        width = getWidth();
        height = getHeight();
        if (imageView != null && imageView.getDrawable() != null){
            int intrinsicWidth = imageView.getDrawable().getBounds().width();
            int intrinsicHeight = imageView.getDrawable().getBounds().height();
            // Matrix.getValues needs at least nine entries.
            float[] values = new float[10];
            imageView.getImageMatrix().getValues(values);
            float scaleW = values[Matrix.MSCALE_X];
            float scaleH = values[Matrix.MSCALE_Y];
            // The cast truncates. For example, a 2000×1000 bitmap at scale 0.54 gives 1080×540.
            width = (int) (intrinsicWidth * scaleW);
            height = (int) (intrinsicHeight * scaleH);
        }

        // Both views share this one centred params object, so they overlap exactly and the offsets
        // above match their position.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width,height);
        layoutParams.gravity = Gravity.CENTER;
        cutoutView.setLayoutParams(layoutParams);
        imageView.setLayoutParams(layoutParams);
    }

    public int[] getLocation() {
        int[] position = new int[2];
        cutoutView.getLocationInWindow(position);
        return position;
    }

    public Path getPath() {
        return path;
    }

    /**
     * Without a bitmap to edit, this returns a blank 20×20 bitmap and leaves path as it was.
     */
    public Bitmap getResultBitmap() {
        Bitmap rawBitmap = null;
        if (editBitmap == null){
            return Bitmap.createBitmap(20,20, Bitmap.Config.ARGB_8888);
        }
        rawBitmap = cutoutView.drawCutoutCanvas(
                editBitmap,imageView.getImageMatrix(),imageView.getWidth(),imageView.getHeight()
        );
        // path is only updated here, so getPath returns null until a result has been produced from
        // a bitmap.
        path = cutoutView.getPath();
        return rawBitmap;
    }

    public void setDraw(boolean isDraw){
        cutoutView.setDraw(isDraw);
    }

    public void setEditBitmap(Bitmap bitmap){
        // The previous bitmap is recycled, so callers must not keep using it after they replace
        // it.
        if (editBitmap != null && !editBitmap.isRecycled()){
            editBitmap.recycle();
            editBitmap = null;
        }
        editBitmap = bitmap;
        imageView.setImageBitmap(editBitmap);
    }

    /**
     * Reads the cutout view's window position, so it gives meaningful values only after layout.
     */
    public void setLocationParam(Activity activity) {
        cutoutView.setLocationParram(activity,getLocation());
    }

    public void setMaskBitmap(Bitmap bitmap) {
        cutoutView.setMaskBitmap(bitmap);
    }

    public void setOnPointerMoveListener(CutoutView.PointerMoveListener pointerMoveListener) {
        if (cutoutView != null){
            cutoutView.setOnPointerMoveListener(pointerMoveListener);
        }
    }
}
