/*
 * Holds the editable state of one photo in a collage: its source Uri, decoded bitmap, position
 * index, cell bounds, rotation, scale, type and the adjustments applied to it. It only stores
 * values. select() and lock() set their flags to true, and nothing here resets them.
 */
package pic.blur.collage.collage.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;

import java.util.ArrayList;

import pic.blur.collage.widget.adjust.AdjustItem;

public class PhotoItem
{
    /**
     * Static, so one Context is shared by every PhotoItem.
     */
    public static Context appContext;
    private ArrayList<AdjustItem> adjustments;
    private Rect bounds;
    private Bitmap bitmap;
    private int index;
    private boolean locked;
    private boolean selected;
    private int rotation;
    private Uri uri;
    private float scale;
    private int targetSize;
    int type;

    /**
     * bounds, adjustments and scale keep their defaults (null, null and 0) until their setters
     * run.
     */
    public PhotoItem(Uri uri, Bitmap bitmap, int index)
    {
        this.type = 0;
        this.selected = false;
        this.locked = false;
        this.rotation = 0;
        this.uri = uri;
        this.bitmap = bitmap;
        this.index = index;
    }

    /**
     * Only drops the reference; the bitmap is not recycled here.
     */
    public void clearBitmap()
    {
        bitmap = null;
    }

    public float getScale() {
        return scale;
    }

    public Bitmap getBitmap()
    {
        return bitmap;
    }

    public int getType() {
        return type;
    }

    public ArrayList<AdjustItem> getAdjustments()
    {
        return adjustments;
    }

    public int getIndex()
    {
        return index;
    }
    public Rect getBounds()
    {
        return bounds;
    }
    public int getRotation()
    {
        return rotation;
    }
    public Uri getUri()
    {
        return uri;
    }
    public boolean isLocked()
    {
        return locked;
    }
    public boolean isSelected()
    {
        return selected;
    }
    public void setScale(float scale) {this.scale = scale;}

    public void setBitmap(Bitmap bitmap)
    {
        this.bitmap = bitmap;
    }

    public void setType(int type) {this.type = type; }

    /**
     * The longest side the photo was decoded to for its cell.
     */
    public void setTargetSize(int targetSize) {
        this.targetSize = targetSize;
    }


    public void select()
    {
        selected = true;
    }

    public void lock()
    {
        // The early return makes repeated lock() calls no-ops.
        if (this.locked) {return;}
        this.locked = true;
    }

    public void setAdjustments(ArrayList<AdjustItem> adjustments)
    {
        this.adjustments = adjustments;
    }

    public void setBounds(Rect bounds)
    {
        this.bounds = bounds;
    }

    /**
     * Adds 90 on each call with no wrap: four calls from 0 give 360, and a fifth gives 450.
     */
    public void rotate()
    {
        this.rotation = (90 + this.rotation);
    }
    public void setUri(Uri uri)
    {
        this.uri = uri;
    }
}
