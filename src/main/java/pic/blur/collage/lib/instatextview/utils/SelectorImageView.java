package pic.blur.collage.lib.instatextview.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import lib.pic.base.core.bitmap.BitmapLoader;

/**
 * An icon read from two asset images, a normal and a pressed one. While the touch flag is set it
 * shows the pressed image for as long as a finger is down on it.
 */
public class SelectorImageView extends ImageView {
    private String imgPath;
    private String imgPressedPath;
    private Bitmap image;
    private Bitmap pressedImage;
    private boolean touchFlag = true;

    public SelectorImageView(Context context) {
        super(context);
    }

    public SelectorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public void setImgPressedPath(String imgPressedPath) {
        this.imgPressedPath = imgPressedPath;
    }

    public void setTouchFlag(boolean touchFlag) {
        this.touchFlag = touchFlag;
    }

    /**
     * Reads both images from their asset paths and shows the normal one.
     */
    public void loadImages() {
        releaseImages();
        image = BitmapLoader.loadAsset(getResources(), imgPath);
        pressedImage = BitmapLoader.loadAsset(getResources(), imgPressedPath);
        setImageBitmap(image);
    }

    public void releaseImages() {
        setImageBitmap(null);
        image = null;
        pressedImage = null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchFlag) {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                setImageBitmap(pressedImage);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                setImageBitmap(image);
            }
        }
        return super.onTouchEvent(event);
    }
}
