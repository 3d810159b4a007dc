/*
 * Runs the editor for a single-photo collage. onCreate reads the "uris" extra, copies
 * GalleryActivity.uriList, sizes the square canvas and wires the bottom bar, and the first
 * onResume builds the layout through iniPuzzle. The bottom bar sends the clicked item's label text
 * to dobottomclick. That method either opens a panel (stickers, filters, ratio, background) in
 * menu_parent, bottom_parent or adjust_parent, or starts another activity. Those activities return
 * through onActivityResult by request code: 3 for replace, SIZE_PICK_IMAGE for background, 1111
 * for brush, 114 for crop. Bitmaps pass between screens through static holders such as
 * Tem_BrushActivity.result, BitmapCache, CropImageView.cropRect and ShareBitmapHolder. A global
 * filter is applied one layout at a time through recursionFilter and the FilterChainCallback,
 * FilterResultCallback and NextFilterRunnable chain, which ends by rebuilding the blurred
 * background.
 */
package pic.blur.collage.single;

import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import lib.pic.base.core.bitmap.BitmapCropListener;
import lib.pic.base.core.bitmap.BitmapCropper;
import lib.pic.base.core.bitmap.BitmapDecoder;
import lib.pic.base.core.bitmap.BitmapLoader;
import lib.pic.base.core.bitmap.BitmapUtils;
import pic.blur.collage.utils.BitmapCache;
import lib.pic.base.core.dialog.confirm.ConfirmDialog;
import lib.pic.base.core.res.BackgroundItem;
import lib.pic.base.core.res.BackgroundResource;
import lib.pic.base.core.select.holder.SelectedUriHolder;
import lib.pic.base.core.share.ShareBitmapHolder;
import lib.pic.base.core.text.data.TextStickerData;
import app.sticker.view.StickerItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import pic.blur.collage.R;
import pic.blur.collage.activity.CropActivity;
import pic.blur.collage.activity.GalleryActivity;
import pic.blur.collage.activity.ShareActivity;
import pic.blur.collage.activity.Tem_BrushActivity;
import pic.blur.collage.activity.TemplateCollageActivity;
import pic.blur.collage.application.CollageConfig;
import pic.blur.collage.application.FotoCollageApplication;
import pic.blur.collage.collage.Border;
import pic.blur.collage.collage.CollageView;
import pic.blur.collage.collage.ScreenScaler;
import pic.blur.collage.collage.asset.CollageInitializer;
import pic.blur.collage.collage.asset.JsonAssetLoader;
import pic.blur.collage.collage.config.CollageLayoutState;
import pic.blur.collage.collage.config.LayoutJsonParser;
import pic.blur.collage.collage.config.LayoutParser;
import pic.blur.collage.collage.core.ImageLayout;
import pic.blur.collage.collage.core.PhotoItem;
import pic.blur.collage.gpufilters.instafilter.lib.filter.gpu.FilterPreset;
import pic.blur.collage.gpufilters.instafilter.lib.filter.gpu.GpuFilterFactory;
import pic.blur.collage.gpufilters.instafilter.lib.filter.gpu.core.AdjustableFilter;
import pic.blur.collage.gpufilters.FilterChain;
import pic.blur.collage.gpufilters.filter.icon.FilterIconItem;
import pic.blur.collage.gpufilters.filter.FilterApplier;
import pic.blur.collage.gpufilters.filter.callback.BaseBitmapCallback;
import pic.blur.collage.lib.GoogleDownloadServer.ResourceDownloader;
import pic.blur.collage.lib.instatextview.edit.TextFixedView;
import pic.blur.collage.lib.instatextview.text.sticker.core.TextStickerItem;
import pic.blur.collage.lib.instatextview.textview.EditColorView;
import pic.blur.collage.lib.instatextview.textview.InstaTextView;
import pic.blur.collage.lib.instatextview.textview.KeyboardWorkaround;
import pic.blur.collage.lib.instatextview.textview.SettingView;
import pic.blur.collage.mediapicker.MediaItem;
import pic.blur.collage.mediapicker.MediaPickListener;
import pic.blur.collage.parent.FragmentActivityTemplate;
import pic.blur.collage.utils.ScreenUtils;
import pic.blur.collage.utils.ThreadPoolManager;
import pic.blur.collage.utils.ViewAnimHelper;
import pic.blur.collage.view.AdjustFilterView.AdjustFilterView;
import pic.blur.collage.view.AdjustFilterView.FilterCallback;
import pic.blur.collage.view.CollageOperationView;
import pic.blur.collage.view.TextStickerListener;
import pic.blur.collage.widget.FilterBarView;
import pic.blur.collage.widget.SinglePicBarView;
import pic.blur.collage.widget.adjust.AdjustFilterLayout;
import pic.blur.collage.widget.adjust.AdjustItem;
import pic.blur.collage.widget.bg.CollageBackgroundBar;
import pic.blur.collage.widget.crop.CropImageView;
import pic.blur.collage.widget.newbgview.OnItemClickListener;
import pic.blur.collage.widget.scale.ScaleEditAdapter;
import pic.blur.collage.widget.scale.ScaleItem;
import pic.blur.collage.widget.scale.ScaleLayout;
import pic.blur.collage.widget.stickers.CollageStickerView;
import pic.blur.collage.widget.stickers.StickerCallback;
import pic.blur.collage.widget.stickers.activity.StickerStoreDetailActivity;
import pic.blur.collage.widget.stickers.adapter.CollageBarStickerViewItemAdapter;
import pic.blur.collage.widget.stickers.base.BitmapLayer;
import pic.blur.collage.widget.stickers.manager.StickerGroupManager;
import pic.blur.collage.widget.stickers.touch.ImageTransformPanel;

public class EditActivity extends FragmentActivityTemplate implements MediaPickListener, FragmentManager.OnBackStackChangedListener, TextStickerListener {

    //region ATTRIBUTES

    public static String cachename = "fotocollagepic_adjust.jpg";
    /**
     * Request code for picking a background image from the media store; the matching branch in
     * onActivityResult decodes the pick and sets it as background.
     */
    public static int SIZE_PICK_IMAGE = 9;
    /**
     * Set to null at the start of each onActivityResult and again in onDestroy.
     */
    public static Bitmap cropbitmap;
    /**
     * Cap on stickers on the surface; when the count has reached it, an item click shows a toast
     * with this number instead of adding a sticker.
     */
    private final static int STICKER_MAX_COUNT = 20;
    /**
     * Main-thread handler for the 300 ms delayed removals after hide animations and for the click
     * throttles; onDestroy drops all its pending posts and nulls it.
     */
    Handler handler = new Handler();
    @BindView(R.id.root_layout)
    FrameLayout rootLayout;
    @BindView(R.id.bottom_parent)
    FrameLayout bottom_parent;
    @BindView(R.id.adjust_parent)
    FrameLayout adjust_parent;
    @BindView(R.id.mirror_ll)
    FrameLayout mirror_ll;
    @BindView(R.id.bottom_title)
    TextView bottom_title;
    @BindView(R.id.menu_parent)
    FrameLayout menu_parent;
    @BindView(R.id.bottom_menu)
    LinearLayout bottom_menu;
    @BindView(R.id.square_top_bar)
    FrameLayout square_top_bar;
    @BindView(R.id.collageOperationView)
    CollageOperationView collageOperationView;
    CollageStickerView collageStickerView;
    StickerGroupManager stickerGroupManager;
    @BindView(R.id.singlebottombar)
    SingleBottomBar mSingleBottomBar;
    ScaleLayout scaleLayout;
    /**
     * Index of the current ratio item; choosing the same index again is ignored by the scale
     * listener.
     */
    int scalepos = 0;
    /**
     * Both start as the screen width, so the first canvas is square; MaxShowHeight is only
     * recomputed in the portrait branch of changesize.
     */
    private int MaxShowHeight = 0, MaxShowWidth = 0;
    /**
     * Read by iniPuzzle each time the layout is rebuilt, and toggled by the shadow label.
     */
    private boolean isShowShadow = true;
    /**
     * canclick is cleared for 500 ms by isCanclick, and cangobrush for 2000 ms after the brush
     * screen is launched, so repeated taps in that window do nothing.
     */
    private boolean canclick = true, cangobrush = true;
    /**
     * True after showlistmenu and false again after hidelistmenu; showSinglePicBar checks it to
     * close an open list first.
     */
    private boolean listshow = false;
    private CollageBackgroundBar collageBackgroundBar;
    ScaleEditAdapter.OnScaleItemClickListener scalelistener;
    private FilterBarView filterView;
    private InstaTextView instaTextView;
    private ArrayList<String> string_uris;
    private ArrayList<Uri> uriList;
    /**
     * Set only by the zero-size branch of changesize, which records the canvas size before fitting
     * it to a sticker bitmap.
     */
    private float oldCollagew, oldCollageh;
    private int sys_img_quality;
    /**
     * Uri of the collage image whose blurred copy is the background; set on the first layout build
     * when no custom background exists, and read again in changefilterblurbc.
     */
    private Uri bguri;
    /**
     * mirror and flip only drive the selected state of the single-picture bar's buttons; once set
     * to true they are never reset here.
     */
    boolean mirror = false;
    boolean flip = false;
    private SinglePicBarView singlePicBarView;
    private AdjustFilterLayout adjustFilterLayout;
    private AdjustFilterView adjustFilterView;
    private FilterCallback processDialog;
    /**
     * Index used by getselectlayout when no layout is selected; it is never reassigned, so that
     * fallback is always the first image layout.
     */
    private int seladjustnum = 0;
    /**
     * Type of the last global filter chosen, used to reselect it when the filter bar opens again.
     */
    private FilterPreset allSeletType = FilterPreset.NOFILTER;
    /**
     * Position of the last global filter chosen; FilterBarListener compares a new tap with it to
     * decide between reapplying and opening the intensity slider.
     */
    private int allFilterPos;
    /**
     * Last chosen global filter item; adjustAllFilter takes its filter type when the intensity
     * slider is released.
     */
    private FilterIconItem gpuFilterRes;
    /**
     * Intensity from 0 to 100 for the global filter; reset to 100 whenever a filter is applied
     * afresh.
     */
    private int filterProgress;
    /**
     * True until the first onResume has built the layout; iniPuzzle only sets up the blurred
     * background while it is still true.
     */
    private boolean isCreate = true;
    //endregion

    //region OVERRIDDEN METHODS
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_collage);
        ButterKnife.bind(this);

        // Without a "uris" extra, creation stops here, uriList stays null, and onResume then skips
        // building the layout as well.
        string_uris = getIntent().getStringArrayListExtra("uris");
        if (string_uris == null) {
            return;
        }
        // Works on a copy so that later swaps and replacements in uriList leave the gallery's list
        // unchanged; ArrayList.clone is shallow, so the Uri objects are shared.
        uriList = (ArrayList<Uri>) GalleryActivity.uriList.clone();
        sys_img_quality = CollageConfig.getMaxSize();
        MaxShowWidth = MaxShowHeight = ScreenUtils.getScreenWidth(this);
        scalepos = 0;
        // Equal ratios take the square branch of changesize, giving a MaxShowWidth by MaxShowWidth
        // canvas.
        changesize(1, 1);
        mSingleBottomBar.setRecyInterface(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only reads canclick, so bar taps respect an active 500 ms throttle but do not
                // start one themselves.
                if (canclick) {
                    if (collageOperationView != null) {
                        collageOperationView.hideSelectedLayout();
                    }

                    if (view != null) {
                        ViewGroup viewroot = (ViewGroup) view;
                        // The label of the first TextView child of the tapped item is the key;
                        // dobottomclick compares it with string resources, so items without a
                        // TextView do nothing.
                        for (int i = 0; i < viewroot.getChildCount(); i++) {
                            View childAt = viewroot.getChildAt(i);
                            if (childAt instanceof TextView) {
                                dobottomclick(((TextView) childAt).getText().toString());
                                break;
                            }
                        }
                    }
                }
            }
        });
        collageOperationView.setTextStickerInterface(this);
        collageOperationView.setSelectedEditListener(new CollageView.SelectedEditListener() {
            @Override
            public void onEditVisibilityChanged(boolean visibility) {
                // isCanclick both checks and starts the 500 ms throttle, so a second visibility
                // change inside that window is dropped.
                if (!isCanclick())
                    return;
                if (visibility) {
                    hidelistmenu();
                    square_top_bar.setVisibility(View.GONE);
                    showSinglePicBar();
                } else {
                    hideSinglePicBar();
                }
            }
        });

        initStickerView();
        KeyboardWorkaround.assistActivity(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onDestroy clears this static only if it still points to this activity.
        ResourceDownloader.dialogContext = this;
        // Clearing isCreate after iniPuzzle means the first-build background setup in iniPuzzle
        // runs only on this first call, not on later rebuilds from the ratio list.
        if (isCreate && uriList != null) {
            iniPuzzle();
            isCreate = false;
            collageOperationView.sethidesingle(new CollageView.HideMenuListener() {
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (scaleLayout != null) {
            scaleLayout = null;
        }
        if (collageOperationView != null) {
            collageOperationView.releaseResources();
            collageOperationView.destroyDrawingCache();
        }
        collageOperationView = null;
        if (filterView != null) {
            filterView.release();
            filterView.destroyDrawingCache();
            filterView = null;
        }
        if (collageBackgroundBar != null) {
            collageBackgroundBar = null;
        }
        if (instaTextView != null) {
            instaTextView.release();
            instaTextView.destroyDrawingCache();
            instaTextView = null;
        }
        // Static holders shared with other screens are cleared here, so a later instance starts
        // without a stale crop bitmap or crop rectangle.
        cropbitmap = null;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
        CropImageView.cropRect = null;
        // A value that another screen stored in this static after this activity is left in place.
        if (ResourceDownloader.dialogContext == this) {
            ResourceDownloader.dialogContext = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackStackChanged() {
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        System.gc();
        System.runFinalization();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs before the null check, so the static is cleared even for results that carry no
        // Intent.
        cropbitmap = null;
        // Results without an Intent, such as a cancelled pick, are ignored; branches 1111 and 114
        // also need RESULT_OK.
        if (data == null) return;

        // Request 3 comes from the REPLACE action; the gallery returns the chosen image as a uri
        // string under this extra key.
        if (requestCode == 3) {
            Uri originUri = Uri.parse(data.getStringExtra("select_single_result_key"));
            onHasSelected(originUri);
        } else if (requestCode == SIZE_PICK_IMAGE) {
            if (data != null) {
                Uri selectedImage = data.getData();
                if (selectedImage != null) {
                    showProcessDialog();
                    // The picked image is decoded no larger than CollageConfig.getMaxSize; the
                    // same bitmap becomes the collage background and the background bar's blur
                    // source.
                    BitmapDecoder.decode(this, selectedImage, CollageConfig.getMaxSize(), new BitmapCropListener() {
                        @Override
                        public void onBitmapCropped(Bitmap source) {
                            EditActivity.this.collageOperationView.setBackground(source);
                            collageBackgroundBar.setBlurBitmap(source);
                            EditActivity.this.dismissProcessDialog();
                        }
                    });
                } else {
                    Toast.makeText(FotoCollageApplication.context, "The image does not exist!", Toast.LENGTH_LONG).show();
                }
            }
        } else if (requestCode == 1111 && resultCode == RESULT_OK) {
            // The brush screen hands its bitmap back through a static field rather than the
            // Intent; the field is cleared once it has been used.
            Bitmap bmp = Tem_BrushActivity.result;
            if (bmp != null) {
                float topx = data.getFloatExtra("topx", -1);
                float topy = data.getFloatExtra("topy", -1);
                float allx = data.getFloatExtra("allx", -1);
                float ally = data.getFloatExtra("ally", -1);
                // A topx of -1 (the default when the extra is missing) means no placement was
                // returned, so the bitmap is added as a plain photo sticker at (100, 100);
                // otherwise the brush offsets and full size place it.
                if (topx == -1) {
                    collageOperationView.addPhotoSticker(bmp, 100.0f, 100.0f, false, 1);
                } else {
                    collageOperationView.addBrushSticker(bmp, topx, topy, allx, ally);
                }
                Tem_BrushActivity.result = null;
                System.gc();
                System.runFinalization();
            }

        } else if (requestCode == 114 && resultCode == RESULT_OK) {
            // Request 114 comes from CropActivity, which croppic starts; the cropped bitmap
            // replaces the selected image with the current display matrix and a scale range of 1
            // to 4.
            Bitmap mBitmap = BitmapCache.get(cachename);
            ImageLayout selectedImageLayout = getselectlayout();
            selectedImageLayout.setImageBitmap(mBitmap, selectedImageLayout.getDisplayMatrix(), 1.0F, 4.0F);
            // The crop rectangle is stored as the layout's bounds, so later filter passes crop
            // each filtered bitmap to the same region; the static is then cleared.
            selectedImageLayout.getBitwithuri().setBounds(new Rect(CropImageView.cropRect));
            CropImageView.cropRect = null;
        }
    }

    @Override
    public void onSuccess(MediaItem mMediaItem) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A visible top bar means no panel is open, so Back asks for confirmation before
            // leaving; otherwise Back only closes the open panel. false is returned for every key.
            if (square_top_bar.getVisibility() == View.VISIBLE) {
                dialogCancel();
            } else {
                hidelistmenu();
            }
        }
        return false;
    }

    //endregion

    //region CUSTOM METHODS
    private void changesize(float size_x, float size_y) {
        // A 0 by 0 size means: fit the canvas to the first DIY sticker's bitmap. The method calls
        // itself with that bitmap's width and height and then makes the bitmap the background; any
        // exception is printed and the background step still runs.
        if (size_x == size_y && size_x == 0) {
            oldCollagew = ScreenScaler.screenWidth;
            oldCollageh = ScreenScaler.screenHeight;
            Bitmap mbmp = null;
            try {
                List<pic.blur.collage.widget.stickers.base.StickerItem> diyStickers = collageOperationView.getSurfaceView().getDiyStickers();
                if (diyStickers != null && diyStickers.size() > 0) {
                    pic.blur.collage.widget.stickers.base.StickerItem stickerItem = diyStickers.get(0);
                    if (stickerItem != null && stickerItem.getLayer() != null) {
                        mbmp = stickerItem.getLayer().getBitmap();
                    }
                }

                if (mbmp != null) {
                    changesize(mbmp.getWidth(), mbmp.getHeight());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            collageOperationView.setIsdiyeditor(false);
            if (mbmp != null && !mbmp.isRecycled()) {
                collageOperationView.setBackgroundBitmap(mbmp, false);
            }
        } else if (size_x == size_y) {
            // Square ratio: the canvas is MaxShowWidth on both sides.
            ScreenScaler.setScreenSize(MaxShowWidth, MaxShowWidth);
            ScreenScaler.init(getApplication());
        } else if (size_x < size_y) {
            // Portrait: the height limit is the screen height minus 100 dp and the toolbar height.
            // If the width that height would need is wider than MaxShowWidth, width limits
            // instead. Example with MaxShowWidth 1080 and 3:4: a height limit of 1500 needs width
            // 1125 > 1080, so the canvas is 1080x1440; a limit of 1400 needs 1050, so it is
            // 1050x1400.
            MaxShowHeight = ScreenUtils.getScreenHeight(this) - ScreenUtils.dp2px(this, 100) - (int) getResources().getDimension(R.dimen.toolbar_height);
            if (((MaxShowHeight * size_x) / size_y) > MaxShowWidth)
                ScreenScaler.setScreenSize(MaxShowWidth, (int) ((MaxShowWidth * size_y) / size_x));
            else ScreenScaler.setScreenSize((int) ((MaxShowHeight * size_x) / size_y), MaxShowHeight);
            ScreenScaler.init(getApplication());
        } else {
            // Landscape: the width is fixed and the height follows the ratio, truncated; for 16:9
            // and width 1080 that is 1080*9/16 = 607.5, giving 607.
            ScreenScaler.setScreenSize(MaxShowWidth, (int) ((MaxShowWidth * size_y) / size_x));
            ScreenScaler.init(getApplication());
        }
        float area = ScreenScaler.screenWidth * ScreenScaler.screenHeight;
        float width = ScreenScaler.screenWidth;
        // sqrt(w*h / w^2) reduces to sqrt(h/w); for a 1080x1440 canvas it is about 1.155, and for
        // a square canvas it is 1.
        CollageOperationView.recycleBitmaps = (float) Math.sqrt(area / (width * width));
        // The transform panel is centred on the new canvas so that later placement is relative to
        // its middle.
        ImageTransformPanel.centerX = (int) (ScreenScaler.screenWidth / 2.0f);
        ImageTransformPanel.centerY = (int) (ScreenScaler.screenHeight / 2.0f);

        if (collageOperationView != null && collageOperationView.getBgImageView() != null) {
            collageOperationView.getBgImageView().setIsuse(false);
        }
    }

    private void addSticker(StickerItem stickerItem) {
        // Picks a random position for the sticker: x lies in [80 dp, screen width - 120 dp), and y
        // adds a random 0-150 dp or 0-200 dp to a base height chosen by screen class. nextInt
        // throws unless the screen is wider than 200 dp. Example at density 3 on a 1080 px screen:
        // x lies in [240, 720).
        Random random = new Random();
        float randomW = random.nextInt(ScreenUtils.getScreenWidth(this) - ScreenUtils.dp2px(this, 200));
        randomW += ScreenUtils.dp2px(this, 80);
        float randomH;
        float H;
        if (CollageConfig.isLowResolution()) {
            H = ScreenUtils.dp2px(this, 86);
            randomH = random.nextInt(ScreenUtils.dp2px(this, 150)) + H;
        } else if (ScreenUtils.getScreenWidth(this) > ScreenUtils.dp2px(this, 590)) {
            H = ScreenUtils.dp2px(this, 135);
            randomH = random.nextInt(ScreenUtils.dp2px(this, 200)) + H;
        } else {
            H = ScreenUtils.dp2px(this, 95);
            randomH = random.nextInt(ScreenUtils.dp2px(this, 200)) + H;
        }
        addSticker(stickerItem, randomW, randomH);

    }

    void initStickerView() {
        // The sticker bar is built at once from whatever items the manager already holds; the
        // groups are then fetched on a pool thread, and the bar is filled again when that
        // finishes.
        stickerGroupManager = new StickerGroupManager(this);

        createStickerBottomView();

        ThreadPoolManager.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                stickerGroupManager.fetchGroups(new StickerCallback() {
                    @Override
                    public void onFinished() {
                        // Stops if the bar view hasn't been created.
                        if (collageStickerView == null) return;
                        collageStickerView.setAdapterData(stickerGroupManager.getItems());
                        // loadData is posted to the view so that it runs on the UI thread,
                        // whichever thread reports onFinished.
                        collageStickerView.post(new Runnable() {
                            @Override
                            public void run() {
                                collageStickerView.loadData();
                            }
                        });
                    }

                    @Override
                    public void onError(Error error) {
                        Log.e("CollageActivity", "error: ", error);
                    }

                    @Override
                    public void onItemSelected(int position) {
                    }
                });
            }
        });
    }

    private void createStickerBottomView() {
        collageStickerView = new CollageStickerView(this);
        collageStickerView.setAdapterData(stickerGroupManager.getItems());

        collageStickerView.setOnBarViewItemClickListener(new CollageBarStickerViewItemAdapter.OnBarViewItemClickListener() {
            @Override
            public void onItemSelected(BackgroundItem item) {
                // The count check happens before any decoding, so at the cap a tap only shows the
                // toast.
                if (collageOperationView.getSurfaceView().getStickersCount() < STICKER_MAX_COUNT) {
                    final BitmapLayer layer = new BitmapLayer(collageOperationView.getWidth());
                    // Only StickerItem entries can be placed; any other BackgroundItem is ignored
                    // here.
                    if (!(item instanceof StickerItem))
                        return;
                    Bitmap bitmap;
                    if (((StickerItem) item).isOnline())
                        bitmap = BitmapFactory.decodeFile(item.getImageFileName());
                    else {
                        bitmap = BitmapLoader.loadAsset(getResources(), item.getImageFileName());
                    }
                    layer.setBitmap(bitmap);
                    Matrix matrix = new Matrix();
                    float offsetX, offsetY;
                    offsetX = collageOperationView.getWidth() / 2.0f - 150;
                    offsetY = collageOperationView.getHeight() / 2.0f - 150;
                    matrix.postTranslate(offsetX, offsetY);

                    // The sticker is actually placed by addSticker(StickerItem), which picks its
                    // own random position on the UI thread and then redraws the collage.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            addSticker((StickerItem) item);
                            collageOperationView.invalidate();
                        }
                    });
                } else {
                    // The string resource holds a format placeholder that is filled with the cap
                    // of 20.
                    String message = String.format(getResources().getString(R.string.toast_sticker_max_count), STICKER_MAX_COUNT);
                    Toast.makeText(EditActivity.this, message, Toast.LENGTH_SHORT).show();
                }
            }
        });
        collageStickerView.loadData();
    }

    void addStickerLayout() {
        if (collageStickerView != null) {
            // A View can have only one parent and addView throws if it already has one, so the
            // reused sticker bar is detached before it is put into menu_parent.
            if (collageStickerView.getParent() != null) {
                ((ViewGroup) collageStickerView.getParent()).removeView(collageStickerView);
            }
            menu_parent.addView(collageStickerView);
        }

    }

    private void addSticker(StickerItem item, float x, float y) {
        // Items whose name contains "diy" go in as type 3 from their local bitmap; other items are
        // type 1, decoded from the downloaded file when online and taken from the local bitmap
        // otherwise.
        if (item.getName().contains("diy")) {
            collageOperationView.addPhotoSticker(item.getLocalImageBitmap(), x, y, false, 3);
        } else {

            if (item.isOnline()) {
                collageOperationView.addPhotoSticker(BitmapFactory.decodeFile(item.getImageFileName()), x, y, false, 1);
            } else {
                collageOperationView.addPhotoSticker(item.getLocalImageBitmap(), x, y, false, 1);
            }
        }
    }

    /**
     * Labels are compared with string resources: sticker, filter and ratio open menu_parent (the
     * sticker and ratio lists in place of what it holds), and background opens bottom_parent in place of the
     * others' bar. Any label still hides the top bar and sets listshow.
     */
    private void showlistmenu(String title) {
        square_top_bar.setVisibility(View.GONE);
        if (title.equals(getString(R.string.stricker))) {
            menu_parent.removeAllViews();
            menu_parent.setVisibility(View.VISIBLE);
            bottom_parent.setVisibility(View.GONE);
            ViewAnimHelper.show(bottom_menu, handler);
        } else if (title.equals(getString(R.string.allfilter))) {
            menu_parent.setVisibility(View.VISIBLE);
            bottom_parent.setVisibility(View.GONE);
            ViewAnimHelper.show(bottom_menu, handler);
        } else if (title.equals(getString(R.string.background))) {
            menu_parent.setVisibility(View.GONE);
            menu_parent.removeAllViews();
            bottom_menu.setVisibility(View.GONE);
            bottom_parent.setVisibility(View.VISIBLE);
            ViewAnimHelper.show(bottom_parent, handler);
        } else if (title.equals(getString(R.string.ratio))) {
            menu_parent.removeAllViews();
            menu_parent.setVisibility(View.VISIBLE);
            bottom_parent.setVisibility(View.GONE);
            ViewAnimHelper.show(bottom_menu, handler);
        }
        // Set even when the title matches none of the four labels.
        listshow = true;
    }

    private void addScaleLayout() {
        // The listener is created once. A tap on the current ratio returns false. Any other ratio
        // resizes the canvas, rebuilds the layout and puts back the stickers; by then isCreate is
        // false, so the background is not reset.
        if (scalelistener == null) {
            scalelistener = new ScaleEditAdapter.OnScaleItemClickListener() {
                @Override
                public boolean onItemClick(ScaleItem currentScale, int position) {
                    if (position == scalepos) {
                        return false;
                    }
                    scalepos = position;
                    float radioW = currentScale.getRatioX();
                    float radioH = currentScale.getRatioY();
                    changesize(radioW, radioH);
                    iniPuzzle();
                    collageOperationView.restoreSticker();
                    return true;
                }
            };
        }

        // A single ScaleLayout is kept, starting at the current scalepos; if it is still attached,
        // it is only made visible again.
        if (scaleLayout == null) {
            scaleLayout = new ScaleLayout(getApplicationContext(), scalepos, false);
            scaleLayout.setClick(scalelistener);
        }
        scaleLayout.setVisibility(View.VISIBLE);
        if (scaleLayout.getParent() != null) {
            return;
        }
        menu_parent.addView(scaleLayout);
    }

    private void hidelistmenu() {
        square_top_bar.setVisibility(View.VISIBLE);
        try {
            if (collageOperationView != null) {
                collageOperationView.toggleTransformPanel(false);
            }

            // Only the first visible of bottom_parent, bottom_menu and adjust_parent is closed, in
            // that order. Its children are removed and it is hidden once the 300 ms post runs,
            // after the hide animation has been started.
            if (bottom_parent.getVisibility() == View.VISIBLE) {
                ViewAnimHelper.hide(bottom_parent, handler);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bottom_parent.removeAllViews();
                        bottom_parent.setVisibility(View.GONE);
                    }
                }, 300);
            } else if (bottom_menu.getVisibility() == View.VISIBLE) {
                ViewAnimHelper.hide(bottom_menu, handler);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        menu_parent.removeAllViews();
                        bottom_menu.setVisibility(View.GONE);
                    }
                }, 300);
            } else if (adjust_parent.getVisibility() == View.VISIBLE) {
                ViewAnimHelper.hide(adjust_parent, handler);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adjust_parent.removeAllViews();
                        adjust_parent.setVisibility(View.GONE);
                    }
                }, 300);
            }
            // Skipped if an exception is thrown above, but the finally block still shows the top
            // bar.
            listshow = false;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            square_top_bar.setVisibility(View.VISIBLE);
        }
    }

    private void croppic() {
        // Does nothing without a selected layout. Otherwise the selected image's original uri is
        // decoded at the layout's image size, and the result is stored in
        // TemplateCollageActivity's static field before CropActivity starts; its output comes back
        // as request 114.
        if (collageOperationView.getSelectedLayout() != null) {
            Uri oriImageUri = collageOperationView.getSelectedLayout().getSelectedImageLayout().getOriImageUri();
            BitmapCropper cropper = new BitmapCropper();
            cropper.init(getApplicationContext(), oriImageUri, collageOperationView.getSelectedLayout().getSelectedImageLayout().getImageSize());
            cropper.setOnBitmapCropListener(new BitmapCropListener() {
                @Override
                public void onBitmapCropped(Bitmap croppedBitmap) {
                    TemplateCollageActivity.cropbitmap = croppedBitmap;
                    startcrop();
                }
            });
            cropper.crop();
        }
    }

    private void startcrop() {
        Intent getaddr = new Intent(getApplicationContext(), CropActivity.class);
        startActivityForResult(getaddr, 114);
    }

    private boolean isCanclick() {
        // Throttle: the first call returns true and blocks later calls for 500 ms; any call inside
        // that window returns false and does not extend it.
        if (canclick) {
            canclick = false;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    canclick = true;
                }
            }, 500);
        } else {
            return false;
        }
        return true;
    }

    @OnClick(R.id.btn_back)
    void backBtnClick() {
        dialogCancel();
    }

    @OnClick(R.id.btn_share)
    void shareBtnClick() {
        Intent temnext = new Intent(this, ShareActivity.class);
        if (ShareBitmapHolder.bitmap != null && !ShareBitmapHolder.bitmap.isRecycled()) {
            ShareBitmapHolder.bitmap = null;
        }
        // The rendered collage goes to ShareActivity through a static holder rather than the
        // Intent.
        ShareBitmapHolder.bitmap = collageOperationView.getResultBitmap();
        startActivity(temnext);
    }

    private void hideSinglePicBar() {
        // The bar view is removed and the field nulled only when the 300 ms post runs, so until
        // then singlePicBarView is still non-null.
        if (singlePicBarView != null) {
            ViewAnimHelper.hide(bottom_parent, handler);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    bottom_parent.removeView(singlePicBarView);
                    square_top_bar.setVisibility(View.VISIBLE);
                    singlePicBarView = null;
                }
            }, 300);
        }
    }

    private void showSinglePicBar() {
        // Any existing bar is removed at once, so the bar is always rebuilt from the current
        // mirror and flip flags.
        if (singlePicBarView != null) {
            bottom_parent.removeView(singlePicBarView);
            singlePicBarView = null;
        }
        if (listshow) {
            hidelistmenu();
            hideSinglePicBar();
        }
        bottom_parent.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the menu's layout space while the picture bar is shown.
        bottom_menu.setVisibility(View.INVISIBLE);
        createSinglePicBar();
        if (collageOperationView != null) collageOperationView.onStickersCleared();
        bottom_parent.addView(singlePicBarView);
        ViewAnimHelper.show(bottom_parent, handler);
    }

    protected void dialogCancel() {
        // The buttons are set up after show(); OK returns to the gallery and finishes this screen,
        // and Cancel only closes the dialog.
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.show();
        dialog.setMessage(R.string.back_edit_hint, FotoCollageApplication.TextFont);
        dialog.setPositiveButton(R.string.dialog_ok, FotoCollageApplication.TextFont, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBackhome();
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton(R.string.dialog_cancel, FotoCollageApplication.TextFont, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    void showBackhome() {
        Intent intent = new Intent(this, GalleryActivity.class);
        // The extra tells GalleryActivity it was opened from this editor; finish() removes the
        // editor from the back stack.
        intent.putExtra("start_activity_key", GalleryActivity.EDIT_ACTIVITY);
        startActivity(intent);
        this.finish();
    }

    public void dobottomclick(String title) {
        // The labels are matched against localized string resources, so a bar label that matches
        // none of them does nothing.
        if (title.equals(getString(R.string.background))) {
            square_top_bar.setVisibility(View.GONE);
            showlistmenu(getString(R.string.background));
            onBackgroundClick();
        } else if (title.equals(getString(R.string.stricker))) {
            square_top_bar.setVisibility(View.GONE);
            bottom_title.setText(title);
            StickerStoreDetailActivity.isFromWhichActivty = 1;
            showlistmenu(getString(R.string.stricker));
            addStickerLayout();
        } else if (title.equals(getString(R.string.allfilter))) {
            bottom_title.setText(title);
            showlistmenu(getString(R.string.allfilter));
            onClickAllFliter();
        } else if (title.equals(getString(R.string.text))) {
            square_top_bar.setVisibility(View.GONE);
            collageOperationView.hideTransformPanel();
            clickText();
        } else if (title.equals(getString(R.string.shadow))) {
            // The view's shadow is flipped from its own isPaddingEnabled state. isShowShadow,
            // toggled alongside, is what iniPuzzle applies when the layout is rebuilt.
            isShowShadow = !isShowShadow;
            collageOperationView.setShadow(!collageOperationView.isPaddingEnabled());
        } else if (title.equals(getString(R.string.free))) {
            openbrush();
        } else if (title.equals(getString(R.string.ratio))) {
            bottom_title.setText(title);
            showlistmenu(getString(R.string.ratio));
            addScaleLayout();
        } else if (title.equals(getString(R.string.Crop))) {
            croppic();
        }
    }

    private void openbrush() {
        Intent intent = new Intent(getApplicationContext(), Tem_BrushActivity.class);
        // A 2-second throttle stops a double tap from starting the brush screen twice. The
        // selection is hidden before a snapshot at the view's width is stored in a static field
        // for the brush screen; its result returns as request 1111.
        if (cangobrush) {
            if (TemplateCollageActivity.brushBitmap != null) {
                TemplateCollageActivity.brushBitmap = null;
            }
            collageOperationView.hideSelectedLayout();
            TemplateCollageActivity.brushBitmap = collageOperationView.getResultBitmapAtWidth(collageOperationView.getWidth());
            startActivityForResult(intent, 1111);
            cangobrush = false;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    cangobrush = true;
                }
            }, 2000);
        }
    }

    private void onBackgroundClick() {
        // The background bar is created once with the first image as its blur source and then
        // reused; each click attaches it to bottom_parent.
        if (collageBackgroundBar == null) {
            collageBackgroundBar = new CollageBackgroundBar(this);
            collageBackgroundBar.setCollageView(collageOperationView);
            collageBackgroundBar.setblurUri(uriList.get(0));
            collageBackgroundBar.setCollageBgBarClickListener(new CollageBackgroundBar.CollageBgBarListener() {
                @Override
                public void onBgCleared() {
                    // Clearing the background opens the system image picker; the pick comes back
                    // under SIZE_PICK_IMAGE.
                    try {
                        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        intent.setType("image/*");
                        startActivityForResult(intent, SIZE_PICK_IMAGE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onBgChanged(BackgroundResource res) {
                    if (res != null) {
                        collageOperationView.setBackGroundRes(res);
                    }
                }

                @Override
                public void onBgApplied() {
                    hidelistmenu();
                }

                @Override
                public void onBgBack() {
                    hidelistmenu();
                }
            });

        }
        bottom_parent.addView(collageBackgroundBar);
    }

    private void onClickAllFliter() {
        // The filter bar is created once, with the asset filter/original.png as its preview image;
        // on later opens the existing bar is attached again, given a new listener, and reselects
        // the last global filter.
        if (filterView == null) {
            hidelistmenu();
            Bitmap mLocalImageBmp = BitmapLoader.loadAsset(this.getResources(), "filter/original.png");
            filterView = new FilterBarView(this, mLocalImageBmp);
        }
        menu_parent.addView(filterView);
        filterView.setmListener(new FilterBarListener());
        filterView.setVisibility(View.VISIBLE);
        filterView.selectFilter(allSeletType);
    }

    private void changefilterblurbc(boolean isallfilter, FilterPreset filterType, int filterprogress) {
        // The blurred background is rebuilt only when its source image is affected: for a global
        // filter it must be one of the collage images, and for a single-image filter it must be
        // that image. Every exit closes the progress dialog.
        bguri = collageOperationView.getBguri();
        if (bguri == null) {
            dismissProcessDialog();
            return;
        }
        if (isallfilter) {
            if (!uriList.contains(bguri)) {
                dismissProcessDialog();
                return;
            }
        } else {   //单独给一张图新增滤镜
            // Compared with ==, so only the same Uri object matches; a separate Uri with equal
            // text does not.
            if (collageOperationView.getSelectedLayout().getSelectedImageLayout().getOriImageUri() != bguri) {
                dismissProcessDialog();
                return;
            }
        }

        Bitmap originBmp = null;
        if (isallfilter) {
            ArrayList<PhotoItem> datas = collageOperationView.getBitmaps();
            int length = datas.size();
            for (int i = 0; i < length; i++) {
                PhotoItem data = datas.get(i);
                // Also compared by reference, so the PhotoItem must hold the same Uri object as
                // bguri.
                if (data.getUri() == bguri) {
                    originBmp = data.getBitmap();
                    break;
                }
            }
        } else {
            originBmp = getselectlayout().getmBitmap();
        }
        if (originBmp == null) {
            dismissProcessDialog();
            return;
        }

        try {
            // Blurs a mutable copy, so the source bitmap held by the layout is left as it is.
            Bitmap copy = originBmp.copy(originBmp.getConfig(), true);
            Bitmap blurbitmap = BitmapUtils.blur(copy, -1, 200);
            collageOperationView.setBlurBackground(blurbitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        dismissProcessDialog();
    }

    private void createSinglePicBar() {
        singlePicBarView = new SinglePicBarView(this);
        singlePicBarView.setFlipSelected(flip);
        singlePicBarView.setMirrorSelected(mirror);
        singlePicBarView.setSinglePicListener(new SinglePicBarView.OnPicActionListener() {
            @Override
            public void onAction(SinglePicBarView.PicAction action) {
                // CROP, FILTER and REPLACE open further screens or panels; the others act on the
                // selected image at once, except BREAK and CIRCULAR, which end the selection.
                switch (action) {
                    case CROP:
                        croppic();
                        break;
                    case FILTER:
                        addadjustFilterView();
                        break;
                    case MIRROR:
                        // MIRROR calls rotateLayoutLeft on the view; the mirror flag only marks
                        // the button as selected.
                        if (!mirror) {
                            mirror = true;
                        }
                        collageOperationView.rotateLayoutLeft();
                        singlePicBarView.setMirrorSelected(mirror);
                        break;
                    case FLIP:
                        collageOperationView.flipSelected();
                        if (!flip) {
                            flip = true;
                        }
                        // Guarded because hideSinglePicBar nulls the field in a delayed post.
                        if (singlePicBarView != null) {
                            singlePicBarView.setFlipSelected(flip);
                        }
                        break;
                    case ROTATE:
                        collageOperationView.rotateSelected();
                        break;
                    case ZOOM_IN:
                        collageOperationView.zoomInSelected();
                        break;
                    case ZOOM_OUT:
                        collageOperationView.zoomOutSelected();
                        break;
                    case RIGHT:
                        collageOperationView.setImageMove(CollageView.ScrollDirection.RIGHT);
                        break;
                    case BOTTOM:
                        collageOperationView.setImageMove(CollageView.ScrollDirection.BOTTOM);
                        break;
                    case LEFT:
                        collageOperationView.setImageMove(CollageView.ScrollDirection.LEFT);
                        break;
                    case TOP:
                        collageOperationView.setImageMove(CollageView.ScrollDirection.TOP);
                        break;
                    case BREAK:
                        collageOperationView.hideSelectedLayout();
                        hidelistmenu();
                        break;
                    case REPLACE:
                        showSelectPhotoFragment();
                        break;

                    case CIRCULAR:
                        collageOperationView.clearLayoutSelection();
                        break;
                }
            }
        });
    }

    private void addadjustFilterView() {
        // The callback is made once and shared by every AdjustFilterView. onResultReady applies
        // the new bitmap, filter type and adjustment list to the current layout, then rebuilds the
        // blurred background if that image is its source.
        if (processDialog == null) {
            processDialog = new FilterCallback() {
                @Override
                public void onFinished() {
                    dismissProcessDialog();
                }

                @Override
                public void onFilterChanged(FilterPreset filterType) {
                    ImageLayout selectedImageLayout = getselectlayout();
                    selectedImageLayout.setGpuFilterType(filterType);
                }


                @Override
                public void onResultReady(Bitmap mAdjustbitmap, FilterPreset mAdjustfilterType, int mAdjustfilterProgress, ArrayList<AdjustItem> mAdjustItems) {
                    ImageLayout selectedImageLayout = getselectlayout();
                    if (selectedImageLayout != null) {
                        selectedImageLayout.setGpuFilterType(mAdjustfilterType);
                        selectedImageLayout.setImageBitmap(mAdjustbitmap, selectedImageLayout.getDisplayMatrix(), 1.0f, 4.0f);
                        selectedImageLayout.getBitwithuri().setAdjustments(mAdjustItems);
                    }
                    //处理模糊背景
                    changefilterblurbc(false, mAdjustfilterType, mAdjustfilterProgress);
                }

                @Override
                public void close() {
                    hideadjustfilter();
                }

                @Override
                public void show() {
                    showProcessDialog();
                }
            };
        }
        // A new panel is created on each open and loaded with the layout's original uri, current
        // filter type, size and saved adjustments, so earlier settings appear again.
        adjustFilterView = new AdjustFilterView(this, handler);
        adjustFilterView.setDialog(processDialog);
        adjust_parent.addView(adjustFilterView);
        adjust_parent.setVisibility(View.VISIBLE);
        ImageLayout selectedImageLayout = getselectlayout();
        adjustFilterView.loadImage(selectedImageLayout.getOriImageUri(), selectedImageLayout.getGpuFilterType(), selectedImageLayout.getImageSize(), selectedImageLayout.getBitwithuri().getAdjustments());

        square_top_bar.setVisibility(View.GONE);
        ViewAnimHelper.show(adjust_parent, handler);
    }

    private void hideadjustfilter() {
        // Returns if the panel is already hidden; otherwise the panel is removed and released only
        // when the 300 ms post runs.
        if (adjustFilterView.getVisibility() == View.GONE) {
            return;
        }
        ViewAnimHelper.hide(adjustFilterView, handler);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                adjust_parent.removeView(adjustFilterView);
                adjust_parent.setVisibility(View.GONE);
                if (adjustFilterView != null) adjustFilterView.release();
                adjustFilterView = null;
            }
        }, 300);
    }


    private void showSelectPhotoFragment() {
        Intent intent = new Intent(this, GalleryActivity.class);
        intent.putExtra("start_activity_key", GalleryActivity.SELECT_SINGLE);
        startActivityForResult(intent, 3);
    }


    @OnClick(R.id.cancel)
    void BtnCancel() {
        hidelistmenu();
    }

    @OnClick(R.id.sure)
    void BtnSure() {
        hidelistmenu();
    }

    private ImageLayout getselectlayout() {
        // Prefers the image of the selected layout; without a selection it falls back to the
        // puzzle's image layout at seladjustnum, which is the first one.
        ImageLayout selectedImageLayout = null;
        if (collageOperationView.getSelectedLayout() != null) {
            selectedImageLayout = collageOperationView.getSelectedLayout().getSelectedImageLayout();
        } else {
            CollageLayoutState puzzle = collageOperationView.getPuzzle();
            List<ImageLayout> imageLayouts = puzzle.getImageLayouts();
            selectedImageLayout = imageLayouts.get(seladjustnum);
        }
        return selectedImageLayout;
    }

    private void iniPuzzle() {
        collageOperationView.setIsdiyeditor(false);
        LayoutJsonParser parser = new LayoutJsonParser();
        // The first template asset that CollageInitializer returns for this many images is parsed
        // into a CollageLayoutState through the LayoutParser builder.
        JsonAssetLoader assetLoader = (JsonAssetLoader) CollageInitializer.getInstance(getApplication()).loadAssets(uriList.size()).get(0);
        LayoutParser builder = new LayoutParser(getApplication());
        parser.parse(assetLoader.getJson(), builder);
        CollageLayoutState puzzle = builder.getPuzzle();
        collageOperationView.setPuzzle(puzzle);
        puzzle.setLineOrder(assetLoader.getName());
        Border extras = puzzle.getExtras();
        // When SelectedUriHolder has entries, the images matching its first and second uris swap
        // places and the holder is emptied. It needs at least two entries. An unmatched uri leaves
        // its index at 0. Example: [a, b, c] with holder [c, a] gives from=2, to=0, so the list
        // becomes [c, b, a].
        if (SelectedUriHolder.uris.size() != 0) {
            int from = 0, to = 0;
            for (int i = 0; i < uriList.size(); i++) {
                if (uriList.get(i) == null) {
                    continue;
                }

                if (SelectedUriHolder.uris.get(0) != null
                        && uriList.get(i).toString().equals(SelectedUriHolder.uris.get(0).toString())) {
                    from = i;
                }
                if (SelectedUriHolder.uris.get(1) != null
                        && uriList.get(i).toString().equals(SelectedUriHolder.uris.get(1).toString())) {
                    to = i;
                }
            }
            Collections.swap(uriList, from, to);
            SelectedUriHolder.uris.clear();
        }
        collageOperationView.setImages(uriList);
        collageOperationView.setShadow(isShowShadow);


        // On the first build only, the blurred background is set up; bguri becomes the first image
        // only when the template has no custom background.
        if (isCreate) {
            if (extras != null && extras.hasCustomBackground()) {
                collageOperationView.setBlurBackground(0);
            } else {
                collageOperationView.setBlurBackground(0);
                bguri = uriList.get(0);
            }
        }

    }

    public void onHasSelected(final Uri uri) {
        BitmapCropper cropper = new BitmapCropper();
        // Stops unless an image layout is selected.
        if (collageOperationView == null ||
                collageOperationView.getSelectedLayout() == null ||
                collageOperationView.getSelectedLayout().getSelectedImageLayout() == null) {
            return;
        }
        final ImageLayout selectedImageLayout = collageOperationView.getSelectedLayout().getSelectedImageLayout();
        // Slot 0 of uriList takes the new uri before decoding, so a later layout rebuild uses it.
        uriList.set(0, uri);
        if (uri != null && selectedImageLayout != null) {
            // The new image is decoded at the selected layout's current image size; a null or
            // recycled result leaves the old image in place.
            cropper.init(this, uri, selectedImageLayout.getImageSize());
            cropper.setOnBitmapCropListener(new BitmapCropListener() {
                @Override
                public void onBitmapCropped(Bitmap croppedBitmap) {
                    if (croppedBitmap != null && !croppedBitmap.isRecycled()) {
                        collageOperationView.replaceSelectedImage(croppedBitmap, uri);
                    }
                }
            });
            cropper.crop();
        }
    }

    @Override
    public void editTextSticker(final TextStickerData data) {
        // The editor is built in a later message on this thread's looper rather than during the
        // callback that asked for it.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                instaTextView = new InstaTextView(getApplicationContext());
                instaTextView.setFinishEditTextCall(new InstaTextView.TextEditFinishListener() {
                    @Override
                    public void onEditFinished() {
                        rootLayout.removeView(instaTextView);
                        square_top_bar.setVisibility(View.VISIBLE);
                        collageOperationView.applyTextSticker();
                        instaTextView = null;
                        TextStickerItem selectsticker = collageOperationView.getselectsticker();
                        // A text sticker whose text was cleared during editing is removed rather
                        // than kept empty.
                        if (selectsticker != null && TextUtils.isEmpty(selectsticker.getTextDrawer().getText())) {
                            collageOperationView.getSurfaceView().removeCurrentSticker();
                        }
                    }

                    @Override
                    public void onEditStarted() {
                    }
                });
                square_top_bar.setVisibility(View.GONE);
                rootLayout.addView(instaTextView);
                instaTextView.editText(data);
                instaTextView.getShowTextView().setStickerCanvasView(collageOperationView.getSurfaceView());
                // The collage surface is hidden while the text editor covers the screen; the
                // editor is given the surface through setStickerCanvasView.
                collageOperationView.getSurfaceView().setVisibility(View.INVISIBLE);
            }
        });
    }

    public void clickText() {

        // Throttled with isCanclick, which also blocks bottom-bar taps for the next 500 ms.
        if (!isCanclick())
            return;
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // These static labels and the default size and text of the text widgets are set
                // from string resources before the editor is created; the size is 20 times
                // FotoCollageApplication.dpsize.
                SettingView.autoText = getString(R.string.auto_set);
                SettingView.normalText = getString(R.string.normal);
                EditColorView.headerText = getString(R.string.text_clear);
                EditColorView.footerText = getString(R.string.my_color);
                TextFixedView.textSize = FotoCollageApplication.dpsize * 20;
                TextFixedView.defaultText = getString(R.string.text_your_text);
                instaTextView = new InstaTextView(getApplicationContext());
                instaTextView.setFinishEditTextCall(new InstaTextView.TextEditFinishListener() {
                    @Override
                    public void onEditFinished() {
                        // A finish inside the 500 ms throttle window is ignored, and the editor
                        // then stays open.
                        if (!isCanclick())
                            return;
                        rootLayout.removeView(instaTextView);
                        hidelistmenu();
                        instaTextView = null;
                        collageOperationView.getSurfaceView().getImageTransformPanel().setPanelVisible(false);
                    }

                    @Override
                    public void onEditStarted() {
                    }
                });
                rootLayout.addView(instaTextView);
                instaTextView.addText();
                instaTextView.getShowTextView().setStickerCanvasView(collageOperationView.getSurfaceView());
                collageOperationView.getSurfaceView().setVisibility(View.INVISIBLE);
            }
        });
    }


    /**
     * Recursive method for processing cascading filters
     *
     * @param imageLayoutList 处理的图片集合
     * @param number          从集合中索取第几个
     * @param filterG         设置的滤镜
     */
    final void recursionFilter(final List<ImageLayout> imageLayoutList, final int number, final FilterIconItem filterG) {
        // Each call handles one layout. Its original image is decoded at its stored type,
        // FilterChainCallback applies the filter, and FilterResultCallback stores the result and
        // posts NextFilterRunnable, which calls back here with number + 1. Once number reaches the
        // list size, the blurred background is rebuilt at progress 100.
        if (imageLayoutList != null && number < imageLayoutList.size()) {
            final ImageLayout imageLayout = imageLayoutList.get(number);
            // isAutoChange stays false while this layout is being filtered; NextFilterRunnable
            // sets it back to true after the next step has run.
            imageLayout.isAutoChange = false;
            if (imageLayout != null) {
                BitmapDecoder.decode(this, imageLayout.getOriImageUri(), imageLayout.getBitwithuri().getType(), new FilterChainCallback(this, filterG, imageLayout, imageLayoutList, number));
            }
        } else {
            changefilterblurbc(true, filterG.getFilterType(), 100);
        }
    }


    /**
     * 适配全局filter
     */
    private class FilterBarListener implements FilterBarView.FilterSelectListener {

        @Override
        public void onFilterSelected(BackgroundResource resource, String name, int tabPos, int position) {
            // allSeletType changes only for a non-null resource, but gpuFilterRes and allFilterPos
            // change on every tap.
            if (resource != null) {
                allSeletType = ((FilterIconItem) resource).getFilterType();
            }
            FilterIconItem filterG = (FilterIconItem) resource;
            gpuFilterRes = filterG;
            int lastallFilterPos = allFilterPos;
            allFilterPos = position;
            // Position 0, or a different filter, re-renders every layout at full strength and
            // closes the slider. Tapping the same non-zero filter again opens the intensity
            // slider, unless its name contains "S". Example: tapping position 3 twice applies it
            // the first time and opens the slider the second.
            if (position == 0 || allFilterPos != lastallFilterPos) {
                filterProgress = 100;
                removeAdjustLayout();
                List<ImageLayout> imageLayouts = collageOperationView.getPuzzle().getImageLayouts();
                // A null resource stops after the slider is closed and before the progress dialog
                // is shown.
                if (imageLayouts == null || resource == null) return;
                showProcessDialog();
                recursionFilter(imageLayouts, 0, filterG);
            } else {
                if (!resource.getName().contains("S")) {
                    addAdjustLayout();
                }
            }
        }

    }

    protected float range(int percentage, float start, float end) {
        // Linear map from a 0-100 percentage onto [start, end]: 50 over 0..1 gives 0.5, and 75
        // over 2..4 gives 2*0.75 + 2 = 3.5.
        return (end - start) * percentage / 100.0f + start;
    }

    private void adjustAllFilter(int number) {
        showProcessDialog();
        // Starts at index 0, and the four-argument method does not move on, so only the first
        // image layout is re-rendered with the new intensity.
        adjustAllFilter(number, collageOperationView.getPuzzle().getImageLayouts(), 0, gpuFilterRes.getFilterType());
    }

    /**
     * 添加adjust相应的方法
     */
    private void addAdjustLayout() {
        // Only one slider exists at a time; it stays non-null until removeAdjustLayout's delayed
        // post clears it, so reopening within those 300 ms does nothing.
        if (adjustFilterLayout != null) {
            return;
        }
        adjustFilterLayout = new AdjustFilterLayout(this, filterProgress);
        adjustFilterLayout.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        adjustFilterLayout.setOnProgressChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Every move updates filterProgress, but the filter is only re-rendered when the
                // touch ends, which avoids one render per step.
                filterProgress = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                adjustAllFilter(filterProgress);
            }
        });
        adjustFilterLayout.btnConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeAdjustLayout();
            }
        });
        bottom_parent.setVisibility(View.VISIBLE);
        bottom_parent.addView(adjustFilterLayout, relativeLayoutParams);
        ViewAnimHelper.show(adjustFilterLayout, handler);
    }

    private void removeAdjustLayout() {
        if (adjustFilterLayout != null) {
            ViewAnimHelper.hide(adjustFilterLayout, handler);
            // The field is nulled inside the 300 ms post, after the hide animation has been
            // started, even if the removal throws.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (adjustFilterLayout != null) {
                            adjustFilterLayout.setVisibility(View.GONE);
                        }
                        bottom_parent.removeView(adjustFilterLayout);
                        bottom_parent.setVisibility(View.GONE);
                    } catch (Exception exc) {
                        exc.printStackTrace();
                    }
                    adjustFilterLayout = null;
                }
            }, 300);
        }
    }


    private void adjustAllFilter(final int adjust, final List<ImageLayout> imageLayoutList, final int num, FilterPreset filterType) {

        // A new FilterChain is built from the preset's adjustable filters, all given the same
        // intensity. The original image is decoded and filtered, then cropped to the saved bounds,
        // set with the current display matrix, and the progress dialog is closed.
        final FilterChain group = new FilterChain();
        // The preset's filter must be a FilterChain, or this cast throws.
        for (AdjustableFilter a_filter : ((FilterChain) GpuFilterFactory.createFilter(this, filterType)).getAdjustableFilters()) {
            // The same value for each filter: progress 60 gives intensity 0.6.
            float adjustValue = range(adjust, 0.0f, 1.0f);
            a_filter.setIntensity(adjustValue);
            group.addFilter(a_filter);
        }
        final ImageLayout imageLayout = imageLayoutList.get(num);
        if (imageLayout != null) {
            BitmapDecoder.decode(this, imageLayout.getOriImageUri(), imageLayout.getBitwithuri().getType(), new BitmapCropListener() {
                @Override
                public void onBitmapCropped(Bitmap croppedBitmap) {
                    FilterApplier.applyGroup(croppedBitmap, group, new BaseBitmapCallback() {
                        @Override
                        public void onBitmapReady(Bitmap bitmap) {
                            imageLayout.getmBitmap();
                            imageLayout.setImageBitmap(null);

                            // Layouts that were cropped keep their crop after filtering, because
                            // the filtered full image is cut to the stored bounds.
                            if (imageLayout.getBitwithuri().getBounds() != null) {
                                bitmap = CropImageView.cropBitmap(bitmap, getApplicationContext(), imageLayout.getBitwithuri().getBounds());
                            }
                            imageLayout.setImageBitmapfilter(bitmap, imageLayout.getDisplayMatrix());
                            dismissProcessDialog();
                        }
                    });
                }
            });
        }
    }
    //endregion
}
