/*
 * Marks the selected image layout with a stroked border and places four pull buttons at the
 * midpoints of its edges. setLocationRect stores the layout's rect, derives a padded rect that
 * sizes and places this view through RelativeLayout margins, and centers the buttons. The
 * changeXMobile callbacks then shift one edge by a delta and re-place the buttons. setBtnFather
 * must run before setShowButton, and setLocationRect must run before any method that reads
 * locationRect or the layout params.
 */
package pic.blur.collage.collage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import pic.blur.collage.collage.config.CollageLayoutState;
import pic.blur.collage.collage.core.BaseLayout;
import pic.blur.collage.collage.core.BorderLine;
import pic.blur.collage.collage.core.ColumnBorder;
import pic.blur.collage.collage.core.ImageLayout;
import pic.blur.collage.collage.core.LinePathImageLayout;
import pic.blur.collage.utils.ScreenUtils;

public class SelectedLayout extends View implements BaseLayout{
    /**
     * Created by setBtnFather and stay null until then; layoutButtons skips null ones.
     */
    private PullButtonView topButton, bottomButton, leftButton, rightButton;
    /**
     * paddedRect is locationRect grown by padding and sets this view's margins and size.
     */
    private RectF paddedRect;
    private RectF locationRect;
    private Paint borderPaint;
    private ImageLayout selectedImageLayout;
    private ViewGroup buttonParent;
    /**
     * Whole pixels converted from 2.25 dp; halving uses integer division, so a width of 5 insets
     * by 2.
     */
    private int borderWidth;
    private float padding;

    public SelectedLayout(Context context) {
        super(context);
        borderPaint = new Paint();
        borderWidth = ScreenUtils.dp2px(context, 2.25f);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(Color.parseColor("#FB5065"));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
    }

    @Override
    public void addLeftLayout(BaseLayout l) {

    }

    @Override
    public void addTopLayout(BaseLayout l) {

    }

    @Override
    public void addRightLayout(BaseLayout l) {

    }

    @Override
    public void addBottomLayout(BaseLayout l) {

    }

    public void setLayoutPuzzle(CollageLayoutState layoutPuzzleModel) {
    }

    @Override
    public String getName() {
        return null;
    }

    public void setName(String name) {

    }

    /**
     * Moves the left edge by x and shifts the margin with it. The margin is truncated, and the
     * width gets +1 before truncation, so a padded width of 101.4 becomes 102.
     */
    @Override
    public void changeLeftMobile(float x) {
        locationRect.left += x;
        paddedRect.left = paddedRect.left + x;
        RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) getLayoutParams();
        rl.leftMargin = (int) paddedRect.left;
        rl.width = (int) (paddedRect.width() + 1);
        layoutButtons();
    }

    @Override
    public void changeRightMobile(float x) {
        locationRect.right += x;
        paddedRect.right = paddedRect.right + x;
        RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) getLayoutParams();
        rl.width = (int) (paddedRect.width() + 1);
        layoutButtons();
    }

    @Override
    public void changeTopMobile(float y) {
        locationRect.top += y;
        paddedRect.top = paddedRect.top + y;
        RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) getLayoutParams();
        rl.topMargin = (int) paddedRect.top;
        rl.height = (int) (paddedRect.height() + 1);
        layoutButtons();
    }

    @Override
    public void changeBottomMobile(float y) {
        locationRect.bottom += y;
        paddedRect.bottom = paddedRect.bottom + y;
        RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) getLayoutParams();
        rl.height = (int) (paddedRect.height() + 1);
        layoutButtons();
    }

    @Override
    public void getLocationRect(RectF locationRect) {
        locationRect.set(this.locationRect);
    }

    /**
     * Centers each existing button on an edge midpoint of locationRect rather than paddedRect, so
     * the buttons straddle the unpadded edge.
     */
    private void layoutButtons() {
        if (topButton != null) {
            topButton.setCenterPosition(locationRect.left + locationRect.width() / 2.0f, locationRect.top);
        }
        if (bottomButton != null) {
            bottomButton.setCenterPosition(locationRect.left + locationRect.width() / 2.0f, locationRect.bottom);
        }
        if (leftButton != null) {
            leftButton.setCenterPosition(locationRect.left, locationRect.top + locationRect.height() / 2.0f);
        }
        if (rightButton != null) {
            rightButton.setCenterPosition(locationRect.right, locationRect.top + locationRect.height() / 2.0f);
        }
    }


    public ImageLayout getSelectedImageLayout() {
        return selectedImageLayout;
    }

    /**
     * Rewrites the current params with rounded values instead of replacing them, so params from
     * createLayoutParams must already exist.
     */
    private void applyPaddedRect() {
        RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) getLayoutParams();
        rl.leftMargin = (int) (paddedRect.left + 0.5f);
        rl.topMargin = (int) (paddedRect.top + 0.5f);
        rl.width = (int) (paddedRect.width() + 0.5f);
        rl.height = (int) (paddedRect.height() + 0.5f);
    }

    /**
     * Creates fresh params from paddedRect with the same +0.5 rounding and installs them.
     */
    private void createLayoutParams() {
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams((int) paddedRect.width(), (int) paddedRect.height());
        rl.leftMargin = (int) (paddedRect.left + 0.5f);
        rl.topMargin = (int) (paddedRect.top + 0.5f);
        rl.width = (int) (paddedRect.width() + 0.5f);
        rl.height = (int) (paddedRect.height() + 0.5f);
        setLayoutParams(rl);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Polygonal layouts are drawn as their path and everything else as a rectangle; the
        // software layer is switched on during each path draw.
        if (selectedImageLayout instanceof LinePathImageLayout) {
            enableSoftwareLayer(this);
            borderPaint.setStyle(Paint.Style.STROKE);
            LinePathImageLayout linePathImageRegionLayout = (LinePathImageLayout) selectedImageLayout;
            Path path = new Path();
            path.addPath(linePathImageRegionLayout.getPath());
            Matrix matrix = new Matrix();
            // Scales by (w - borderWidth)/w and shifts by half the border, so the centered stroke
            // of a path spanning 0..w stays inside the view: w 200 and border 6 give scale 0.97,
            // path 3..197 and stroke 0..200.
            matrix.setScale((locationRect.width() - borderWidth) / locationRect.width(), (locationRect.height() - borderWidth) / locationRect.height());
            matrix.postTranslate(borderWidth / 2, borderWidth / 2);
            path.transform(matrix);
            canvas.drawPath(path, borderPaint);
        } else {
            if (locationRect != null) {
                // Inset by half the stroke so the whole stroke fits inside the padded view.
                RectF r = new RectF(borderWidth / 2, borderWidth / 2, paddedRect.width() - borderWidth / 2, paddedRect.height() - borderWidth / 2);
                canvas.drawRect(r, borderPaint);
            }
        }
    }

    /**
     * Switches the view to a software layer on API 11 and later, where setLayerType exists;
     * earlier versions are left unchanged.
     */
    private void enableSoftwareLayer(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * Creates the four buttons and adds them to rl; a second call adds another set, and the fields
     * keep only the newest buttons.
     */
    public void setBtnFather(ViewGroup rl) {
        this.buttonParent = rl;
        topButton = new PullButtonView(getContext());
        bottomButton = new PullButtonView(getContext());
        leftButton = new PullButtonView(getContext());
        rightButton = new PullButtonView(getContext());
        buttonParent.addView(topButton);
        buttonParent.addView(bottomButton);
        buttonParent.addView(leftButton);
        buttonParent.addView(rightButton);
    }

    @Override
    public void setLocationRect(RectF locationRect) {
        // Copies the rect, so later edge moves change only this view's copy. Uses the padding from
        // the last setPaddingLayout call, which itself needs a prior setLocationRect.
        this.locationRect = new RectF(locationRect);
        paddedRect = new RectF();
        paddedRect.left = this.locationRect.left - padding;
        paddedRect.right = this.locationRect.right + padding;
        paddedRect.top = this.locationRect.top - padding;
        paddedRect.bottom = this.locationRect.bottom + padding;
        createLayoutParams();
        layoutButtons();
    }

    /**
     * Recomputes paddedRect from locationRect and applies it to the existing params, so it must
     * run after setLocationRect.
     */
    public void setPaddingLayout(float padding) {
        this.padding = padding;
        paddedRect.left = locationRect.left - padding;
        paddedRect.right = locationRect.right + padding;
        paddedRect.top = locationRect.top - padding;
        paddedRect.bottom = locationRect.bottom + padding;
        applyPaddedRect();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    /**
     * Resets paddedRect to locationRect with no padding while the padding field keeps its value,
     * then installs new params and requests layout.
     */
    public void setSelectedImageLayout(ImageLayout selectedImageLayout) {
        this.selectedImageLayout = selectedImageLayout;
        paddedRect = new RectF();
        paddedRect.left = this.locationRect.left;
        paddedRect.right = this.locationRect.right;
        paddedRect.top = this.locationRect.top;
        paddedRect.bottom = this.locationRect.bottom;
        createLayoutParams();
        requestLayout();
    }

    /**
     * A button shows only on a side next to a border line and is INVISIBLE otherwise, so it keeps
     * its space. l and r record which list of a column holds the layout, so they map to the
     * opposite buttons: a layout in a column's left list touches it with its right edge.
     */
    public void setShowButton(CollageLayoutState t_collageLayoutState) {
        Integer b = null, t = null, l = null, r = null;
        for (BorderLine borderLine : t_collageLayoutState.getBorderLines()) {
            if (borderLine.getTopLayouts().indexOf(selectedImageLayout) != -1) {
                b = 1;
            }
            if (borderLine.getBottomLayouts().indexOf(selectedImageLayout) != -1) {
                t = 1;
            }
        }

        for (ColumnBorder columnBorder : t_collageLayoutState.getLayers()) {
            if (columnBorder.getLeftLayouts().indexOf(selectedImageLayout) != -1) {
                l = 1;
            }
            if (columnBorder.getRightLayouts().indexOf(selectedImageLayout) != -1) {
                r = 1;
            }
        }
        topButton.setVisibility(t != null ? View.VISIBLE : View.INVISIBLE);
        bottomButton.setVisibility(b != null ? View.VISIBLE : View.INVISIBLE);
        leftButton.setVisibility(r != null ? View.VISIBLE : View.INVISIBLE);
        rightButton.setVisibility(l != null ? View.VISIBLE : View.INVISIBLE);
    }
}
