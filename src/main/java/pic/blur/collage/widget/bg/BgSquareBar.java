/*
 * Builds the square background chooser: a main panel of fixed buttons (photo, none, blur, color
 * and five background image groups) that either report straight to a BgBarItemClickListener or
 * open a sub-picker view. A sub-picker is placed in container while mainPanel is made invisible.
 * Its close callback calls showMainPanel, which empties container and shows the panel again, so at
 * most one sub-picker exists at a time. isPanelHidden lets the host tell which of these two states
 * is showing. getIconBitmap renders a preview thumbnail with a mask drawn over it.
 */
package pic.blur.collage.widget.bg;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import lib.pic.base.core.bitmap.BitmapLoader;
import pic.blur.collage.utils.BitmapCache;
import lib.pic.base.core.res.BackgroundItem;
import lib.pic.base.core.res.BgColorItem;

import java.util.HashMap;
import java.util.Map;

import pic.blur.collage.R;
import pic.blur.collage.application.CollageConfig;
import pic.blur.collage.widget.bg.color.CollageBackgroundView_ColorView;
import pic.blur.collage.widget.bg.image.PPCollageBackgroundView_ImageView;

public class BgSquareBar extends FrameLayout {
    /**
     * Button artwork is decoded once in initViews and kept for the life of the view.
     */
    private Bitmap photoBitmap;
    private Bitmap noneBitmap;
    private Bitmap gradientBitmap;
    private Bitmap colorBitmap;

    /**
     * Group icons come from assets, one per folder bg1 to bg5, matching imageButton1 to
     * imageButton5 in order.
     */
    private Bitmap bgIcon1;
    private Bitmap bgIcon2;
    private Bitmap bgIcon3;
    private Bitmap bgIcon4;
    private Bitmap bgIcon5;

    private Context     context;
    private ImageView   photoButton;
    private ImageView   noneButton;
    private ImageView   gradientButton;
    private ImageView   colorButton;

    private ImageView imageButton1;
    private ImageView imageButton2;
    private ImageView imageButton3;
    private ImageView imageButton4;
    private ImageView imageButton5;

    /**
     * Passed to every sub-picker when it is created; nothing in this class changes it from
     * TRANSPARENT.
     */
    int             bgColor = Color.TRANSPARENT;

    /**
     * getIconBitmap uses the value under key 0 as the BitmapCache key for its source image.
     */
    private Map<Integer, String> iconPaths = new HashMap<Integer, String>();

    private View mainPanel;
    private FrameLayout container;
    private View barView;

    /**
     * Written by setIsShow; only false changes the layout.
     */
    boolean showBar = true;

    public interface BgBarItemClickListener {
        void onPhotoClick();
        void onColorSelected(BgColorItem item);
        void onImageSelected(BackgroundItem item);
        void onCloseClick();
    }

    private BgBarItemClickListener itemListener;
    /**
     * All three constructors store context before initViews, which inflates through it.
     */
    public BgSquareBar(@NonNull Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public BgSquareBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public BgSquareBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, inflate returns this view itself, so view.findViewById and
        // findViewById search the same tree.
        View view = li.inflate(R.layout.item_square_background, this, true);

        noneButton = view.findViewById(R.id.none_btn);
        colorButton = view.findViewById(R.id.colour_btn);
        gradientButton = view.findViewById(R.id.gradient_btn);
        imageButton1 = view.findViewById(R.id.image_button_1);
        imageButton2 = view.findViewById(R.id.image_button_2);
        imageButton3 = view.findViewById(R.id.image_button_3);
        imageButton4 = view.findViewById(R.id.image_button_4);
        imageButton5 = view.findViewById(R.id.image_button_5);
        photoButton = view.findViewById(R.id.photo_btn);

        // Resource and asset bitmaps are decoded synchronously on the calling thread during
        // construction.
        photoBitmap = BitmapLoader.loadResource(getResources(), R.drawable.square_photo_image);
        noneBitmap = BitmapLoader.loadResource(getResources(), R.drawable.square_none_image);
        gradientBitmap = BitmapLoader.loadResource(getResources(), R.drawable.square_gradient_image);
        colorBitmap = BitmapLoader.loadResource(getResources(), R.drawable.square_colour_image);

        bgIcon1 = BitmapLoader.loadAsset(getResources(), "bground/bg1/bg_group_icon.png");
        bgIcon2 = BitmapLoader.loadAsset(getResources(), "bground/bg2/bg_group_icon.png");
        bgIcon3 = BitmapLoader.loadAsset(getResources(), "bground/bg3/bg_group_icon.png");
        bgIcon4 = BitmapLoader.loadAsset(getResources(), "bground/bg4/bg_group_icon.png");
        bgIcon5 = BitmapLoader.loadAsset(getResources(), "bground/bg5/bg_group_icon.png");

        photoButton.setImageBitmap(photoBitmap);
        noneButton.setImageBitmap(noneBitmap);
        gradientButton.setImageBitmap(gradientBitmap);
        colorButton.setImageBitmap(colorBitmap);
        imageButton1.setImageBitmap(bgIcon1);
        imageButton2.setImageBitmap(bgIcon2);
        imageButton3.setImageBitmap(bgIcon3);
        imageButton4.setImageBitmap(bgIcon4);
        imageButton5.setImageBitmap(bgIcon5);

        ((TextView) findViewById(R.id.photo_text)).setText("Photo");
        ((TextView) findViewById(R.id.none_text)).setText("None");
        ((TextView) findViewById(R.id.gradient_text)).setText("Blur");
        ((TextView) findViewById(R.id.colour_text)).setText("Color");
        ((TextView) findViewById(R.id.image1_text)).setText("Gradient");
        ((TextView) findViewById(R.id.image2_text)).setText("Lily");
        ((TextView) findViewById(R.id.image3_text)).setText("Manuscript");
        ((TextView) findViewById(R.id.image4_text)).setText("Science");
        ((TextView) findViewById(R.id.image5_text)).setText("Girls");

        barView = findViewById(R.id.bottom_bar_below_function_selector);
        container = view.findViewById(R.id.container);
        mainPanel = view.findViewById(R.id.main_panel);

        // The none button opens no picker; it sends a new BgColorItem with an empty name and color
        // -1 straight to the listener.
        noneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BgColorItem item = new BgColorItem();
                item.setName("");
                item.setColor(-1);
                if (itemListener != null) {
                    itemListener.onColorSelected(item);
                }
            }
        });

        colorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new color picker is built on every click and seeded with bgColor.
                CollageBackgroundView_ColorView colorView = new CollageBackgroundView_ColorView(
                    BgSquareBar.this.getContext(), null, bgColor);
                colorView.setOnPPCollageBackgroundColorChooseListener(
                    new CollageBackgroundView_ColorView.OnColorChosenListener() {
                    @Override
                    public void onNoneSelected() {
                        // Choosing none in the picker only returns to the main panel; itemListener
                        // is not notified.
                        showMainPanel();
                    }

                    @Override
                    public void onColorSelected(BgColorItem item) {
                        // A color choice is forwarded, but the picker stays open until it reports
                        // none.
                        if (itemListener != null) {
                            itemListener.onColorSelected(item);
                        }
                    }
                });
                // The panel is hidden and container is cleared before the picker is added, so the
                // container only ever holds the newest sub-picker.
                mainPanel.setVisibility(View.INVISIBLE);
                container.removeAllViews();
                container.addView(colorView);
            }
        });

        // The gradient button, labelled Blur, reports onCloseClick to the listener instead of a
        // selection.
        gradientButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onCloseClick();
                }
            }
        });

        photoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onPhotoClick();
                }
            }
        });
        imageButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each imageButtonN passes group N and CollageConfig.sizeSteps[N-1]; for example,
                // imageButton3 passes 3 and sizeSteps[2]. sizeSteps therefore needs at least five
                // entries.
                PPCollageBackgroundView_ImageView imageView = new PPCollageBackgroundView_ImageView(
                    BgSquareBar.this.getContext(), null, bgColor, 1, CollageConfig.sizeSteps[0]);
                imageView.setOnCommonCollageBackgroundImageChooseListener(
                    new PPCollageBackgroundView_ImageView.OnBackgroundImageChooseListener() {
                    @Override
                    public void onClose() {
                        // Closing returns to the main panel; choosing an image forwards it and
                        // leaves the picker open.
                        showMainPanel();
                    }

                    @Override
                    public void onImageChosen(BackgroundItem backgroundItem) {
                        if (itemListener != null) {
                            itemListener.onImageSelected(backgroundItem);
                        }
                    }
                });
                mainPanel.setVisibility(View.INVISIBLE);
                container.removeAllViews();
                container.addView(imageView);
            }

        });
        // Same flow as imageButton1, with group 2 and sizeSteps[1].
        imageButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PPCollageBackgroundView_ImageView imageView = new PPCollageBackgroundView_ImageView(
                    BgSquareBar.this.getContext(), null, bgColor, 2, CollageConfig.sizeSteps[1]);
                imageView.setOnCommonCollageBackgroundImageChooseListener(
                    new PPCollageBackgroundView_ImageView.OnBackgroundImageChooseListener() {
                    @Override
                    public void onClose() {
                        showMainPanel();
                    }

                    @Override
                    public void onImageChosen(BackgroundItem item) {
                        if (itemListener != null) {
                            itemListener.onImageSelected(item);
                        }
                    }
                });
                mainPanel.setVisibility(View.INVISIBLE);
                container.removeAllViews();
                container.addView(imageView);
            }

        });
        // Same flow as imageButton1, with group 3 and sizeSteps[2].
        imageButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PPCollageBackgroundView_ImageView imageView = new PPCollageBackgroundView_ImageView(
                    BgSquareBar.this.getContext(), null, bgColor, 3, CollageConfig.sizeSteps[2]);
                imageView.setOnCommonCollageBackgroundImageChooseListener(
                    new PPCollageBackgroundView_ImageView.OnBackgroundImageChooseListener() {
                    @Override
                    public void onClose() {
                        showMainPanel();
                    }

                    @Override
                    public void onImageChosen(BackgroundItem item) {
                        if (itemListener != null) {
                            itemListener.onImageSelected(item);
                        }
                    }
                });
                mainPanel.setVisibility(View.INVISIBLE);
                container.removeAllViews();
                container.addView(imageView);
            }
        });
        // Same flow as imageButton1, with group 4 and sizeSteps[3].
        imageButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PPCollageBackgroundView_ImageView imageView = new PPCollageBackgroundView_ImageView(
                    BgSquareBar.this.getContext(), null, bgColor, 4, CollageConfig.sizeSteps[3]);
                imageView.setOnCommonCollageBackgroundImageChooseListener(
                    new PPCollageBackgroundView_ImageView.OnBackgroundImageChooseListener() {
                    @Override
                    public void onClose() {
                        showMainPanel();
                    }

                    @Override
                    public void onImageChosen(BackgroundItem item) {
                        if (itemListener != null) {
                            itemListener.onImageSelected(item);
                        }
                    }
                });
                mainPanel.setVisibility(View.INVISIBLE);
                container.removeAllViews();
                container.addView(imageView);
            }
        });
        // Same flow as imageButton1, with group 5 and sizeSteps[4].
        imageButton5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PPCollageBackgroundView_ImageView imageView = new PPCollageBackgroundView_ImageView(
                    BgSquareBar.this.getContext(), null, bgColor, 5, CollageConfig.sizeSteps[4]);
                imageView.setOnCommonCollageBackgroundImageChooseListener(
                    new PPCollageBackgroundView_ImageView.OnBackgroundImageChooseListener() {
                    @Override
                    public void onClose() {
                        showMainPanel();
                    }

                    @Override
                    public void onImageChosen(BackgroundItem item) {
                        if (itemListener != null) {
                            itemListener.onImageSelected(item);
                        }
                    }
                });
                mainPanel.setVisibility(View.INVISIBLE);
                container.removeAllViews();
                container.addView(imageView);
            }
        });
    }

    /**
     * True only while a sub-picker has replaced the main panel; the null check covers a call
     * before mainPanel is assigned.
     */
    public boolean isPanelHidden() {
        return (mainPanel != null && mainPanel.getVisibility() == View.INVISIBLE);
    }

    /**
     * Removing the sub-picker also drops its listeners. Every sub-picker close callback calls
     * this, and the host may call it to back out.
     */
    public void showMainPanel() {
        container.removeAllViews();
        mainPanel.setVisibility(View.VISIBLE);
    }

    /**
     * Copies the cached image into an RGB_565 bitmap of the same size, which has no alpha channel,
     * and recycles the cached source. It then overlays background_preview_mask scaled to 80% and
     * centred. If no usable cached image exists, it returns a 100x100 dark gray square with the
     * mask drawn at its natural size.
     */
    public Bitmap getIconBitmap() {
        Bitmap bitmap = BitmapCache.get(iconPaths.get(0));
        if (bitmap != null && !bitmap.isRecycled()) {
            Bitmap finalBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(finalBitmap);
            Rect srcRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            // A null source rect draws the whole source into srcRect, which covers the full
            // target, giving a one-to-one copy.
            canvas.drawBitmap(bitmap, null, srcRect, null);
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            Bitmap mask = BitmapLoader.loadResource(getResources(), R.drawable.background_preview_mask);
            if (mask != null && !mask.isRecycled()) {
                // Mask is drawn centered at 80% of its size
                int left = (int) ((finalBitmap.getWidth() - mask.getWidth() * 0.8) / 2);
                int top = (int) ((finalBitmap.getHeight() - mask.getHeight() * 0.8) / 2);
                // Example: a 200x200 image with a 100x100 mask gives an 80x80 box, with left = top
                // = (200 - 80) / 2 = 60 and right = bottom = 140.
                int right = (int) (left + mask.getWidth() * 0.8);
                int bottom = (int) (top + mask.getHeight() * 0.8);
                Rect maskRect = new Rect(left, top, right, bottom);
                Paint maskPaint = new Paint();
                maskPaint.setAntiAlias(true);
                maskPaint.setFilterBitmap(true);
                canvas.drawBitmap(mask, null, maskRect, maskPaint);
                if (mask != null && !mask.isRecycled()) {
                    mask.recycle();
                }
            }
            return finalBitmap;
        }
        // The fallback size is fixed at 100x100.
        bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(getResources().getColor(R.color.cms_dark_gray));
        Bitmap mask = BitmapLoader.loadResource(getResources(), R.drawable.background_preview_mask);
        if (mask != null && !mask.isRecycled()) {
            // Centred at full size: a 60x60 mask gives x = y = 20, and a mask wider or taller than
            // 100 gets negative offsets, so its edges are clipped.
            int x = (int) ((bitmap.getWidth() - mask.getWidth()) / 2.0f);
            int y = (int) ((bitmap.getHeight() - mask.getHeight()) / 2.0f);
            canvas.drawBitmap(mask, x, y, null);
            if (mask != null && !mask.isRecycled()) {
                mask.recycle();
            }
        }
        return bitmap;
    }

    /**
     * Only false changes the view, by setting barView to GONE; true just records the flag and does
     * not show the bar again.
     */
    public void setIsShow(boolean isShow) {
        showBar = isShow;
        if (!showBar) {
            barView.setVisibility(GONE);
        }
    }

    /**
     * Replaces any earlier listener; passing null silences every callback, since each one checks
     * for null.
     */
    public void setOnBgBarItemClickListener(BgBarItemClickListener listener) {
        itemListener = listener;
    }
}
