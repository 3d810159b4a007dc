/*
 * Lays out a list of image uris as DiyItem children at random positions and rotations, and tracks
 * which one is selected. setUriList starts a chain in which loadUriAt crops one uri with
 * BitmapCropper and the crop callback places the bitmap through placeDiyItem. placeDiyItem then
 * asks for the next index, so images are added one at a time in list order until the index passes
 * the end. Touching an item makes it selectedItem and deselects the rest, a touch reaching this
 * view clears the selection, and onDraw outlines the selected item.
 */
package pic.blur.collage.widget.diyview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import common.debug.log.Logger;

import lib.pic.base.core.bitmap.BitmapCropListener;
import lib.pic.base.core.bitmap.BitmapCropper;

import java.util.ArrayList;
import java.util.Random;

import pic.blur.collage.R;
import pic.blur.collage.application.FotoCollageApplication;
import pic.blur.collage.collage.core.PhotoItem;

public class TestDiyView extends RelativeLayout {
    /**
     * Outset of the selection rectangle on each side, equal to the 3dp stroke width.
     */
    private float borderWidth;
    private ArrayList<DiyItem> items = new ArrayList<>();
    Paint borderPaint;
    private DiyItem selectedItem;
    private ArrayList<PhotoItem> collageItems;
    private ArrayList<Uri> uriList;

    public TestDiyView(Context context) {
        super(context);
        initPaint();
    }

    /**
     * Deselects every item other than selectedItem without marking selectedItem itself; with
     * selectedItem null, all items are deselected.
     */
    private void clearSelection() {
        for (DiyItem item : items) {
            if (item != selectedItem) {
                item.setIsselect(false);
            }
        }
    }

    private void initPaint() {
        new Random();
        (this.borderPaint = new Paint()).setColor(-1);
        this.borderPaint.setStrokeWidth(FotoCollageApplication.dpsize * 3.0f);
        this.borderPaint.setStyle(Paint.Style.STROKE);
        this.borderWidth = FotoCollageApplication.dpsize * 3;
    }

    /**
     * Crop size limit, chosen when index 0 is loaded and reused for the later indexes of the same
     * chain.
     */
    int maxSize = 0;

    private void placeDiyItem(final Bitmap bitmap, Uri uri, int index) {
        // Places the loaded bitmap at a random spot, then loads the next uri.
        float size = Math.min(getWidth(), getHeight()) / 2.0f;
        this.addDiyItem(bitmap, getWidth() * (float) Math.random(), getHeight() * (float) Math.random(), (float) (360.0 * Math.random()), uri, size);
        this.loadUriAt(index + 1);
    }

    public void addDiyItem(Bitmap bitmap, float x, float y, float rotation, Uri uri, float size) {
        final DiyItem diyItem = new DiyItem(this.getContext());
        diyItem.setBitmap(bitmap);
        diyItem.setUri(uri);
        diyItem.setSelected(true);
        // The margins subtract the raw bitmap size, not the scaled size, so they can be negative.
        final float offsetX = x - bitmap.getWidth();
        final float offsetY = y - bitmap.getHeight();
        float baseSize = size / Math.max(bitmap.getHeight(), bitmap.getWidth());
        // This reduces to size / sqrt(width * height), so the scaled bitmap's area equals size
        // squared whatever its aspect. Example: a 400 by 200 bitmap with size 300 gives baseSize
        // 0.75 and scale about 1.0607, which is 424 by 212 before the layout doubles each side to
        // 848 by 424.
        float scale = (float) Math.sqrt(size * size / (bitmap.getHeight() * baseSize * bitmap.getWidth() * baseSize)) * baseSize;
        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(((int) (scale * bitmap.getWidth())) * 2, ((int) (scale * bitmap.getHeight())) * 2);
        params.setMargins((int) offsetX, (int) offsetY, 0, 0);
        diyItem.setLayoutParams(params);
        diyItem.setRotation(rotation);
        diyItem.prepare();
        this.addView(diyItem);
        // A click replays the click animation and raises the item above its siblings.
        diyItem.setItemClick(new DiyItem.ItemClickListener() {
            @Override
            public void onItemClick() {
                final Animation loadAnimation = AnimationUtils.loadAnimation(TestDiyView.this.getContext(), R.anim.anim_item_click);
                loadAnimation.setFillAfter(false);
                diyItem.startAnimation(loadAnimation);
                TestDiyView.this.bringChildToFront(diyItem);
            }
        });
        this.items.add(diyItem);
        // Each touch on an item records it as selected, and clearSelection then deselects the
        // others.
        diyItem.setDiyTouch(new DiyTouchListener() {
            @Override
            public void onItemTouched(final DiyItem selitem) {
                TestDiyView.this.selectedItem = selitem;
                TestDiyView.this.clearSelection();
            }
        });
    }

    /**
     * requestLayout runs on every step, including the final one, which only invalidates to redraw.
     */
    public void loadUriAt(final int index) {
        this.requestLayout();
        // Past the end the chain stops; uriList must already be set by setUriList.
        if (index >= this.uriList.size()) {
            this.invalidate();
            return;
        }
        if (index == 0) {
            if (FotoCollageApplication.islargeMemoryDevice) {
                maxSize = 1500;
            } else {
                maxSize = 1200;
            }
        }
        BitmapCropper cropper = new BitmapCropper();
        // The limit drops by 50 for each uri beyond six, so 10 uris on a large-memory device give
        // 1500 - 4 * 50 = 1300.
        cropper.init(getContext(), this.uriList.get(index), maxSize - Math.max(this.uriList.size() - 6, 0) * 50);
        cropper.setOnBitmapCropListener(new BitmapCropListener() {
            @Override
            public void onBitmapCropped(final Bitmap bitmap) {
                // The next load starts only from this callback, so the list advances only as each
                // crop reports back.
                TestDiyView.this.placeDiyItem(bitmap, uriList.get(index), index);
            }
        });
        cropper.crop();
    }

    public DiyItem getSelitem() {
        return this.selectedItem;
    }

    public void resetSelection() {
        this.selectedItem = null;
        this.clearSelection();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.selectedItem != null) {
            canvas.save();
            // The rectangle spans the item's width times scaleX from its left edge, but its top
            // and bottom are the unscaled layout bounds; each side is grown by borderWidth.
            final RectF rect = new RectF(this.selectedItem.getLeft() - this.borderWidth, this.selectedItem.getTop() - this.borderWidth, this.selectedItem.getLeft() + this.selectedItem.getWidth() * this.selectedItem.getScaleX() + this.borderWidth, this.selectedItem.getBottom() + this.borderWidth);
            new Path().addRect(rect, Path.Direction.CCW);
            canvas.drawRect(rect, this.borderPaint);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent touchEvent) {
        Logger.log();
        // Every touch event delivered here clears the selection before the default handling.
        this.resetSelection();
        return super.onTouchEvent(touchEvent);
    }

    public void setUriList(final ArrayList<Uri> list) {
        // Reloads only for a non-empty list, and only when the stored list is missing, empty or a
        // different size; a same-size list is ignored even if its uris differ. The clone keeps
        // later additions or removals in the caller's list out of the stored copy.
        if (list != null && list.size() != 0) {
            if (this.uriList == null || this.uriList.size() == 0 || this.uriList.size() != list.size()) {
                this.uriList = (ArrayList<Uri>) list.clone();
                if (this.collageItems == null) {
                    this.collageItems = new ArrayList<PhotoItem>();
                } else {
                    this.collageItems.clear();
                }
                this.loadUriAt(0);
            }
        }
    }

    public TestDiyView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.initPaint();
    }

}
