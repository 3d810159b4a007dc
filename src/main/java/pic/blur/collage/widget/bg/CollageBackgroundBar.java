/*
 * bottom bar for choosing a collage background. It first shows a BgSquareBar for photo, color and
 * image choices; that bar's close click swaps in a BgEffectBar that edits a BlurBackgroundRes's
 * strength and selected item. Every choice leaves through CollageBgBarListener, so the host
 * re-renders on onBgChanged. addView and removeView are redirected into the inner container, which
 * initView must find before any child is added. The blur source comes from setBlurBitmap or
 * setblurUri, and setCollageView must be called before the effect bar opens.
 */
package pic.blur.collage.widget.bg;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import lib.pic.base.core.bitmap.BitmapCropListener;
import lib.pic.base.core.bitmap.BitmapCropper;
import lib.pic.base.core.res.BackgroundItem;
import lib.pic.base.core.res.BackgroundResource;
import lib.pic.base.core.res.BgColorItem;

import pic.blur.collage.R;
import pic.blur.collage.view.CollageOperationView;

public class CollageBackgroundBar extends FrameLayout implements BgEffectBar.BgEffectBarListener {
    BgEffectBar effectBar;
    /**
     * mode passed to BgEffectBar; only TYPE_BLUR is used here.
     */
    public static int TYPE_BLUR = 1;
    public static int TYPE_SHAPE = 2;
    public static int TYPE_COLOR = 3;
    private Context context;
    CollageBgBarListener listener;
    private BgSquareBar squareBar;
    BackgroundResource backgroundRes;
    BlurBackgroundRes blurRes;
    private FrameLayout container;
    private View cancelButton;
    private View applyButton;
    /**
     * source image for new blur resources, set by setBlurBitmap or setblurUri.
     */
    Bitmap blurBitmap;
    CollageOperationView collageView;

    public CollageBackgroundBar(@NonNull Context context) {
        this(context, null);
    }

    public CollageBackgroundBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CollageBackgroundBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * reads the collage's current background, so collageView must already be set.
     */
    private void showEffectBar() {
        float strength;
        blurRes = null;
        backgroundRes = collageView.getBackGroundRes();
        // reuse the current blur background if there is one, otherwise start from a default
        if (backgroundRes != null && backgroundRes instanceof BlurBackgroundRes) {
            blurRes = (BlurBackgroundRes) backgroundRes;
            strength = blurRes.getStrength();
        } else {
            createDefaultBlurRes();
            strength = blurRes.getStrength();
        }
        effectBar = new BgEffectBar(context, TYPE_BLUR);
        // strength in 0..1 maps to progress 0..100, so the default 0.6 opens the bar at 60.
        effectBar.selectAndScroll((int) (strength * 100f), 0);
        effectBar.setBgEffectClickListner(this);
        // an item is restored only when a previous selection was stored on the resource.
        if (blurRes.getItem() != null) {
            int index = blurRes.getIndex();
            effectBar.selectPosition(index);
        }
        addView(effectBar);
    }

    private void hideEffectBar() {
        removeView(effectBar);
        effectBar = null;
    }

    @Override
    public void onSeekBarProgressChanged(SeekBar seekBar) {
        if (blurRes != null) {
            // progress 45 becomes strength 0.45, which BlurBackgroundRes turns into a radius of 11
            // on the next getBitmap.
            blurRes.setStrength(seekBar.getProgress() / 100f);
            if (listener != null) {
                listener.onBgChanged(blurRes);
            }
        }
    }

    @Override
    public void addView(View child) {
        container.addView(child);
    }

    @Override
    public void removeView(View view) {
        container.removeView(view);
    }

    @Override
    public void onEffectSelected(BgColorItem item, int index) {
        if (blurRes != null) {
            blurRes.setIndex(index);
            blurRes.setItem(item);
            if (listener != null) {
                listener.onBgChanged(blurRes);
            }
        }
    }

    @Override
    public void onCloseClicked() {
        if (listener != null) {
            listener.onBgCleared();
        }
    }

    /**
     * a new resource built from the current blurBitmap at strength 0.6 with no item selected.
     */
    public void createDefaultBlurRes() {
        blurRes = new BlurBackgroundRes();
        blurRes.setBitmap(blurBitmap);
        blurRes.setStrength(0.6f);
    }

    public void initView(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.background_bottom_bar, this, true);
        cancelButton = findViewById(R.id.cancel);
        // each press backs out one level: the square bar's sub panel first, then the effect bar,
        // and only then onBgBack.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (squareBar != null && squareBar.isPanelHidden()) {
                    squareBar.showMainPanel();
                    return;
                }
                if (effectBar != null) {
                    hideEffectBar();
                    return;
                }
                if (listener != null) {
                    listener.onBgBack();
                }
            }
        });
        applyButton = findViewById(R.id.apply);
        // unlike cancel there is no early return, so both levels are closed and onBgApplied still
        // fires.
        applyButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (squareBar != null && squareBar.isPanelHidden()) {
                    squareBar.showMainPanel();
                }
                if (effectBar != null) {
                    hideEffectBar();
                }
                if (listener != null) {
                    listener.onBgApplied();
                }
            }
        });
        // must be assigned before addView below, since the override writes into it.
        container = findViewById(R.id.bar_container);
        squareBar = new BgSquareBar(context);
        addView(squareBar);
        squareBar.setOnBgBarItemClickListener(new BgSquareBar.BgBarItemClickListener() {
            @Override
            public void onPhotoClick() {
                if (listener != null) {
                    listener.onBgCleared();
                }
            }

            @Override
            public void onColorSelected(BgColorItem colorItem) {
                if (listener != null) {
                    listener.onBgChanged(colorItem);
                }
            }

            @Override
            public void onImageSelected(BackgroundItem backgroundResource) {
                if (listener != null) {
                    listener.onBgChanged(backgroundResource);
                }
            }

            @Override
            public void onCloseClick() {
                // the square bar's close action opens the blur editor instead of closing this bar.
                showEffectBar();
            }
        });

    }

    /**
     * when the bitmap changes while a blur resource is open, it is re-cached and sent to the
     * listener so the preview updates; the same reference is ignored.
     */
    public void setBlurBitmap(Bitmap bitmap) {
        if (blurBitmap != bitmap) {
            blurBitmap = bitmap;
            if (blurRes != null) {
                blurRes.setBitmap(blurBitmap);
                if (listener != null) {
                    listener.onBgChanged(blurRes);
                }
            }
        }
    }

    public void setCollageBgBarClickListener(CollageBgBarListener listener) {
        this.listener = listener;
    }

    public void setCollageView(CollageOperationView collageView) {
        this.collageView = collageView;
    }

    @Override
    public void onStopTracking(SeekBar seekBar) {

    }

    /**
     * only stores the cropped bitmap; unlike setBlurBitmap it neither updates blurRes nor notifies
     * the listener, so it takes effect on the next default resource.
     */
    public void setblurUri(Uri blurUri) {
        BitmapCropper bitmapCropper = new BitmapCropper();
        bitmapCropper.init(getContext(), blurUri, 300);
        bitmapCropper.setOnBitmapCropListener(new BitmapCropListener() {
            @Override
            public void onBitmapCropped(Bitmap bitmap) {
                blurBitmap = bitmap;
            }
        });
        bitmapCropper.crop();
    }

    /**
     * callbacks to the host: back, cleared background, apply, and each changed resource.
     */
    public interface CollageBgBarListener {
        void onBgBack();

        void onBgCleared();

        void onBgApplied();

        void onBgChanged(BackgroundResource resouce);
    }
}
