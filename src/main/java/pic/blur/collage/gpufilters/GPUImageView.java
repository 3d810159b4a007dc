/*
 * Wraps a GLSurfaceView in a FrameLayout and lets a GPUImage instance render into it. Image,
 * filter, rotation and scale-type setters forward to GPUImage, and filter and rotation changes
 * also request a redraw. An optional aspect ratio limits the outer view's measured size. An
 * optional Size forces the inner surface to exact pixel dimensions, whatever its parent allows.
 */
package pic.blur.collage.gpufilters;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.io.File;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.util.Rotation;

public class GPUImageView extends FrameLayout {

    /**
     * Width divided by height. 0 turns aspect fitting off, so the view measures as a plain
     * FrameLayout.
     */
    private float ratio = 0.0f;
    /**
     * When non-null, the inner surface is measured to exactly size.width by size.height. When
     * null, it takes the spec its parent passes down.
     */
    public Size size;
    private GLSurfaceView glSurface;
    private GPUImageFilter filter;

    private class RenderSurface extends GLSurfaceView {

        public RenderSurface(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            if (size != null) {
                super.onMeasure(
                        View.MeasureSpec.makeMeasureSpec(size.width, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(size.height, View.MeasureSpec.EXACTLY)
                );
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    public static class Size {
        int width;
        int height;
    }

    private GPUImage gpuImage;

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public GPUImageView(Context context) {
        super(context);
        initView(context, null);
    }

    /**
     * Both constructors call this before anything else, because every later method dereferences
     * glSurface or gpuImage.
     */
    private void initView(Context context, AttributeSet attrs) {
        glSurface = new RenderSurface(context, attrs);
        addView(glSurface);

        gpuImage = new GPUImage(getContext());
        gpuImage.setGLSurfaceView(glSurface);
    }

    public void renderFrame() {
        glSurface.requestRender();
    }

    public GPUImageFilter getFilter() {
        return filter;
    }

    public GPUImage getGPUImage() {
        return gpuImage;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (this.ratio != 0.0f) {
            // LETS FIT IN PARENT
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);

            // Keeps the largest box with this ratio inside the spec. With ratio 1.5 and 900x800,
            // 900/1.5 = 600 < 800 gives 900x600. With 900x500, 600 is not below 500, so the width
            // becomes round(500*1.5) = 750, giving 750x500.
            if (width / ratio < height) {
                height = Math.round(width / ratio);
            } else {
                width = Math.round(height * ratio);
            }
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setFilter(final GPUImageFilter filter) {
        // Also kept here so getFilter can return it, since this view does not read the filter back
        // from gpuImage.
        this.filter = filter;
        gpuImage.setFilter(filter);
        renderFrame();
    }

    public void setImage(Bitmap bitmap) {
        gpuImage.setImage(bitmap);
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
        // The layout request also reaches this view, so its onMeasure runs again with the new
        // ratio.
        glSurface.requestLayout();
        gpuImage.requestRender();
    }

    public void setRotation(Rotation rotation) {
        gpuImage.setRotation(rotation);
        renderFrame();
    }

    public void setScaleType(GPUImage.ScaleType scaleType) {
        gpuImage.setScaleType(scaleType);
    }

    public void setImage(Uri uri) {
        gpuImage.setImage(uri);
    }

    public void setImage(File file) {
        gpuImage.setImage(file);
    }
}
