/*
 * Hosts a collage editor made of a background image view, a tint mask, a CollageView of layout
 * cells, a shadow view, a sticker canvas and a loading indicator, all inflated together by
 * initViews. Images arrive as URIs and are decoded one after another through BitmapCropper
 * callbacks. setImages fills grid cells through loadImagesSequentially, while setUriList and
 * setdiyimgs scatter images as DIY stickers through loadImageAt and addImageAtPosition. The
 * background lives in backgroundBitmap, blurredBackground, bgPosition and bgUri, which every
 * background setter updates, and getResultBitmapAtWidth composites background, tint, shadows,
 * cells and stickers into one output bitmap. Sticker canvas events come back through the
 * StickerCallBack methods, which keep the selected-sticker fields in step; setPuzzle must run
 * before setImages, which reads the puzzle without a null check.
 */
package pic.blur.collage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import lib.pic.base.core.bitmap.BitmapCropListener;
import lib.pic.base.core.bitmap.BitmapCropper;
import lib.pic.base.core.bitmap.BitmapLoader;
import lib.pic.base.core.bitmap.BitmapUtils;
import pic.blur.collage.R;
import pic.blur.collage.utils.BitmapCache;
import lib.pic.base.core.editor.EditorSetup;
import lib.pic.base.core.res.BackgroundItem;
import lib.pic.base.core.res.BackgroundResource;
import lib.pic.base.core.res.BgColorItem;
import lib.pic.base.core.select.holder.SelectedUriHolder;

import common.debug.log.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import pic.blur.collage.application.CollageConfig;
import pic.blur.collage.application.FotoCollageApplication;
import pic.blur.collage.collage.Border;
import pic.blur.collage.collage.CollageView;
import pic.blur.collage.collage.LayoutSpec;
import pic.blur.collage.collage.ScreenScaler;
import pic.blur.collage.collage.SelectedLayout;
import pic.blur.collage.collage.config.CollageLayoutState;
import pic.blur.collage.collage.core.ImageLayout;
import pic.blur.collage.collage.core.PhotoItem;
import pic.blur.collage.collage.core.SpecialShapePathImageLayout;
import pic.blur.collage.gpufilters.filter.blur.fast.core.util.BitmapBlurrer;
import pic.blur.collage.lib.instatextview.text.sticker.core.TextStickerItem;
import pic.blur.collage.utils.PrefUtils;
import pic.blur.collage.utils.ScreenUtils;
import pic.blur.collage.widget.SelectableSticker;
import pic.blur.collage.widget.adapters.FramerColoraAdapter;
import pic.blur.collage.widget.bg.BlurBackgroundRes;
import pic.blur.collage.widget.bg.CachedBackgroundRes;
import pic.blur.collage.widget.frame.FrameLayer;
import pic.blur.collage.widget.frame.FrameLockManager;
import pic.blur.collage.widget.stickers.base.BitmapLayer;
import pic.blur.collage.widget.stickers.base.StickerItem;
import pic.blur.collage.widget.stickers.touch.ImageTransformPanel;
import pic.blur.collage.widget.stickers.touch.StickerCallBack;
import pic.blur.collage.widget.stickers.view.MyStickerCanvasView;
import pic.blur.collage.widget.stickers.view.StickerCanvasView;

/**
 * Acts as the sticker canvas's callback, so selection, focus, click and delete events on the
 * canvas are routed to the methods near the end of this class.
 */
public class CollageOperationView extends FrameLayout implements StickerCallBack {
    /**
     * Tint overlay above the background. Only the BlurBackgroundRes branch of setBackground shows
     * it, and getResultBitmapAtWidth repeats the tint in the export only while this view is
     * visible.
     */
    ImageView bgMaskView;
    /**
     * Placements from EditorSetup.generatePositions, indexed by image index in addImageAtPosition.
     * Index 0 always regenerates them, and each index used must be below the array length.
     */
    EditorSetup[] randomPositions;
    /**
     * Border width given to each DIY sticker: 15 by default, applied to new stickers in
     * addDiySticker and to existing ones by setFrameWidth.
     */
    int borderWidth;
    /**
     * Last mode passed to addPhotoSticker, kept so redrawSelectedSticker can replay it. Mode 1
     * skips the fit-to-half scaling there.
     */
    int mode;
    /**
     * Used as the decode size and as the square edge, 200 px by default, that image-based
     * backgrounds are scaled to before blurring.
     */
    int blurRadiusSize;
    private CollageView collageView;
    private LinearLayout progressLayout;
    private ImageView loadingImage;
    private MaskView maskView;
    /**
     * for the background.
     */
    private Drawborderimg bgImageView;
    private CollageLayoutState puzzle;
    private ArrayList<Uri> imageUris;
    private ArrayList<PhotoItem> collageBitmaps;
    private TextStickerItem selectedTextSticker, editingTextSticker;
    private ImageTransformPanel imageTransformPanel;
    private MyStickerCanvasView stickerView;
    private SelectableSticker selectedSticker;
    private TextStickerListener animateOut;
    /**
     * Index into imageUris of the image whose blur backgroundBitmap holds, or -1 when none.
     * setBackgroundBitmap and blurBackground reset it to -1, which makes the next
     * setBlurBackground decode again.
     */
    private int bgPosition;
    private BackgroundResource backgroundRes;
    private Bitmap backgroundBitmap;
    /**
     * Second reference to the blurred background, filled only in on-pic mode. blurBackground shows
     * it directly when called with useCache.
     */
    private Bitmap blurredBackground;
    private int bgColor;
    /**
     * Source image for blurBackground. The first setBlurBackground call sets it and later calls
     * keep it; setbgcolor clears it.
     */
    private Uri bgUri;
    private ImageLoadingListener imageLoadingListener;
    private CollageLoadingListener loadingListener;
    private DiyEditorListener diyEditorListener;
    private ShadowBackgroundView shadowView;
    /**
     * Extras of the current puzzle. setImages reads whether a blurred background is wanted and its
     * 1-based image index.
     */
    private Border layoutExtras;
    private ArrayList<FrameLayer> frameList;
    private DiyStickerLayer selectedDiySticker;
    /**
     * Border colour choice for DIY stickers: 0 turns the border off, and n > 0 picks
     * FramerColoraAdapter.FramerColor[n - 1]. The default 1 therefore selects the first entry.
     */
    private int framerColorIndex = 1;
    /**
     * Bound to the thread that built the view. The Runnables posted to it run after the current
     * callback returns.
     */
    private Handler uiHandler = new Handler();

    /**
     * Makes onSizeChanged apply the ScreenScaler size to this view only on its first call.
     */
    private boolean needsLayoutSize = true;
    /**
     * Lets loadImagesSequentially apply padding once, at the end of a load; the flag is cleared
     * there even when a single image leaves the padding unapplied.
     */
    private boolean needsPadding = true;
    /**
     * Set by setShadow. isPaddingEnabled returns this flag, and loadImagesSequentially uses it to
     * put the shadow view on a software layer.
     */
    private boolean hasShadow;
    boolean hasSelectedLayout;
    /**
     * When false, setAllpadding still resizes the collage but does not pass a padding value to it.
     */
    public boolean allowPadding = true;
    /**
     * Defaults to true. It allows rotation in setTransformPanelVisible, forces the sticker layer
     * into exports, lets setUriList load images, and keeps updateLayoutSize from resizing the
     * collage.
     */
    private boolean isDiyEditor = true;
    private boolean hasFrame = false;
    /* This denotes whether to use High size Or Small */
    private boolean isHighLayout = true;
    /**
     * On-pic mode. It raises maxSize, highlights DIY stickers and fits them to the screen width,
     * keeps blurredBackground, caches DIY bitmaps and keeps selectedDiySticker when stickers are
     * cleared.
     */
    private boolean isOnPic = false;
    /**
     * Transparent margin added on each side of a photo sticker: 5 px gives a bitmap 10 px wider
     * and 10 px taller.
     */
    private int stickerPadding;
    /**
     * Decode limit used by loadImageAt: 1500 or 1200 from initViews by memory class, raised to
     * 2000 or 1500 by setIsonpic.
     */
    int maxSize;
    Random random;
    /**
     * Position plus 8 from the last addPhotoSticker or addBrushSticker call, replayed by
     * redrawSelectedSticker.
     */
    float stickerX;
    float stickerY;
    /**
     * Last padding passed to setAllpadding (5 by default). The export shrinks the collage by twice
     * this value.
     */
    private float paddingLayout;
    private float layoutRound;
    public int frameIndex;
    /**
     * Static, so one value is shared by every instance. It multiplies the area-based scale of each
     * DIY sticker placed outside on-pic mode.
     */
    public static float recycleBitmaps = 1.0f;

    /**
     * Both constructors set the same defaults and then call initViews, which inflates the children
     * and sets maxSize.
     */
    public CollageOperationView(Context context) {
        super(context);
        this.bgPosition = -1;
        this.frameIndex = -1;
        this.blurRadiusSize = 200;
        this.borderWidth = 15;
        this.stickerPadding = 5;
        this.random = new Random();
        this.paddingLayout = 5.0f;

        this.initViews();
    }

    public CollageOperationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.bgPosition = -1;
        this.frameIndex = -1;
        this.blurRadiusSize = 200;
        this.borderWidth = 15;
        this.stickerPadding = 5;
        this.random = new Random();
        this.paddingLayout = 5.0f;

        this.initViews();
    }

    /**
     * Replaces the background with the given bitmap and clears the old view image first. It also
     * resets bgPosition to -1 through setBackgroundBitmap.
     */
    public void setBackground(final Bitmap bitmap) {
        this.setBackgroundBitmap(bitmap, true);
    }

    /**
     * Shows a blurred copy of imageUris[position] as the background. bgPosition -1 means no image-based
     * blur is held. Once the crop finishes and stores position, later calls show the existing
     * backgroundBitmap whatever position is, until setBackgroundBitmap or blurBackground resets it. Does
     * nothing with a null or empty imageUris.
     */
    public void setBlurBackground(final int position) {
        if (this.imageUris != null && this.imageUris.size() > 0) {
            if (this.bgPosition == -1) {

                // bgPosition changes only inside the callback below, so it stays -1 until a usable
                // crop result has been handled.
                BitmapCropper bitmapCropper = new BitmapCropper();
                bitmapCropper.init(this.getContext(), this.imageUris.get(position), blurRadiusSize);
                bitmapCropper.setOnBitmapCropListener(new BitmapCropListener() {
                    @Override
                    public void onBitmapCropped(Bitmap bitmap) {
                        // A null or recycled result returns before anything is touched, so
                        // bgPosition stays -1 and the next call tries to crop again.
                        if (bitmap == null || bitmap.isRecycled()) {
                            return;
                        }
                        // Both fields are cleared before blurring, so a failed blur leaves
                        // backgroundBitmap null and the code below paints white instead of keeping
                        // an older image.
                        backgroundBitmap = null;
                        blurredBackground = null;
                        try {

                            // The crop is stretched to a 200 x 200 square whatever its aspect and
                            // then blurred with radius 13. The view stretches it back to its own
                            // size.
                            Bitmap resize = BitmapUtils.scaleBitmap(bitmap, blurRadiusSize, blurRadiusSize);
                            backgroundBitmap = BitmapBlurrer.blur(resize, 13,
                                    true);
                            // The blurred copy is kept for blurBackground's cache only in on-pic
                            // mode.
                            if (isOnPic) {
                                blurredBackground = backgroundBitmap;
                            }


                        } catch (OutOfMemoryError e) {
                            e.printStackTrace();
                            backgroundBitmap = null;
                            System.runFinalization();
                        }
                        if (backgroundBitmap == null || backgroundBitmap.isRecycled()) {
                            bgImageView.setBackgroundColor(Color.WHITE);
                        } else {
                            bgImageView.setImageBitmap(backgroundBitmap);
                        }


                        // Recorded even when the blur failed, so later calls take the else branch
                        // and show whatever backgroundBitmap holds at that time.
                        bgPosition = position;

                    }
                });
                bitmapCropper.crop();


            } else {
                this.bgImageView.setImageBitmap(this.backgroundBitmap);
            }

            // Only the first position ever becomes bgUri; later positions leave it unchanged until
            // setbgcolor sets it back to null.
            if (this.bgUri == null) {
                this.bgUri = this.imageUris.get(position);
            }
        }
    }

    /**
     * Re-blurs bgUri with the given radius. With useCache and a cached blurredBackground, which
     * exists only in on-pic mode, the cached image is shown as it is, whatever radius is asked
     * for. bgPosition is reset first in both cases, so the next setBlurBackground decodes again.
     */
    public void blurBackground(final int radius, final boolean useCache) {
        this.bgPosition = -1;
        final Bitmap cached = this.blurredBackground;
        if (cached != null && useCache) {
            this.bgImageView.setImageBitmap(cached);
            return;
        }
        BitmapCropper bitmapCropper = new BitmapCropper();
        bitmapCropper.init(this.getContext(), this.bgUri, blurRadiusSize);
        bitmapCropper.setOnBitmapCropListener(new BitmapCropListener() {
            @Override
            public void onBitmapCropped(Bitmap bitmap) {
                // A null or recycled crop leaves the view and both fields unchanged.
                if (bitmap != null && !bitmap.isRecycled()) {
                    backgroundBitmap = null;
                    blurredBackground = null;
                    try {
                        int size = blurRadiusSize;
                        Bitmap blurred = BitmapBlurrer.blur(BitmapUtils.scaleBitmap(bitmap, size, size), radius,
                                true);
                        backgroundBitmap = blurred;
                        if (isOnPic) {
                            blurredBackground = blurred;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        backgroundBitmap = null;
                    }
                    // If blurring threw, backgroundBitmap is null here and the view's image is
                    // cleared rather than painted white.
                    bgImageView.setImageBitmap(backgroundBitmap);
                }
            }
        });
        bitmapCropper.crop();
    }

    /**
     * Rotation is offered only in the DIY editor. Elsewhere the panel can be shown without
     * rotation, and invalidate redraws it at once.
     */
    private void setTransformPanelVisible(final boolean visible) {
        final ImageTransformPanel imageTransformPanel = this.stickerView.getImageTransformPanel();
        imageTransformPanel.setPanelVisible(visible);
        if (this.isDiyEditor) {
            imageTransformPanel.setRotatable(visible);
        } else {
            imageTransformPanel.setRotatable(false);
        }
        this.stickerView.invalidate();
    }

    /**
     * Clears the selection flag on every plain sticker and every DIY sticker. Layers of other
     * types, such as text stickers, are left as they are.
     */
    private void clearStickerSelections() {
        for (final StickerItem stickerItem : this.stickerView.getStickers()) {
            final BitmapLayer bitmapLayer = stickerItem.getLayer();
            if (bitmapLayer instanceof SelectableSticker) {
                ((SelectableSticker) bitmapLayer).setSelected(false);
            }
        }
        for (final StickerItem diySticker : this.stickerView.getDiyStickers()) {
            if (diySticker.getLayer() instanceof DiyStickerLayer) {
                ((DiyStickerLayer) diySticker.getLayer()).setSelectedState(false);
            }
        }
    }

    /**
     * Matching items are gathered first and removed afterwards, so the canvas's DIY list is not
     * changed while it is being iterated.
     */
    private void removeDiyStickers() {
        final LinkedList<StickerItem> list = new LinkedList<StickerItem>();
        for (final StickerItem stickerItem : this.stickerView.getDiyStickers()) {
            if (stickerItem.getLayer() instanceof DiyStickerLayer) {
                ((DiyStickerLayer) stickerItem.getLayer()).getBitmap();
                list.add(stickerItem);
            }
        }
        if (list.size() > 0) {
            final Iterator<StickerItem> iterator = list.iterator();
            while (iterator.hasNext()) {
                this.stickerView.removeSticker(iterator.next());
            }
        }
    }

    /**
     * Releases the view's image and shows the collage_background colour. backgroundBitmap survives
     * only while an image-based blur is held (bgPosition is not -1).
     */
    private void clearBackground() {
        BitmapLoader.releaseImageView(this.bgImageView);
        this.bgImageView.setImageBitmap(null);
        this.bgImageView.setImageResource(0);
        this.bgImageView.setBackgroundColor(this.getContext().getResources().getColor(R.color.collage_background));
        if (this.bgPosition == -1) {
            this.backgroundBitmap = null;
        }
    }

    /**
     * Repeats the bitmap over an area the size of this view, using ceiling division for the
     * counts. A 500 x 400 tile on a 1080 x 1920 view gives (500 + 1079) / 500 = 3 columns and (400
     * + 1919) / 400 = 5 rows, and the canvas clips the last ones. The view needs a non-zero size,
     * because createBitmap rejects zero dimensions.
     */
    private Bitmap tileBitmap(final Bitmap bitmap) {
        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();
        final int columns = (width + this.getWidth() - 1) / width;
        final int rows = (height + this.getHeight() - 1) / height;
        final Bitmap tiled = Bitmap.createBitmap(this.getWidth(), this.getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(tiled);
        // Each column draws row 0 first, then the inner loop draws rows 1 to rows - 1 below it.
        for (int i = 0; i < columns; ++i) {
            final float left = i * width;
            canvas.drawBitmap(bitmap, left, 0.0f, null);
            for (int j = 1; j < rows; ++j) {
                canvas.drawBitmap(bitmap, left, j * height, null);
            }
        }
        return tiled;
    }

    /**
     * Inflates the layout with this view as root and attached, so the findViewById calls below
     * search the inflated children. It also wires the sticker canvas callbacks and picks maxSize
     * by memory class.
     */
    private void initViews() {
        ((LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pcb_view_collage_operation, this, true);
        this.collageView = (CollageView) this.findViewById(R.id.collage_view);
        this.progressLayout = (LinearLayout) this.findViewById(R.id.progress_layout);
        this.loadingImage = (ImageView) this.findViewById(R.id.loading_image);
        this.maskView = (MaskView) this.findViewById(R.id.mask_view);
        this.bgImageView = (Drawborderimg) this.findViewById(R.id.bg_image);
        this.bgMaskView = (ImageView) this.findViewById(R.id.bg_mask);
        this.shadowView = (ShadowBackgroundView) this.findViewById(R.id.shadow_view);
        final RelativeLayout list = (RelativeLayout) this.findViewById(R.id.selected_layer);
        //  for the frame layer.
        this.stickerView = (MyStickerCanvasView) this.findViewById(R.id.sticker_view);
        this.stickerView.init();
        this.stickerView.setVisibility(View.VISIBLE);
        this.stickerView.setStickerCallBack(this);
        (this.imageTransformPanel = this.stickerView.getImageTransformPanel()).setMovable(true);
        this.stickerView.reset();
        this.stickerView.setShowMask(new MyStickerCanvasView.ShowMaskListener() {
            @Override
            public void onMaskShown() {
                // The mask is shown only if it is not already visible, so repeated requests within
                // the second it stays up do not queue extra hide timers.
                if (CollageOperationView.this.maskView != null && CollageOperationView.this.maskView.getVisibility() != View.VISIBLE) {
                    CollageOperationView.this.maskView.setVisibility(View.VISIBLE);
                    CollageOperationView.this.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (CollageOperationView.this.maskView != null) {
                                CollageOperationView.this.maskView.setVisibility(View.GONE);
                            }
                        }
                    }, 1000L);
                }
            }
        });

        // Redraws the shadow whenever a collage cell moves, so the shadows follow the cells.
        this.collageView.setOnMoveListener(new CollageView.OnMoveListener() {
            @Override
            public void onMove() {
                CollageOperationView.this.shadowView.invalidate();
            }
        });
        if (FotoCollageApplication.islargeMemoryDevice) {
            this.maxSize = 1500;
        } else {
            this.maxSize = 1200;
        }
        // Initial background colour shown until a background setter runs.
        this.bgImageView.setBackgroundColor(Color.parseColor("#ff1d1d1d"));
    }

    /**
     * Builds a DiyStickerLayer for bitmap, centres it at (x, y), rotates it by rotation and scales
     * it by mode, then adds and commits it on the sticker canvas as the new selectedDiySticker.
     * maxSize1 is the target edge of a square with the same area outside on-pic mode. Exceptions
     * are printed and swallowed.
     */
    public void addDiySticker(final Bitmap bitmap, final float x, final float y, final float rotation, final Uri uri, float maxSize1, PhotoItem photoItem) {
        try {
            clearStickerSelections();

            final DiyStickerLayer diyStickerLayer = new DiyStickerLayer(this.getWidth());
            diyStickerLayer.setHighlighted(isOnPic);
            diyStickerLayer.setBorderWidth(borderWidth);

            // Index 0 turns the border off and any other index turns it on; the shadow is off
            // either way. setFramerColor applies the same rules to existing stickers.
            if (framerColorIndex == 0) {
                diyStickerLayer.setBorderEnabled(false);
                diyStickerLayer.setShadowEnabled(false);
            } else {
                diyStickerLayer.setBorderEnabled(true);
                diyStickerLayer.setShadowEnabled(false);
            }
            // With the default framerColorIndex 1 this picks FramerColor[0]. Index 0 keeps white,
            // which does not show because the border is off.
            if (framerColorIndex > 0) {
                diyStickerLayer.setBorderColor(FramerColoraAdapter.FramerColor[framerColorIndex - 1]);
            } else {
                diyStickerLayer.setBorderColor(Color.WHITE);
            }
            diyStickerLayer.setImageUri(uri);
            diyStickerLayer.setPhotoItem(photoItem);
            diyStickerLayer.setEditable(false);
            diyStickerLayer.setOutline(true, Color.BLUE);
            final int max = Math.max(bitmap.getHeight(), bitmap.getWidth());

            final Matrix rotationMatrix = new Matrix();
            final Matrix translationMatrix = new Matrix();
            final Matrix scaleMatrix = new Matrix();
            // In on-pic mode the longer side of the bitmap is fitted to ScreenScaler.screenWidth
            // instead of using maxSize1.
            if (isOnPic) {
                final float fitScale = ScreenScaler.screenWidth / Math.max(bitmap.getWidth(), bitmap.getHeight());
                scaleMatrix.postScale(fitScale, fitScale);
            } else {
                final float sizeScale = maxSize1 / max;
                // The scale works out to maxSize1 / sqrt(width * height), times recycleBitmaps, so
                // the placed image covers an area of maxSize1 squared whatever its shape. Example:
                // a 1000x500 bitmap with maxSize1 200 gives sizeScale = 0.2 and areaScale ≈ 0.283, about 283x141
                // on screen, an area of 40000.
                final float areaScale = (float) Math.sqrt(maxSize1 * maxSize1 / (bitmap.getHeight() * sizeScale * bitmap.getWidth() * sizeScale)) * (sizeScale * recycleBitmaps);
                scaleMatrix.postScale(areaScale, areaScale);
            }

            diyStickerLayer.setBitmap(bitmap);
            diyStickerLayer.layoutType = "fordiy";
            // Puts the centre of the unscaled bitmap at (x, y); the halves use integer division,
            // so odd sizes are off by half a pixel.
            translationMatrix.postTranslate(x - bitmap.getWidth() / 2, y - bitmap.getHeight() / 2);
            // Set before addSticker, so this layer is the selection even if a later step throws
            // and the catch below swallows it.
            selectedDiySticker = diyStickerLayer;
            rotationMatrix.postRotate(rotation);
            this.stickerView.addSticker(diyStickerLayer, rotationMatrix, translationMatrix, scaleMatrix);
            if (this.stickerView.getVisibility() != View.VISIBLE) {
                this.stickerView.setVisibility(View.VISIBLE);
            }
            // Committed only after the canvas has been made visible.
            this.stickerView.commitSticker();

            // Invalidation is posted, so the redraw happens after the sticker has been committed
            // and the current call has returned.
            this.uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    CollageOperationView.this.stickerView.invalidate();
                }
            });
            // In on-pic mode the sticker bitmap is stored in BitmapCache under two keys.
            if (isOnPic) {
                BitmapCache.put("onpic_cacheone", diyStickerLayer.getBitmap());
                BitmapCache.put("onpic_cacheone2", diyStickerLayer.getBitmap());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void hideSelectedLayout() {
        this.collageView.hideSelectedLayout();
    }

    /**
     * Stores the width for stickers added later and applies it to every existing DIY sticker.
     * Every entry of getDiyStickers must hold a DiyStickerLayer, or the cast throws.
     */
    public void setFrameWidth(final int borderWidth) {
        this.borderWidth = borderWidth;
        final Iterator<StickerItem> iterator = this.stickerView.getDiyStickers().iterator();
        while (iterator.hasNext()) {
            ((DiyStickerLayer) iterator.next().getLayer()).setBorderWidth(borderWidth);
        }
        this.stickerView.invalidate();
    }

    public void clearLayoutSelection() {
        this.collageView.refreshLayoutDraw();
    }

    /**
     * Copies the selected DIY sticker's bitmap into every PhotoItem whose Uri is the same object
     * as the sticker's. The test is reference equality, not equals.
     */
    public void flipSelectedDiySticker() {
        if (selectedDiySticker != null) {
            Uri imageUri = selectedDiySticker.getImageUri();
            for (PhotoItem photoItem : collageBitmaps) {
                if (photoItem.getUri() == imageUri) {
                    photoItem.clearBitmap();
                    photoItem.setBitmap(selectedDiySticker.getBitmap());
                }
            }
        }
    }

    /**
     * Sizes this view, the background and the sticker canvas to the ScreenScaler size. The collage
     * view is resized and padded only in plain collage mode, neither DIY nor on-pic. The casts
     * require a FrameLayout parent and RelativeLayout params for the children.
     */
    public void updateLayoutSize() {
        final ScreenScaler instance = ScreenScaler.getInstance();
        final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.getLayoutParams();
        layoutParams.width = (int) instance.getWidthPx();
        layoutParams.height = (int) instance.getHeightPx();
        this.setLayoutParams(layoutParams);
        final RelativeLayout.LayoutParams bgParams = (RelativeLayout.LayoutParams) this.bgImageView.getLayoutParams();
        bgParams.width = (int) instance.getWidthPx();
        bgParams.height = (int) instance.getHeightPx();
        this.bgImageView.setLayoutParams(bgParams);
        final RelativeLayout.LayoutParams stickerParams = (RelativeLayout.LayoutParams) this.stickerView.getLayoutParams();
        stickerParams.width = (int) instance.getWidthPx();
        stickerParams.height = (int) instance.getHeightPx();
        this.stickerView.setLayoutParams(stickerParams);
        if (!this.isDiyEditor && !this.isOnPic) {
            final RelativeLayout.LayoutParams collageParams = (RelativeLayout.LayoutParams) this.collageView.getLayoutParams();
            collageParams.width = (int) instance.getWidthPx();
            collageParams.height = (int) instance.getHeightPx();
            this.collageView.setLayoutParams(collageParams);
        }
        this.requestLayout();
        // setAllpadding reads the collage's params, which were just set to the full size, so its
        // old size is the full size: 1080 wide with padding 5 becomes 1075.
        if (!this.isDiyEditor && !this.isOnPic) {
            this.setAllpadding(this.paddingLayout);
        }
    }

    /**
     * Does nothing when the index is unchanged. Otherwise it stores the index for future stickers
     * and updates the border and colour of every existing DIY sticker.
     */
    public void setFramerColor(final int colorIndex) {
        if (this.framerColorIndex != colorIndex) {
            this.framerColorIndex = colorIndex;
            for (StickerItem stickerItem : this.stickerView.getDiyStickers()) {
                DiyStickerLayer stickerItemLayer = (DiyStickerLayer) stickerItem.getLayer();
                if (this.framerColorIndex == 0) {
                    stickerItemLayer.setBorderEnabled(false);
                    stickerItemLayer.setShadowEnabled(false);
                } else {
                    stickerItemLayer.setBorderEnabled(true);
                    stickerItemLayer.setShadowEnabled(false);
                }

                if (this.framerColorIndex > 0) {
                    stickerItemLayer.setBorderColor(FramerColoraAdapter.FramerColor[this.framerColorIndex - 1]);
                } else {
                    stickerItemLayer.setBorderColor(Color.WHITE);

                }
            }
            this.stickerView.invalidate();
        }
    }

    /**
     * Turns the border on with an arbitrary colour on every DIY sticker. framerColorIndex is left
     * alone, so setFramerColor with the current index returns early and keeps this colour.
     */
    public void setDiyStickerColor(final int color) {

        final Iterator<StickerItem> iterator = this.stickerView.getDiyStickers().iterator();
        while (iterator.hasNext()) {
            final DiyStickerLayer diyStickerLayer = (DiyStickerLayer) iterator.next().getLayer();
            diyStickerLayer.setBorderEnabled(true);
            diyStickerLayer.setShadowEnabled(false);
            diyStickerLayer.setBorderColor(color);
        }
        this.stickerView.invalidate();
    }

    public void hideHintIfUnselected() {
        this.collageView.hideHintIfUnselected();
    }

    public void rotateLayoutLeft() {
        this.collageView.flipSelectedHorizontal();
    }

    public void flipSelected() {
        this.collageView.flipSelectedVertical();
    }

    /**
     * Renders the editor into a new bitmap canvasWidth wide; the height keeps the background
     * view's aspect. A 1080 x 1350 view at width 1024 gives 1280. Layers are drawn in this order:
     * stretched background, tint, shadows, padded collage, then the stretched sticker layer. The
     * background view must already have a non-zero width.
     */
    public Bitmap getResultBitmapAtWidth(int canvasWidth) {
        int canvasHeight = (int) (bgImageView.getHeight() * canvasWidth / (float) bgImageView.getWidth());
        Bitmap bitmap = null;
        // on low memory retry at half and then a quarter of the requested width
        try {
            bitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
        } catch (java.lang.OutOfMemoryError e) {
            try {

                canvasWidth /= 2;
                canvasHeight = (int) (bgImageView.getHeight() * canvasWidth / (float) bgImageView.getWidth());
                bitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
            } catch (java.lang.OutOfMemoryError e1) {
                try {
                    canvasWidth /= 2;
                    canvasHeight = (int) (bgImageView.getHeight() * canvasWidth / (float) bgImageView.getWidth());
                    // The last attempt also halves the bytes per pixel by switching to ARGB_4444.
                    bitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_4444);

                } catch (java.lang.OutOfMemoryError e2) {
                    e2.printStackTrace();
                    return null;
                }
            }
        }
        if (bitmap == null) {
            return null;
        }
        Canvas canvas = new Canvas(bitmap);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG
                | Paint.ANTI_ALIAS_FLAG));

        // The background is stretched to the whole output whatever its aspect. Without a usable
        // background that area stays transparent.
        if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
            Rect dst = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            canvas.drawBitmap(backgroundBitmap, null, dst, null);
        }

        // The same tint as bgMaskView: masking with 0x55FFFFFF keeps the RGB and caps alpha, so an
        // opaque colour's alpha 0xFF becomes 0x55, about one third.
        if (bgMaskView.getVisibility() == View.VISIBLE && backgroundRes instanceof BlurBackgroundRes) {
            canvas.drawColor(((BlurBackgroundRes) backgroundRes).getItem().getColor() & 0x55FFFFFF);
        }


        // These factors shrink the collage by paddingLayout on each side. A 1080-wide view with
        // padding 5 gives 1070 / 1080 ≈ 0.991.
        float scalex = (bgImageView.getWidth() - paddingLayout * 2) / (float) bgImageView.getWidth();
        float scaley = (bgImageView.getHeight() - paddingLayout * 2) / (float) bgImageView.getHeight();

        if (shadowView.getVisibility() == View.VISIBLE) {
            shadowView.drawShadows(canvas, scalex, scaley, paddingLayout, canvasWidth, canvasHeight, collageView.getWidth(), collageView.getHeight());
        }

        // save and restore limit the scale to the collage, so the sticker layer below is drawn
        // unscaled.
        canvas.save();
        // Scaling about the centre leaves equal margins on both sides.
        canvas.scale(scalex, scaley, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
        if (collageView != null && collageView.getVisibility() == View.VISIBLE) {
            collageView.drawLayoutsAndReport(canvas, canvasWidth, canvasHeight);
        }
        canvas.restore();
        // The sticker layer is drawn when stickers exist, in DIY mode, or with a frame. Its
        // destination height uses the same formula as canvasHeight, so it also follows a reduced
        // fallback width.
        if (getStickerCount() != 0 || isDiyEditor || hasFrame) {
            Bitmap stickerBitmap = this.stickerView.getResultBitmap();

            canvas.drawBitmap(stickerBitmap, new Rect(0, 0, stickerBitmap.getWidth(), stickerBitmap.getHeight()), new Rect(0, 0, canvasWidth, (int) (bgImageView.getHeight() * canvasWidth / (float) bgImageView.getWidth())), null);
        }
        return bitmap;
    }

    /**
     * Loads imageUris from the given index onward, one image at a time. Each crop callback records the
     * image and then calls this method with index + 1. Index 0 starts the progress animation. Reaching
     * imageUris.size() stops it, locks the transform panel and reports completion.
     * diyEditorListener must be set by then, because it is called without a null check.
     */
    public void loadImageAt(final int index) {
        // A layout pass is requested on every step, the final one included.
        this.requestLayout();
        if (index >= this.imageUris.size()) {
            (this.imageTransformPanel = this.stickerView.getImageTransformPanel()).setMovable(false);
            this.imageTransformPanel.setRotatable(false);
            this.stickerView.invalidate();
            this.diyEditorListener.onAllImagesLoaded();

            if (loadingListener != null) {
                loadingListener.onLoadingFinished();
            }
            this.progressLayout.setVisibility(View.GONE);
            ((AnimationDrawable) this.loadingImage.getDrawable()).stop();
            return;
        } else if (index == 0) {
            if (loadingListener != null) {
                loadingListener.onLoadingStarted();
            }
            this.progressLayout.setVisibility(View.VISIBLE);
            final AnimationDrawable animationDrawable = (AnimationDrawable) this.loadingImage.getDrawable();
            animationDrawable.start();
            animationDrawable.setOneShot(false);
        }

        BitmapCropper bitmapCropper = new BitmapCropper();
        // The decode limit drops by 60 px for each image beyond six. maxSize 1200 with 8 images
        // gives 1200 - 2 * 60 = 1080; six or fewer images keep 1200.
        bitmapCropper.init(this.getContext(), this.imageUris.get(index), maxSize - (Math.max(imageUris.size() - 6, 0) * 60));
        bitmapCropper.setOnBitmapCropListener(new BitmapCropListener() {
            @Override
            public void onBitmapCropped(Bitmap bitmap) {

                // The PhotoItem is stored and placed before the next index is requested, so
                // collageBitmaps follows load order.
                PhotoItem photoItem = new PhotoItem(CollageOperationView.this.imageUris.get(index), bitmap, index);
                if (CollageOperationView.this.collageBitmaps == null) {
                    CollageOperationView.this.collageBitmaps = new ArrayList<PhotoItem>();
                }
                CollageOperationView.this.collageBitmaps.add(photoItem);
                CollageOperationView.this.addImageAtPosition(bitmap, CollageOperationView.this.imageUris.get(index), index, photoItem);
                CollageOperationView.this.loadImageAt(index + 1);
            }
        });
        bitmapCropper.crop();

    }

    /**
     * Animates the sticker canvas out, but only while it holds stickers.
     */
    public void scaleWidth() {
        if (this.getStickerCount() > 0) {
            this.animateOutView(this.stickerView);
        }
    }

    /**
     * Animates out the collage and shadow views, each only if it is visible.
     */
    public void animateOutLayouts() {
        if (this.collageView.getVisibility() == View.VISIBLE) {
            this.animateOutView(this.collageView);
        }
        if (this.shadowView.getVisibility() == View.VISIBLE) {
            this.animateOutView(this.shadowView);
        }
    }

    /**
     * The view becomes INVISIBLE rather than GONE, so it keeps its place in the layout.
     * animateInView brings it back.
     */
    public void animateOutView(final View view) {

        if (view != null) {
            final Animation loadAnimation = AnimationUtils.loadAnimation(this.getContext(), R.anim.collage_layer_out);
            view.clearAnimation();
            view.setAnimation(loadAnimation);
            view.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onStickerRotated(final BitmapLayer bitmapLayer) {
    }

    public void rotateSelected() {
        this.collageView.rotateSelected();
    }

    public void zoomOutSelected() {
        this.collageView.zoomOutSelected();
    }

    /**
     * Returns the shadow flag set by setShadow.
     */
    public boolean isPaddingEnabled() {
        return this.hasShadow;
    }

    public void disablePadding() {
        this.allowPadding = false;
    }

    /**
     * Detaches bitmaps from puzzle cells, removes the DIY stickers and drops background references
     * and drawing caches. No bitmap is recycled in this method; only references are dropped.
     */
    public void releaseResources() {
        if (this.puzzle != null) {
            for (ImageLayout imageLayout : this.puzzle.getImageLayouts()) {
                imageLayout.getmBitmap();
                imageLayout.setImageBitmap(null);
            }
        }
        this.removeDiyStickers();
        this.bgImageView.setImageBitmap(null);
        this.backgroundBitmap = null;
        this.blurredBackground = null;
        this.bgImageView.destroyDrawingCache();
        this.stickerView.destroyDrawingCache();
        this.destroyDrawingCache();
    }

    /**
     * Chooses one of countPositions(n - 1) placement sets at random for n images. imageUris must
     * be non-empty and countPositions must return a positive value, because nextInt rejects a
     * bound of zero or less.
     */
    public void shuffleRandomPositions() {
        randomPositions = EditorSetup.generatePositions(imageUris.size() - 1, random.nextInt(EditorSetup.countPositions(imageUris.size() - 1)));
    }

    /**
     * Restores the canvas state only while a frame is set.
     */
    public void restoreSticker() {
        if (this.hasFrame) {
            this.stickerView.restoreState();
        }
    }

    /**
     * Finds the canvas item that holds selectedDiySticker and calls updateSize on it; it stops at
     * the first match.
     */
    public void selectDiySticker() {
        for (StickerItem stickerItem : this.stickerView.getDiyStickers()) {
            if (stickerItem.getLayer() == this.selectedDiySticker) {
                stickerItem.updateSize();
                break;
            }
        }
    }


    /**
     * Adds the selected sticker's bitmap again as a new photo sticker. stickerX and stickerY
     * already include +8 and addPhotoSticker adds 8 more, so each redraw lands 8 px further right
     * and down.
     */
    @Override
    public void redrawSelectedSticker() {
        final BitmapLayer bitmapLayer = this.selectedSticker;
        if (bitmapLayer != null) {
            this.addPhotoSticker(bitmapLayer.getBitmap(), this.stickerX, this.stickerY, this.hasSelectedLayout, this.mode);
        }
    }

    @Override
    public void onStickerMoved(final BitmapLayer bitmapLayer) {
    }

    @Override
    public void onStickerScaled(final BitmapLayer bitmapLayer) {
    }

    public void refreshLayout() {
        this.collageView.getLayoutPuzzle();
    }

    /**
     * Passes the sizes straight to the canvas's adjustStickerBounds.
     */
    public void scaleSticker(final float width, final float height, final float targetWidth, final float targetHeight) {
        this.stickerView.adjustStickerBounds(width, height, targetWidth, targetHeight);
    }

    /**
     * An empty DIY list or a layer of another type is caught and printed, and the selection stays
     * unchanged.
     */
    public void selectFirstDiySticker() {
        try {
            this.selectedDiySticker = (DiyStickerLayer) this.stickerView.getDiyStickers().get(0).getLayer();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Locks moving and rotating. The panel's visibility is left as it is.
     */
    public void hideTransformPanel() {
        (this.imageTransformPanel = this.stickerView.getImageTransformPanel()).setMovable(false);
        this.imageTransformPanel.setRotatable(false);
    }

    /**
     * Plays the in-animation only when the canvas is present and not already visible.
     */
    public void showStickerLayer() {
        if (this.stickerView != null && this.stickerView.getVisibility() != View.VISIBLE) {
            this.animateInView(this.stickerView);
        }
    }

    /**
     * Insets the collage by padding. It becomes screen width - padding by screen height - padding, and its content
     * is rescaled by the new size over the old. Width 1080, padding 5 and an old width of 1080 give
     * 1075, a factor of about 0.9954. The old size comes from the layout params when they are set,
     * else from the measured size, and must be read before the params are overwritten below. The
     * collage gets 2n as its padding value, and only while allowPadding is true.
     */
    public void setAllpadding(float padding) {
        this.paddingLayout = padding;
        final ScreenScaler instance = ScreenScaler.getInstance();
        if (this.allowPadding) {
            this.collageView.setPaddingValue(2.0f * padding);
        }
        final float inset = padding * 1.0f;
        final float newWidth = instance.getWidthPx() - inset;
        final float newHeight = instance.getHeightPx() - inset;
        final float oldWidth = (this.collageView.getLayoutParams().width > 0) ? this.collageView.getLayoutParams().width : this.collageView.getWidth();
        final float heightScale = newHeight / ((this.collageView.getLayoutParams().height > 0) ? this.collageView.getLayoutParams().height : this.collageView.getHeight());
        this.collageView.scaleWidth(newWidth / oldWidth);
        this.collageView.scaleHeight(heightScale);
        this.collageView.getLayoutParams().width = (int) newWidth;
        this.collageView.getLayoutParams().height = (int) newHeight;
        final int shadowPadding = (int) instance.scaleWidth(padding);
        this.shadowView.enableSoftwareLayer(this.shadowView);
        // The shadow padding is padding converted through ScreenScaler, not padding itself.
        this.shadowView.setPadding(shadowPadding, shadowPadding, shadowPadding, shadowPadding);
        // The shadow stroke follows the padding only once a puzzle has been set.
        if (this.puzzle != null) {
            this.shadowView.setPathStrokeWidth(padding);
        }
        this.requestLayout();

    }

    /**
     * Stores the resource before applying it. This order matters, because every branch of
     * setBackground(BackgroundResource) except white requires this.backgroundRes to be non-null.
     */
    public void setBackGroundRes(final BackgroundResource backgroundRes) {
        this.backgroundRes = backgroundRes;
        this.setBackground(backgroundRes);
    }

    /**
     * Dispatches on the resource type. The mask is hidden first and only the blur branch shows it
     * again. Called before any resource has been stored, every type falls to the white branch.
     */
    public void setBackground(final BackgroundResource backgroundRes) {
        if (bgMaskView != null)
            bgMaskView.setVisibility(View.GONE);
        if (this.backgroundRes != null && backgroundRes instanceof BgColorItem) {
            this.setBackgroundColor((BgColorItem) backgroundRes);
        } else if (this.backgroundRes != null && backgroundRes instanceof BackgroundItem) {
            this.setBackgroundFromRes((BackgroundItem) backgroundRes, true);
        } else if (this.backgroundRes != null && backgroundRes instanceof BlurBackgroundRes) {
            final BlurBackgroundRes blurBackgroundRes = (BlurBackgroundRes) backgroundRes;
            // backgroundBitmap is replaced even when the resource's bitmap is null or recycled,
            // while the view keeps its previous image in that case.
            this.backgroundBitmap = blurBackgroundRes.getBitmap();
            if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
                bgImageView.setBackgroundColor(0);
                bgImageView.setImageBitmap(backgroundBitmap);
            }

            if (blurBackgroundRes.getItem() != null) {
                int color = (blurBackgroundRes.getItem()).getColor();
                // Same alpha masking as in the export, so the screen and the result show the same
                // tint.
                bgMaskView.setBackgroundColor(color & 0x55FFFFFF);
                bgMaskView.setVisibility(View.VISIBLE);
            }
        } else if (this.backgroundRes != null && backgroundRes instanceof CachedBackgroundRes) {
            final CachedBackgroundRes bitmapBackgroundItem = (CachedBackgroundRes) backgroundRes;
            this.backgroundBitmap = bitmapBackgroundItem.getBitmap();
            if (this.backgroundBitmap != null && !this.backgroundBitmap.isRecycled()) {
                this.bgImageView.setBackgroundColor(0);
                this.bgImageView.setImageBitmap(this.backgroundBitmap);
            }
        } else {
            // Reached for unknown types or when no resource has been stored.
            this.bgImageView.setBackgroundColor(Color.WHITE);
        }
    }

    /**
     * Fills a 200 x 200 bitmap with the item's colour and installs it through setBackgroundBitmap.
     * Under memory pressure it retries with RGB_565, which halves the memory and drops alpha.
     */
    public void setBackgroundColor(final BgColorItem bgColorItem) {
        try {
            this.backgroundBitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            this.backgroundBitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.RGB_565);
        }
        if (this.backgroundBitmap != null) {
            this.bgColor = bgColorItem.getColor();
        }
        this.backgroundBitmap.eraseColor(this.bgColor);
        this.setBackgroundBitmap(this.backgroundBitmap, true);
    }

    /**
     * Blurs the given bitmap at radius 13 without resizing it. bgPosition and bgUri are not
     * changed.
     */
    public void setBlurBackground(final Bitmap blurredBackground) {
        final Bitmap blur = BitmapBlurrer.blur(blurredBackground, 13,
                true);
        this.backgroundBitmap = null;
        this.backgroundBitmap = blur;
        if (isOnPic) {
            this.blurredBackground = null;
            this.blurredBackground = blur;
        }
        this.bgImageView.setImageBitmap(blur);
    }

    /**
     * Must be set before loadImageAt reaches its end or a DIY sticker is deleted, because both
     * call the listener without a null check.
     */
    public void setClickDiyEditor(final DiyEditorListener diyEditorListener) {
        this.diyEditorListener = diyEditorListener;
    }

    public void setCollageImageLoadingListener(final ImageLoadingListener imageLoadingListener) {
        this.imageLoadingListener = imageLoadingListener;
    }

    public void setCollageLoadingListener(final CollageLoadingListener collageLoadingListener) {
        this.loadingListener = collageLoadingListener;
    }

    public void setImageMove(final CollageView.ScrollDirection scrollDirection) {
        this.collageView.scrollSelected(scrollDirection);
    }

    /**
     * Clones the list and then, if the extras ask for it, starts a blurred background from one of
     * the images. It gives each layout an image and a decode size. The first call decodes
     * everything through loadImagesSequentially; later calls reuse the stored PhotoItems through
     * updateLayoutImages.
     */
    public void setImages(final ArrayList<Uri> list) {
        this.imageUris = (ArrayList<Uri>) list.clone();
        if (this.imageLoadingListener != null) {
            this.imageLoadingListener.onImagesLoading();
        }
        if (this.layoutExtras != null && this.layoutExtras.isBlurBackground()) {
            // The background index is 1-based, so 1 means the first image; 0 or an index past the
            // list skips the blur.
            int convertToInt = this.layoutExtras.getBackgroundIndex() - 1;
            if (convertToInt >= 0 && convertToInt < list.size()) {


                BitmapCropper bitmapCropper = new BitmapCropper();
                // Decodes at 300 and blurs a 300 x 300 square with radius 16. Unlike
                // setBlurBackground, this path leaves bgPosition and bgUri unchanged.
                bitmapCropper.init(this.getContext(), list.get(convertToInt), 300);
                bitmapCropper.setOnBitmapCropListener(new BitmapCropListener() {
                    @Override
                    public void onBitmapCropped(Bitmap bitmap) {
                        if (bitmap == null || bitmap.isRecycled()) {
                            return;
                        }
                        backgroundBitmap = null;
                        backgroundBitmap = BitmapBlurrer.blur(BitmapUtils.scaleBitmap(bitmap, 300, 300), 16,
                                true);
                        if(isOnPic){
                            blurredBackground = backgroundBitmap;
                        }
                        bgImageView.setImageBitmap(backgroundBitmap);
                    }
                });
                bitmapCropper.crop();

            }
        }

        final RectF rectF = new RectF();
        final Iterator<ImageLayout> iterator = this.puzzle.getImageLayouts().iterator();

        while (iterator.hasNext()) {
            iterator.next().getLocationRect(rectF);
            Math.max(rectF.width(), rectF.height());
        }
        if (this.isHighLayout) {
            if (this.puzzle.getImageLayouts().size() <= 3) {
                Math.round((float) CollageConfig.getMaxSize() * 0.7f);
            } else if (puzzle.getImageLayouts().size() == 4) {
                Math.round((float) CollageConfig.getMaxSize() * 0.85f);
            } else {
                CollageConfig.getMaxSize();
            }
        } else if (this.puzzle.getImageLayouts().size() <= 3) {
            Math.round((float) CollageConfig.getMaxSize() * 0.45f);
        } else if (this.puzzle.getImageLayouts().size() == 4) {
            Math.round((float) CollageConfig.getMaxSize() * 0.55f);
        } else {
            Math.round((float) CollageConfig.getMaxSize() * 0.65f);
        }
        if (!FotoCollageApplication.isLowMemoryDevice) {
            final boolean islargeMemoryDevice = FotoCollageApplication.islargeMemoryDevice;
        }

        final ArrayList<Uri> photoUris = new ArrayList<Uri>();
        int nextImageIndex = 0;
        for (final ImageLayout imageLayout : this.puzzle.getImageLayouts()) {
            // layouts without an explicit order take the next unused image
            int imageIndex = imageLayout.getImageExtras().getOrder() - 1;
            if (imageIndex < 0) {
                imageIndex = nextImageIndex++;
            }

            // Out-of-range orders add no entry. photoUris then holds fewer entries than there are
            // layouts, and loadImagesSequentially pairs them with layouts by position.
            if (imageIndex < list.size()) {
                photoUris.add(list.get(imageIndex));
            }

            imageLayout.getLocationRect(rectF);
            // The target decode size grows with the square of the layout's longer side: 400 px
            // gives 400 * 400 * 4 / 1024 * 1.2 = 750. Results below CollageConfig.minSize are
            // raised to it.
            int diagonal = (int) ((Math.max(rectF.width(), rectF.height()) * Math.max(rectF.width(), rectF.height())) * 4 / (1024f) * 1.2f);
            // Set first and then raised, so the stored size is never below CollageConfig.minSize.
            imageLayout.setImageSize(diagonal);
            if (diagonal < CollageConfig.minSize) {
                imageLayout.setImageSize(CollageConfig.minSize);
            }

        }
        this.collageView.setVisibility(View.VISIBLE);
        // A null collageBitmaps marks the first load. Later calls reuse the decoded PhotoItems
        // instead of decoding again.
        if (this.collageBitmaps == null) {
            this.collageBitmaps = new ArrayList<PhotoItem>();
            if (this.loadingListener != null) {
                this.loadingListener.onLoadingStarted();
            }
            this.progressLayout.setVisibility(View.VISIBLE);
            final AnimationDrawable animationDrawable = (AnimationDrawable) this.loadingImage
                    .getDrawable();
            animationDrawable.start();
            animationDrawable.setOneShot(false);
            this.loadImagesSequentially(0, 0, this.puzzle.getImageLayouts(), photoUris);
        } else {
            this.updateLayoutImages(this.puzzle.getImageLayouts(), photoUris);
        }

    }

    /**
     * Decodes one layout at a time, and each crop callback starts the next layout. A layout stays
     * hidden until its bitmap arrives, and stays hidden if the crop yields nothing. After the last
     * layout it stops the progress indicator, notifies the listeners and applies padding once.
     * listUri must be non-empty.
     */
    public void loadImagesSequentially(final int layoutIndex, final int uriIndex, final List<ImageLayout> layouts,
                                       final ArrayList<Uri> listUri) {
        if (layoutIndex < layouts.size()) {
            BitmapCropper bitmapCropper = new BitmapCropper();
            final ImageLayout layout = layouts.get(layoutIndex);
            layout.setVisibility(View.INVISIBLE);
            bitmapCropper.init(this.getContext(), listUri.get(uriIndex), layout.getImageSize());
            bitmapCropper.setOnBitmapCropListener(new BitmapCropListener() {
                @Override
                public void onBitmapCropped(Bitmap bitmap) {
                    final LayoutSpec imageExtras = layout.getImageExtras();
                    if (bitmap != null && imageExtras != null && !bitmap.isRecycled()) {
                        layout.setOriImageUri(listUri.get(uriIndex));
                        layout.setImageBitmap(bitmap);
                        PhotoItem photoItem = new PhotoItem(listUri.get(uriIndex), bitmap, uriIndex);
                        photoItem.setType(layout.getImageSize());
                        layout.setBitwithuri(photoItem);
                        CollageOperationView.this.collageBitmaps.add(photoItem);
                        // Centring and flipping are posted, so they run after this callback
                        // returns. isEnabled centres without the flag and flips horizontally;
                        // isLocked flips vertically and then centres with the flag.
                        CollageOperationView.this.uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (imageExtras.isEnabled() && layout != null) {
                                    layout.centerDisplay(false);
                                    layout.flipHorizontal();
                                }
                                if (imageExtras.isLocked() && layout != null) {
                                    layout.flipVertical();
                                    layout.centerDisplay(true);
                                }
                            }
                        });
                        // Shaped layouts are revealed 100 ms later, others on the next pass of the
                        // message loop.
                        CollageOperationView.this.uiHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                layout.setVisibility(View.VISIBLE);
                                layout.clearAnimation();
                            }
                        }, layout instanceof SpecialShapePathImageLayout ? 100L : 0L);
                    }
                    // wraps around to the first image when there are more layouts than images
                    int nextUriIndex = uriIndex < listUri.size() - 1 ? uriIndex + 1 : 0;
                    CollageOperationView.this.loadImagesSequentially(layoutIndex + 1, nextUriIndex, layouts, listUri);
                }
            });
            bitmapCropper.crop();
            return;
        }
        if (this.loadingListener != null) {
            this.loadingListener.onLoadingFinished();
        }
        this.progressLayout.setVisibility(View.GONE);
        ((AnimationDrawable) this.loadingImage.getDrawable()).stop();
        if (this.hasShadow) {
            this.shadowView.enableSoftwareLayer(this.shadowView);
        }
        if (this.imageLoadingListener != null) {
            this.imageLoadingListener.onImagesLoaded();
        }
        // Padding is applied only when more than one image was loaded. The flag is cleared either
        // way, so a later load does not pad unless setIsCreatePadding sets it again.
        if (this.needsPadding) {
            if (listUri.size() > 1) {
                this.setAllpadding(this.paddingLayout);
            }
            this.needsPadding = false;
        }
    }

    /**
     * Rebinds layouts to the PhotoItems already decoded, without decoding again. Layouts without
     * an image URI get listUri[index mod size] and their index as order. Matching compares Uri
     * references, so a layout is bound only when its Uri is the very object stored in a PhotoItem.
     * listUri must be non-empty here.
     */
    private void updateLayoutImages(List<ImageLayout> layouts, ArrayList<Uri> listUri) {
        for (int index = 0; index < layouts.size(); index++) {

            final ImageLayout layout = layouts.get(index);
            if (layout.getOriImageUri() == null) {
                if (index < listUri.size()) {
                    layout.setOriImageUri(listUri.get(index));
                } else {
                    // With three URIs, layout index 4 takes 4 % 3 = 1.
                    layout.setOriImageUri(listUri.get(index % listUri.size()));
                }
                layout.setOrder(index);
                for (PhotoItem photoItem : collageBitmaps)
                    if (photoItem.getUri() == layout.getOriImageUri()) {
                        layout.setBitwithuri(photoItem);
                        layout.setImageBitmap(photoItem.getBitmap());
                        break;
                    }
            }
            for (PhotoItem photoItem : collageBitmaps)
                if (photoItem.getUri() == layout.getOriImageUri()) {
                    layout.setImageBitmap(photoItem.getBitmap());
                    layout.setBitwithuri(photoItem);
                    break;
                }
            final LayoutSpec lSpec = layout.getImageExtras();

            // Posted like the first-load path, but using the flipHorizontal2 and flipVertical2
            // variants, followed by a redraw of this view.
            uiHandler.post(new Runnable() {
                public void run() {
                    if (lSpec.isEnabled() && layout != null) {
                        layout.centerDisplay(false);
                        layout.flipHorizontal2();
                    }
                    if (lSpec.isLocked() && layout != null) {
                        layout.flipVertical2();
                        layout.centerDisplay(true);
                    }
                    CollageOperationView.this.invalidate();
                }
            });
            layout.setVisibility(View.VISIBLE);
            layout.clearAnimation();
            // Ten milliseconds later, the bound PhotoItem's isLocked and isSelected flags trigger
            // further flips of the layout.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (layout.getBitwithuri() != null && layout.getBitwithuri().isLocked()) {
                        Logger.log();
                        layout.flipHorizontal2();
                    }
                    if (layout.getBitwithuri() != null && layout.getBitwithuri().isSelected()) {
                        Logger.log();
                        layout.flipVertical2();
                    }

                }
            }, 10);
        }
    }

    public void setIsCreatePadding(final boolean needsPadding) {
        this.needsPadding = needsPadding;
    }

    public void setIsHighLayoutSize(final boolean isHighLayout) {
        this.isHighLayout = isHighLayout;
    }

    /**
     * set the flag to the layout.
     */
    public void setIsdiyeditor(final boolean isDiyEditor) {
        this.isDiyEditor = isDiyEditor;
        setDiyEditable(isDiyEditor);
        // Clears all selections and tells the listener that the editor was dismissed.
        onStickersCleared();
    }

    private void setDiyEditable(boolean isDiyEditor) {
        this.stickerView.setIsdiy(isDiyEditor);
        this.stickerView.invalidate();
    }

    /**
     * On-pic mode raises the decode limit to 2000 on large-memory devices and to 1500 on others.
     */
    public void setIsonpic(final boolean isOnPic) {
        this.isOnPic = isOnPic;
        if (FotoCollageApplication.islargeMemoryDevice) {
            this.maxSize = 2000;
        } else {
            this.maxSize = 1500;
        }
        this.stickerView.setIsonepic(true);
    }

    /**
     * The same rounding goes to the shadow and the collage, so the shadows match the cell corners.
     */
    public void setLayoutRound(final float round) {
        this.shadowView.enableSoftwareLayer(this.shadowView);
        this.shadowView.setLayoutRound(round);
        this.collageView.setLayoutRound(round);
        this.layoutRound = round;

    }

    /**
     * Installs the puzzle, numbers its layouts 0 to n-1 and then swaps the orders of the two
     * positions held in SelectedUriHolder.positions. With positions [1, 3], layout 1 gets order 3
     * and layout 3 gets order 1. A non-empty positions list must have at least two entries. It
     * then resizes, which pads in plain mode, passes the puzzle to the shadow view and reapplies
     * any rounding.
     */
    public void setPuzzle(final CollageLayoutState puzzle) {
        this.collageView.setVisibility(View.VISIBLE);
        this.puzzle = puzzle;
        this.collageView.setLayoutPuzzle(puzzle);
        this.layoutExtras = puzzle.getExtras();
        int i = 0;
        for (ImageLayout imageLayout : puzzle.getImageLayouts()) {
            imageLayout.setOrder(i);
            i++;
        }

        if (SelectedUriHolder.positions.size() != 0) {
            for (int n = 0; n < puzzle.getImageLayouts().size(); ++n) {
                if (n == SelectedUriHolder.positions.get(0).intValue()) {
                    puzzle.getImageLayouts().get(n).setOrder(SelectedUriHolder.positions.get(1).intValue());
                }
                if (n == SelectedUriHolder.positions.get(1).intValue()) {
                    puzzle.getImageLayouts().get(n).setOrder(SelectedUriHolder.positions.get(0).intValue());
                }
            }
        }
            this.updateLayoutSize();
        this.shadowView.enableSoftwareLayer(this.shadowView);
        this.shadowView.setPuzzle(puzzle);
        if (this.collageView.getLayoutRoundScale() != 0) {
            this.setLayoutRound(this.collageView.getLayoutRoundScale());
        }
    }

    public void setSelectedEditListener(final CollageView.SelectedEditListener selectedEditListener) {
        this.collageView.setSelectedEditListener(selectedEditListener);
    }

    public void setSeletLayoutColor(final int color) {
        this.collageView.setSeletLayoutColor(color);
    }

    /**
     * Showing the shadow puts it on a software layer first. invalidate redraws this view with the
     * new state.
     */
    public void setShadow(final boolean enabled) {
        if (enabled) {
            this.shadowView.enableSoftwareLayer(this.shadowView);
            this.shadowView.setVisibility(View.VISIBLE);
        } else {
            this.shadowView.setVisibility(View.GONE);
        }
        this.hasShadow = enabled;
        this.invalidate();
    }

    public void setTextStickerInterface(final TextStickerListener animateOut) {
        this.animateOut = animateOut;
    }

    /**
     * Ignores a null or empty list. In DIY mode it starts at the last index, so only the last
     * image is decoded. Its end step stops the progress animation, which index 0 starts only when
     * there is one image.
     */
    public void setUriList(final ArrayList<Uri> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        this.imageUris = (ArrayList<Uri>) list.clone();
        if (this.isDiyEditor) {
            this.shuffleRandomPositions();
            this.loadImageAt(list.size() - 1);
        }
    }

    /**
     * Shows the colour on the view itself and keeps a 200 x 200 filled bitmap for exports. bgUri
     * is cleared so the next setBlurBackground takes its URI again; bgPosition is left unchanged.
     */
    public void setbgcolor(final int color) {
        this.bgColor = color;
        this.bgImageView.setImageBitmap(null);
        this.bgImageView.setImageResource(0);
        this.bgImageView.setBackgroundColor(color);
        try {
            this.backgroundBitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            this.backgroundBitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.RGB_565);
        }
        this.backgroundBitmap.eraseColor(this.bgColor);
        this.bgUri = null;
    }

    /**
     * When the new list has the same size as the current one, editing is only re-enabled and
     * nothing reloads, even if the URIs differ. Otherwise the DIY stickers and stored PhotoItems
     * are dropped and every image is loaded again from index 0.
     */
    public void setdiyimgs(final ArrayList<Uri> uris) {
        if (uris == null || uris.size() == 0) {
            return;
        }
        if (this.imageUris != null && this.imageUris.size() != 0 && this.imageUris.size() == uris.size()) {
            this.setDiyEditable(true);
        } else {
            this.removeDiyStickers();
            this.imageUris = (ArrayList<Uri>) uris.clone();
            if (this.collageBitmaps == null) {
                this.collageBitmaps = new ArrayList<PhotoItem>();
            } else {
                this.collageBitmaps.clear();
            }
            this.loadImageAt(0);
        }
    }

    public void sethidesingle(CollageView.HideMenuListener hidesigleMenu) {
        this.collageView.setHidesingmenu(hidesigleMenu);
    }

    /**
     * Plays the in-animation and makes the view VISIBLE; it is the counterpart of animateOutView.
     */
    public void animateInView(final View view) {
        if (view != null) {
            final Animation loadAnimation = AnimationUtils.loadAnimation(this.getContext(), R.anim.collage_layer_in);
            view.clearAnimation();
            view.setAnimation(loadAnimation);
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The argument says hidden, so it is inverted before reaching setTransformPanelVisible.
     */
    public void toggleTransformPanel(final boolean hidden) {
        this.setTransformPanelVisible(!hidden);
    }

    /**
     * Commits the text being edited and moves the canvas text position to it. Exceptions are
     * printed and swallowed.
     */
    public void applyTextSticker() {
        try {
            if (this.editingTextSticker != null) {
                this.editingTextSticker.applyEdit();
                this.stickerView.setTextPosition(this.editingTextSticker.getPosX(), this.editingTextSticker.getPosY());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void enablePadding() {
        this.allowPadding = true;
    }

    public void zoomInSelected() {
        this.collageView.zoomInSelected();
    }

    /**
     * Maps the placement for index from a 360-unit square onto the centred square of the screen's
     * shorter side. On 1080 x 1920 one unit is 3 px and offsetY is (1920 - 1080) / 2 = 420, so
     * (100, 50) lands at (300, 570). Screens narrower than 360 dp shrink the size: dpsize 3.5
     * gives 1080 / 1260 ≈ 0.857.
     */
    public void addImageAtPosition(final Bitmap bitmap, final Uri uri, final int index, final PhotoItem photoItem) {
        if (bitmap != null && !bitmap.isRecycled()) {
            if (this.imageUris != null && this.imageUris.size() > 0) {
                final ScreenScaler instance = ScreenScaler.getInstance();
                final float min = Math.min(instance.getWidthPx(), instance.getHeightPx());
                float sizeFactor = 1.0f;
                final float dpsize = FotoCollageApplication.dpsize;
                if (min < dpsize * 360.0f) {
                    sizeFactor = min / (dpsize * 360.0f);
                }
                final float height = instance.getHeightPx();
                final float width = instance.getWidthPx();
                final float height2 = instance.getHeightPx();
                float offsetY = 0.0f;
                float offsetX;
                // centre the square placement area inside the canvas
                if (width > height2) {
                    offsetX = (instance.getWidthPx() - height) / 2.0f;
                } else {
                    offsetY = (height - instance.getWidthPx()) / 2.0f;
                    offsetX = 0.0f;
                }
                // Index 0 always draws new placements; other indices reuse the current ones unless
                // none exist yet.
                if (index != 0) {
                    if (this.randomPositions == null || this.randomPositions.length <= 0) {
                        this.shuffleRandomPositions();
                    }
                } else {
                    this.shuffleRandomPositions();
                }
                final float x = this.randomPositions[index].getPosition().x;
                final float unit = min / 360.0f;
                this.addDiySticker(bitmap, x * unit + offsetX, this.randomPositions[index].getPosition().y * unit + offsetY,
                        this.randomPositions[index].getRotation(), uri, this.randomPositions[index].getSize() * sizeFactor, photoItem);
            }
        }
    }

    /**
     * Puts the new bitmap and URI into the selected cell. It then updates the PhotoItem with the
     * same index as the cell's bound item and clears its adjustments, stopping at the first match.
     */
    public void replaceSelectedImage(final Bitmap bitmap, final Uri uri) {
        final SelectedLayout selectedLayout = this.collageView.getSelectedLayout();
        if (selectedLayout != null) {
            final ImageLayout selectedImageLayout = selectedLayout.getSelectedImageLayout();
            if (selectedImageLayout != null) {
                selectedImageLayout.setImageBitmapfilter(bitmap, null);
                selectedImageLayout.setOriImageUri(uri);
            }
            if (this.collageBitmaps != null) {
                for (PhotoItem photoItem : this.collageBitmaps) {
                    if (photoItem != null && photoItem.getIndex() == selectedImageLayout.getBitwithuri().getIndex()) {
                        photoItem.setUri(uri);
                        photoItem.setAdjustments(null);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Index 0 removes the frame. Otherwise type 0 reads the layers from the main list and any
     * other type from the extra list, at that index.
     */
    public void setFrame(final int index, final int type) {
        this.frameList = null;
        if (index == 0) {
            this.stickerView.setList(null);
            this.frameIndex = index;
            this.hasFrame = false;
            return;
        }
        this.hasFrame = true;
        if (type == 0) {
            this.frameList = ((FrameLockManager) FrameLockManager.getInstance().getMainList().get(index)).getLayers();
        } else {
            this.frameList = ((FrameLockManager) FrameLockManager.getInstance().getExtraList().get(index)).getLayers();
        }
        this.stickerView.setList(this.frameList);
        this.frameIndex = index;
    }

    /**
     * On the first size change only, the view is resized to the ScreenScaler size. Later changes
     * keep the size they are given.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.getResources().getDimension(R.dimen.collage_bottom_bar_height);
        if (CollageConfig.isLowResolution()) {
            ScreenUtils.getScreenWidth(this.getContext());
            ScreenUtils.dp2px(this.getContext(), 153.0f);
        } else {
            ScreenUtils.getScreenWidth(this.getContext());
            ScreenUtils.dp2px(this.getContext(), 190.0f);
        }
        if (this.needsLayoutSize) {
            final ScreenScaler instance = ScreenScaler.getInstance();
            instance.getWidthPx();
            final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.getLayoutParams();
            layoutParams.width = (int) instance.getWidthPx();
            layoutParams.height = (int) instance.getHeightPx();
            this.setLayoutParams(layoutParams);
            this.needsLayoutSize = false;
        }
    }

    public BackgroundResource getBackGroundRes() {
        return this.backgroundRes;
    }

    public Bitmap getBackgroundBitmap() {
        return this.backgroundBitmap;
    }

    public Drawborderimg getBgImageView() {
        return this.bgImageView;
    }

    public int getBgPostion() {
        return this.bgPosition;
    }

    public int getBgcolor() {
        return this.bgColor;
    }

    public Uri getBguri() {
        return this.bgUri;
    }

    public ArrayList<PhotoItem> getBitmaps() {
        return this.collageBitmaps;
    }

    public CollageView getCollageView() {
        return this.collageView;
    }

    public float getLayoutRound() {
        return this.layoutRound;
    }

    public float getPaddingLayout() {
        return this.paddingLayout;
    }

    public CollageLayoutState getPuzzle() {
        return this.puzzle;
    }

    /**
     * Exports at the width stored under OUTSIZE_INT, or at 1024 px when nothing is stored.
     */
    public Bitmap getResultBitmap() {
        return this.getResultBitmapAtWidth(Integer.valueOf(PrefUtils.get(this.getContext(), PrefUtils.PrefKey.OUTSIZE_INT,
                1024)));
    }

    public DiyStickerLayer getSelectdiysticker() {
        return this.selectedDiySticker;
    }

    public SelectedLayout getSelectedLayout() {
        return this.collageView.getSelectedLayout();
    }

    public int getSize() {
        return this.maxSize;
    }

    /**
     * Returns 0 when there is no sticker canvas.
     */
    public int getStickerCount() {
        final StickerCanvasView view = this.stickerView;
        return view != null ? view.getStickersCount() : 0;
    }

    public MyStickerCanvasView getSurfaceView() {
        return this.stickerView;
    }

    public TextStickerItem getselectsticker() {
        return this.selectedTextSticker;
    }

    /**
     * onAllImagesLoaded is called when loadImageAt finishes. onStickerChanged is called from
     * onStickerClicked, and onEditorDismissed on clearing or focusing stickers. onImagesChanged
     * gets the remaining URIs, or null once the last DIY sticker is deleted.
     */
    public interface DiyEditorListener {
        void onAllImagesLoaded();

        void onStickerChanged(DiyStickerLayer diyStickerLayer);

        void onEditorDismissed();

        void onImagesChanged(ArrayList<Uri> imageUris);
    }

    /**
     * Both loading paths call onLoadingStarted when they begin and onLoadingFinished when their
     * last image is done.
     */
    public interface CollageLoadingListener {
        void onLoadingFinished();

        void onLoadingStarted();
    }

    /**
     * Puts a transparent margin around bitmap, shrinks it if it exceeds the sticker limits, scales
     * and centres it at (x, y), and selects it. The inputs are stored for redrawSelectedSticker.
     * Whatever happens, the finally block leaves the transform panel movable but not rotatable.
     */
    public void addPhotoSticker(final Bitmap bitmap, final float x, final float y, final boolean hasSelectedLayout, final int mode) {
        this.stickerX = x + 8;
        this.stickerY = y + 8;
        this.hasSelectedLayout = hasSelectedLayout;
        this.mode = mode;
        try {
            this.clearStickerSelections();
            final SelectableSticker sticker = new SelectableSticker(this.getWidth());
            sticker.onSelectionChanged(hasSelectedLayout);
            sticker.setSelected(true);
            // shrink to 80% or 60% when the padded bitmap exceeds the sticker limits
            final Double unscaled = 1.0;
            Double widthFactor = 1.0;
            // Example: original width 1000 and a 1100-wide bitmap give 1110 > 1000. At 0.8 that is
            // 888, which fits, so the width factor is 0.8.
            if ((bitmap.getWidth() + this.stickerPadding * 2) * unscaled > sticker.getOriginalWidth()) {
                Double reducedWidthFactor = 0.8;
                if ((bitmap.getWidth() + this.stickerPadding * 2) * reducedWidthFactor > sticker.getOriginalWidth()) {
                    reducedWidthFactor = 0.6;
                }
                widthFactor = reducedWidthFactor;
            }
            Double heightFactor = 1.0;
            if ((bitmap.getHeight() + this.stickerPadding * 2) * heightFactor > sticker.getOriginalHeight()) {
                Double reducedHeightFactor = 0.8;
                if ((bitmap.getHeight() + this.stickerPadding * 2) * reducedHeightFactor > sticker.getOriginalHeight()) {
                    reducedHeightFactor = 0.6;
                }
                heightFactor = reducedHeightFactor;
            }
            Bitmap scaled = bitmap;
            // The product of the two factors scales both axes: a width factor of 0.8 and a height
            // factor of 0.6 shrink the whole bitmap to 0.48.
            if (Float.valueOf(new StringBuilder().append(widthFactor * heightFactor).toString()) < 1.0) {
                scaled = BitmapLoader.scale(bitmap, Float.valueOf(new StringBuilder().append(widthFactor * heightFactor).toString()));
            }
            final Bitmap padded = Bitmap.createBitmap(scaled.getWidth() + this.stickerPadding * 2, scaled.getHeight() + this.stickerPadding * 2, Bitmap.Config.ARGB_8888);
            final Canvas canvas = new Canvas(padded);
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG
                    | Paint.ANTI_ALIAS_FLAG));
            canvas.drawBitmap(scaled, (float) this.stickerPadding, (float) this.stickerPadding, null);
            sticker.setBitmap(padded);
            float scaleValue = 1.0f;
            // Any mode other than 1 scales the longer side to half of the sticker's original size
            // on that axis: 800 x 600 with an original width of 1000 gives 500 / 800 = 0.625.
            if (mode != 1) {
                float halfMax = 0;
                int longerSide = 0;
                if (scaled.getWidth() > scaled.getHeight()) {
                    halfMax = sticker.getOriginalWidth() / 2.0f;
                    longerSide = scaled.getWidth();
                } else {
                    halfMax = sticker.getOriginalHeight() / 2.0f;
                    longerSide = scaled.getHeight();
                }
                scaleValue = halfMax / longerSide;
            }

            // A padded bitmap under 300 px wide always gets 1.4, overriding both cases above.
            if (padded.getWidth() < 300) {
                scaleValue = 1.4f;
            }
            final Matrix rotationMatrix = new Matrix();
            final Matrix translationMatrix = new Matrix();
            final Matrix scaleMatrix = new Matrix();
            scaleMatrix.postScale(scaleValue, scaleValue);
            // Centres the unpadded, possibly shrunk bitmap on (x, y); the margin is not counted.
            translationMatrix.postTranslate(x - scaled.getWidth() / 2, y - scaled.getHeight() / 2);
            this.selectedSticker = sticker;
            this.stickerView.addSticker(sticker, rotationMatrix, translationMatrix, scaleMatrix);

            if (this.stickerView.getVisibility() != View.VISIBLE) {
                this.stickerView.setVisibility(View.VISIBLE);
            }
            this.stickerView.commitSticker();
            this.uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    CollageOperationView.this.stickerView.invalidate();
                    CollageOperationView.this.stickerView.findFocus();
                    CollageOperationView.this.stickerView.setSelected(true);
                    CollageOperationView.this.stickerView.setTouchResult(true);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            (this.imageTransformPanel = this.stickerView.getImageTransformPanel()).setMovable(true);
            this.imageTransformPanel.setRotatable(false);
        }
    }

    /**
     * Places a brush result as a selected sticker. A blurWidth of -1 means no scaling; otherwise
     * scale fits the blur area into this view. A 1080 x 1350 view with a 540 x 900 area gives
     * min(2, 1.5) = 1.5.
     */
    public void addBrushSticker(final Bitmap bitmap, final float x, final float y, float blurWidth, float blurHeight) {
        try {
            this.stickerX = x + 8;
            this.stickerY = 8 + y;
            this.clearStickerSelections();
            final SelectableSticker stk = new SelectableSticker(this.getWidth());
            stk.onSelectionChanged(false);
            stk.setSelected(true);
            final float scale = (blurWidth != -1) ? Math.min(getWidth() / blurWidth, getHeight() / blurHeight) : 1.0f;
            float xScale = scale;
            // large bitmaps are kept at half scale and enlarged again by the sticker matrix
            if (bitmap.getWidth() * bitmap.getHeight() > 1000000 || (bitmap.getWidth() > FotoCollageApplication.dpsize * 240 && bitmap.getHeight() > FotoCollageApplication.dpsize * 240)) {
                xScale = scale / 2f;
            }
            Bitmap resizedBitmap;
            if (xScale == scale) {
                // Small bitmaps are copied at their own size even when scale is not 1; only their
                // translation is multiplied by scale.
                resizedBitmap = bitmap.copy(bitmap.getConfig(), true);
            } else {
                resizedBitmap = Bitmap.createBitmap((int) (bitmap.getWidth() * xScale), (int) (bitmap.getHeight() * xScale), Bitmap.Config.ARGB_8888);
                final Canvas canvas = new Canvas(resizedBitmap);
                canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG));
                final Matrix resizeMatrix = new Matrix();
                resizeMatrix.postScale(xScale, xScale);
                canvas.drawBitmap(bitmap, resizeMatrix, null);
            }
            if (resizedBitmap != null) {
                stk.setBitmap(resizedBitmap);
                stk.layoutType = "brush";

                final Matrix rotate = new Matrix();
                final Matrix translationMatrix = new Matrix();
                final Matrix scaleMatrix = new Matrix();
                final float translateX;
                final float translateY;

                // In the large case the offset adds half the stored size to (x, y); otherwise (x,
                // y) itself is scaled.
                if (xScale == scale / 2f) {
                    final float restoreScale = scale * 2f;
                    scaleMatrix.postScale(restoreScale, restoreScale);
                    translateX = x + resizedBitmap.getWidth() / 2;
                    translateY = y + resizedBitmap.getHeight() / 2;
                } else {
                    translateX = x * scale;
                    translateY = y * scale;
                }
                translationMatrix.postTranslate(translateX, translateY);

                this.selectedSticker = stk;
                stickerView.addSticker(stk, rotate, translationMatrix, scaleMatrix);
                if (this.stickerView.getVisibility() != View.VISIBLE) {
                    this.stickerView.setVisibility(View.VISIBLE);
                }
                this.stickerView.commitSticker();
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        CollageOperationView.this.stickerView.invalidate();
                        CollageOperationView.this.stickerView.findFocus();
                        CollageOperationView.this.stickerView.setSelected(true);
                        CollageOperationView.this.stickerView.setTouchResult(true);
                    }
                });
            }
        } catch (final Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Cancels the canvas selection, resets the touch result after 200 ms and drops the
     * selected-sticker fields. In on-pic mode the DIY selection is kept.
     */
    @Override
    public void onStickersCleared() {
        this.stickerView.cancelSelection();
        this.uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                CollageOperationView.this.stickerView.setTouchResult(false);
            }
        }, 200L);
        this.selectedSticker = null;
        this.selectedTextSticker = null;
        if (!this.isOnPic) {
            this.selectedDiySticker = null;
        }
        if (this.diyEditorListener != null) {
            this.diyEditorListener.onEditorDismissed();
        }
        this.clearStickerSelections();
    }

    /**
     * Plain stickers toggle: touching one that is already selected clears every selection and
     * cancels it on the canvas. Text and DIY stickers just become the current ones and set the
     * touch result.
     */
    @Override
    public void onStickerSelected(final BitmapLayer bitmapLayer) {
        if (bitmapLayer instanceof SelectableSticker) {
            final boolean wasSelected = (this.selectedSticker = (SelectableSticker) bitmapLayer).isSelected();
            for (StickerItem stickerItem : this.stickerView.getStickers()) {
                final BitmapLayer layer = stickerItem.getLayer();
                if (layer instanceof SelectableSticker) {
                    ((SelectableSticker) layer).setSelected(false);
                }
            }
            // touching an already selected sticker deselects it
            if (wasSelected) {
                this.stickerView.cancelSelection();
                this.uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        CollageOperationView.this.stickerView.setTouchResult(false);
                    }
                });
                return;
            }
            this.selectedSticker.setSelected(true);
            this.uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    CollageOperationView.this.stickerView.setTouchResult(true);
                }
            });
        } else if (bitmapLayer instanceof TextStickerItem) {
            this.editingTextSticker = (TextStickerItem) bitmapLayer;
            this.uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    CollageOperationView.this.stickerView.setTouchResult(true);
                }
            });
        } else if (bitmapLayer instanceof DiyStickerLayer) {
            this.uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    CollageOperationView.this.stickerView.setTouchResult(true);
                }
            });
            this.selectedDiySticker = (DiyStickerLayer) bitmapLayer;
        }
    }

    @Override
    public void onStickerDeleted(BitmapLayer bitmapLayer) {
        // A null layer means the canvas's pending removal.
        if (bitmapLayer == null) {
            bitmapLayer = this.stickerView.getCurRemoveSticker();
        }
        if (bitmapLayer instanceof DiyStickerLayer) {
            (this.selectedDiySticker = (DiyStickerLayer) bitmapLayer).getBitmap();
            this.selectedDiySticker = null;
            this.stickerView.removeCurrentSticker();
            // When the last DIY sticker is gone, the listener gets null and the stored PhotoItems
            // are dropped; the method returns before resetting the touch result.
            if (this.stickerView.getDiyStickers() == null || this.stickerView.getDiyStickers().size() == 0) {
                this.diyEditorListener.onImagesChanged(null);
                this.collageBitmaps.clear();
                return;
            }
            // remainingUris follows sticker order, and removedUris is imageUris minus one entry
            // per remaining sticker. With imageUris [A, B, C] and stickers A and C left, B is
            // removed, and its PhotoItems are cleared and dropped. contains and remove compare
            // with equals here. imageUris itself is not changed; only the listener gets the new
            // list.
            final ArrayList<Uri> remainingUris = new ArrayList<Uri>();
            final ArrayList<Uri> removedUris = (ArrayList<Uri>) this.imageUris.clone();
            for (StickerItem stickerItem : this.stickerView.getDiyStickers()) {
                final DiyStickerLayer diyStickerLayer = (DiyStickerLayer) stickerItem.getLayer();
                remainingUris.add(diyStickerLayer.getImageUri());
                if (removedUris.contains(diyStickerLayer.getImageUri())) {
                    removedUris.remove(diyStickerLayer.getImageUri());
                }
            }
            final ArrayList<PhotoItem> remainingItems = (ArrayList<PhotoItem>) this.collageBitmaps.clone();
            for (PhotoItem photoItem : this.collageBitmaps) {
                if (removedUris.contains(photoItem.getUri())) {
                    photoItem.clearBitmap();
                    remainingItems.remove(photoItem);
                }
            }
            this.collageBitmaps.clear();
            this.collageBitmaps = remainingItems;
            this.diyEditorListener.onImagesChanged(remainingUris);
        } else {
            if (bitmapLayer instanceof SelectableSticker) {
                (this.selectedSticker = (SelectableSticker) bitmapLayer).getBitmap();
                this.selectedSticker = null;
            } else if (bitmapLayer instanceof TextStickerItem) {
                ((TextStickerItem) bitmapLayer).release();
                this.editingTextSticker = null;
            }
            this.stickerView.removeCurrentSticker();
        }
        this.stickerView.setTouchResult(false);
        this.clearStickerSelections();
    }

    /**
     * DIY stickers can rotate but not move, photo stickers can move but not rotate, and text
     * stickers can do neither. Any focus change dismisses the editor listener's state.
     */
    @Override
    public void onStickerFocused(final BitmapLayer bitmapLayer) {
        final ImageTransformPanel imageTransformPanel = this.stickerView.getImageTransformPanel();
        this.imageTransformPanel = imageTransformPanel;
        if (bitmapLayer instanceof DiyStickerLayer) {
            imageTransformPanel.setMovable(false);
            this.imageTransformPanel.setRotatable(true);
            this.selectedDiySticker = (DiyStickerLayer) bitmapLayer;
        } else {
            imageTransformPanel.setRotatable(false);
            if (bitmapLayer instanceof SelectableSticker) {
                this.imageTransformPanel.setMovable(true);
                this.selectedSticker = (SelectableSticker) bitmapLayer;
            } else if (bitmapLayer instanceof TextStickerItem) {
                this.imageTransformPanel.setMovable(false);
                this.selectedTextSticker = (TextStickerItem) bitmapLayer;
            }
        }
        if (this.diyEditorListener != null) {
            this.diyEditorListener.onEditorDismissed();
        }
    }

    /**
     * A null layer is forwarded as null; non-DIY layers are ignored.
     */
    @Override
    public void onStickerClicked(final BitmapLayer bitmapLayer) {
        if (this.diyEditorListener != null) {
            if (bitmapLayer == null) {
                this.diyEditorListener.onStickerChanged(null);
            } else if (bitmapLayer instanceof DiyStickerLayer) {
                this.diyEditorListener.onStickerChanged((DiyStickerLayer) bitmapLayer);
            }
        }
    }

    /**
     * The touch result is set from a posted Runnable, after the current touch handling returns.
     */
    @Override
    public void onStickerTouched() {
        this.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                CollageOperationView.this.stickerView.setTouchResult(true);
            }
        });
    }

    @Override
    public void onTextStickerEdit(final BitmapLayer bitmapLayer) {
        // editingTextSticker is set only when a listener exists, because the assignment sits
        // inside that call.
        if (bitmapLayer instanceof TextStickerItem) {
            if (this.animateOut != null) {
                this.animateOut.editTextSticker((this.editingTextSticker = (TextStickerItem) bitmapLayer).getTextDrawer());
            }
        }
    }

    /**
     * Always resets bgPosition, so the next setBlurBackground decodes again. When the bitmap is
     * already the current one, nothing is cleared; otherwise clearOld releases the view's image
     * first.
     */
    public void setBackgroundBitmap(final Bitmap bitmap, final boolean clearOld) {
        this.bgPosition = -1;
        if (this.backgroundBitmap != bitmap) {
            if (clearOld) {
                this.clearBackground();
            }
            this.backgroundBitmap = bitmap;
        }
        // Removes the view's background, including the colour clearBackground just set, so only
        // the bitmap shows.
        this.bgImageView.setBackground(null);
        this.bgImageView.setImageResource(0);
        this.bgImageView.setImageBitmap(this.backgroundBitmap);
    }

    /**
     * The TITLE scale type tiles the image over the view's current size; any other type shows it
     * directly on a transparent background. In the direct branch backgroundBitmap is replaced even
     * when the resource's bitmap is null or recycled.
     */
    public void setBackgroundFromRes(final BackgroundItem backgroundItem, final boolean b) {
        final Bitmap localImageBitmap = backgroundItem.getLocalImageBitmap();
        if (backgroundItem.getScaleType() == BackgroundItem.ScaleType.TITLE) {
            if (localImageBitmap != null && !localImageBitmap.isRecycled()) {
                final Bitmap bitmap = this.backgroundBitmap = this.tileBitmap(localImageBitmap);
                this.bgImageView.setImageBitmap(bitmap);
            }
        } else {
            this.backgroundBitmap = localImageBitmap;
            if (localImageBitmap != null && !localImageBitmap.isRecycled()) {
                this.bgImageView.setBackgroundColor(0);
                this.bgImageView.setImageBitmap(this.backgroundBitmap);
            }
        }
    }
}
