/*
 * Runs the collage editor: it takes picked image URIs from the launching intent or a shared image,
 * sizes the canvas to a ratio through ScreenScaler, and builds either a JSON template puzzle or a
 * free-style/single-picture layout on CollageOperationView. Each tool (layout, ratio, border,
 * background, stickers, filters, crop, brush, text, frames) is a view that is added to or removed
 * from a container and animated through ViewAnimHelper and the shared handler. onCreate reads the
 * inputs and sizes the canvas, onStart parses the templates and thumbnails, and the first onResume
 * builds the puzzle. Child activities answer through onActivityResult by request code, with images
 * passed in static fields and BitmapCache keys.
 */
package pic.blur.collage.activity;

import android.app.FragmentManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torrono.sdk.ui.BaseAdView;
import com.torrono.sdk.ui.NativeAdLayout;
import com.mitavio.sdk.InitCallback;
import com.mitavio.sdk.InitConfiguration;
import com.mitavio.sdk.OmAds;
import com.mitavio.sdk.banner.AdSize;
import com.mitavio.sdk.banner.BannerAd;
import com.mitavio.sdk.banner.BannerAdListener;
import com.mitavio.sdk.interstitial.InterstitialAd;
import com.mitavio.sdk.interstitial.InterstitialAdListener;
import com.mitavio.sdk.utils.model.Scene;

import lib.pic.base.core.bitmap.BitmapCropListener;
import lib.pic.base.core.bitmap.BitmapCropper;
import lib.pic.base.core.bitmap.BitmapDecoder;
import lib.pic.base.core.bitmap.BitmapLoader;
import lib.pic.base.core.bitmap.BitmapUtils;
import lib.pic.base.core.bitmap.batch.BitmapBatchHelper;
import pic.blur.collage.utils.BitmapCache;
import lib.pic.base.core.dialog.confirm.ConfirmDialog;
import lib.pic.base.core.editor.EditorSetup;
import lib.pic.base.core.res.BackgroundItem;
import lib.pic.base.core.res.BackgroundResource;
import lib.pic.base.core.res.BgColorItem;
import lib.pic.base.core.select.holder.SelectedUriHolder;
import lib.pic.base.core.share.ShareBitmapHolder;
import lib.pic.base.core.storage.StorageUtil;
import lib.pic.base.core.text.data.TextStickerData;
import app.sticker.StickerCache;
import app.sticker.StickerHistory;
import app.sticker.TouchFeedback;
import app.sticker.view.StickerItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import pic.blur.collage.R;
import pic.blur.collage.application.CollageConfig;
import pic.blur.collage.application.FotoCollageApplication;
import pic.blur.collage.collage.Border;
import pic.blur.collage.collage.CollageView;
import pic.blur.collage.collage.ScreenScaler;
import pic.blur.collage.collage.ShapeAdjacency;
import pic.blur.collage.collage.asset.CollageInitializer;
import pic.blur.collage.collage.asset.JsonAssetLoader;
import pic.blur.collage.collage.config.CollageLayoutState;
import pic.blur.collage.collage.config.LayoutJsonParser;
import pic.blur.collage.collage.config.LayoutParser;
import pic.blur.collage.collage.config.PuzzleLayoutLoader;
import pic.blur.collage.collage.core.ImageLayout;
import pic.blur.collage.collage.core.PhotoItem;
import pic.blur.collage.gpufilters.filter.FilterApplier;
import pic.blur.collage.gpufilters.filter.callback.BaseBitmapCallback;
import pic.blur.collage.gpufilters.filter.icon.FilterIconItem;
import pic.blur.collage.gpufilters.instafilter.lib.filter.gpu.FilterPreset;
import pic.blur.collage.gpufilters.instafilter.lib.filter.gpu.GpuFilterFactory;
import pic.blur.collage.gpufilters.instafilter.lib.filter.gpu.core.AdjustableFilter;
import pic.blur.collage.gpufilters.FilterChain;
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
import pic.blur.collage.utils.MultiBitmapCropper;
import pic.blur.collage.utils.PrefUtils;
import pic.blur.collage.utils.PreferenceUtils;
import pic.blur.collage.utils.ScreenUtils;
import pic.blur.collage.utils.ThreadPoolManager;
import pic.blur.collage.utils.ViewAnimHelper;
import pic.blur.collage.view.AdjustFilterView.AdjustFilterView;
import pic.blur.collage.view.AdjustFilterView.FilterCallback;
import pic.blur.collage.view.DiyStickerLayer;
import pic.blur.collage.view.CollageOperationView;
import pic.blur.collage.view.TextStickerListener;
import pic.blur.collage.view.colorpicker.ColorPickerPopup;
import pic.blur.collage.widget.BottomBarViewNew;
import pic.blur.collage.widget.FilterBarView;
import pic.blur.collage.widget.FrameColorBar;
import pic.blur.collage.widget.RecItemDecoration;
import pic.blur.collage.widget.SinglePicBarView;
import pic.blur.collage.widget.SinglePicBarView_Diy;
import pic.blur.collage.widget.adapters.FramerColoraAdapter;
import pic.blur.collage.widget.adapters.IconListAdapter;
import pic.blur.collage.widget.adjust.AdjustBarView;
import pic.blur.collage.widget.adjust.AdjustFilterLayout;
import pic.blur.collage.widget.adjust.AdjustItem;
import pic.blur.collage.widget.bg.CollageBackgroundBar;
import pic.blur.collage.widget.crop.CropImageView;
import pic.blur.collage.widget.frame.FrameLockManager;
import pic.blur.collage.widget.frame.FrameViewNew;
import pic.blur.collage.widget.frame.FramerAdapter;
import pic.blur.collage.widget.newbgview.OnItemClickListener;
import pic.blur.collage.widget.scale.ScaleEditAdapter;
import pic.blur.collage.widget.scale.ScaleItem;
import pic.blur.collage.widget.scale.ScaleLayout;
import pic.blur.collage.widget.stickers.CollageStickerView;
import pic.blur.collage.widget.stickers.StickerCallback;
import pic.blur.collage.widget.stickers.activity.StickerStoreDetailActivity;
import pic.blur.collage.widget.stickers.adapter.CollageBarStickerViewItemAdapter;
import pic.blur.collage.widget.stickers.base.BitmapLayer;
import pic.blur.collage.widget.stickers.diy_sticker.NewDiystickerActivity;
import pic.blur.collage.widget.stickers.manager.StickerGroupManager;
import pic.blur.collage.widget.stickers.touch.ImageTransformPanel;

import common.debug.log.Logger;

public class TemplateCollageActivity extends FragmentActivityTemplate implements MediaPickListener,
        FragmentManager.OnBackStackChangedListener, IconListAdapter.OnSelectPositionListener, OnItemClickListener,
        TextStickerListener, View.OnClickListener {


    /**
     * Static hand-off bitmaps. openbrush fills brushBitmap before it starts Tem_BrushActivity, and
     * croppic or singfilter fill cropbitmap before they start a crop or adjust activity.
     * onActivityResult sets both to null right after super, and onDestroy clears them again, so
     * each holds a bitmap from the launch until the next result arrives.
     */
    public static Bitmap brushBitmap;
    public static Bitmap cropbitmap;
    /**
     * clickShareBtn sets this just before ShareActivity starts. It is true when single-picture
     * mode is active with ratio index 0, and false otherwise.
     */
    public static boolean ispng;
    public static String BG_TEXT;
    public static String BG_DOWNLOADING;
    public static String BG_FREE;
    /**
     * Request codes for the system image picker. SIZE_PICK_IMAGE returns a background image and
     * SIZE_PICK_fordiy returns one more picture for the free-style list. onActivityResult matches
     * both.
     */
    public static int SIZE_PICK_IMAGE = 6;
    public static int SIZE_PICK_fordiy = 7;
    /**
     * BitmapCache keys. cacheforonepic holds the single picture before flip and mirror, and
     * cacheforonepic2 holds the result of set_flip_mirror applied to it. cachename is read back
     * after the crop (0x72) and adjust (0x71) activities return.
     */
    public static final String cacheforonepic = "onpic_cacheone";
    public static final String cacheforonepic2 = "onpic_cacheone2";
    public static String cachename = "fotocollagepic_adjust.jpg";
    public static String restart = "restartchoosepic";
    /**
     * Request code for Tem_BrushActivity. Under this code, onActivityResult reads
     * Tem_BrushActivity.result and places it on the canvas as a sticker.
     */
    private final int tobrush = 1111;
    /**
     * Index of the chosen template within the asset list loaded for the current image count. The
     * same index selects the thumbnail in iconListAdapter and the entry in puzzles.
     */
    private int templateNumber;
    private ArrayList<Uri> uriList;
    /**
     * Holds one parsed layout per template asset for the current image count. onStart fills it and
     * setimgs(true) rebuilds it. The icon adapter draws thumbnails from it, and onHasSelected
     * compares image counts against it.
     */
    private ArrayList<CollageLayoutState> puzzles;
    private ArrayList<String> string_uris;
    private RecyclerView iconListView;
    private IconListAdapter iconListAdapter;
    private CollageOperationView collageOperationView;
    private RelativeLayout bottomparent;
    private RelativeLayout scalemenu;
    private RelativeLayout filtermenu;
    private RelativeLayout adjustfiltermenu;
    private RelativeLayout toorBar;
    private LinearLayout menuparent;
    /**
     * Last free-style layer reported through onStickerChanged. croppic and singfilter fall back to
     * it when the view has no current selection.
     */
    private DiyStickerLayer selectdiysticker;
    private CollageBackgroundBar collageBackgroundBar;
    private RelativeLayout bottommenu;
    private RelativeLayout secondaryMenu;
    private BottomBarViewNew bottomBarView;
    private LinearLayout bottomtitle;
    private SinglePicBarView singlePicBarView;
    private SinglePicBarView_Diy singlePicBarView_diy;
    private LinearLayout stickerparent;
    private FrameLayout stickermenu;
    private LinearLayout sticker_bottombt;
    private AdjustBarView adjustBarView;
    private AdjustFilterLayout adjustFilterLayout;
    private AdjustFilterView adjustFilterView;
    private View square_top_bar;
    private LinearLayout singleparent;
    private View zhanwei1;
    private View zhanwei2;
    private TextView filterTv;
    private NativeAdLayout adView;
    private FrameLayout rootLayout;
    private View hideTop;
    private View hideBottom;
    private FilterBarView filterView;
    private InstaTextView instaTextView;
    private String CLICK_OPTIONS = "Click Options";
    private String CLICK_TOOL_BAR = "Click ToolBar";
    /**
     * Largest canvas size in pixels. onCreate sets both values to the screen width, and changesize
     * recomputes the height bound for ratios that are taller than they are wide.
     */
    private int MaxShowHeight = 0;
    private int MaxShowWidth = 0;
    private String NEW_BACKGROUND = "Background New";
    private String SinglePicBar = "SinglePicBar";
    private View cqImageView;
    private FrameLayout nativeView;
    private TextView app_logo_txt;
    private ImageView layoutTv, ratioTv, borderTv;
    private View bottomshow1, bottomshow2, bottomshow3;
    private View bottombt, adjustbottombt, scalebottombt, filterbottombt;
    LinearLayout filter_cancel;
    private FrameLayout filterparent;
    private RelativeLayout frameparent;
    private LinearLayout adjustparent, scaleparent;
    /**
     * The (0, 0) branch of changesize saves the canvas size here before it resizes the canvas to
     * the first free-style bitmap.
     */
    private float oldCollagew;
    private float oldCollageh;

    /**
     * doSticker acts only while this is TRUE, and it resets the flag to FALSE after it adds the
     * cached stickers.
     */
    private Boolean addStascker = Boolean.FALSE;
    /**
     * Filter item last picked in either filter bar. adjustAllFilter and adjustFilteronpic read its
     * preset when the intensity slider is released.
     */
    FilterIconItem gpuFilterRes;
    /**
     * Preset applied to the whole collage or to the single picture. While it is NOFILTER,
     * changeselbit and croppic skip reapplying a filter to the cached bitmap.
     */
    private FilterPreset allSeletType = FilterPreset.NOFILTER;

    private int bgad = 222;
    /**
     * Starting value of the background blur slider. Released at 13, it gives a radius of 13 / 4 +
     * 7 = 10.
     */
    private int bgprogress = 13;//blur progress
    /**
     * changeonepicborder pre-increments this counter, and its value modulo 4 picks one of four
     * border styles. Successive taps therefore give 1, 2, 3, 0, 1, and so on.
     */
    int bordertype = 0;
    /**
     * After each handled onStickerChanged event, this flag blocks further handling for 500 ms.
     */
    private boolean canClickDiyEditor = true;
    /**
     * Debounce flag owned by isCanclick. It stays false for 500 ms after a click is accepted.
     */
    private boolean canclick = true;
    /**
     * openbrush clears this flag for 2 s, so a double tap does not start the brush activity twice.
     */
    private boolean cangobrush = true;
    private boolean choose = false;
    /**
     * showchoosecolorpop compares its colortype argument against these two values.
     */
    private int choosecolortype_bg = 0;//0是背景设置颜色  1是画框色
    private int choosecolortype_fr = 1;
    private String clicktag = "color";
    private int clicktagpos = 0;
    /**
     * Both single-picture bars, dobottomclick and set_flip_mirror share these flags. The
     * free-style bar toggles them, while the template bar only sets them to true.
     */
    boolean flip = false, mirror = false; //翻转 镜像
    ColorPickerPopup colorPickerPopup;
    private FrameLayout framecolor_parent;
    FramerAdapter.FrameSelectListener onClickpos;
    FrameLockManager frameManager;
    FrameViewNew framerlayout;
    /**
     * Set when the chosen frame is locked and ISBUY_AD is false. While it is true, the back key
     * bounces the frame panel instead of leaving the screen.
     */
    private boolean frameFlag = false;
    /**
     * Request code compared in onActivityResult. A RESULT_OK under this code calls hideframerlock.
     */
    private int framerad = 0x14d;

    private TextView frameTv;
    private View framebottombt;
    private RelativeLayout framercolorrl;
    private View framercolorbt;
    /**
     * Shared UI handler. Message 1, sent by the cubism menu, opens the free-style sticker
     * activity. The delayed hides, debounce resets and animations in this class are posted here.
     * onDestroy clears its queue and sets it to null, so code that runs after onDestroy must not
     * use it.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 1) {
                diysticker();
            }
        }
    };

    /**
     * Set once a picked background image has been decoded and applied.
     */
    private boolean isChangeBlur = false;

    /**
     * True until the first onResume builds the puzzle. onStart parses templates only while it is
     * true, and iniPuzzle resets the blur background only on that first build.
     */
    private boolean isCreate = true;
    /**
     * Each dobottomclick call sets this flag. dialogCancel asks for confirmation only when it is
     * true.
     */
    private boolean isEdited = false;

    private boolean isInSquareCamera = false;
    private boolean isShowShadow = true;
    private boolean isShowedAd = false;
    private boolean isTouch = false;
    private boolean isdiy = false;
    /**
     * onCreate assigns false here before it reads any inputs. The single-picture branches
     * throughout the class test this flag.
     */
    private boolean isonepic = false;
    private boolean isopen = false;
    /**
     * True from showlistmenu until hidelistmenu runs. The back key and showSinglePicBar close the
     * open menus when it is set.
     */
    private boolean listshow = false;
    private String localvalue = "usepicnum";
    /**
     * Index of the selected ratio. The log labels in scaleListener name 0 as 1:1, 1 as 4:5, 2 as
     * 3:4, 3 as 4:3 and 4 as 2:3. onCreate sets 2 for free-style and 0 for templates.
     */
    int scalepos = 0;
    /**
     * Order of the layout sent to the adjust activity. getselectlayout falls back to this index
     * when no layout is selected.
     */
    private int seladjustnum = 0;
    ScaleEditAdapter.OnScaleItemClickListener scalelistener;
    ScaleLayout scaleLayout;
    /**
     * Holds "back" or "share". loadAd2 and the interstitial close callback read it to choose
     * between dialogCancel and clickShareBtn.
     */
    private String type = "";
    AllFilterListener filterAllListener;
    /**
     * True while the whole-collage filter is active. The slider release passes it to
     * adjustAllFilter, and selecting a single image sets it to false.
     */
    private boolean allFlag;
    /**
     * Last positions picked in the single and whole filter bars. Picking the same non-zero
     * position again opens the intensity slider instead of re-running the filter.
     */
    private int filterPos;
    private int allFilterPos;
    CollageStickerView collageStickerView;
    SingleFilterListener filterListener;
    /**
     * Source URI of the blurred background. changefilterblurbc re-blurs only when the filtered
     * images include it.
     */
    private Uri bguri;
    private FrameLayout collage_ad;
    Toast toast_nopic;
    private LinearLayout shadow_lin;
    StickerGroupManager stickerGroupManager;
    /**
     * Sticker group named by the launching intent. onResume opens the sticker menu on this group
     * after 1 s, and onPause clears it, so the menu opens at most once.
     */
    private String mExternalStickerGroupName;
    /**
     * Maximum image size from CollageConfig. getIconCollageCropSize divides it down to get the
     * thumbnail size.
     */
    private int sys_img_quality;
    /**
     * Callback handed to each AdjustFilterView. addadjustFilterView builds it once.
     */
    private FilterCallback processDialog;
    FrameColorBar mFrameColorBar;
    /**
     * Filter intensity from 0 to 100. range maps it to 0.0–1.0, and each newly picked filter
     * resets it to 100.
     */
    private int filterProgress;


    /**
     * Requests garbage collection and finalization each time the activity comes back from the
     * stopped state.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        System.gc();
        System.runFinalization();
    }


    private static final int STICKER_MAX_COUNT = 20;

    /**
     * Adds one sticker per cached free-style file name. A single StickerItem is reused: each pass
     * overwrites its name and file fields before addSticker reads them. A null or empty list adds
     * nothing.
     */
    private void addDiySticker(ArrayList<String> list) {
        StickerItem item = new StickerItem();
        if (null != list && list.size() > 0) {
            for (String fileName : list) {
                item.setContext(getApplicationContext());
                item.setName(fileName);
                item.setIconFileName(fileName);
                item.setImageFileName(fileName);
                item.setIconType(BackgroundResource.SourceType.CACHE);
                item.setImageType(BackgroundResource.SourceType.CACHE);
                addSticker(item);
            }
        }
    }

    /**
     * Stores "1" under key in the "menu" preference file, so isFirst(key) reports false from then
     * on.
     */
    private void addFirst(String key) {
        PreferenceUtils.putString(this, "menu", key, "1");
    }

    /**
     * Marks the number guide as seen. isFirst() returns true until this has run.
     */
    private void first() {
        PreferenceUtils.putString(getApplicationContext(), "numguidefirst", "numguidefirst", "1");
    }

    /**
     * Builds the frame panel callback. A tap sets the frame on the collage. A selection records in
     * frameFlag whether a locked frame is showing to a user without ISBUY_AD. close detaches the
     * panel and hides the menus. Path changes only reach payforad, which logs them.
     */
    private FramerAdapter.FrameSelectListener onClick() {
        return new FramerAdapter.FrameSelectListener() {
            @Override
            public void onItemClicked(int position, int type) {
                Logger.log("选择了" + position);
                collageOperationView.setFrame(position, type);
            }

            @Override
            public void onFrameSelected(FrameLockManager frameLockManager) {
                // A locked frame shown to a user without ISBUY_AD raises frameFlag, which makes
                // the back key bounce the panel instead of leaving.
                if (frameLockManager.isLocked() && !PrefUtils.getBoolean(TemplateCollageActivity.this, PrefUtils.PrefKey.ISBUY_AD, false)) {
                    frameFlag = true;
                } else {
                    frameFlag = false;
                }
            }

            @Override
            public void close() {
                frameparent.removeView(framerlayout);
                hidelistmenu();
            }

            @Override
            public void onPathChanged(String path) {
                payforad(path);

            }

            @Override
            public void onFrameUnlocked(FrameLockManager frameLockManager) {
                Toast.makeText(getApplicationContext(), R.string.watch_ad_congratulations, Toast.LENGTH_SHORT).show();
            }
        };
    }
    /**
     * Creates the frame panel once, seeded with the collage's current frame index. On each call it
     * then reattaches the shared callback and adds the panel to frameparent.
     */
    private void addFramerLayout() {
        if (framerlayout == null) {
            hideAllBar();
            framerlayout = new FrameViewNew(getApplicationContext());
            framerlayout.setClickPos(collageOperationView.frameIndex);
        }
        if (onClickpos == null) {
            onClickpos = onClick();
        }
        framerlayout.setClickByAd(onClickpos);
        // ViewGroup.addView throws IllegalStateException when the view already has a parent. The
        // catch detaches the panel from frameparent and adds it again.
        try {
            frameparent.addView(framerlayout);
        } catch (Exception e) {
            e.printStackTrace();
            frameparent.removeView(framerlayout);
            frameparent.addView(framerlayout);
        }
    }

    /**
     * Builds the ratio callback. It returns false and changes nothing when the tapped ratio is
     * already selected. In template mode it also refuses 4:3 for templates that ShapeAdjacency
     * flags; otherwise it resizes the canvas, reselects the thumbnail and rebuilds the puzzle. In
     * free-style mode it resizes, refreshes the layout and rescales the stickers from the old
     * canvas size to the new one.
     */
    private ScaleEditAdapter.OnScaleItemClickListener scaleListener() {
        return new ScaleEditAdapter.OnScaleItemClickListener() {
            @Override
            public boolean onItemClick(ScaleItem item, int scalepos) {
                float endh;
                float endw;
                // The switch only logs the tapped ratio. The actual size comes from item.getRatioX
                // and item.getRatioY.
                switch (scalepos) {
                    case 0:  //"1:1"
                        Logger.log("Template - click 1:1");
                        break;
                    case 1:  //"4:5"
                        Logger.log("Template - click 4:5");
                        break;
                    case 2:  //  "3:4"
                        Logger.log("Template - click 3:4");
                        break;
                    case 3: // "4:3"
                        Logger.log("Template - click 4:3");
                        break;
                    case 4:  // "2:3"
                        Logger.log("Template - click 2:3");
                        break;
                    default:
                }
                if (!isdiy) {
                    if (scalepos == TemplateCollageActivity.this.scalepos) {
                        return false;
                    } else {
                        // ShapeAdjacency is asked with a one-based template number, hence
                        // templateNumber + 1.
                        if (scalepos == 3 && ShapeAdjacency.isAdjacent(uriList.size(), templateNumber + 1)) {
                            Toast.makeText(getApplicationContext(), getText(R.string.special_for_bug_14), Toast.LENGTH_SHORT).show();
                            return false;
                        }
                        TemplateCollageActivity.this.scalepos = scalepos;
                        changesize(item.getRatioX(), item.getRatioY());
                        if (iconListAdapter != null) {
                            iconListAdapter.setSelected(templateNumber);
                        }
                        iniPuzzle();
                        collageOperationView.updateLayoutSize();
                    }
                } else {
                    if (scalepos == TemplateCollageActivity.this.scalepos) {
                        return false;
                    } else {
                        TemplateCollageActivity.this.scalepos = scalepos;
                        // The old canvas size is read before changesize updates the static
                        // ScreenScaler fields. scaleSticker needs it to map sticker positions from
                        // the old size to the new one.
                        endw = ScreenScaler.screenWidth;
                        endh = ScreenScaler.screenHeight;
                        changesize(item.getRatioX(), item.getRatioY());
                        final float newWidth = ScreenScaler.screenWidth;
                        final float newHeight = ScreenScaler.screenHeight;
                        collageOperationView.refreshLayout();
                        collageOperationView.scaleSticker(endw, endh, newWidth, newHeight);
                    }
                }
                return true;
            }
        };
    }

    /**
     * Plays a fade from opaque to transparent over duration ms. fillAfter is false, so the view
     * draws at full alpha again when the animation ends, and its visibility is left unchanged.
     * Null views and negative durations are ignored.
     */
    public void setHideAnimation(View view, int duration) {
        if (view == null || duration < 0) {
            return;
        }
        AlphaAnimation localAlphaAnimation = new AlphaAnimation(1.0F, 0.0F);
        localAlphaAnimation.setDuration(duration);
        localAlphaAnimation.setFillAfter(false);
        view.startAnimation(localAlphaAnimation);
    }

    /**
     * Shows the filter intensity slider in toorBar, creating it only when none exists. Dragging
     * updates filterProgress. Releasing re-runs the filter, on the single picture or on the
     * layouts according to allFlag. The debounced confirm button removes the slider.
     */
    private void addAdjustLayout() {
        toorBar.setVisibility(View.VISIBLE);
        if (adjustFilterLayout == null) {
            adjustFilterLayout = new AdjustFilterLayout(this, filterProgress);
            adjustFilterLayout.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

            adjustFilterLayout.setOnProgressChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Only stores the value here. Filtering waits for onStopTrackingTouch, so one
                    // drag triggers one filter pass.
                    filterProgress = progress;
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    if (isonepic) {
                        adjustFilteronpic();
                    } else {
                        adjustAllFilter(filterProgress, allFlag);
                    }
                }
            });
            adjustFilterLayout.btnConfirmClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isCanclick()) {
                        removeAdjustLayout();
                    }
                }
            });
            toorBar.addView(adjustFilterLayout, rp);
            ViewAnimHelper.show(toorBar, handler);
        }
    }

    /**
     * Adds the background blur slider, seeded with bgprogress, at the bottom of bottomparent. It
     * is added invisible and shown 10 ms later with a slide up from its own height.
     */
    private void addbgAdjustLayout() {
        if (adjustFilterLayout == null) {
            adjustFilterLayout = new AdjustFilterLayout(this, bgprogress);
            adjustFilterLayout.setVisibility(View.INVISIBLE);
            RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) getResources().getDimension(R.dimen.adjust_layout_height));
            rp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            bottomparent.addView(adjustFilterLayout, rp);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    adjustFilterLayout.setVisibility(View.VISIBLE);
                    // The start offset is the slider's laid-out height, which is zero before
                    // layout. The 10 ms post gives layout a chance to run first.
                    Animation animation = new TranslateAnimation(0.0F, 0.0F, adjustFilterLayout.getHeight(), 0.0F);
                    animation.setDuration(300L);
                    adjustFilterLayout.startAnimation(animation);
                }
            }, 10L);
            adjustFilterLayout.setOnProgressChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    bgprogress = progress;
                    Logger.log("bg - onProgressChanged " + bgprogress);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // map the seek bar range onto the blur radius
                    int radius = seekBar.getProgress() / 4 + 7;
                    Logger.log("bg - onStopTrackingTouch " + radius);
                    // With integer division, progress 0 gives radius 7, progress 13 gives 10, and
                    // progress 100 gives 32.
                    collageOperationView.blurBackground(radius, false);
                }
            });
            adjustFilterLayout.btnConfirmClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isCanclick()) {
                        // The slider is detached 400 ms after the hide starts rather than at once,
                        // which leaves time for the hide animation.
                        ViewAnimHelper.hide(adjustFilterLayout, handler);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    bottomparent.removeView(adjustFilterLayout);
                                    adjustFilterLayout = null;
                                    adjustFilterLayout.destroyDrawingCache();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 400L);
                    }
                }
            });
        }
    }


    /**
     * Creates the ratio panel and its callback once and reuses them. It returns early while the
     * panel is still attached. Otherwise, free-style and single-picture modes put the panel in
     * scalemenu and templates put it in secondaryMenu.
     */
    private void addScaleLayout() {
        if (scalelistener == null) {
            scalelistener = scaleListener();
        }
        if (scaleLayout == null) {
            scaleLayout = new ScaleLayout(getApplicationContext(), scalepos, isonepic);
            scaleLayout.setClick(scalelistener);
        }
        scaleLayout.setVisibility(View.VISIBLE);
        // hideAllBar detaches scaleLayout from secondaryMenu without nulling it, so a later call
        // re-adds the same instance here.
        if (scaleLayout.getParent() != null) {
            return;
        }
        if (isdiy || isonepic) {
            scalemenu.addView(scaleLayout);
        } else {
            secondaryMenu.addView(scaleLayout);
        }
    }

    /**
     * Places a sticker at a random spot. x runs from 80 dp up to 80 dp plus (screen width − 200
     * dp). y starts at a top offset chosen by screen class and spans a 150 or 200 dp range.
     * Example at 1080 px wide and density 3 on a screen that is not low-resolution: x falls in
     * 240..719 and, since 1080 < 1770 px, y falls in 285..884. The screen must be wider than 200
     * dp, because Random.nextInt rejects a bound of zero or less.
     */
    private void addSticker(StickerItem item) {
        Random random = new Random();
        float x = ScreenUtils.getScreenWidth(this) - ScreenUtils.dp2px(this, 200.0f);
        float sticker_top;
        float sticker_range;
        if (CollageConfig.isLowResolution()) {
            sticker_top = ScreenUtils.dp2px(this, 86.0f);
            sticker_range = ScreenUtils.dp2px(this, 150f);
        } else {
            if (ScreenUtils.getScreenWidth(this) > ScreenUtils.dp2px(this, 590.0f)) {
                sticker_top = ScreenUtils.dp2px(this, 135.0f);
                sticker_range = ScreenUtils.dp2px(this, 200.0f);
            } else {
                sticker_top = ScreenUtils.dp2px(this, 95.0f);
                sticker_range = ScreenUtils.dp2px(this, 200.0f);
            }
        }
        addSticker(item, random.nextInt((int) x) + ScreenUtils.dp2px(this, 80.0f), random.nextInt((int) sticker_range) + sticker_top);
    }

    /**
     * Names containing "diy" use the local image with sticker kind 3. Other items decode the file
     * path when online, or use the local image otherwise, both with kind 1.
     */
    private void addSticker(StickerItem item, float endx, float endy) {
        if (item.getName().contains("diy")) {
            collageOperationView.addPhotoSticker(item.getLocalImageBitmap(), endx, endy, false, 3);
            return;
        }
        if (item.isOnline()) {
            collageOperationView.addPhotoSticker(BitmapFactory.decodeFile(item.getImageFileName()), endx, endy, false, 1);
        } else {
            collageOperationView.addPhotoSticker(item.getLocalImageBitmap(), endx, endy, false, 1);
        }
    }

    /**
     * Entry point for the intensity slider in the whole-collage case. It shows the progress dialog
     * and starts the pass at layout 0 with the preset of the last picked filter item.
     */
    private void adjustAllFilter(int progress, boolean isallimg) {
        showProcessDialog();
        adjustAllFilter(progress, collageOperationView.getPuzzle().getImageLayouts(), 0, isallimg, gpuFilterRes.getFilterType());
    }

    /**
     * Builds a fresh FilterChain from the preset's adjustable filters, with intensity progress /
     * 100. With isall false, only the selected image is re-decoded and handed to
     * ChangeBlurListener. Otherwise the layout at position is decoded and handed, together with
     * the list and position, to AdjustFilterListener. Once position reaches the list size, the
     * blurred background is refreshed instead.
     */
    final void adjustAllFilter(int progress, List<ImageLayout> list, int position, boolean isall, FilterPreset gpuFilterType) {
        FilterChain filter = new FilterChain();
        FilterChain filterGroup = (FilterChain) GpuFilterFactory.createFilter(this, gpuFilterType);
        for (AdjustableFilter adjustableFilter : filterGroup.getAdjustableFilters()) {
            // range(progress, 0, 1) turns 0..100 into 0.0..1.0; for example, 60 becomes 0.6.
            adjustableFilter.setIntensity(range(progress, 0, 1));
            filter.addFilter(adjustableFilter);
        }
        if (isall == false) {//如果不是全部
            ImageLayout curimg = collageOperationView.getSelectedLayout().getSelectedImageLayout();
            if (curimg != null)
                BitmapDecoder.decode(this, curimg.getOriImageUri(), curimg.getBitwithuri().getType(), new ChangeBlurListener(this, filter, curimg, isall, progress));
        } else {
            if (list != null && position < list.size()) {
                ImageLayout curLayout = list.get(position);
                if (curLayout != null) {
                    BitmapDecoder.decode(this, curLayout.getOriImageUri(), curLayout.getBitwithuri().getType(), new AdjustFilterListener(this, filter, curLayout, progress, list, position, isall, gpuFilterType));
                }
            } else {
                //更新背景blur，如果背景相同的话
                changefilterblurbc(isall, gpuFilterRes.getFilterType(), progress);
            }
        }
    }

    /**
     * Re-blurs the background from a filtered image, but only when the background came from an
     * image this pass touched. Each early exit dismisses the progress dialog. The all-images check
     * uses uriList.contains, which compares with equals. The single-image checks compare Uri
     * references with != and ==.
     */
    final void changefilterblurbc(final boolean isall, FilterPreset gpuFilterType, int progress) {
        bguri = collageOperationView.getBguri();
        if (bguri == null) {
            dismissProcessDialog();
            return;
        }
        if (isall) {
            if (!uriList.contains(bguri)) {
                dismissProcessDialog();
                return;
            }
        } else {
            if (isonepic) {
                if (collageOperationView.getSelectdiysticker().getImageUri() != bguri) {
                    dismissProcessDialog();
                    return;
                }
            } else {
                if (collageOperationView.getSelectedLayout().getSelectedImageLayout().getOriImageUri() != bguri) {
                    dismissProcessDialog();
                    return;
                }
            }
        }

        // Free-style mode leaves this null and therefore ends at the null check below.
        Bitmap bitmap = null;
        if (isonepic) {
            bitmap = collageOperationView.getSelectdiysticker().getBitmap();
        } else if (isdiy) {
        } else {
            if (isall) {
                // Finds the photo whose Uri is the same object as bguri and takes its bitmap.
                ArrayList<PhotoItem> photos = collageOperationView.getBitmaps();
                for (int i = 0; i < photos.size(); i++) {
                    PhotoItem item = photos.get(i);
                    if (item.getUri() == bguri) {
                        bitmap = item.getBitmap();
                        break;
                    }
                }
            } else {
                bitmap = getselectlayout().getmBitmap();
            }
        }
        if (bitmap == null) {
            dismissProcessDialog();
            return;
        }
        try {
            // A mutable copy goes to BitmapUtils.blur, so the bitmap object shown in the layout is
            // not the one passed in.
            bitmap = bitmap.copy(bitmap.getConfig(), true);
            bitmap = BitmapUtils.blur(bitmap, -1, 200);
            collageOperationView.setBlurBackground(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        dismissProcessDialog();
    }

    /**
     * Cycles the single-picture border. It selects the first free-style layer if none is selected,
     * bumps bordertype, and applies bordertype % 4 to both the layer and the background view. The
     * background view is enabled only at ratio index 0.
     */
    private void changeonepicborder() {
        if (collageOperationView.getSelectdiysticker() == null) {
            collageOperationView.selectFirstDiySticker();
        }
        if (collageOperationView.getSelectdiysticker() != null) {
            collageOperationView.getSelectdiysticker().setBorderType(++bordertype % 4);
            collageOperationView.getSurfaceView().invalidate();
            if (scalepos == 0) {
                collageOperationView.getBgImageView().setIsuse(true);
            } else {
                collageOperationView.getBgImageView().setIsuse(false);
            }
            collageOperationView.getBgImageView().setBordertype(bordertype % 4);
        }
    }

    /**
     * Applies the edited bitmap stored under cachename. With change_all, it becomes the new
     * unflipped source, flip and mirror are re-applied, the result is resized, and a non-NOFILTER
     * preset is applied asynchronously before returning. Otherwise the bitmap goes straight to the
     * selected free-style layer (and to the background at ratio 0) or to the selected template
     * layout. onActivityResult calls this with false after the adjust activity returns.
     */
    private void changeselbit(boolean change_all) {
        Logger.log(change_all);
        Bitmap finalmap = BitmapCache.get(cachename);
        if (change_all) {
            // Saved as the unflipped source, so set_flip_mirror can rebuild cacheforonepic2 from
            // it.
            BitmapCache.put(cacheforonepic, finalmap);
            if (mirror || flip == true) {
                set_flip_mirror();
                finalmap = CropImageView.resizeBitmap(BitmapCache.get(cacheforonepic2), getApplicationContext());
            } else {
                // When neither flag is set, the flipped entry holds the same bitmap as the source.
                BitmapCache.put(cacheforonepic2, finalmap);
                finalmap = CropImageView.resizeBitmap(finalmap, getApplicationContext());
            }
            if (allSeletType != FilterPreset.NOFILTER) {
                final Bitmap src = finalmap;
                showProcessDialog();
                FilterApplier.applyFilter(this, src, allSeletType, new BaseBitmapCallback() {
                    @Override
                    public void onBitmapReady(Bitmap bitmap) {
                        if (isdiy || isonepic) {
                            if (isonepic && scalepos == 0) {
                                collageOperationView.setBackground(bitmap);
                            }
                            DiyStickerLayer curdiysticker = collageOperationView.getSelectdiysticker();
                            if (curdiysticker == null) {
                                return;
                            }
                            curdiysticker.setBitmap(bitmap);
                            collageOperationView.getSurfaceView().invalidate();
                            collageOperationView.flipSelectedDiySticker();
                        }
                        ImageLayout il = getselectlayout();
                        il.setImageBitmap(bitmap, il.getDisplayMatrix(), 1.0F, 4.0F);
                        dismissProcessDialog();
                    }
                });
                return;
            }
        }
        if (isdiy || isonepic) {
            if (isonepic && scalepos == 0) {
                collageOperationView.setBackground(finalmap);
            }
            DiyStickerLayer curdiysticker = collageOperationView.getSelectdiysticker();
            if (curdiysticker != null) {
                curdiysticker.setBitmap(finalmap);
                collageOperationView.getSurfaceView().invalidate();
                collageOperationView.flipSelectedDiySticker();
            }
        } else {
            ImageLayout il = getselectlayout();
            il.setImageBitmap(finalmap, il.getDisplayMatrix(), 1.0F, 4.0F);
        }
    }

    /**
     * Sets the ScreenScaler canvas size for a w:h ratio, then updates the statics derived from it.
     * (0, 0) means: use the first free-style layer's bitmap size and redo the sizing with it.
     * Equal sides give a MaxShowWidth square, taller ratios fit inside MaxShowHeight, and wider
     * ones take the full width. Example with MaxShowWidth 1080: 4:3 gives 1080 x 810.
     */
    private void changesize(float w, float h) {
        float endw = w;
        float endh = h;
        // For (0, 0), the recursive call sets the size from the bitmap. The statements after this
        // if chain then run twice, once inside the recursion and once here.
        if (endw == endh && endw == 0) {
            oldCollagew = ScreenScaler.screenWidth;
            oldCollageh = ScreenScaler.screenHeight;
            Bitmap collagebmp = null;
            try {
                List<pic.blur.collage.widget.stickers.base.StickerItem> stickerItemList = collageOperationView.getSurfaceView().getDiyStickers();
                if (stickerItemList != null && stickerItemList.size() > 0) {
                    pic.blur.collage.widget.stickers.base.StickerItem stickerItem = stickerItemList.get(0);
                    if (stickerItem != null && stickerItem.getLayer() != null) {
                        collagebmp = stickerItem.getLayer().getBitmap();
                    }
                }
                if (collagebmp != null) {
                    changesize(collagebmp.getWidth(), collagebmp.getHeight());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            collageOperationView.setIsdiyeditor(false);//只针对全背景图切换ratio
            // Runs after the recursion and is skipped for a missing or recycled bitmap.
            if (collagebmp != null && !collagebmp.isRecycled())
                collageOperationView.setBackgroundBitmap(collagebmp, false);
        } else if (endw == endh) {
            ScreenScaler.setScreenSize(MaxShowWidth, MaxShowWidth);
            ScreenScaler.init(getApplication());
        } else if (endw < endh) {
            // The height budget is the screen height minus 100 dp and the top bar.
            MaxShowHeight = ScreenUtils.getScreenHeight(this) - ScreenUtils.dp2px(this, 100.0f) - ((int) getResources().getDimension(R.dimen.top_bar));
            // If the height budget, scaled to the ratio, would be wider than allowed, the width
            // becomes the limit. Example with ratio 3:4, budget 1800 and width 1080: 1800 * 3 / 4
            // = 1350 > 1080, so the canvas is 1080 x 1440. With 2:3 and budget 1500: 1000 ≤ 1080,
            // so the canvas is 1000 x 1500.
            if (MaxShowHeight * endw / endh > MaxShowWidth) {
                ScreenScaler.setScreenSize(MaxShowWidth, (int) (MaxShowWidth * endh / endw));
            } else {
                ScreenScaler.setScreenSize((int) (MaxShowHeight * endw / endh), MaxShowHeight);
            }
            ScreenScaler.init(getApplication());
        } else {
            ScreenScaler.setScreenSize(MaxShowWidth, (int) (MaxShowWidth * endh / endw));
            ScreenScaler.init(getApplication());
        }
        float screenArea = ScreenScaler.screenWidth * ScreenScaler.screenHeight;
        // Equals sqrt(height / width): 1 for a square, about 1.155 for 1080 x 1440. It is a static
        // field, so all CollageOperationView instances share it.
        CollageOperationView.recycleBitmaps = (float) Math.sqrt(screenArea / (ScreenScaler.screenWidth * ScreenScaler.screenWidth));
        // The transform panel's center follows the new canvas size.
        ImageTransformPanel.centerX = (int) (ScreenScaler.screenWidth / 2.0F);
        ImageTransformPanel.centerY = (int) (ScreenScaler.screenHeight / 2.0F);
        // The background view is in use only for a single picture at ratio index 0.
        if (null != collageOperationView && null != collageOperationView.getBgImageView()) {
            if (isonepic) {
                if (scalepos == 0) {
                    collageOperationView.getBgImageView().setIsuse(true);
                } else {
                    collageOperationView.getBgImageView().setIsuse(false);
                }
            } else {
                collageOperationView.getBgImageView().setIsuse(false);
            }
        }
    }

    /**
     * Rebuilds the border sliders. hideAllBar nulls adjustBarView, so each call creates a new bar
     * and seeds it from the collage. Padding is progress * 0.5, and the bar is seeded with padding
     * / 0.5, so padding 10 shows as 20. Roundness is progress / 200, so 100 gives 0.5.
     */
    private void clickAdjustBar() {
        hideAllBar();

        if (adjustBarView == null) {
            adjustBarView = new AdjustBarView(this);
            adjustBarView.setAdjustBarProgressListener(new AdjustBarView.AdjustBarListener() {
                @Override
                public void onRoundProgressChanged(int progress) {
                    collageOperationView.setLayoutRound(progress / 200.0f);
                }

                @Override
                public void onFirstProgressChanged(int progress) {
                    // The first slider calls disablePadding and the second calls enablePadding
                    // before setting the same padding amount.
                    collageOperationView.disablePadding();
                    collageOperationView.setAllpadding(progress * 0.5f);
                }

                @Override
                public void onSecondProgressChanged(int progress) {
                    collageOperationView.enablePadding();
                    collageOperationView.setAllpadding(progress * 0.5f);
                }
            });
            adjustBarView.setSeekBarInProgress((int) (collageOperationView.getPaddingLayout() / 0.5f));
            adjustBarView.setSeekRoundBarProgress((int) (collageOperationView.getLayoutRound() * 200.0f));
        }
        adjustBarView.setVisibility(View.VISIBLE);
        secondaryMenu.addView(adjustBarView);
    }

    /**
     * Debounced share. It replaces the share holder's bitmap with a fresh render of the collage,
     * records ispng and the template choice, then starts ShareActivity.
     */
    private void clickShareBtn() {
        if (isCanclick()) {
            Intent intent = new Intent(TemplateCollageActivity.this, ShareActivity.class);
            // The old bitmap is only dropped from the holder here.
            if (ShareBitmapHolder.bitmap != null && !ShareBitmapHolder.bitmap.isRecycled()) {
                ShareBitmapHolder.bitmap = null;
            }
            ShareBitmapHolder.bitmap = collageOperationView.getResultBitmap();
            Logger.log(CollageConfig.thumbSize);
            ispng = isonepic && scalepos == 0;
            startActivity(intent);
            setlocalvalue();
        }
    }

    /**
     * Builds the template image bar and routes each action to the collage view. MIRROR and FLIP
     * only set their flags to true here, while the free-style bar toggles them. REPLACE opens the
     * gallery for one image, FILTER opens the adjust filter view, and CROP runs croppic.
     */
    private void createSinglePicBar() {
        singlePicBarView = new SinglePicBarView(this);
        singlePicBarView.setFlipSelected(flip);
        singlePicBarView.setMirrorSelected(mirror);
        singlePicBarView.setSinglePicListener(new SinglePicBarView.OnPicActionListener() {
            @Override
            public void onAction(SinglePicBarView.PicAction action) {
                switch (action) {
                    case ROTATE:
                        collageOperationView.rotateSelected();
                        break;
                    case MIRROR:
                        if (!mirror)
                            mirror = true;
                        collageOperationView.rotateLayoutLeft();
                        singlePicBarView.setMirrorSelected(mirror);
                        break;
                    case FLIP:
                        collageOperationView.flipSelected();
                        if (!flip)
                            flip = true;
                        if (null != singlePicBarView) {
                            singlePicBarView.setFlipSelected(flip);
                        }
                        break;
                    case BREAK:
                        // BREAK hides the layout selection and closes the bar.
                        collageOperationView.hideSelectedLayout();
                        hideSinglePicBar();
                        break;
                    case CIRCULAR:
                        collageOperationView.clearLayoutSelection();
                        break;
                    case REPLACE:
                        showSelectPhotoFragment();
                        break;
                    case FILTER:
                        addadjustFilterView();
                        break;
                    case CROP:
                        croppic();
                        break;
                    case ZOOM_IN:
                        collageOperationView.zoomInSelected();
                        break;
                    case ZOOM_OUT:
                        collageOperationView.zoomOutSelected();
                        break;
                    case TOP:
                        collageOperationView.setImageMove(CollageView.ScrollDirection.TOP);
                        break;
                    case BOTTOM:
                        collageOperationView.setImageMove(CollageView.ScrollDirection.BOTTOM);
                        break;
                    case LEFT:
                        collageOperationView.setImageMove(CollageView.ScrollDirection.LEFT);
                        break;
                    case RIGHT:
                        collageOperationView.setImageMove(CollageView.ScrollDirection.RIGHT);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Builds the free-style image bar. Mirror and flip toggle their flag and transform the
     * selected layer. Crop and filter start their flows and close the bar 1.5 s later.
     */
    private void createSinglePicBardiy() {
        singlePicBarView_diy = new SinglePicBarView_Diy(this);
        singlePicBarView_diy.setFlipSelected(flip);
        singlePicBarView_diy.setMirrorSelected(mirror);
        singlePicBarView_diy.setSinglePicListener(new SinglePicBarView.OnPicActionListener() {
            @Override
            public void onAction(SinglePicBarView.PicAction action) {
                switch (action) {
                    case MIRROR:
                        mirror = !mirror;
                        selectstickerchange(true);
                        if (singlePicBarView_diy != null) {
                            singlePicBarView_diy.setMirrorSelected(mirror);
                        }
                        break;
                    case FLIP:
                        flip = !flip;
                        selectstickerchange(false);
                        if (singlePicBarView_diy != null) {
                            singlePicBarView_diy.setFlipSelected(flip);
                        }
                        break;
                    case BREAK:
                        collageOperationView.hideSelectedLayout();
                        hideSinglePicBar();
                        break;
                    case CROP:
                        croppic();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                hideSinglePicBar();
                            }
                        }, 1500);
                        break;
                    case FILTER:
                        singfilter();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                hideSinglePicBar();
                            }
                        }, 1500);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Builds the sticker picker from the group manager's current items. Taps while below
     * STICKER_MAX_COUNT add a StickerItem at a random spot through addSticker on the UI thread.
     * Other item types are ignored, and at the limit a toast shows the count.
     */
    private void createStickerBottomView() {
        collageStickerView = new CollageStickerView(this);
        collageStickerView.setAdapterData(stickerGroupManager.getItems());
        collageStickerView.setOnBarViewItemClickListener(new CollageBarStickerViewItemAdapter.OnBarViewItemClickListener() {
            @Override
            public void onItemSelected(final BackgroundItem item) {

                // The count is checked before each add, so this picker alone can bring the sticker
                // count up to 20.
                if (collageOperationView.getSurfaceView().getStickersCount() < STICKER_MAX_COUNT) {
                    final BitmapLayer imgLayer = new BitmapLayer(collageOperationView.getWidth());
                    final Matrix matrix;
                    if (item instanceof StickerItem) {
                        if (((StickerItem) item).isOnline()) {
                            imgLayer.setBitmap(BitmapFactory.decodeFile(item.getImageFileName()));
                        } else {
                            imgLayer.setBitmap(BitmapLoader.loadAsset(getResources(), item.getImageFileName()));
                        }
                    } else {
                        return;
                    }
                    matrix = new Matrix();
                    matrix.postTranslate(collageOperationView.getWidth() / 2.f - 150, collageOperationView.getHeight() / 2.f - 150);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            addSticker((StickerItem) item);
                            collageOperationView.invalidate();
                        }
                    });
                } else {
                    // sticker_max_cout is a format string that receives STICKER_MAX_COUNT.
                    String numberformat = String.format(getResources().getString(R.string.sticker_max_cout), STICKER_MAX_COUNT);
                    Toast.makeText(TemplateCollageActivity.this, numberformat, Toast.LENGTH_SHORT).show();
                }
            }
        });
        collageStickerView.loadData();
    }

    /**
     * Fills cropbitmap and opens the cropper. Free-style uses the selected layer, or else the last
     * reported one. Single-picture mode uses the flipped cache, filtered first when a preset is
     * active. Templates crop the selected layout's original URI at its image size, asynchronously.
     */
    private void croppic() {
        if (isdiy) {
            if (collageOperationView.getSelectdiysticker() != null) {
                cropbitmap = collageOperationView.getSelectdiysticker().getBitmap();
            } else if (selectdiysticker != null) {
                cropbitmap = selectdiysticker.getBitmap();
            } else {
                // With no layer available, a toast asks for a selection and nothing starts.
                Toast.makeText(getApplicationContext(), getString(R.string.select_works), Toast.LENGTH_SHORT).show();
                return;
            }
            startcrop();
        } else if (isonepic) {
            if (allSeletType != FilterPreset.NOFILTER) {
                showProcessDialog();
                FilterApplier.applyFilter(this, BitmapCache.get(cacheforonepic2), allSeletType, new BaseBitmapCallback() {
                    @Override
                    public void onBitmapReady(Bitmap bitmap) {
                        cropbitmap = bitmap;
                        startcrop();
                        dismissProcessDialog();
                    }
                });
            } else {
                cropbitmap = BitmapCache.get(cacheforonepic2);
                startcrop();
            }
        } else if (collageOperationView.getSelectedLayout() != null) {
            Uri uri = collageOperationView.getSelectedLayout().getSelectedImageLayout().getOriImageUri();
            final BitmapCropper cropper = new BitmapCropper();
            cropper.init(getApplicationContext(), uri, collageOperationView.getSelectedLayout().getSelectedImageLayout().getImageSize());
            cropper.setOnBitmapCropListener(new BitmapCropListener() {
                @Override
                public void onBitmapCropped(Bitmap bitmap) {
                    cropbitmap = bitmap;
                    startcrop();
                }
            });
            cropper.crop();
        }
    }

    /**
     * Shows the shadow overlay and starts NewDiystickerActivity with request code 0. Its list of
     * file names comes back through onActivityResult to addDiySticker, and onResume hides the
     * overlay again.
     */
    private void diysticker() {
        shadow_lin.setVisibility(View.VISIBLE);
        Intent intent = new Intent(getApplicationContext(), NewDiystickerActivity.class);
        startActivityForResult(intent, 0);
        overridePendingTransition(R.anim.activity_hold, R.anim.activity_hold);
    }

    /**
     * Adds each sticker named in StickerCache.stickerNames and records each in the history. It
     * then clears both static caches and the flag, so they are consumed once. Runs from onStart.
     */
    private void doSticker() {
        if (addStascker) {
            List<String> stickerNames = StickerCache.stickerNames;
            if (stickerNames != null && stickerNames.size() > 0) {
                for (String sticker_name : stickerNames) {
                    addSticker(StickerCache.stickerCache.get(sticker_name));
                    StickerHistory.getInstance(this).recordUse(StickerCache.stickerCache.get(sticker_name));
                }
            }
            StickerCache.stickerNames = null;
            StickerCache.stickerCache = null;
            addStascker = Boolean.FALSE;
        }
    }

    /**
     * Routes a bottom-bar title to its tool by comparing it with localized resource strings, so
     * titles must match those strings exactly. Every call marks the collage as edited, even when
     * the title matches nothing.
     */
    public void dobottomclick(String title) {
        isEdited = true;
        if (title.equals(getString(R.string.layout))) { //拼图布局选择
            // The layout menu needs at least one image. Otherwise a custom centered toast, built
            // once and reused, is shown.
            if (uriList == null || uriList.size() == 0) {
                if (toast_nopic == null) {
                    toast_nopic = new Toast(getApplicationContext());
                    toast_nopic.setGravity(Gravity.CENTER, 0, 70);
                    toast_nopic.setDuration(Toast.LENGTH_SHORT);
                    View v = LayoutInflater.from(this).inflate(R.layout.nopic_toast_layout, null);
                    toast_nopic.setView(v);
                }
                toast_nopic.show();
                return;
            }
            collageOperationView.setIsHighLayoutSize(true);
            showlistmenu(R.string.layout, false);
            hideAllBar();
            layoutTv.setSelected(true);
            ratioTv.setSelected(false);
            borderTv.setSelected(false);
            bottomshow1.setVisibility(View.VISIBLE);
            bottomshow2.setVisibility(View.INVISIBLE);
            bottomshow3.setVisibility(View.INVISIBLE);
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.lefttoright);
            iconListView.clearAnimation();
            iconListView.setAnimation(animation);
            iconListView.setVisibility(View.VISIBLE);
        } else if (title.equals(getString(R.string.border))) { //边框控制
            // When FotoCollageApplication.isinquare() holds in single-picture mode, border taps
            // cycle the border styles. Otherwise free-style mode opens frame colors and templates
            // open the border sliders.
            if (FotoCollageApplication.isinquare() && isonepic) {
                changeonepicborder();
                bottomBarView.setBordertype(bordertype % 4);
            } else {
                if (isdiy) {
                    showframercolor();
                } else {
                    showlistmenu(R.string.border, false);
                    iconListView.setVisibility(View.GONE);
                    layoutTv.setSelected(false);
                    ratioTv.setSelected(false);
                    borderTv.setSelected(true);
                    bottomshow3.setVisibility(View.VISIBLE);
                    bottomshow2.setVisibility(View.INVISIBLE);
                    bottomshow1.setVisibility(View.INVISIBLE);
                    clickAdjustBar();
                }
            }
        } else if (title.equals(getString(R.string.background))) {///背景
            // At ratio 0 the single picture itself is set as the background (see changeselbit), so
            // the background menu is refused with a tip.
            if (isonepic && scalepos == 0) {
                Toast.makeText(TemplateCollageActivity.this, R.string.background_tips, Toast.LENGTH_SHORT).show();
                return;
            }
            square_top_bar.setVisibility(View.GONE);
            zhanwei1.setVisibility(View.VISIBLE);
            onBackgroundClick();
        } else if (title.equals(getString(R.string.sticker))) {//贴纸贴图
            square_top_bar.setVisibility(View.GONE);
            zhanwei1.setVisibility(View.VISIBLE);
            StickerStoreDetailActivity.isFromWhichActivty = 2;
            showlistmenu(R.string.sticker, false);
            addStickerLayout();
        } else if (title.equals(getString(R.string.all_filter))) {//全部滤镜
            allFlag = true;
            if (isonepic) {
                addadjustFilterView();
            } else {
                showlistmenu(R.string.all_filter, false);
                onClickAllFliter();
            }
        } else if (title.equals(getString(R.string.watermark))) {//水印
            square_top_bar.setVisibility(View.GONE);
            collageOperationView.hideTransformPanel();
            clickWatermark();
        } else if (title.equals(getString(R.string.cubism))) {
            // Cubism fades in hideTop and hideBottom over 300 ms and sends message 1, which opens
            // the free-style sticker activity. onResume hides both views again.
            if (isCanclick()) {
                hideBottom.setAlpha(0);
                hideTop.setAlpha(0);
                hideBottom.setVisibility(View.VISIBLE);
                hideTop.setVisibility(View.VISIBLE);
                hideTop.animate().alpha(1).setDuration(300).setListener(null);
                hideBottom.animate().alpha(1).setDuration(300).setListener(null);
                handler.sendEmptyMessage(1);
            }
        } else if (title.equals(getString(R.string.shadow))) {//阴影
            // The shadow setting follows the collage's padding state, not isShowShadow;
            // isShowShadow only flips alongside it.
            isShowShadow = !isShowShadow;
            collageOperationView.setShadow(!collageOperationView.isPaddingEnabled());
            bottomBarView.setShadowImage(collageOperationView.isPaddingEnabled());
            isTouch = true;
        } else if (title.equals(getString(R.string.brush_text))) {//画笔
            openbrush();
        } else if (title.equals(getString(R.string.text_frame))) {//画框
            showlistmenu(R.string.text_frame, false);
            addFramerLayout();
        } else if (title.equals(getString(R.string.pick_image))) {//自选图片
            // Free-style images are capped at FotoCollageApplication.diynum - 1.
            if (uriList != null && uriList.size() >= FotoCollageApplication.diynum - 1) {
                Toast.makeText(this, R.string.diy_toast, Toast.LENGTH_SHORT).show();
            } else {
                try {
                    Intent PicIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    PicIntent.setType("image/*");
                    startActivityForResult(PicIntent, SIZE_PICK_fordiy);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (title.equals(getString(R.string.resize))) {//比例选项
            // This branch is empty because free-style and single-picture modes have no tab strip
            // to update.
            if (isdiy || isonepic) {
            } else {
                iconListView.setVisibility(View.GONE);
                layoutTv.setSelected(false);
                ratioTv.setSelected(true);
                borderTv.setSelected(false);
                bottomshow2.setVisibility(View.VISIBLE);
                bottomshow1.setVisibility(View.INVISIBLE);
                bottomshow3.setVisibility(View.INVISIBLE);
            }
            showlistmenu(R.string.resize, false);
            hideAllBar();
            addScaleLayout();
        } else if (title.equals(getString(R.string.crop))) {//裁剪图片
            croppic();
        } else if (title.equals(getString(R.string.not_mir))) {//镜像
            // Mirror and flip toggle their flag and transform the selected layer through
            // selectstickerchange.
            mirror = !mirror;
            selectstickerchange(true);
        } else if (title.equals(getString(R.string.not_f_f))) {//翻转
            flip = !flip;
            selectstickerchange(false);
        }
    }

    /**
     * Opens the text editor for an existing text sticker, posted so it runs after the current
     * event. The sticker canvas is hidden while editing. On finish, the text is applied and the
     * top bar is shown again.
     */
    @Override
    public void editTextSticker(TextStickerData textStickerData) {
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
                        TextStickerItem curstick = collageOperationView.getselectsticker();
                        if (curstick != null) {
                            // A text sticker left with empty text after editing is removed from
                            // the canvas.
                            if (TextUtils.isEmpty(curstick.getTextDrawer().getText())) {
                                collageOperationView.getSurfaceView().removeCurrentSticker();
                            }
                        }
                    }

                    @Override
                    public void onEditCancelled() {

                    }
                });
                square_top_bar.setVisibility(View.GONE);
                rootLayout.addView(instaTextView);
                instaTextView.editText(textStickerData);
                instaTextView.getShowTextView().setStickerCanvasView(collageOperationView.getSurfaceView());
                collageOperationView.getSurfaceView().setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Thumbnail edge for the icon list: quality / count / 3 for four or more images, and / 5
     * otherwise. With quality 1200, 4 images give 100, 2 give 120 and 1 gives 240. This uses
     * integer division, and count must not be zero, which setimgs ensures before calling.
     */
    public int getIconCollageCropSize(int sys_img_quality, int num) {
        if (num >= 4) {
            return sys_img_quality / num / 3;
        } else {
            return sys_img_quality / num / 5;
        }
    }

    /**
     * Default template index per image count, used when no stored choice exists. Counts not listed
     * get 0.
     */
    private int getdefultnum() {
        switch (uriList.size()) {
            case 2:
                return 8;
            case 3:
            case 4:
                return 9;
            case 6:
            case 8:
                return 5;
            case 9:
            case 18:
                return 1;
            case 11:
                return 6;
            case 17:
                return 7;
            case 19:
                return 4;
            default:
                return 0;
        }
    }

    /**
     * Prefers the selected layout's image. With no selection, it falls back to the layout at
     * seladjustnum, which throws if that index is out of range.
     */
    private ImageLayout getselectlayout() {
        if (collageOperationView.getSelectedLayout() != null) {
            return collageOperationView.getSelectedLayout().getSelectedImageLayout();
        } else {
            List<ImageLayout> imageLayouts = collageOperationView.getPuzzle().getImageLayouts();
            return imageLayouts.get(seladjustnum);
        }
    }

    /**
     * Detaches the border bar and forgets it, but keeps scaleLayout so that addScaleLayout can
     * reattach the same instance.
     */
    private void hideAllBar() {
        if (adjustBarView != null) {
            secondaryMenu.removeView(adjustBarView);
            adjustBarView = null;
        }
        if (scaleLayout != null) {
            secondaryMenu.removeView(scaleLayout);
        }
    }

    /**
     * Closes the image bar. bottommenu is shown again after 300 ms if it was hidden. The bar is
     * animated out and removed 300 ms later, and both bar references are cleared. Template mode
     * also shows the sticker layer again.
     */
    private void hideSinglePicBar() {
        if (bottommenu.getVisibility() != View.VISIBLE) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    bottommenu.setVisibility(View.VISIBLE);
                }
            }, 300);
        }
        if (singlePicBarView != null || singlePicBarView_diy != null) {
            ViewAnimHelper.hide(singleparent, handler);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Only one bar is removed: the template bar when present, otherwise the
                    // free-style bar.
                    if (singlePicBarView != null) {
                        singleparent.removeView(singlePicBarView);
                    } else {
                        singleparent.removeView(singlePicBarView_diy);
                    }
                    square_top_bar.setVisibility(View.VISIBLE);
                    singlePicBarView = null;
                    singlePicBarView_diy = null;
                }
            }, 300);

        }
        if (!isdiy && collageOperationView != null) {
            collageOperationView.showStickerLayer();
        }
    }

    /**
     * Does nothing when the adjust filter panel is already gone. Otherwise it closes the image
     * bar, animates the panel out, and after 300 ms clears the panel and releases the
     * AdjustFilterView.
     */
    private void hideadjustfilter() {
        if (adjustfiltermenu.getVisibility() != View.GONE) {
            hideSinglePicBar();
            ViewAnimHelper.hide(adjustfiltermenu, handler);
            square_top_bar.setVisibility(View.VISIBLE);
            zhanwei1.setVisibility(View.GONE);

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    adjustfiltermenu.removeAllViews();
                    if (adjustFilterView != null) {
                        adjustFilterView.release();
                    }
                    adjustFilterView = null;
                }
            }, 300);
        }
    }

    /**
     * Hides the background panel and its blur slider without removing them, so onBackgroundClick
     * can show the same bar again.
     */
    private void hidebgview() {
        if (bottomparent.getVisibility() != View.GONE) {
            square_top_bar.setVisibility(View.VISIBLE);
            zhanwei1.setVisibility(View.GONE);
            if (adjustFilterLayout != null) {
                adjustFilterLayout.setVisibility(View.GONE);
            }
            if (collageBackgroundBar != null) {
                ViewAnimHelper.hide(bottomparent, handler);
            }
        }
    }
    /**
     * Closes whichever secondary panel is open, checked in this order: border sliders, ratio,
     * frame, filter, adjust filter, stickers, and otherwise the primary menu. Delayed removals
     * wait 300 ms for the hide. The finally block restores the top bar and clears listshow even if
     * something throws.
     */
    private void hidelistmenu() {
        try {
            if (null != collageOperationView)
                collageOperationView.setIsHighLayoutSize(false);
            if (adjustparent.getVisibility() == View.VISIBLE) {
                // Templates close the border and ratio panels by hiding secondaryMenu, while
                // free-style and single-picture modes hide scaleparent.
                ViewAnimHelper.hide(secondaryMenu, handler);
            } else if (scaleparent.getVisibility() == View.VISIBLE) {
                if (isdiy || isonepic) {
                    ViewAnimHelper.hide(scaleparent, handler);
                } else {
                    ViewAnimHelper.hide(secondaryMenu, handler);
                }
            } else if (frameparent.getVisibility() == View.VISIBLE) {
                ViewAnimHelper.hide(frameparent, handler);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        frameparent.removeView(framerlayout);
                    }
                }, 300);

            } else if (filterparent.getVisibility() == View.VISIBLE) {
                ViewAnimHelper.hide(filterparent, handler);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        filtermenu.removeView(filterView);
                        filterView = null;
                    }
                }, 300);

            } else if (adjustfiltermenu.getVisibility() == View.VISIBLE) {
                hideadjustfilter();

            } else if (stickerparent.getVisibility() == View.VISIBLE) {
                ViewAnimHelper.hide(stickerparent, handler);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        stickermenu.removeView(collageStickerView);
                    }
                }, 300);
            } else {
                // For the primary menu, the children of secondaryMenu are set to GONE rather than
                // removed.
                ViewAnimHelper.hide(menuparent, handler);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (secondaryMenu.getChildCount() > 0) {
                            for (int i = 0; i < secondaryMenu.getChildCount(); i++) {
                                secondaryMenu.getChildAt(i).setVisibility(View.GONE);
                            }
                        }
                    }
                }, 300);
            }
            // Drops Glide's in-memory image cache each time a menu closes.
            com.bumptech.glide.Glide.get(getApplicationContext()).clearMemory();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            square_top_bar.setVisibility(View.VISIBLE);
            zhanwei1.setVisibility(View.GONE);
            zhanwei2.setVisibility(View.GONE);
            listshow = false;
        }
    }

    /**
     * Builds the collage content. Templates parse the JSON asset at templateNumber for the current
     * image count, apply a pending two-URI swap, set the images, choose the shadow and, on the
     * first build, set the blur background. Free-style and single-picture modes reset EditorSetup,
     * hand over the URIs, set a white or default background and scatter the images.
     */
    private void iniPuzzle() {
        if (!isdiy && !isonepic) {
            collageOperationView.setIsdiyeditor(false);
            LayoutJsonParser parser = new LayoutJsonParser();
            // templateNumber must be a valid index into the asset list for uriList.size().
            JsonAssetLoader loader = CollageInitializer.getInstance(getApplication()).loadAssets(uriList.size()).get(templateNumber);
            LayoutParser layoutParser = new LayoutParser(getApplication());
            parser.parse(loader.getJson(), layoutParser);
            CollageLayoutState puzzle = layoutParser.getPuzzle();
            collageOperationView.setPuzzle(puzzle);
            puzzle.setLineOrder(loader.getName());
            Border border = puzzle.getExtras();


            // SelectedUriHolder carries two URIs to swap. Both entries are read, so when the
            // holder is not empty it must hold at least two. If either URI is not found, its index
            // stays 0.
            if (SelectedUriHolder.uris.size() != 0) {
                int index = 0, index1 = 0;
                for (int i = 0; i < uriList.size(); i++) {
                    if (null != uriList.get(i)) {
                        if (null != SelectedUriHolder.uris.get(0)) {
                            if (uriList.get(i).toString().equals(SelectedUriHolder.uris.get(0).toString())) {
                                index = i;
                            }
                        }
                        if (null != SelectedUriHolder.uris.get(1)) {
                            if (uriList.get(i).toString().equals(SelectedUriHolder.uris.get(1).toString())) {
                                index1 = i;
                            }
                        }
                    }
                }
                // Swapping identical indices leaves the list unchanged. The holder is cleared, so
                // the swap runs once.
                Collections.swap(uriList, index, index1);
                SelectedUriHolder.uris.clear();
            }
            collageOperationView.setImages(uriList);

            // 0x11 is 17. The shadow follows isShowShadow only for a single image with a template
            // below 17; otherwise it is off.
            if (templateNumber >= 0x11 || uriList.size() != 1) {
                if (!isdiy && !isonepic) {
                    collageOperationView.setShadow(false);
                }
            } else {
                if (!isdiy && !isonepic) {
                    collageOperationView.setShadow(isShowShadow);
                }
            }
            // Only the first build resets the background blur and records the first image as its
            // source.
            if (isCreate) {
                if (border == null || border.hasCustomBackground() == false) {
                    collageOperationView.setBlurBackground(0);
                    bguri = uriList.get(0);
                    isopen = true;
                } else {
                    collageOperationView.setBlurBackground(0);
                }
            }
        } else {
            EditorSetup.reset();
            collageOperationView.setIsdiyeditor(true);
            collageOperationView.setIsonpic(isonepic);
            collageOperationView.setdiyimgs(uriList);
            if (isdiy) {
                BgColorItem bgColorItem = new BgColorItem();
                String color = "#FFFFFF";
                bgColorItem.setColor(Color.parseColor(color));
                collageOperationView.setBackGroundRes(bgColorItem);
            } else {
                BackgroundResource defaultitem = new BackgroundResource();
                collageOperationView.setBackground(defaultitem);
            }
            // Random positions are assigned before the layout refresh.
            collageOperationView.shuffleRandomPositions();
            collageOperationView.refreshLayout();
        }
    }

    /**
     * Looks up the views, wires the tab and menu buttons, and creates the bottom bar for the
     * current mode. It must run after onCreate has set isdiy, isonepic and uriList.
     */
    private void iniView() {
        stickerparent = findViewById(R.id.sticker_parent);
        stickermenu = findViewById(R.id.standby_menu);
        rootLayout = findViewById(R.id.root_layout);
        collage_ad = findViewById(R.id.collage_ad);
        square_top_bar = findViewById(R.id.square_top_bar);
        shadow_lin = findViewById(R.id.shadow_lin);
        bottomparent = findViewById(R.id.bottom_parent);//背景选择
        scalemenu = findViewById(R.id.scale_menu_2);
        filtermenu = findViewById(R.id.filter_menu_2);
        adjustfiltermenu = findViewById(R.id.adjust_filter_menu);
        menuparent = findViewById(R.id.primary_menu);

        layoutTv = findViewById(R.id.img_layout_tv);
        ratioTv = findViewById(R.id.img_ratio_tv);
        borderTv = findViewById(R.id.img_mode_tv);
        filterTv = findViewById(R.id.filter_tv);
        framercolorrl = findViewById(R.id.framer_color_rl);//画框调色
        framecolor_parent = findViewById(R.id.framercolor_parent);
        framercolorbt = findViewById(R.id.framercolorbt);//画框调色
        TouchFeedback.setEmptyClickListener(framercolorrl);
        framercolorbt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showframercolor();
            }
        });

        TextView color_text = findViewById(R.id.text_mode);

        bottomshow1 = findViewById(R.id.bottomshow1);//布局下面横线
        bottomshow2 = findViewById(R.id.bottomshow2);//比例下面横线
        bottomshow3 = findViewById(R.id.bottomshow3);//边框下面横线
        // Tab clicks pass ischange true, so showlistmenu does not re-animate the primary menu,
        // which is already visible.
        layoutTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showlistmenu(R.string.layout, true);
                hideAllBar();
                layoutTv.setSelected(true);
                ratioTv.setSelected(false);
                borderTv.setSelected(false);
                iconListView.setVisibility(View.VISIBLE);
                bottomshow1.setVisibility(View.VISIBLE);
                bottomshow2.setVisibility(View.INVISIBLE);
                bottomshow3.setVisibility(View.INVISIBLE);
            }
        });
        ratioTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showlistmenu(R.string.resize, true);
                addScaleLayout();
                layoutTv.setSelected(false);
                ratioTv.setSelected(true);
                borderTv.setSelected(false);
                iconListView.setVisibility(View.GONE);
                bottomshow2.setVisibility(View.VISIBLE);
                bottomshow1.setVisibility(View.INVISIBLE);
                bottomshow3.setVisibility(View.INVISIBLE);
            }
        });
        borderTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iconListView.setVisibility(View.GONE);
                showlistmenu(R.string.border, true);
                clickAdjustBar();
                layoutTv.setSelected(false);
                ratioTv.setSelected(false);
                borderTv.setSelected(true);
                bottomshow3.setVisibility(View.VISIBLE);
                bottomshow2.setVisibility(View.INVISIBLE);
                bottomshow1.setVisibility(View.INVISIBLE);
            }
        });
        collageOperationView = findViewById(R.id.collage_operation_view);
        collageOperationView.setTextStickerInterface(this);
        // Selecting a template image closes the background panel and the intensity slider and
        // opens the template image bar; deselecting closes the bar. Both are debounced through
        // isCanclick.
        collageOperationView.setSelectedEditListener(new CollageView.SelectedEditListener() {
            @Override
            public void onEditVisibilityChanged(boolean selected) {
                if (!isCanclick()) {
                    return;
                }
                if (selected) {
                    allFlag = false;
                    hidebgview();
                    showSinglePicBar(false);
                    if (adjustFilterLayout != null) {
                        removeAdjustLayout();
                    }
                    return;
                }
                hideSinglePicBar();
            }
        });
        collageOperationView.setCollageLoadingListener(new CollageOperationView.CollageLoadingListener() {
            @Override
            public void onLoadingStarted() {
            }

            @Override
            public void onLoadingFinished() {
            }
        });
        toorBar = findViewById(R.id.edit_toolbar);
        bottommenu = findViewById(R.id.bottommenu);
        secondaryMenu = findViewById(R.id.secondary_menu);
        bottomBarView = new BottomBarViewNew(this, this, isdiy, isonepic);
        // The add-image entry is marked full once free-style reaches diynum - 1 images.
        if (uriList != null && isdiy && uriList.size() == FotoCollageApplication.diynum - 1) {
            bottomBarView.setisfull(true);
        }
        // getlocalvalue returns 0 here, so for templates the shadow option shows whenever there is
        // exactly one image.
        if (getlocalvalue() < 17 && uriList.size() == 1) {
            if (!isdiy && !isonepic) {
                collageOperationView.setShadow(isShowShadow);
                bottomBarView.setShadowImage(isShowShadow);
                bottomBarView.setShadowShow(true);
            }
        } else if (!isdiy && !isonepic) {
            collageOperationView.setShadow(false);
            bottomBarView.setShadowShow(false);
        }
        bottommenu.addView(bottomBarView);
        // Back and share only record the action and call loadAd2. The action itself runs there, or
        // after the interstitial closes.
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = "back";
                loadAd2();
            }
        });
        findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = "share";
                loadAd2();
            }
        });
        TouchFeedback.setFadeTouchAnimation(findViewById(R.id.btn_share), this);
        bottomtitle = findViewById(R.id.bottomtitle);
        TouchFeedback.setEmptyClickListener(bottomtitle);
        TouchFeedback.setEmptyClickListener(findViewById(R.id.ad_layout));
        TouchFeedback.setEmptyClickListener(findViewById(R.id.text_mode));
        TouchFeedback.setEmptyClickListener(findViewById(R.id.filter_tv));
        bottombt = findViewById(R.id.bottom_bt);
        adjustbottombt = findViewById(R.id.adjust_bt);
        scalebottombt = findViewById(R.id.scale_bt);
        sticker_bottombt = findViewById(R.id.sticker_bt);
        filterbottombt = findViewById(R.id.filter_bt);//滤镜背底
        zhanwei1 = findViewById(R.id.zhanwei_1);
        zhanwei2 = findViewById(R.id.zhanwei_2);

        nativeView = findViewById(R.id.adView);
        hideTop = findViewById(R.id.hidetop);
        hideBottom = findViewById(R.id.hidebottom);
        singleparent = findViewById(R.id.single_parent);//90度 翻转 镜像
        adjustparent = findViewById(R.id.adjust_parent);
        scaleparent = findViewById(R.id.scale_parent);
        frameparent = findViewById(R.id.frame_parent);
        filterparent = findViewById(R.id.filter_parent);
        bottombt.setOnClickListener(this);
        adjustbottombt.setOnClickListener(this);
        scalebottombt.setOnClickListener(this);
        filterbottombt.setOnClickListener(this);
        filter_cancel = findViewById(R.id.filter_cancel);//滤镜取消
        filter_cancel.setOnClickListener(this);
        sticker_bottombt.setOnClickListener(this);
        findViewById(R.id.zhanwei_bottom).setOnClickListener(this);
        findViewById(R.id.zhanwei_bottom_adjust).setOnClickListener(this);
        findViewById(R.id.zhanwei_bottom_sticker).setOnClickListener(this);
        findViewById(R.id.colors_parent).setOnClickListener(this);
        findViewById(R.id.more_app).setOnClickListener(this);
        app_logo_txt = findViewById(R.id.app_logo_txt);
        if (isdiy) {
            app_logo_txt.setText("FreeStyle");
        } else {
            app_logo_txt.setText("Collage");
        }
    }

    private void initrec() {
        iconListView = findViewById(R.id.icon_list);
        iconListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        iconListView.addItemDecoration(new RecItemDecoration());
    }

    /**
     * Debounce: the first call returns true, and any call within the following 500 ms returns
     * false.
     */
    private boolean isCanclick() {
        if (canclick) {
            canclick = false;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    canclick = true;
                }
            }, 500);
            return true;
        } else {
            return false;
        }
    }

    /**
     * True only the first time a key is checked, because the check itself records the key.
     */
    private boolean isFirst(String key) {
        String value = PreferenceUtils.getString(this, "menu", key);
        if (!"1".equals(value)) {
            addFirst(key);
            return true;
        }
        return false;
    }

    /**
     * Same pattern for the number guide flag.
     */
    private boolean isFirst() {
        if ("1".equals(PreferenceUtils.getString(getApplicationContext(), "numguidefirst", "numguidefirst"))) {
            return false;
        }
        first();
        return true;
    }

    /**
     * Sets up ads. The interstitial listener runs the pending back or share action when an ad
     * closes, and the interstitial is loaded. After the ad SDK initialises successfully, a banner
     * is loaded into bannerLayout, replacing any previous child. Init errors are ignored.
     */
    private void loadAd() {
        InterstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialAdAvailabilityChanged(boolean availability) {
                Log.d("TAG", "onInterstitialAdAvailabilityChanged: " + availability);
            }

            @Override
            public void onInterstitialAdShowed(Scene scene) {
                Log.d("TAG", "onInterstitialAdShowed: " + scene.getN());

            }

            @Override
            public void onInterstitialAdShowFailed(Scene scene, com.mitavio.sdk.utils.error.Error error) {
                if (scene != null) {
                    Log.d("TAG", "onInterstitialAdShowFailed: " + scene.getN());
                    Log.d("TAG", "onInterstitialAdShowFailed: " + error.getErrorMessage());
                }

            }

            @Override
            public void onInterstitialAdClicked(Scene scene) {
                Log.d("TAG", "onInterstitialAdClicked: " + scene.getN());
            }

            @Override
            public void onInterstitialAdClosed(Scene scene) {
                Log.d("TAG", "onInterstitialAdClosed: " + scene.getN());
                // Any type other than "back" is treated as share.
                if(type.equals("back")){
                    dialogCancel();
                }else {
                    clickShareBtn();
                }
            }
        });
        InterstitialAd.loadAd();

        InitConfiguration configuration = new InitConfiguration.Builder()
                .appKey("YOUR_MITAVIO_APP_KEY")
                .preloadAdTypes(OmAds.AD_TYPE.INTERSTITIAL, OmAds.AD_TYPE.REWARDED_VIDEO)
                .logEnable(true)
                .build();

        OmAds.init(configuration, new InitCallback() {
            @Override
            public void onSuccess() {
                BannerAd bannerAd = new BannerAd("YOUR_BANNER_PLACEMENT_ID", new BannerAdListener() {
                    @Override
                    public void onBannerAdLoaded(String id, View adview) {
                        // The banner view is detached from any previous parent first, because a
                        // view can have only one parent.
                        if (adview.getParent() != null) {
                            ((ViewGroup) adview.getParent()).removeView(adview);
                        }
                        LinearLayout mainLayout = findViewById(R.id.bannerLayout);
                        mainLayout.removeAllViews();
                        mainLayout.addView(adview, new ConstraintLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    }

                    @Override
                    public void onBannerAdLoadFailed(String id, com.mitavio.sdk.utils.error.Error error) {
                        Log.d("TAG", "onBannerAdLoadFailed: " + id );
                        Log.d("TAG", "onBannerAdLoadFailed: " + error);
                    }

                    @Override
                    public void onBannerAdClicked(String id) {
                        Log.d("TAG", "onBannerAdClicked: " + id);
                    }
                });
                bannerAd.setAdSize(AdSize.BANNER);
                bannerAd.loadAd();
            }

            @Override
            public void onError(com.mitavio.sdk.utils.error.Error error) {
            }
        });


    }

    /**
     * Shows the interstitial only when one is ready, and the back or share action then runs from
     * onInterstitialAdClosed. Otherwise the action runs at once.
     */
    private void loadAd2() {
        if (InterstitialAd.isReady()) {
            InterstitialAd.showAd("YOUR_INTERSTITIAL_PLACEMENT_ID");
        } else if (type.equals("back")) {
            dialogCancel();
        } else {
            clickShareBtn();
        }
    }

    private void ADShow() {
    }

    /**
     * Maps a sticker tab index from 0 to 15 to a fixed group label. Other indices give null.
     */
    private String getStickerType(int index) {
        switch (index) {
            case 0:
                return "History";
            case 1:
                return "Emoji";
            case 2:
                return "Popular";
            case 3:
                return "Girl";
            case 4:
                return "Muscle";
            case 5:
                return "Golden";
            case 6:
                return "Queen";
            case 7:
                return "Text";
            case 8:
                return "Writing";
            case 9:
                return "GiddyLizer";
            case 10:
                return "Cute";
            case 11:
                return "Fresh";
            case 12:
                return "Deer";
            case 13:
                return "sticky";
            case 14:
                return "Cartoon";
            case 15:
                return "Amoji";
            default:
                return null;
        }
    }

    /**
     * Whole-collage filter pass, one layout per step. The layout at index is marked as not
     * auto-changing, and its original URI is decoded into RecursionFilterListener, which receives
     * the list and index. When index reaches the end, the background blur is refreshed at
     * intensity 100.
     */
    final void recursionFilter(final List<ImageLayout> list, final int index, final FilterIconItem item) {
        if (null != list && index < list.size()) {
            ImageLayout imageLayout = list.get(index);
            imageLayout.isAutoChange = false;
            if (null != imageLayout) {
                BitmapDecoder.decode(this, imageLayout.getOriImageUri(), imageLayout.getBitwithuri().getType(), new RecursionFilterListener(this, item, imageLayout, list, index));
            }
        } else {
            changefilterblurbc(true, item.getFilterType(), 100);
        }
    }

    /**
     * Filters the flipped single-picture cache with the item's preset and sets the result as the
     * background. In single-picture mode the result is first resized to the canvas.
     */
    private void recursionFilter_bg(final FilterIconItem item) {
        final Bitmap source = BitmapCache.get(cacheforonepic2);
        FilterApplier.applyFilter(this, source, item.getFilterType(), new BaseBitmapCallback() {
            @Override
            public void onBitmapReady(Bitmap bitmap) {
                Bitmap finalmap;
                if (isonepic) {
                    finalmap = CropImageView.resizeBitmap(bitmap, FotoCollageApplication.context);
                } else {
                    finalmap = bitmap;
                }
                collageOperationView.setBackground(finalmap);
                dismissProcessDialog();
            }
        });
    }

    /**
     * Free-style whole filter. Each layer's bitmap is filtered in turn through
     * RecursionDiyCallback, which gets the list and index. Past the end, the dialog is dismissed
     * and the canvas is redrawn.
     */
    final void recursionFilter_diy(final List<pic.blur.collage.widget.stickers.base.StickerItem> list, final int index, final FilterIconItem item) {
        if (null != list && index < list.size()) {
            pic.blur.collage.widget.stickers.base.StickerItem imgsticker = list.get(index);
            DiyStickerLayer imgLayer = (DiyStickerLayer) imgsticker.getLayer();
            if (null != imgLayer) {
                FilterApplier.applyFilter(this, imgLayer.getBitmap(), item.getFilterType(), new RecursionDiyCallback(this, imgLayer, list, index, item));
            }
        } else {
            dismissProcessDialog();
            collageOperationView.getSurfaceView().invalidate();
        }
    }

    /**
     * Hides toorBar and, 300 ms later, detaches and forgets the intensity slider. Nothing happens
     * when no slider exists.
     */
    private void removeAdjustLayout() {
        if (adjustFilterLayout != null) {
            ViewAnimHelper.hide(toorBar, handler);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (adjustFilterLayout != null)
                            adjustFilterLayout.setVisibility(View.GONE);
                        toorBar.removeView(adjustFilterLayout);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    adjustFilterLayout = null;
                }
            }, 300);
        }
    }

    /**
     * Mirrors when the argument is true and flips when it is false. For a single picture at ratio
     * 0, a transformed copy of the background is built. Otherwise the scale is applied to the
     * selected layer, or to the first layer in single-picture mode. Single-picture mode then
     * rebuilds the flipped cache.
     */
    private void selectstickerchange(boolean izquyuan) {
        if (isonepic && scalepos == 0) {
            Matrix matrix = new Matrix();
            if (izquyuan) {
                matrix.setScale(-1, 1);  //水平镜像
            } else {
                matrix.setScale(1, -1);  //垂直镜像
            }
            Bitmap bitmap = collageOperationView.getBackgroundBitmap();
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            collageOperationView.setBackgroundBitmap(bitmap, true);
        } else {
            BitmapLayer curlayer = collageOperationView.getSelectdiysticker();
            if (curlayer == null) {
                if (isonepic) {
                    curlayer = (DiyStickerLayer) collageOperationView.getSurfaceView().getDiyStickers().get(0).getLayer();
                } else {
                    return;
                }
            }
            Matrix transform_begin = curlayer.getTransform();
            if (izquyuan) {
                // setScale replaces the whole matrix with a pure scale rather than combining the
                // scale with the existing transform.
                transform_begin.setScale(-1, 1);  //水平镜像
            } else {
                transform_begin.setScale(1, -1);  //垂直镜像
            }
            curlayer.applyMatrix(transform_begin);
            collageOperationView.getSurfaceView().invalidate();
        }
        if (isonepic) {
            set_flip_mirror();
        }
    }

    /**
     * Rebuilds cacheforonepic2 from the unflipped source. Flip scales y by −1 and mirror scales x
     * by −1, so both together turn the image 180 degrees. Nothing happens if the source is
     * missing.
     */
    private void set_flip_mirror() {
        Bitmap src = BitmapCache.get(cacheforonepic);
        if (src != null) {
            int w = src.getWidth();
            int h = src.getHeight();
            Matrix transform_begin = new Matrix();
            if (flip) {
                transform_begin.postScale(1, -1); //翻转
            }
            if (mirror) {
                transform_begin.postScale(-1, 1); //镜像
            }
            Bitmap newbm = Bitmap.createBitmap(src, 0, 0, w, h, transform_begin, true);
            BitmapCache.put(cacheforonepic2, newbm);
        }
    }

    /**
     * Crops a copy of uriList into thumbnails sized by getIconCollageCropSize. With forcerate, the
     * template list is re-parsed and pushed into the existing adapter. Otherwise a new adapter
     * over the current puzzles replaces the old one. Does nothing without images, and failures are
     * ignored.
     */
    private void setimgs(final boolean forcerate) {
        if (uriList == null || uriList.size() == 0) return;
        // A shallow clone is passed, so later adds or removals on uriList do not change the list
        // being cropped.
        MultiBitmapCropper.startCrop(this, (List<Uri>) uriList.clone(), getIconCollageCropSize(sys_img_quality, uriList.size()), new BitmapBatchHelper.BitmapBatchListener() {
            @Override
            public void onBatchStart() {

            }

            @Override
            public void onBatchLoaded(List<Bitmap> bitmaps) {
                if (forcerate) {
                    List<JsonAssetLoader> assetLoaderList = CollageInitializer.getInstance(getApplication()).loadAssets(uriList.size());
                    if (puzzles != null) {
                        puzzles.clear();
                    }
                    puzzles = new ArrayList<>();
                    LayoutJsonParser parser = new LayoutJsonParser();
                    for (JsonAssetLoader loader : assetLoaderList) {
                        PuzzleLayoutLoader puzzleLayoutLoader = new PuzzleLayoutLoader(getApplication(),
                                getResources().getDimensionPixelOffset(R.dimen.CollageMargin));
                        parser.parse(loader.getJson(), puzzleLayoutLoader);
                        puzzles.add(puzzleLayoutLoader.getLayoutPuzzle());
                    }
                    if (iconListAdapter != null) {
                        iconListAdapter.setImages(bitmaps, uriList.size(), puzzles);
                        iconListAdapter.notifyDataSetChanged();
                    }
                } else {
                    if (iconListAdapter != null) {
                        iconListAdapter.onDestroy();
                        iconListAdapter = null;
                    }
                    iconListAdapter = new IconListAdapter(getApplicationContext(), puzzles, uriList.size());
                    iconListAdapter.setOnSelectPosition(TemplateCollageActivity.this);
                    iconListAdapter.setSelected(templateNumber);
                    if (iconListView == null) {
                        initrec();
                    }
                    iconListView.setAdapter(iconListAdapter);
                    iconListAdapter.setImages(bitmaps);
                    iconListAdapter.setSelected(templateNumber);
                }

            }

            @Override
            public void onBatchFailed() {

            }
        });

    }

    /**
     * In template mode only, saves the template chosen for this image count in the "usepicnum"
     * preferences, keyed by the count as text. commit writes synchronously.
     */
    private void setlocalvalue() {
        if (!isdiy && !isonepic) {
            SharedPreferences sf_local = getSharedPreferences(localvalue, MODE_PRIVATE);
            SharedPreferences.Editor edi_local = sf_local.edit();
            edi_local.putInt(String.valueOf(uriList.size()), templateNumber);
            edi_local.commit();
        }
    }

    /**
     * Opens the gallery for a single image under request code 3. The chosen URI goes to
     * onHasSelected.
     */
    private void showSelectPhotoFragment() {
        Intent intent = new Intent(this, GalleryActivity.class);
        intent.putExtra("start_activity_key", GalleryActivity.SELECT_SINGLE);
        startActivityForResult(intent, 3);
    }

    /**
     * Opens the image bar for free-style (true) or templates (false). Returns early when that bar
     * is already showing. Otherwise it removes any old bar, closes open menus and frame colors,
     * hides bottommenu and adds a new bar. For templates, the canvas selection is cancelled first.
     */
    private void showSinglePicBar(boolean isdiyorone) {
        if (isdiyorone) {
            if (singlePicBarView_diy != null && singleparent.getVisibility() == View.VISIBLE) {
                return;
            }
        } else if (singlePicBarView != null && singleparent.getVisibility() == View.VISIBLE) {
            return;
        }
        if (singlePicBarView != null) {
            singleparent.removeView(singlePicBarView);
            singlePicBarView = null;
        }
        if (singlePicBarView_diy != null) {
            singleparent.removeView(singlePicBarView_diy);
            singlePicBarView_diy = null;
        }
        if (listshow) {
            hidelistmenu();
            hideadjustfilter();
        }
        if (framercolorrl.getVisibility() == View.VISIBLE) {
            showframercolor();
        }
        singleparent.setVisibility(View.VISIBLE);

        bottommenu.setVisibility(View.INVISIBLE);
        if (isdiyorone) {
            createSinglePicBardiy();
            singleparent.addView(singlePicBarView_diy);
        } else {
            createSinglePicBar();

            if (collageOperationView != null) {
                collageOperationView.getSurfaceView().cancelSelection();
            }
            singleparent.addView(singlePicBarView);
        }
        ViewAnimHelper.show(singleparent, handler);
    }

    /**
     * Builds color pickers. The first block prepares a picker seeded with the background color
     * (when one is set), or with the first free-style layer's border color.
     */
    private void showchoosecolorpop(final int colortype) {
        if (colortype == choosecolortype_bg) {
            if (collageOperationView.getBgcolor() != 0) {
                int curcolor = collageOperationView.getBgcolor();
                ColorPickerPopup.ColorPickerBuilder builder = new ColorPickerPopup.ColorPickerBuilder(this);
                builder.setInitialColor(curcolor);
                builder.setShowAlphaSlider(false);
                builder.setShowIndicator(true);
                builder.setShowPreview(false);
                colorPickerPopup = builder.build();
                colorPickerPopup.setColorListener(new ColorPickerPopup.ColorPickerListener() {
                    @Override
                    public void onColorSelected(int color) {
                        if (color == choosecolortype_bg) {
                            collageOperationView.setbgcolor(color);
                            choose = true;
                        } else {
                            collageOperationView.setDiyStickerColor(color);
                        }
                    }

                    @Override
                    public void onColorChanged(int color, boolean fromUser, boolean shouldPropagate) {
                        super.onColorChanged(color, fromUser, shouldPropagate);
                    }

                    @Override
                    public void onDismiss() {
                        if (colortype != choosecolortype_bg) {
                            if (mFrameColorBar != null) {
                                mFrameColorBar.reset();
                            }
                        }
                    }
                });
            }
        } else if (colortype == choosecolortype_fr) {
            DiyStickerLayer curdiy = (DiyStickerLayer) collageOperationView.getSurfaceView().getDiyStickers().get(0).getLayer();
            int curcolor = curdiy.getBorderColor();
            ColorPickerPopup.ColorPickerBuilder builder = new ColorPickerPopup.ColorPickerBuilder(this);
            builder.setInitialColor(curcolor);
            builder.setShowAlphaSlider(false);
            builder.setShowIndicator(true);
            builder.setShowPreview(false);
            colorPickerPopup = builder.build();
            colorPickerPopup.setColorListener(new ColorPickerPopup.ColorPickerListener() {
                @Override
                public void onColorSelected(int color) {
                    if (choosecolortype_bg == color) {
                        collageOperationView.setbgcolor(color);
                        choose = true;
                    } else {
                        collageOperationView.setDiyStickerColor(color);
                    }
                }

                @Override
                public void onColorChanged(int color, boolean fromUser, boolean shouldPropagate) {
                    super.onColorChanged(color, fromUser, shouldPropagate);
                }

                @Override
                public void onDismiss() {
                    if (choosecolortype_bg == 0) {
                        if (mFrameColorBar != null) {
                            mFrameColorBar.reset();
                        }
                    }
                }
            });
        }
        // This final block runs for any colortype. It builds another picker seeded with 0xffff0000
        // that replaces colorPickerPopup. Its listener sends the color to the background when
        // colortype is choosecolortype_bg, and to the free-style layers otherwise.
        int selectedcolor = 0xffff0000;
        ColorPickerPopup.ColorPickerBuilder builder = new ColorPickerPopup.ColorPickerBuilder(this);
        builder.setInitialColor(selectedcolor);
        builder.setShowAlphaSlider(false);
        builder.setShowIndicator(true);
        builder.setShowPreview(false);

        colorPickerPopup = builder.build();
        colorPickerPopup.setColorListener(new ColorPickerPopup.ColorPickerListener() {
            @Override
            public void onColorSelected(int color) {
                if (choosecolortype_bg == colortype) {
                    collageOperationView.setbgcolor(color);
                    choose = true;
                } else {
                    collageOperationView.setDiyStickerColor(color);
                }
            }

            @Override
            public void onColorChanged(int color, boolean fromUser, boolean shouldPropagate) {
                super.onColorChanged(color, fromUser, shouldPropagate);
            }

            @Override
            public void onDismiss() {
                if (choosecolortype_bg != colortype) {
                    if (mFrameColorBar != null) {
                        mFrameColorBar.reset();
                    }
                }
            }
        });
    }

    /**
     * Toggles the frame color panel. The bar is built once with its color and width callbacks, and
     * the top bar stays hidden while the panel shows.
     */
    private void showframercolor() {
        if (framercolorrl.getVisibility() == View.VISIBLE) {
            framercolorrl.setVisibility(View.GONE);
            zhanwei1.setVisibility(View.GONE);
            square_top_bar.setVisibility(View.VISIBLE);
        } else {
            if (mFrameColorBar == null) {
                mFrameColorBar = new FrameColorBar(this);
                mFrameColorBar.setColorChange(new FramerColoraAdapter.OnColorChangeListener() {
                    @Override
                    public void onColorSelected(int color) {
                        collageOperationView.setFramerColor(color);
                    }
                });
                mFrameColorBar.setOnFrameAlPhaChange(new FrameColorBar.AlphaChangeListener() {
                    @Override
                    public void onAlphaChanged(int alpha) {
                        // Converts pixels to dp and doubles the result. At density 3, 30 px
                        // becomes 10, giving a frame width of 20.
                        alpha = alpha / ScreenUtils.dp2px(TemplateCollageActivity.this, 1);
                        collageOperationView.setFrameWidth(alpha * 2);
                    }
                });

                framecolor_parent.addView(mFrameColorBar);
            }
            square_top_bar.setVisibility(View.GONE);
            framercolorrl.setVisibility(View.VISIBLE);
            zhanwei1.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Shows the panel for menu_code and sets listshow. ischange true means the request comes from
     * a tab switch, so the primary menu is already visible and is not animated again. Frame colors
     * are closed first.
     */
    private void showlistmenu(int menu_code, boolean ischange) {
        square_top_bar.setVisibility(View.GONE);
        if (framercolorrl.getVisibility() == View.VISIBLE) {
            framercolorrl.setVisibility(View.GONE);
        }
        if (menu_code == R.string.border) {
            if (!ischange) {
                ViewAnimHelper.show(menuparent, handler);
            }
            zhanwei1.setVisibility(View.VISIBLE);
        } else if (menu_code == R.string.resize) {
            if (!ischange) {
                if (isdiy || isonepic) {
                    ViewAnimHelper.show(scaleparent, handler);
                } else {
                    ViewAnimHelper.show(menuparent, handler);
                }
            }
            zhanwei1.setVisibility(View.VISIBLE);
        } else if (menu_code == R.string.text_frame) {
            ViewAnimHelper.show(frameparent, handler);
            zhanwei1.setVisibility(View.VISIBLE);
        } else if (menu_code == R.string.all_filter) {
            ViewAnimHelper.show(filterparent, handler);
            zhanwei1.setVisibility(View.VISIBLE);
        } else if (menu_code == R.string.layout) {
            if (!ischange) {
                ViewAnimHelper.show(menuparent, handler);
            }
            zhanwei1.setVisibility(View.VISIBLE);
        } else if (menu_code == R.string.sticker) {
            ViewAnimHelper.show(stickerparent, handler);
            zhanwei1.setVisibility(View.VISIBLE);
        } else {
            ViewAnimHelper.show(menuparent, handler);
            zhanwei1.setVisibility(View.VISIBLE);
        }
        listshow = true;
    }

    /**
     * Starts a filter on one image. Templates go to the single filter bar and return. Free-style
     * and single-picture modes put the current bitmap in cropbitmap and open AdjustActivity under
     * 0x71; after 2 s they close the image bar and restore the bottom menu.
     */
    private void singfilter() {
        if (null != filterView) {
            filterView.release();
            filterView.destroyDrawingCache();
            filterView = null;
        }
        if (isdiy || isonepic) {
        } else {
            Logger.log();
            showlistmenu(R.string.all_filter, false);
            hideSinglePicBar();
            onClickOneFliter();
            return;
        }
        Intent intent = new Intent(getApplicationContext(), AdjustActivity.class);
        if (isdiy) {
            if (collageOperationView.getSelectdiysticker() != null) {
                cropbitmap = collageOperationView.getSelectdiysticker().getBitmap();
            } else if (selectdiysticker != null) {
                cropbitmap = selectdiysticker.getBitmap();
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.select_works), Toast.LENGTH_SHORT).show();
                return;
            }
            startActivityForResult(intent, 0x71);
        } else {
            ImageLayout curimage = null;
            if (collageOperationView.getSelectedLayout() != null) {
                curimage = collageOperationView.getSelectedLayout().getSelectedImageLayout();
            }
            if (curimage == null || curimage.getOriImageUri() == null) {
                Toast.makeText(getApplicationContext(), getString(R.string.select_works), Toast.LENGTH_SHORT).show();
                return;
            }
            cropbitmap = collageOperationView.getSelectedLayout().getSelectedImageLayout().getmBitmap();
            seladjustnum = collageOperationView.getSelectedLayout().getSelectedImageLayout().getOrder();
            startActivityForResult(intent, 0x71);
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                singleparent.setVisibility(View.GONE);
                if (singlePicBarView != null) {
                    singleparent.removeView(singlePicBarView);
                    singlePicBarView = null;
                } else if (singlePicBarView_diy != null) {
                    singleparent.removeView(singlePicBarView_diy);
                    singlePicBarView_diy = null;
                }
                bottommenu.setVisibility(View.VISIBLE);
                if (collageOperationView != null) {
                    collageOperationView.showStickerLayer();
                    collageOperationView.hideSelectedLayout();
                }
            }
        }, 2000);
    }

    /**
     * Returns to the gallery and finishes this activity. backType from the launching intent
     * (default 102) picks the gallery mode. The selection cap is diynum - 1 for free-style, 1 for
     * a single picture and 20 otherwise. startHome also saves the template choice.
     */
    private void startchoosepic(boolean startHome) {
        if (startHome) {
            setlocalvalue();
        }
        Intent intent = new Intent(this, GalleryActivity.class);
        intent.putExtra("start_activity_key", getIntent().getIntExtra("backType", 102));
        intent.putExtra(FotoCollageApplication.isdiy, isdiy);
        intent.putExtra(FotoCollageApplication.isOnepic, isonepic);
        if (isdiy) {
            intent.putExtra("max_select_pic_key", FotoCollageApplication.diynum - 1);
        } else if (!isonepic)
            intent.putExtra("max_select_pic_key", 20);
        else
            intent.putExtra("max_select_pic_key", 1);
        startActivity(intent);
        finish();
    }

    /**
     * Opens the matching crop screen under 0x72. The callers set cropbitmap before they call this.
     */
    private void startcrop() {
        Intent intent;
        if (isonepic) {
            intent = new Intent(getApplicationContext(), CropForOnepicActivity.class);
        } else {
            intent = new Intent(getApplicationContext(), CropActivity.class);
        }
        startActivityForResult(intent, 0x72);
    }

    /**
     * Compares the file counts of the full-size and small free-style sticker directories. If the
     * counts differ, or the small directory cannot be listed, every full-size file is passed to
     * BitmapCache.remove. The flag is set on every path that gets past listing the source directory.
     */
    private void updataDiySticker() {
        // Both directories sit under the external storage root plus the app's storage name. One
        // holds the full-size free-style stickers and the other holds the small ones.
        String name = StorageUtil.getStorageName(getBaseContext().getPackageName());
        String src_dir = Environment.getExternalStorageDirectory().getPath() + File.separator + name
                + NewDiystickerActivity.NEW_SAVE_LOCATION;
        String des_dir = Environment.getExternalStorageDirectory().getPath() + File.separator + name
                + NewDiystickerActivity.NEW_SMALL_SAVE_LOCATION;
        File src_file = new File(src_dir);
        File des_file = new File(des_dir);
        // mkdirs failures are not rethrown. listFiles returns null for a directory that cannot be
        // listed, which ends the method below.
        if (!des_file.exists()) {
            try {
                des_file.mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        if (!src_file.exists()) {
            try {
                src_file.mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        File[] src_files = src_file.listFiles();// 获取目录下的所有文件或文件夹
        if (src_files == null) {
            return;
        }
        File[] des_files = des_file.listFiles();
        if (des_files != null) {
            try {
                if (src_files.length == des_files.length) {
                    PrefUtils.putBoolean(getBaseContext(),
                            PrefUtils.PrefKey.ISUPDATE_DIYSTIKCER, true);
                } else {
                    for (int i = 0; i < src_files.length; i++) {
                        BitmapCache.remove(src_files[i].getPath());
                    }
                    PrefUtils.putBoolean(getBaseContext(),
                            PrefUtils.PrefKey.ISUPDATE_DIYSTIKCER, true);
                }
            } catch (Exception e) {
                e.printStackTrace();
                PrefUtils.putBoolean(getBaseContext(),
                        PrefUtils.PrefKey.ISUPDATE_DIYSTIKCER, true);
            }

        } else {
            for (int i = 0; i < src_files.length; i++) {
                BitmapCache.remove(src_files[i].getPath());
            }
            PrefUtils.putBoolean(getBaseContext(), PrefUtils.PrefKey.ISUPDATE_DIYSTIKCER, true);
        }
    }

    /**
     * Moves the sticker picker into stickermenu, detaching it from any previous parent first.
     */
    void addStickerLayout() {
        if (null != collageStickerView) {
            if (collageStickerView.getParent() != null) {
                ((ViewGroup) collageStickerView.getParent()).removeView(collageStickerView);
            }
            stickermenu.addView(collageStickerView);
        }
    }

    /**
     * Opens the watermark editor. The static label fields on SettingView, EditColorView and
     * TextFixedView are set before InstaTextView is created. On finish (debounced), the editor is
     * removed, menus close and the transform panel is hidden.
     */
    public void clickWatermark() {
        if (isCanclick()) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    SettingView.watermarkTitle = getString(R.string.title_watermark);
                    SettingView.watermarkHint = getString(R.string.hint_waterkmark);
                    EditColorView.headerText = getString(R.string.header_motto);
                    EditColorView.footerText = getString(R.string.edit);
                    TextFixedView.textSize = FotoCollageApplication.dpsize * 20f;
                    TextFixedView.hintText = getString(R.string.caption);
                    instaTextView = new InstaTextView(getApplicationContext());
                    instaTextView.setFinishEditTextCall(new InstaTextView.TextEditFinishListener() {
                        @Override
                        public void onEditCancelled() {
                        }

                        @Override
                        public void onEditFinished() {
                            if (!isCanclick()) {
                                return;
                            }
                            rootLayout.removeView(instaTextView);
                            hidelistmenu();
                            instaTextView = null;
                            collageOperationView.getSurfaceView().getImageTransformPanel()
                                    .setPanelVisible(false);
                        }
                    });
                    rootLayout.addView(instaTextView);
                    instaTextView.focusInput();
                    instaTextView.getShowTextView().setStickerCanvasView(collageOperationView.getSurfaceView());
                    collageOperationView.getSurfaceView().setVisibility(View.INVISIBLE);
                }
            });
        }
    }

    /**
     * Leaves for the gallery, asking for confirmation first when anything was edited.
     */
    protected void dialogCancel() {
        if (isEdited) {
            final ConfirmDialog dialog = new ConfirmDialog(this);
            dialog.show();
            dialog.setMessage(R.string.cancel_edit, FotoCollageApplication.TextFont);
            dialog.setPositiveButton(R.string.yes, FotoCollageApplication.TextFont, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setResult(RESULT_CANCELED);
                    startchoosepic(true);
                    dialog.dismiss();
                }
            });
            dialog.setNegativeButton(R.string.no, FotoCollageApplication.TextFont, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        } else {
            startchoosepic(true);
        }
    }

    /**
     * Marks the current frame as unlocked in the FrameLockManager preferences and hides its ad.
     * Any exception is caught and printed.
     */
    public void hideframerlock() {
        try {
            SharedPreferences.Editor editor = getSharedPreferences(FrameLockManager.PREF_NAME, MODE_PRIVATE).edit();
            editor.putBoolean(frameManager.getKey(), false);
            editor.commit();
            frameManager.setLocked(false);
            framerlayout.hideAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the sticker picker with the items the group manager already has. It then fetches
     * groups on a pool thread and, when that finishes, reloads the picker through post on the
     * view.
     */
    void initStickerView() {
        stickerGroupManager = new StickerGroupManager(this);
        createStickerBottomView();
        ThreadPoolManager.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                stickerGroupManager.fetchGroups(new StickerCallback() {
                    @Override
                    public void onFinished() {
                        if (collageStickerView == null) {
                            return;
                        }
                        collageStickerView.setAdapterData(stickerGroupManager.getItems());
                        collageStickerView.post(new Runnable() {
                            @Override
                            public void run() {
                                collageStickerView.loadData();
                            }
                        });
                    }

                    @Override
                    public void onError(Error error) {
                    }

                    @Override
                    public void onItemSelected(int progress) {
                    }
                });
            }
        });
    }

    /**
     * Linear map of a 0–100 percentage onto [start, end]: range(25, 0, 1) = 0.25 and range(50, 10,
     * 20) = 15.
     */
    protected float range(int percentage, float start, float end) {
        return (end - start) * percentage / 100.0f + start;
    }

    /**
     * Opens the adjust filter panel for the selected template image or the single picture. The
     * callback is built once. Live changes record the preset, and the final result replaces the
     * bitmap and adjustments, then refreshes the background blur. Each call creates a new
     * AdjustFilterView.
     */
    private void addadjustFilterView() {
        if (null == processDialog) {
            processDialog = new FilterCallback() {
                @Override
                public void show() {
                    showProcessDialog();
                }

                @Override
                public void onFinished() {
                    dismissProcessDialog();
                }

                @Override
                public void onFilterChanged(FilterPreset filterType) {
                    if (isonepic) {
                        allSeletType = filterType;
                    } else if (!isdiy) {
                        ImageLayout imageLayout = getselectlayout();
                        imageLayout.setGpuFilterType(filterType);
                    }
                }

                @Override
                public void close() {
                    hideadjustfilter();
                }

                @Override
                public void onResultReady(Bitmap bitmap, FilterPreset filterType, int blurvalue, ArrayList<AdjustItem> adjustlist) {
                    if (isonepic) {
                        allSeletType = filterType;
                        collageOperationView.getSelectdiysticker().setBitmap(bitmap);
                        collageOperationView.getSurfaceView().invalidate();
                        collageOperationView.getSelectdiysticker().getPhotoItem().setAdjustments(adjustlist);
                    } else if (!isdiy) {
                        ImageLayout imageLayout = getselectlayout();
                        if (imageLayout != null) {
                            imageLayout.setGpuFilterType(filterType);
                            imageLayout.setImageBitmap(bitmap, imageLayout.getDisplayMatrix(), 1.0F, 4.0F);
                            imageLayout.getBitwithuri().setAdjustments(adjustlist);
                        }
                    }
                    changefilterblurbc(false, filterType, blurvalue);
                }
            };
            // The empty listener consumes taps on the panel so they do not reach the views below.
            adjustfiltermenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //吃掉点击事件，用于滤镜布局的隐藏显示
                }
            });
        }
        adjustFilterView = new AdjustFilterView(this, handler);
        adjustFilterView.setDialog(processDialog);
        adjustfiltermenu.addView(adjustFilterView);
        if (isonepic) {
            adjustFilterView.loadImage(uriList.get(0), allSeletType, collageOperationView.getSize(), collageOperationView.getSelectdiysticker().getPhotoItem().getAdjustments());
        } else if (!isdiy) {
            ImageLayout imageLayout = getselectlayout();
            adjustFilterView.loadImage(imageLayout.getOriImageUri(), imageLayout.getGpuFilterType(), imageLayout.getImageSize(), imageLayout.getBitwithuri().getAdjustments());
        }
        square_top_bar.setVisibility(View.GONE);
        ViewAnimHelper.show(adjustfiltermenu, handler);
        zhanwei1.setVisibility(View.VISIBLE);
    }

    /**
     * Clears the static hand-off bitmaps, then dispatches on request code. Code 3 replaces an
     * image, SIZE_PICK_IMAGE sets a picked background, 0 adds free-style stickers, tobrush places
     * the drawing, 0x71 applies the adjusted bitmap, 0x72 applies the crop, and SIZE_PICK_fordiy
     * adds a free-style image.
     */
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        brushBitmap = null;
        cropbitmap = null;
        // The frame unlock result is checked before the data test, so it needs no data. All other
        // branches require data.
        if (resultCode == RESULT_OK && requestCode == framerad) {
            hideframerlock();

        } else if (data != null) {
            if (requestCode == 3) {
                onHasSelected(Uri.parse(data.getStringExtra("select_single_result_key")));
            } else if (requestCode == SIZE_PICK_IMAGE && data != null) {
                Uri bg_uri = data.getData();
                if (bg_uri != null) {
                    showProcessDialog();
                    BitmapDecoder.decode(this, bg_uri, CollageConfig.getMaxSize(), new BitmapCropListener() {
                        @Override
                        public void onBitmapCropped(Bitmap bitmap) {
                            isChangeBlur = true;
                            collageOperationView.setBackground(bitmap);
                            collageBackgroundBar.setBlurBitmap(bitmap);
                            dismissProcessDialog();
                        }
                    });
                } else {
                    Toast.makeText(FotoCollageApplication.context, "The image does not exist!", Toast.LENGTH_LONG).show();
                }
            } else if (requestCode == 0x00) {
                ArrayList<String> list = data.getStringArrayListExtra("data");
                addDiySticker(list);
            } else if (requestCode == tobrush) {
                if (resultCode == RESULT_OK) {
                    Bitmap respic = Tem_BrushActivity.result;
                    if (respic != null) {
                        float topx = data.getFloatExtra("topx", -1);
                        float topy = data.getFloatExtra("topy", -1);
                        float allx = data.getFloatExtra("allx", -1);
                        float ally = data.getFloatExtra("ally", -1);
                        // topx defaults to -1, so a result without position extras is placed at
                        // (100, 100) as a plain sticker.
                        if (topx == -1) {
                            collageOperationView.addPhotoSticker(respic, 100, 100
                                    , false, 1);
                        } else {
                            collageOperationView.addBrushSticker(respic, topx, topy, allx, ally);
                        }
                        Tem_BrushActivity.result = null;
                        System.gc();
                        System.runFinalization();
                    }

                }
            } else if (requestCode == 0x71 && resultCode == RESULT_OK) {
                changeselbit(false);
            } else if (requestCode == 0x72 && resultCode == RESULT_OK) {
                // The crop result is read from cachename.
                Bitmap res = BitmapCache.get(cachename);
                if (isdiy || isonepic) {
                    if (isonepic && scalepos == 0) {//single pic
                        // The canvas size before and after changesize is kept so the stickers can
                        // be rescaled when the picture's ratio changes the canvas.
                        float beforex = ScreenScaler.screenWidth;
                        float beforey = ScreenScaler.screenHeight;
                        changesize(res.getWidth(), res.getHeight());
                        float afterx = ScreenScaler.screenWidth;
                        float aftery = ScreenScaler.screenHeight;
                        collageOperationView.refreshLayout();
                        collageOperationView.setBackground(res);
                        if (beforey == aftery && beforex == afterx) {

                        } else {
                            collageOperationView.scaleSticker(beforex, beforey, afterx, aftery);
                        }
                    } else {
                        DiyStickerLayer curdiysticker = collageOperationView.getSelectdiysticker();
                        if (curdiysticker == null) {
                            Toast.makeText(getApplicationContext(), getString(R.string.select_works), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Centers the cropped bitmap in the layer's old box. A 400 px layer with a
                        // 300 px result gives dw = 50.
                        int dw = (curdiysticker.getWidth() - res.getWidth()) / 2;
                        int dh = (curdiysticker.getHeight() - res.getHeight()) / 2;
                        curdiysticker.setBitmap(res);
                        if (dw != 0 || dh != 0) {
                            curdiysticker.setOffset(true, dw, dh);
                            collageOperationView.selectDiySticker();
                        }
                    }
                    collageOperationView.getSurfaceView().invalidate();
                } else {
                    ImageLayout il = getselectlayout();
                    il.setImageBitmap(res, il.getDisplayMatrix(), 1.0F, 4.0F);
                    // cropRect is static, so it is copied into the layout and then cleared.
                    il.getBitwithuri().setBounds(new Rect(CropImageView.cropRect));
                    CropImageView.cropRect = null;
                }
            } else if (requestCode == SIZE_PICK_fordiy) {
                // Each picked image is appended. At diynum - 1 images, the add entry is marked
                // full.
                Uri picuri = data.getData();
                if (picuri != null) {
                    if (uriList == null) {
                        uriList = new ArrayList<>();
                    }
                    uriList.add(picuri);
                    if (uriList.size() == FotoCollageApplication.diynum - 1) {
                        if (bottomBarView != null) {
                            bottomBarView.setisfull(true);
                        }
                    }
                    collageOperationView.setUriList(uriList);
                } else {
                    Toast.makeText(FotoCollageApplication.context, "The image does not exist!", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * The bottom and placeholder buttons close the open menu, debounced. colors_parent toggles the
     * frame color panel.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bottom_bt:
                if (isCanclick()) {
                    hidelistmenu();
                }
                break;
            case R.id.adjust_bt:
                if (isCanclick()) {
                    hidelistmenu();
                }
                break;
            case R.id.scale_bt:
                if (isCanclick()) {
                    hidelistmenu();
                }
                break;
            case R.id.sticker_bt:
                if (isCanclick()) {
                    hidelistmenu();
                }
                break;
            case R.id.zhanwei_bottom:
                if (isCanclick()) {
                    hidelistmenu();
                }
                break;
            case R.id.zhanwei_bottom_adjust:
                if (isCanclick()) {
                    hidelistmenu();
                }
                break;
            case R.id.zhanwei_bottom_sticker:
                if (isCanclick()) {
                    hidelistmenu();
                }
                break;
            case R.id.filter_bt:
                if (isCanclick()) {
                    hidelistmenu();
                }
                break;
            case R.id.filter_cancel:
                if (isCanclick()) {
                    hidelistmenu();
                }
                break;
            case R.id.more_app:
                if (isCanclick()) {
                    hidelistmenu();
                }
                break;
            case R.id.colors_parent:
                showframercolor();
                break;
        }
    }

    /**
     * Switches the template from the icon list. 4:3 is refused for templates that ShapeAdjacency
     * flags. The shadow settings are applied before the isCanclick check, which gates only the
     * template change.
     */
    @Override
    public void onClickPosition(View view, int pos) {
        if (templateNumber != pos) {
            if (scalepos == 3 && ShapeAdjacency.isAdjacent(uriList.size(), pos + 1)) {
                Toast.makeText(this, getText(R.string.special_for_bug_14), Toast.LENGTH_SHORT).show();
                return;
            }
            // Same 0x11 (17) rule as iniPuzzle: the shadow option shows only for a single image
            // with a lower template index.
            if (pos >= 0x11 || uriList.size() != 1) {
                if (!isdiy && !isonepic) {
                    bottomBarView.setShadowShow(false);
                    collageOperationView.setShadow(false);
                }
            } else {
                if (!isdiy && !isonepic) {
                    bottomBarView.setShadowShow(true);
                    collageOperationView.setShadow(true);
                }
            }
            if (isCanclick()) {
                templateNumber = pos;
                iconListAdapter.setSelected(templateNumber);
                iniPuzzle();
            }
        }
    }

    /**
     * Reads the launch inputs: a shared image through ACTION_SEND, or else the gallery's static
     * URI list. It then sizes the canvas for the mode and picks the template. Ads and the
     * free-style cache cleanup also start here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template_collage);
        Intent intent = getIntent();
        StickerHistory.getInstance(this);
        String action = intent.getAction();
        String type = intent.getType();
        isInSquareCamera = intent.getBooleanExtra("isInSquaeCamera", false);
        isdiy = intent.getBooleanExtra(FotoCollageApplication.isdiy, false);
        mExternalStickerGroupName = getIntent().getStringExtra("sticker_group_name");
        isonepic = false;
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if (type.startsWith("image/")) {
                Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                // Without a stream URI, a toast is shown and the screen closes.
                if (uri == null) {
                    Toast.makeText(this, R.string.input_not_found, Toast.LENGTH_LONG).show();
                    finish();
                    return;
                } else {
                    string_uris = new ArrayList<String>();
                    string_uris.add(uri.toString());
                    uriList = new ArrayList<Uri>();
                    for (int i = 0; i < string_uris.size(); i++) {
                        uriList.add(Uri.parse(string_uris.get(i)));
                    }
                }
            }
        } else {
            if (isonepic) {
                uriList = new ArrayList<>();
                uriList.add(GalleryActivity.uriList.get(0));
            } else {
                string_uris = intent.getStringArrayListExtra("uris");
                if (string_uris == null) {
                    return;
                }
                // A copy of the gallery's static list is taken. The "uris" extra only decides
                // whether this branch continues.
                uriList = (ArrayList) GalleryActivity.uriList.clone();
            }
            // An empty selection shows a toast and returns to the gallery.
            if (uriList == null || uriList.size() == 0) {
                Toast.makeText(this, R.string.input_not_found, Toast.LENGTH_LONG).show();
                startchoosepic(false);
            }
        }

        sys_img_quality = CollageConfig.getMaxSize();

        // The canvas starts square at the screen width before the mode's ratio is applied.
        MaxShowWidth = MaxShowHeight = ScreenUtils.getScreenWidth(this);
        if (isdiy) {
            scalepos = 2;
            changesize(3, 4);
            CLICK_OPTIONS = CLICK_OPTIONS + "diy";
        } else if (isonepic) {
            scalepos = 1;
            changesize(1, 1);
            CLICK_OPTIONS = CLICK_OPTIONS + "picone";
        } else {
            scalepos = 0;
            changesize(1, 1);
        }
        if (isdiy || isonepic) {
        } else {
            templateNumber = getlocalvalue();
            if (templateNumber == -1) {
                templateNumber = getdefultnum();
            }
        }
        iniView();
        initStickerView();
        KeyboardWorkaround.assistActivity(this);
        // The free-style sticker cleanup runs on a background thread until ISUPDATE_DIYSTIKCER has
        // been stored as true.
        if (!PrefUtils.getBoolean(getBaseContext(), PrefUtils.PrefKey.ISUPDATE_DIYSTIKCER, false)) {
            new Thread() {
                @Override
                public void run() {
                    updataDiySticker();
                }
            }.start();
        }

        loadAd();
    }

    /**
     * Returns 0. onCreate uses the value as the template index, and iniView compares it with 17.
     */
    private int getlocalvalue() {
        return 0;
    }

    @Override
    public void onBackStackChanged() {
    }

    public void onItemLongClick(View view, int pos) {
    }

    @Override
    public void onSuccess(MediaItem item) {
    }

    /**
     * Releases views, adapters and static references, clears the handler queue and the static crop
     * state, and drops ResourceDownloader's context if it points to this activity.
     */
    @Override
    protected void onDestroy() {
        if (null != adView) {
            adView.destroy();
        }
        if (nativeView != null) {
            nativeView.removeAllViews();
            nativeView.destroyDrawingCache();
        }
        if (scaleLayout != null) {
            scaleLayout = null;
        }

        cqImageView = null;
        if (collageOperationView != null) {
            collageOperationView.releaseResources();
            collageOperationView.destroyDrawingCache();
        }
        collageOperationView = null;
        if (iconListAdapter != null) {
            iconListAdapter.onDestroy();
        }
        if (bottomBarView != null) {
            bottomBarView.release();
            bottomBarView.destroyDrawingCache();
        }
        bottomBarView = null;
        iconListView = null;
        adjustBarView = null;

        if (null != filterView) {
            filterView.release();
            filterView.destroyDrawingCache();
            filterView = null;
        }
        if (null != framerlayout) {
            framerlayout.releaseAdapter();
            framerlayout.destroyDrawingCache();
            framerlayout = null;
        }
        if (collageBackgroundBar != null) {
            collageBackgroundBar = null;
        }
        if (null != instaTextView) {
            instaTextView.release();
            instaTextView.destroyDrawingCache();
            instaTextView = null;
        }
        brushBitmap = null;
        cropbitmap = null;
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
        CropImageView.cropRect = null;
        if (ResourceDownloader.dialogContext == this) {
            ResourceDownloader.dialogContext = null;
        }
        super.onDestroy();
    }

    /**
     * Replaces the selected layout's image. When the template has one slot per image, the matching
     * URI is swapped so the thumbnails regenerate. The new image is then cropped at the layout's
     * size and handed to replaceSelectedImage. Nothing happens when no image is selected.
     */
    public void onHasSelected(Uri uri) {
        final BitmapCropper cropper = new BitmapCropper();
        if (collageOperationView == null || collageOperationView.getSelectedLayout() == null || collageOperationView.getSelectedLayout().getSelectedImageLayout() == null) {
            return;
        }
        final ImageLayout imageLayout = collageOperationView.getSelectedLayout().getSelectedImageLayout();
        // puzzles must already be filled, which onStart does in template mode.
        if (puzzles.get(templateNumber).getImageLayouts().size() == uriList.size()) {
            if (uriList.size() == 1) {
                uriList.set(0, uri);
            } else {
                for (int i = 0; i < uriList.size(); i++) {
                    // Entries are compared with == against the layout's URI object, so a match
                    // needs the same Uri instance.
                    if (uriList.get(i) == imageLayout.getOriImageUri()) {
                        uriList.set(i, uri);
                    }
                }
            }
            setimgs(false);
        }
        if (uri != null && imageLayout != null) {
            cropper.init(this, uri, imageLayout.getImageSize());
            cropper.setOnBitmapCropListener(new BitmapCropListener() {
                @Override
                public void onBitmapCropped(Bitmap bitmap) {
                    if (bitmap != null && !bitmap.isRecycled()) {
                        collageOperationView.replaceSelectedImage(bitmap, uri);
                    }
                }
            });
            cropper.crop();
        }
    }

    /**
     * Handles bottom bar item taps. Free-style and single-picture modes clear the selection, then
     * the text of the first TextView child is routed through dobottomclick. canclick is read here
     * without being consumed.
     */
    @Override
    public void onItemClick(View view, int pos) {
        if (canclick) {
            if (collageOperationView != null && (isdiy || isonepic)) {
                collageOperationView.hideSelectedLayout();
            }
            if (view != null) {
                ViewGroup vg = (ViewGroup) view;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    if (vg.getChildAt(i) instanceof TextView) {
                        TextView textview = (TextView) vg.getChildAt(i);
                        String content = textview.getText().toString();
                        dobottomclick(content);
                        break;
                    }
                }
            }
        }
    }

    /**
     * The back key closes the topmost open UI, checked in this order: color picker, locked-frame
     * bounce, menus, template image bar, adjust filter, text editor, intensity slider, background
     * panel, frame colors, and otherwise the leave dialog. An interstitial show is requested first
     * with type "back", and super.onKeyDown is not called for back.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            type = "back";
            InterstitialAd.showAd("YOUR_BACK_PLACEMENT_ID");
            if (colorPickerPopup != null && colorPickerPopup.isShowing()) {
                Logger.log();
                colorPickerPopup.dismiss();
            } else if (frameFlag) {
                if (framerlayout != null) {
                    framerlayout.playBounce();
                }
            } else if (listshow) {
                hidelistmenu();
            } else if (null != singlePicBarView) {
                hideSinglePicBar();
            } else if (adjustfiltermenu.getVisibility() == View.VISIBLE) {
                hideadjustfilter();
            } else if (null != instaTextView) {
                if (instaTextView.isEditing()) {
                    hidelistmenu();
                    instaTextView = null;
                } else {
                    startchoosepic(true);
                }
            } else if (adjustFilterLayout != null) {
                removeAdjustLayout();
            } else if (collageBackgroundBar != null && bottomparent.getVisibility() == View.VISIBLE) {
                hidebgview();
            } else if (framercolorrl.getVisibility() == View.VISIBLE) {
                showframercolor();
            } else {
                dialogCancel();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing this means the delayed check posted by onResume opens the sticker group at most
        // once.
        mExternalStickerGroupName = null;
        if (null != adView) {
            adView.onPause();
        }
    }

    /**
     * Registers this activity as the downloader's dialog context and hides the cubism overlays. On
     * the first resume it also builds the puzzle and installs the free-style editor callbacks. The
     * external sticker group is opened 1 s later if it is still set.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (null != adView) {
            adView.onResume();
        }
        ResourceDownloader.dialogContext = this;
        hideBottom.setVisibility(View.GONE);
        hideTop.setVisibility(View.GONE);
        if (isCreate) {
            // Without images nothing is built, and isCreate stays true.
            if (uriList == null) {
                return;
            }

            iniPuzzle();
            collageOperationView.setClickDiyEditor(new CollageOperationView.DiyEditorListener() {
                @Override
                public void onAllImagesLoaded() {

                }

                @Override
                public void onStickerChanged(DiyStickerLayer curdiy) {
                    // Tapping a layer toggles the free-style bar, and repeats are ignored for 500
                    // ms.
                    selectdiysticker = curdiy;
                    if (canClickDiyEditor) {
                        if (bottomparent.getVisibility() == View.VISIBLE) {
                            hidebgview();
                        }
                        if (singlePicBarView_diy == null || singleparent.getVisibility() == View.GONE) {
                            showSinglePicBar(true);
                        } else {
                            hideSinglePicBar();
                        }
                        canClickDiyEditor = false;
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                canClickDiyEditor = true;
                            }
                        }, 500);
                    }
                }

                @Override
                public void onEditorDismissed() {
                    hideSinglePicBar();
                }

                @Override
                public void onImagesChanged(ArrayList<Uri> newuris) {
                    // The view's new list replaces uriList, and the add entry is re-enabled while
                    // the count is below diynum - 1.
                    uriList = newuris;
                    if (null != uriList && uriList.size() < FotoCollageApplication.diynum - 1) {
                        if (bottomBarView != null) {
                            bottomBarView.setisfull(false);
                        }
                    }
                }
            });
            isCreate = false;
            collageOperationView.sethidesingle(new CollageView.HideMenuListener() {
            });
        }
        collage_ad.setVisibility(View.GONE);
        shadow_lin.setVisibility(View.GONE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mExternalStickerGroupName != null) {
                    dobottomclick(getString(R.string.sticker));
                    if (collageStickerView != null) {
                        collageStickerView.setStickerGroupSelected(mExternalStickerGroupName);
                    }
                }
            }
        }, 1000);
    }

    /**
     * On the first start, templates parse one layout per asset for the image count and build the
     * thumbnails, while free-style and single-picture modes only initialise ScreenScaler. Cached
     * stickers are added on each start.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (isCreate) {
            if (isdiy || isonepic) {
                ScreenScaler.init(getApplicationContext());
            } else {
                if (uriList == null || uriList.size() == 0) {
                    startchoosepic(false);
                    return;
                }
                List<JsonAssetLoader> assetLoaderList = CollageInitializer.getInstance(getApplication()).loadAssets(uriList.size());
                puzzles = new ArrayList<>();
                LayoutJsonParser parser = new LayoutJsonParser();
                for (JsonAssetLoader loader : assetLoaderList) {
                    PuzzleLayoutLoader puzzleLayoutLoader = new PuzzleLayoutLoader(getApplication(),
                            getResources().getDimensionPixelOffset(R.dimen.CollageMargin));
                    parser.parse(loader.getJson(), puzzleLayoutLoader);
                    puzzles.add(puzzleLayoutLoader.getLayoutPuzzle());
                }
                if (iconListView == null) {
                    initrec();
                }
                setimgs(false);
                // Twelve images mark the add entry as full.
                if (uriList.size() == 12) {
                    bottomBarView.setisfull(true);
                }
            }
        }
        doSticker();
    }

    /**
     * Requests garbage collection and finalization each time the activity stops.
     */
    @Override
    protected void onStop() {
        super.onStop();
        System.gc();
        System.runFinalization();
        if (null != adView) {
            adView.onStop();
        }
    }

    /**
     * Applies an intensity change to the single picture. It resizes the flipped cache, applies the
     * current filter at filterProgress intensity, sets the result on the first free-style layer
     * and refreshes the background blur.
     */
    private void adjustFilteronpic() {
        showProcessDialog();
        final Bitmap src = BitmapCache.get(cacheforonepic2);
        Bitmap finalbitmap = CropImageView.resizeBitmap(src, getApplicationContext());
        FilterChain filter = new FilterChain();
        FilterChain filterGroup = (FilterChain) GpuFilterFactory.createFilter(this, gpuFilterRes.getFilterType());
        for (AdjustableFilter adjustableFilter : filterGroup.getAdjustableFilters()) {
            adjustableFilter.setIntensity(
                    range(filterProgress, 0, 1));
            filter.addFilter(adjustableFilter);
        }
        FilterApplier.applyGroup(finalbitmap, filter, new BaseBitmapCallback() {
            @Override
            public void onBitmapReady(Bitmap bitmap) {
                collageOperationView.getSurfaceView().getDiyStickers().get(0).getLayer().setBitmap(bitmap);
                collageOperationView.getSurfaceView().invalidate();
                changefilterblurbc(true, gpuFilterRes.getFilterType(), filterProgress);
            }
        });
    }

    /**
     * Creates the background bar once, bound to the collage and to the first image as the blur
     * source, then shows bottomparent. Clearing opens the system picker under SIZE_PICK_IMAGE, and
     * apply and back hide the panel.
     */
    private void onBackgroundClick() {
        if (collageBackgroundBar == null) {
            collageBackgroundBar = new CollageBackgroundBar(this);
            collageBackgroundBar.setCollageView(collageOperationView);
            collageBackgroundBar.setblurUri(uriList.get(0));
            collageBackgroundBar.setCollageBgBarClickListener(new CollageBackgroundBar.CollageBgBarListener() {
                @Override
                public void onBgCleared() {
                    try {
                        if (adjustFilterLayout != null) {
                            adjustFilterLayout.setVisibility(View.GONE);
                        }
                        Intent bg_intent = new Intent(
                                Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        bg_intent.setType("image/*");
                        startActivityForResult(bg_intent, SIZE_PICK_IMAGE);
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
                    hidebgview();
                }

                @Override
                public void onBgBack() {
                    hidebgview();
                }
            });
            bottomparent.addView(collageBackgroundBar);
        }
        ViewAnimHelper.show(bottomparent, handler);
    }

    /**
     * Opens the whole-collage filter bar. Preview thumbnails use the last image in single-picture
     * mode and the bundled original.png otherwise. The bar is created once and reused until
     * hidelistmenu or singfilter drops it.
     */
    private void onClickAllFliter() {
        if (filterView == null) {

            hideAllBar();
            Bitmap filterBitmap = null;
            if (isonepic && uriList != null && uriList.size() > 0) {
                filterBitmap = BitmapUtils.loadBitmap(this, uriList.get(uriList.size() - 1), 400);
            } else {
                filterBitmap = BitmapLoader.loadAsset(getResources(), "filter/original.png");
            }
            filterView = new FilterBarView(this, filterBitmap);
            filtermenu.addView(filterView);
        }
        if (filterAllListener == null) {
            filterAllListener = new AllFilterListener();
        }
        filterView.setmListener(filterAllListener);
        toorBar.setVisibility(View.GONE);
        zhanwei1.setVisibility(View.VISIBLE);
        filterView.setVisibility(View.VISIBLE);
        filterView.selectFilter(allSeletType);
        ViewAnimHelper.show(filterView, handler);
    }

    /**
     * Same bar as the whole-collage filter, but wired to the single-image listener.
     */
    private void onClickOneFliter() {
        if (filterView == null) {
            hideAllBar();
            Bitmap filterBitmap = null;
            if (isonepic && uriList != null && uriList.size() > 0) {
                filterBitmap = BitmapUtils.loadBitmap(this, uriList.get(uriList.size() - 1), 400);
            } else {
                filterBitmap = BitmapLoader.loadAsset(getResources(), "filter/original.png");
            }
            filterView = new FilterBarView(this, filterBitmap);
            filtermenu.addView(filterView);
        }
        if (filterListener == null) {
            filterListener = new SingleFilterListener();
        }
        filterView.setmListener(filterListener);
        toorBar.setVisibility(View.GONE);
        zhanwei1.setVisibility(View.VISIBLE);
        filterView.setVisibility(View.VISIBLE);
        filterView.selectFilter(allSeletType);
        ViewAnimHelper.show(filterView, handler);
    }

    /**
     * Renders the collage at the view's width into brushBitmap and opens the brush screen under
     * tobrush, ignoring repeat taps for 2 s.
     */
    private void openbrush() {
        final Intent intent = new Intent(getApplicationContext(), Tem_BrushActivity.class);
        if (cangobrush) {
            if (brushBitmap != null) {
                brushBitmap = null;
            }
            collageOperationView.hideSelectedLayout();
            brushBitmap = collageOperationView.getResultBitmapAtWidth(collageOperationView.getWidth());
            startActivityForResult(intent, tobrush);
            cangobrush = false;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    cangobrush = true;
                }
            }, 2000);
        }
    }

    /**
     * Only logs the frame path.
     */
    private void payforad(String id) {
        Logger.log(id);
    }

    /**
     * Handles single-image filter selection. A new position, or position 0, resets intensity to
     * 100 and re-decodes the selected layout's original image into ApplyFilterListener. Tapping
     * the same non-zero position again opens the intensity slider.
     */
    protected class SingleFilterListener implements FilterBarView.FilterSelectListener {
        final TemplateCollageActivity activity = TemplateCollageActivity.this;

        @Override
        public void onFilterSelected(BackgroundResource bitmapItem, String materId, int type, int position) {
            if (position == 0 && adjustFilterLayout != null) {
                removeAdjustLayout();
            }
            // The item is cast without a check, so the bar must supply a FilterIconItem.
            FilterIconItem item = (FilterIconItem) bitmapItem;
            gpuFilterRes = item;
            int lastpos = filterPos;
            filterPos = position;
            if (position == 0 || filterPos != lastpos) {
                filterProgress = 100;
                removeAdjustLayout();
                ImageLayout imageLayout = collageOperationView.getSelectedLayout().getSelectedImageLayout();
                if (null != imageLayout) {
                    int itemidex = imageLayout.getBitwithuri().getType();
                    showProcessDialog();
                    BitmapDecoder.decode(getApplicationContext(), imageLayout.getOriImageUri(), itemidex, new ApplyFilterListener(this, item, imageLayout));
                }
            } else {
                if (adjustFilterLayout == null)
                    addAdjustLayout();
            }
        }
    }


    /**
     * Handles whole-collage filter selection. A new position, or position 0, resets intensity and
     * filters by mode: the background for a single picture at ratio 0, each layer for free-style,
     * the first layer for a single picture, or each template layout in turn.
     */
    private class AllFilterListener implements FilterBarView.FilterSelectListener {
        @Override
        public void onFilterSelected(BackgroundResource filterIconItem, String filterPath, int totalCount, int position) {
            if (position == 0 && adjustFilterLayout != null) {
                removeAdjustLayout();
            }
            if (filterIconItem != null) {
                allSeletType = ((FilterIconItem) filterIconItem).getFilterType();
            }
            FilterIconItem item = (FilterIconItem) filterIconItem;
            gpuFilterRes = item;
            int lastpos = allFilterPos;
            allFilterPos = position;
            if (position == 0 || allFilterPos != lastpos) {
                filterProgress = 100;
                removeAdjustLayout();
                if (isdiy || isonepic) {
                    if (isonepic && scalepos == 0) {
                        recursionFilter_bg(item);
                        return;
                    }
                    if (isdiy) {
                        List<pic.blur.collage.widget.stickers.base.StickerItem> list = collageOperationView.getSurfaceView().getDiyStickers();
                        if (list != null && filterIconItem != null) {
                            showProcessDialog();
                            recursionFilter_diy(list, 0, item);
                        }
                    } else {
                        try {
                            showProcessDialog();
                            // The preset is captured for the callback, which refreshes the
                            // background blur at intensity 100 after the layer is updated.
                            final Bitmap src = BitmapCache.get(cacheforonepic2);
                            final FilterPreset preset = ((FilterIconItem) filterIconItem).getFilterType();
                            FilterApplier.applyFilter(getApplicationContext(), CropImageView.resizeBitmap(src, getApplicationContext()), ((FilterIconItem) filterIconItem).getFilterType(), new BaseBitmapCallback() {
                                @Override
                                public void onBitmapReady(Bitmap bitmap) {
                                    collageOperationView.getSurfaceView().getDiyStickers().get(0)
                                            .getLayer().setBitmap(bitmap);
                                    collageOperationView.getSurfaceView().invalidate();
                                    changefilterblurbc(true, preset, 100);
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    List<ImageLayout> list = collageOperationView.getPuzzle().getImageLayouts();
                    if (list != null && filterIconItem != null) {
                        showProcessDialog();
                        recursionFilter(list, 0, item);
                    }
                }
            } else {
                // Tapping the same position again opens the intensity slider, unless the item's
                // name contains "S" or a slider already exists.
                if (adjustFilterLayout == null && !filterIconItem.getName().contains("S")) {
                    Logger.log();
                    addAdjustLayout();
                }
            }

        }

    }

}
