/*
 * a bottom bar laid out like CollageBackgroundBar but aimed at shape backgrounds. Its square bar
 * is added hidden, and its close click opens a BgEffectBar whose strength and item edits are
 * written into a BlurBackgroundRes built from shapeBitmap. Changes are reported through this
 * class's own CollageBgBarListener, and addView and removeView are routed into the inner
 * container.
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

public class ShapeBackgroundBar extends FrameLayout implements BgEffectBar.BgEffectBarListener {
    BgEffectBar effectBar;
    public static int TYPE_SHAPE = 1;
    private Context context;
    CollageBgBarListener listener;
    private BgSquareBar squareBar;
    BackgroundResource backgroundRes;
    /**
     * the edited resource reuses BlurBackgroundRes, so strength still sets the blur radius of its
     * image.
     */
    BlurBackgroundRes shapeRes;
    private FrameLayout container;
    private View cancelButton;
    private View applyButton;
    /**
     * source image for new shape resources, set only by setblurUri.
     */
    Bitmap shapeBitmap;

    public ShapeBackgroundBar(@NonNull Context context) {
        this(context, null);
    }

    public ShapeBackgroundBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShapeBackgroundBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * always starts from a fresh default resource, so earlier strength and item choices are not
     * restored and the bar opens at progress 60.
     */
    private void showEffectBar() {
        shapeRes = null;
        backgroundRes = null;
        createDefaultShapeRes();
        float strength = shapeRes.getStrength();
        effectBar = new BgEffectBar(context, TYPE_SHAPE);
        effectBar.selectAndScroll((int) (strength * 100f), 0);
        effectBar.setBgEffectClickListner(this);
        if (shapeRes.getItem() != null) {
            int index = shapeRes.getIndex();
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
        if (shapeRes != null) {
            // progress 0..100 maps to strength 0..1, for example 30 gives 0.3.
            shapeRes.setStrength(seekBar.getProgress() / 100f);
            if (listener != null) {
                listener.onBgChanged(shapeRes);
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
        if (shapeRes != null) {
            shapeRes.setIndex(index);
            shapeRes.setItem(item);
            if (listener != null) {
                listener.onBgChanged(shapeRes);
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
     * new resource at strength 0.6 with no item, built from whatever shapeBitmap holds at that
     * moment.
     */
    public void createDefaultShapeRes() {
        shapeRes = new BlurBackgroundRes();
        shapeRes.setBitmap(shapeBitmap);
        shapeRes.setStrength(0.6f);
    }

    public void initView(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.background_bottom_bar, this, true);
        cancelButton = findViewById(R.id.cancel);
        // one level per press: the square bar's sub panel, then the effect bar, then onBgBack.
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
        // closes any open level and still reports onBgApplied in the same press.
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
        // needed before addView(squareBar) below, since the override writes into this container.
        container = findViewById(R.id.bar_container);
        squareBar = new BgSquareBar(context);
        addView(squareBar);
        squareBar.setIsShow(false);//设置不显示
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
                showEffectBar();
            }
        });
    }

    public void setCollageBgBarClickListener(CollageBgBarListener listener) {
        this.listener = listener;
    }

    @Override
    public void onStopTracking(SeekBar seekBar) {

    }

    /**
     * the cropped result only replaces shapeBitmap; an open resource keeps its old image until
     * showEffectBar builds a new one.
     */
    public void setblurUri(Uri blurUri) {
        BitmapCropper bitmapCropper = new BitmapCropper();
        bitmapCropper.init(getContext(), blurUri, 300);
        bitmapCropper.setOnBitmapCropListener(new BitmapCropListener() {
            @Override
            public void onBitmapCropped(Bitmap bitmap) {
                shapeBitmap = bitmap;
            }
        });
        bitmapCropper.crop();
    }

    /**
     * separate from CollageBackgroundBar's interface of the same name, so hosts implement each one
     * on its own.
     */
    public interface CollageBgBarListener {
        void onBgBack();

        void onBgCleared();

        void onBgApplied();

        void onBgChanged(BackgroundResource resouce);
    }
}
