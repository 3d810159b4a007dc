/*
 * Stacks a list of images vertically at one common width, forming a long picture. setUriList first
 * runs computeRowHeights, which reads only each image's bounds and EXIF rotation to get its row
 * height and sizes the view. It then calls setImgaes, which crops the images one at a time, each
 * crop callback starting the next. appendImage adds one more row and grows the height.
 * toggleLayoutMode switches between plain rows and a framed mode with margins, and updateHeight
 * and onDraw use the same height formulas for both.
 */
package pic.blur.collage.view.LongpicView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import lib.pic.base.core.bitmap.BitmapCropListener;
import lib.pic.base.core.bitmap.BitmapCropper;

import common.debug.log.Logger;

import java.io.IOException;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

import pic.blur.collage.application.FotoCollageApplication;
import pic.blur.collage.collage.core.PhotoItem;
import pic.blur.collage.utils.FileUtils;
import pic.blur.collage.utils.ScreenUtils;

public class LongPicView extends RelativeLayout {
    private ArrayList<PhotoItem> collageBitmaps;
    /**
     * Size passed to BitmapCropper is at least this, raised to 1500 on large-memory devices by
     * initSizing.
     */
    private int maxSize = 1200;
    private ArrayList<Uri> uriList;
    private boolean isFlipped = false;
    /**
     * Reference width for row heights: screen width minus 50 times the density value. Each stored
     * scale is a height at this width.
     */
    float viewWidth = 0;
    /**
     * Heights at viewWidth, aligned with uriList; an entry stays 0 when its uri is null or its
     * bounds cannot be read.
     */
    float[] rowHeights;
    private LoadListener loadListener;

    public LongPicView(Context context) {
        super(context);
    }

    public LongPicView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LongPicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only this constructor runs initSizing. The other two keep maxSize at 1200, and
        // computeRowHeights fills in viewWidth later.
        initSizing();
    }

    private void initSizing() {
        if (FotoCollageApplication.islargeMemoryDevice) {
            maxSize = 1500;
        }
        if (viewWidth == 0) {
            viewWidth = ScreenUtils.getScreenWidth(getContext()) - FotoCollageApplication.dpsize * 50;
        }
    }

    private void computeRowHeights() {
        if (viewWidth == 0) {
            viewWidth = ScreenUtils.getScreenWidth(getContext()) - FotoCollageApplication.dpsize * 50;
        }
        // rowHeights is indexed by list position.
        rowHeights = new float[uriList.size()];
        ArrayList<PhotoItem> bitmaps = new ArrayList<>(uriList.size());
        int index = 0;
        float totalHeight = 0;
        for (Uri uri : uriList) {
            if (uri != null) {
                try {
                    float scale = viewWidth;
                    int width;
                    int height;
                    InputStream imageStream = getContext().getContentResolver().openInputStream(uri);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    // With inJustDecodeBounds only outWidth and outHeight are filled; no pixels
                    // are allocated.
                    BitmapFactory.decodeStream(imageStream, null, options);
                    imageStream.close();
                    File file = FileUtils.getFileFromUri(uri, getContext());
                    int rotation = file == null ? 0 : readExifRotation(file.toString());
                    // 90 and 270 both become 90 and swap the dimensions, while 180 becomes 0
                    // because a half turn keeps width and height.
                    rotation %= 180;
                    if (rotation == 0) {
                        width = options.outWidth;
                        height = options.outHeight;
                    } else {
                        width = options.outHeight;
                        height = options.outWidth;
                    }
                    // Equals height * viewWidth / width. For example a 1000x2000 image with
                    // viewWidth 1000 gives a row height of 2000.
                    scale = height / (width / scale);
                    totalHeight += scale;
                    rowHeights[index] = scale;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Incremented even for null or failed entries so rowHeights stays aligned with
            // uriList.
            index++;
        }
        // If no image could be measured, the existing layout params are left unchanged.
        if (totalHeight != 0) {
            ViewGroup.LayoutParams params = getLayoutParams();
            params.width = (int) viewWidth;
            params.height = (int) totalHeight;
            setLayoutParams(params);
        }
    }

    private void setImgaes(int position) {
        // End of the chain: every uri has been cropped. setLoad must have been called before
        // setUriList, since loadListener is used here without a check.
        if (position == uriList.size()) {
            setBackgroundColor(Color.WHITE);
            postInvalidate();
            loadListener.onLoadFinished();
            return;
        }

        BitmapCropper bitmapCropper = new BitmapCropper();
        // Taller rows ask for a larger crop. A 3000 row height gives 3000, while 800 still gives
        // maxSize.
        int size = (int) Math.max(maxSize, rowHeights[position]);
        bitmapCropper.init(getContext(), uriList.get(position), size);
        bitmapCropper.setOnBitmapCropListener(new BitmapCropListener() {
            @Override
            public void onBitmapCropped(Bitmap cropped) {
                if (collageBitmaps == null) {
                    collageBitmaps = new ArrayList<>();
                }

                PhotoItem photoitem = new PhotoItem(uriList.get(position), cropped, position);
                photoitem.setScale(rowHeights[position]);
                collageBitmaps.add(photoitem);
                // Recursing from the callback keeps the loads sequential, so collageBitmaps ends
                // up in uriList order.
                setImgaes(position + 1);
            }
        });
        bitmapCropper.crop();
    }

    public void appendImage(Uri uri) {
        if (uri != null) {
            try {
                InputStream imageStream = getContext().getContentResolver().openInputStream(uri);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(imageStream, null, options);
                imageStream.close();

                int width = options.outWidth;
                int height = options.outHeight;

                // Uses the decoded dimensions as they are, with no EXIF rotation check, so a
                // 1000x2000 image at viewWidth 1000 adds 2000.
                float scale = viewWidth;
                scale = height / (width / scale);
                LayoutParams params = (LayoutParams) getLayoutParams();
                if (isFlipped) {
                    float margin = params.width / 120f;
                    // In framed mode the row is rescaled to the content width between margins,
                    // plus one margin. At width 1200 the margin is 10, so a 2000 row adds about
                    // 2000 * 1180 / viewWidth + 10.
                    params.height += (int) (scale * (params.width - margin * 2) / viewWidth + margin);
                } else {
                    params.height += (int) scale;
                }
                setLayoutParams(params);

                BitmapCropper bitmapCropper = new BitmapCropper();

                final float finalScale = scale;
                int size = (int) Math.max(maxSize, finalScale);
                bitmapCropper.init(getContext(), uri, size);

                bitmapCropper.setOnBitmapCropListener(new BitmapCropListener() {
                    @Override
                    public void onBitmapCropped(Bitmap cropped) {
                        if (collageBitmaps == null) {
                            collageBitmaps = new ArrayList<>();
                        }
                        Logger.log(cropped.getWidth() + "  " + cropped.getHeight());

                        // The new item's index is the current list size, so it follows the rows
                        // already loaded.
                        PhotoItem photoitem = new PhotoItem(uri, cropped, collageBitmaps.size());
                        photoitem.setScale(finalScale);
                        collageBitmaps.add(photoitem);
                        postInvalidate();
                    }
                });
                bitmapCropper.crop();

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Recycles every loaded bitmap and drops the list; an exception while recycling is caught so
     * the list is still cleared.
     */
    public void clear() {
        try {
            for (PhotoItem bitmap : collageBitmaps) {
                bitmap.getBitmap().recycle();
                bitmap.setBitmap(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        collageBitmaps = null;
    }

    public ArrayList<PhotoItem> getBitmaps() {
        return collageBitmaps;
    }

    /**
     * Maps the three rotation orientations to degrees; every other tag value, and any read
     * failure, counts as 0.
     */
    public int readExifRotation(String imagePath) {
        int orientation;
        try {
            ExifInterface exif = new ExifInterface(imagePath);
            orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }

        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
        }

        return 0;
    }

    public void updateHeight() {
        if (collageBitmaps == null) {
            return;
        }
        LayoutParams params = (LayoutParams) getLayoutParams();
        float totalHeight = 0;
        // Framed heights divide each scale by viewWidth / contentWidth and add one margin above
        // every row plus one at the bottom. Three rows at width 1200 add 4 * 10 = 40.
        if (isFlipped) {
            float contentWidth = params.width - params.width / 120f * 2;
            float factor = viewWidth / contentWidth;
            for (PhotoItem photoItem : collageBitmaps) {
                totalHeight += (photoItem.getScale() / factor);
            }
            if (isFlipped) {
                totalHeight += (1 + collageBitmaps.size()) * (params.width / 120f);
            }
        } else {
            for (PhotoItem photoItem : collageBitmaps) {
                totalHeight += photoItem.getScale();
            }
        }
        params.height = (int) totalHeight;
        setLayoutParams(params);
        invalidate();
    }

    /**
     * The mode is flipped even when nothing is loaded, so a later appendImage or onDraw already
     * uses the new mode.
     */
    public void toggleLayoutMode() {
        isFlipped = !isFlipped;
        if (collageBitmaps == null) {
            return;
        }
        LayoutParams params = (LayoutParams) getLayoutParams();

        float contentWidth = params.width - params.width / 120f * 2;
        float factor = viewWidth / contentWidth;
        float totalHeight = 0;
        for (PhotoItem photoItem : collageBitmaps) {
            totalHeight += (isFlipped ? photoItem.getScale() / factor : photoItem.getScale());
        }
        if (isFlipped) {
            totalHeight += (1 + collageBitmaps.size()) * (params.width / 120f);
        }
        params.height = (int) totalHeight;
        setLayoutParams(params);
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (collageBitmaps != null && collageBitmaps.size() > 0) {
            if (isFlipped) {
                // Framed mode: every image is surrounded by a margin of 1/120 of the width
                float margin = canvas.getWidth() / 120f;
                float contentWidth = canvas.getWidth() - margin * 2;
                float factor = viewWidth / contentWidth;
                float top = 0;
                top += margin;
                for (PhotoItem photoItem : collageBitmaps) {
                    float bottom = top + (photoItem.getScale() / factor);
                    canvas.drawBitmap(photoItem.getBitmap(), null, new RectF(margin, top, canvas.getWidth() - margin, bottom), null);
                    top = bottom + margin;
                }
            } else {
                // Rows are scaled from viewWidth to the canvas width. With viewWidth 1000 and a
                // 500 px canvas the factor is 2, so a 2000 row is drawn 1000 tall.
                float factor = viewWidth / canvas.getWidth();
                float top = 0;
                for (PhotoItem photoItem : collageBitmaps) {
                    float bottom = top + (photoItem.getScale() / factor);
                    canvas.drawBitmap(photoItem.getBitmap(), null, new RectF(0, top, canvas.getWidth(), bottom), null);
                    top = bottom;
                }
            }
        }
    }

    public void setLoad(LoadListener listener) {
        this.loadListener = listener;
    }

    public void setUriList(ArrayList<Uri> uris) {
        this.uriList = uris;
        computeRowHeights();
        setImgaes(0);
    }

    public interface LoadListener {
        void onLoadFinished();
    }
}
