/*
 * Edits one photo: the photo is shown in a square BlurView over a blurred copy of a background
 * bitmap, while a bottom bar chooses plain blur, an inset double blur or a PipGroup, and sets the
 * blur strength. The photo URI arrives in the intent and is cropped by BitmapCropper, whose
 * callback fills oriBitmap and bgBitmap with the same bitmap and builds the first background.
 * Every handler shares oriBitmap, bgBitmap, mBlurProgress and mDoubleBlur: each rebuild reads the
 * current progress, and mDoubleBlur picks which builder runs. The background can be swapped for a
 * gallery image, and saving renders the view into ShareBitmapHolder before opening the share
 * screen.
 */
package pic.blur.collage.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import lib.pic.base.core.bitmap.BitmapCropper;
import lib.pic.base.core.bitmap.BitmapCropListener;
import lib.pic.base.core.bitmap.BitmapUtils;
import lib.app.core.common.intent.IntentDataUtils;
import lib.pic.base.core.dialog.confirm.ConfirmDialog;
import lib.pic.base.core.res.BackgroundResource;
import lib.pic.base.core.share.ShareBitmapHolder;

import pic.blur.collage.R;
import pic.blur.collage.application.FotoCollageApplication;
import pic.blur.collage.gpufilters.filter.blur.fast.core.util.BitmapBlurrer;
import pic.blur.collage.parent.FragmentActivityTemplate;
import pic.blur.collage.utils.ScreenUtils;
import pic.blur.collage.widget.blur.BlurView;
import pic.blur.collage.widget.blur.PipGroup;
import pic.blur.collage.widget.blur.PipManager;
import pic.blur.collage.widget.blur.ViewBLurBarView;
import pic.blur.collage.widget.blur.online.ViewPIPDownloadView;

public class BlurActivity extends FragmentActivityTemplate {
    @BindView(R.id.root_layout)
    RelativeLayout rootLayout;

    @BindView(R.id.square_top_bar)
    FrameLayout square_top_bar;
    @BindView(R.id.bottom_layout)
    FrameLayout bottom_layout;
    @BindView(R.id.blurview)
    BlurView mBlurView;

    ViewBLurBarView mViewBlurBarView;

    @BindView(R.id.image_container)
    FrameLayout image_container;
    /**
     * Filled by initView from the screen size; the blur view is sized to a square of the smaller
     * value.
     */
    int containerWidth = 0;
    int containerHeight = 0;
    /**
     * Group name to select in the bottom bar once the photo has loaded; taken from the intent and
     * updated whenever a local group is chosen.
     */
    String initUniqId = null;
    Uri imageUri;
    /**
     * Used for both the library screen and the download screen; either result is expected to carry
     * a uniqid extra, which is then selected in the bar.
     */
    public static int OL_PIP_LIB_APPLY_REQUEST_CODE = 18;

    private static int BG_PICK_IMAGE = 17;
    /**
     * Cropped photo shown in the blur view, and the fallback source whenever bgBitmap is missing
     * or recycled; recycled in onDestroy.
     */
    Bitmap oriBitmap;
    /**
     * Source of the blurred background: the same instance as oriBitmap until a gallery image
     * replaces it, which is why the recycling code first checks it is not oriBitmap.
     */
    Bitmap bgBitmap = null;
    /**
     * Bar value divided by 100 to get the blur ratio; the default 20 gives a ratio of 0.2 and a
     * blur radius of 11.
     */
    int mBlurProgress = 20;
    /**
     * True while the double blur item is active; later progress changes and background picks then
     * rebuild with setDoubleBlurBackground instead of setBlurBackground.
     */
    boolean mDoubleBlur = false;
    /**
     * Used to run background and picture work 50 ms after a bar selection.
     */
    Handler mHandlerBlur = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blur);
        ButterKnife.bind(this);
        String select_single_result = getIntent().getStringExtra(
                "select_single_result_key");
        Uri generateUri = Uri.parse(select_single_result);
        if (generateUri != null) {
            imageUri = generateUri;
        }
        // The bar is built before loadImage so that the crop callback can select initUniqId in it,
        // and initUniqId is read before loadImage for the same reason.
        initView();
        initBlurBottom();
        initUniqId = getIntent().getStringExtra("uniqId");
        loadImage();

    }


    private void loadImage() {
        BitmapCropper bitmapCropper = new BitmapCropper();
        bitmapCropper.init(this, imageUri, 1080);
        bitmapCropper
                .setOnBitmapCropListener(new BitmapCropListener() {
                    @Override
                    public void onBitmapCropped(Bitmap bitmap) {
                        // Both fields share one bitmap, so the background is derived from the
                        // photo until the user picks another image.
                        oriBitmap = bitmap;
                        bgBitmap = bitmap;

                        mBlurView.setSizeRotationEnable(true);
                        mBlurView.setSizeScaleEnable(true);
                        mBlurView.setPictureImageBitmap(oriBitmap);
                        // The first background always uses plain blur at the current progress.
                        setBlurBackground(mBlurProgress / 100f);
                        if (mViewBlurBarView != null) {
                            mViewBlurBarView.selectItem(initUniqId);
                        }
                    }
                });

        bitmapCropper.crop();
    }

    private void setBlurBackground(float newRatio) {
        Bitmap blurcBitmap = null;
        // A missing or recycled background falls back to the photo itself.
        if (bgBitmap == null || bgBitmap.isRecycled()) {
            bgBitmap = oriBitmap;
        }
        // No photo yet, or one that could not be read: the background stays as it is.
        if (bgBitmap == null) {
            return;
        }
        // The blur works on a copy scaled with 400, 400; if that comes back null or recycled, a
        // copy scaled with 200, 200 is tried.
        blurcBitmap = BitmapUtils
                .scaleBitmap(
                        bgBitmap, 400, 400);
        try {
            if (blurcBitmap == null || blurcBitmap.isRecycled()) {
                blurcBitmap = BitmapUtils
                        .scaleBitmap(
                                bgBitmap, 200, 200);
            }
        } catch (Exception e) {

        }

        // A ratio of 0 skips blurring. Otherwise the radius is 55 × ratio truncated, e.g. 0.2 → 11
        // and 1.0 → 55, and at least 1.
        if (newRatio != 0) {
            if (blurcBitmap != null && !blurcBitmap.isRecycled()) {
                float blurValue = 55 * newRatio;
                try {
                    blurcBitmap = BitmapBlurrer.blur(
                            blurcBitmap, Math.max(1, (int) blurValue), true);
                } catch (Throwable e) {

                }

            }
        }
        if (blurcBitmap != null && !blurcBitmap.isRecycled()) {
            BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(),
                    blurcBitmap);
            bitmapDrawable.setDither(true);
            mBlurView.setSquareBackground(bitmapDrawable);
            // Scale 1 here, against 0.9 in the double blur builder.
            mBlurView.setScale(1f);
        }
    }

    /**
     * Builds the same blurred background as setBlurBackground, then paints a smaller copy of it
     * onto itself and sets the photo to 0.9 scale.
     */
    private void setDoubleBlurBackground(float newRatio) {
        Bitmap blurcBitmap = null;
        if (bgBitmap == null || bgBitmap.isRecycled()) {
            bgBitmap = oriBitmap;
        }
        // No photo yet, or one that could not be read: the background stays as it is.
        if (bgBitmap == null) {
            return;
        }
        blurcBitmap = BitmapUtils
                .scaleBitmap(
                        bgBitmap, 400, 400);
        try {
            if (blurcBitmap == null || blurcBitmap.isRecycled()) {
                blurcBitmap = BitmapUtils
                        .scaleBitmap(
                                bgBitmap, 200, 200);
            }
        } catch (Exception e) {

        }

        if (newRatio != 0) {
            if (blurcBitmap != null && !blurcBitmap.isRecycled()) {
                float blurValue = 55 * newRatio;
                try {
                    blurcBitmap = BitmapBlurrer.blur(
                            blurcBitmap, Math.max(1, (int) blurValue), true);
                } catch (Throwable e) {

                }

            }
        }
        if (blurcBitmap != null && !blurcBitmap.isRecycled() && blurcBitmap.getWidth() > 0 && blurcBitmap.getHeight() > 0) {
            int width = blurcBitmap.getWidth();
            int height = blurcBitmap.getHeight();
            // Draw a 90% copy of the blurred bitmap centered over itself
            Canvas mCanvas = new Canvas(blurcBitmap);
            mCanvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                    Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            Paint paint = new Paint();
            paint.setAntiAlias(true);

            Bitmap bp = blurcBitmap;
            // A copy is needed because the canvas writes into blurcBitmap, so it cannot also be
            // the source; the copy is recycled once drawn.
            Bitmap bp1 = bp.copy(Bitmap.Config.ARGB_8888, true);

            Matrix matrix = new Matrix();
            matrix.postScale(0.9f, 0.9f);
            // Scaling by 0.9 and then shifting by 5% of each side centers the copy: in a 400 by
            // 400 bitmap it covers 20 to 380 on both axes.
            matrix.postTranslate(width * 0.05f, height * 0.05f);
            mCanvas.drawBitmap(bp1, matrix, paint);
            if (bp1 != null && !bp1.isRecycled() && bp1 != bp) {
                bp1.recycle();
            }
        }
        if (blurcBitmap != null && !blurcBitmap.isRecycled()) {
            BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(),
                    blurcBitmap);
            bitmapDrawable.setDither(true);
            mBlurView.setSquareBackground(bitmapDrawable);
            mBlurView.setScale(0.9f);
        }
    }

    @OnClick(R.id.back_btn)
    void backBtnClick() {

        dialogCancel();
    }

    protected void dialogCancel() {
        // Confirming leaves the editor for the gallery screen; cancelling only closes the dialog.
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.show();
        dialog.setMessage(R.string.sure_to_cancel_edit, FotoCollageApplication.TextFont);
        dialog.setPositiveButton(R.string.sure, FotoCollageApplication.TextFont,
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        showBackhome();
                        dialog.dismiss();
                    }
                });
        dialog.setNegativeButton(R.string.cancel, FotoCollageApplication.TextFont,
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

    }

    void showBackhome() {
        // Opens the gallery with SHAPE_ACTIVITY under start_activity_key, then finishes this
        // activity so the editor is not left on the back stack.
        Intent intent = new Intent(BlurActivity.this, GalleryActivity.class);
        intent.putExtra("start_activity_key",
                GalleryActivity.SHAPE_ACTIVITY);
        startActivity(intent);
        finish();
    }

    @OnClick(R.id.save_btn)
    void shareBtnClick() {
        Intent intent = new Intent(BlurActivity.this, ShareActivity.class);
        // Only the holder's reference is cleared; the previous bitmap is not recycled here before
        // the new render, made with 1080, is stored.
        if (ShareBitmapHolder.bitmap != null
                && !ShareBitmapHolder.bitmap.isRecycled()) {
            ShareBitmapHolder.bitmap = null;
        }
        ShareBitmapHolder.bitmap = mBlurView.renderToBitmap(1080);

        startActivity(intent);
    }

    void initView() {
        // The height leaves out 220 dp for the bars. Example: on a 1080 by 1920 pixel screen where
        // 220 dp is 660 px, the height is 1260, so the view becomes 1080 by 1080.
        containerWidth = ScreenUtils.getScreenWidth(this);
        containerHeight = ScreenUtils.getScreenHeight(this)
                - ScreenUtils.dp2px(this, 220f);
        FrameLayout.LayoutParams containerParams = (FrameLayout.LayoutParams) mBlurView
                .getLayoutParams();
        if (containerWidth > containerHeight) {
            containerParams.width = containerHeight;
            containerParams.height = containerHeight;
        } else {
            containerParams.width = containerWidth;
            containerParams.height = containerWidth;
        }
        mBlurView.setLayoutParams(containerParams);
    }

    public void initBlurBottom() {
        mViewBlurBarView = new ViewBLurBarView(this);
        // Returning true consumes every touch on the bar, so none pass to views beneath it.
        mViewBlurBarView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mViewBlurBarView.setBlurValue(mBlurProgress);
        mViewBlurBarView.setOnBlurKeylistener(new ViewBLurBarView.BlurKeyListener() {

            @Override
            public void onSecondItemSelected() {
                mDoubleBlur = true;
                // Clears any loaded group from the blur view; the double background is built 50 ms
                // later.
                mBlurView.loadPicture(null, getApplicationContext());
                mHandlerBlur.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        setDoubleBlurBackground(mBlurProgress / 100f);
                    }
                }, 50);
            }

            @Override
            public void onNoneClicked() {
                // Opens the material library; its result comes back to onActivityResult under
                // OL_PIP_LIB_APPLY_REQUEST_CODE.
                Intent intent = new Intent(BlurActivity.this,
                        LibMaterialsActivity.class);
                intent.putExtra("mode",
                        1);
                intent.putExtra("index", 1);
                BlurActivity.this.startActivityForResult(intent,
                        OL_PIP_LIB_APPLY_REQUEST_CODE);
            }

            @Override
            public void onItemSelected(final PipGroup group) {
                if (group == null) {
                    return;
                }
                // Online groups go to the download screen at the group's index; only local groups
                // are applied directly.
                if (group.getIconType() == BackgroundResource.SourceType.ONLINE) {
                    Intent intent = new Intent(BlurActivity.this,
                            ViewPIPDownloadView.class);
                    intent.putExtra(
                            "show_index",
                            PipManager.getInstance(BlurActivity.this)
                                    .indexOfPip(group.getGroupName()));
                    intent.putExtra("download_into",
                            1);
                    BlurActivity.this.startActivityForResult(intent,
                            OL_PIP_LIB_APPLY_REQUEST_CODE);
                } else {
                    // Local group: remember its name, switch back to plain blur, and load the
                    // group's picture into the blur view after 50 ms.
                    initUniqId = group.getGroupName();
                    mDoubleBlur = false;
                    setBlurBackground(mBlurProgress / 100f);
                    mHandlerBlur.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            mBlurView.loadPicture(group,
                                    getApplicationContext());
                        }
                    }, 50);
                }
            }

            @Override
            public void onFirstItemSelected() {
                mDoubleBlur = false;
                mBlurView.loadPicture(null, getApplicationContext());
                setBlurBackground(mBlurProgress / 100f);
            }

            @Override
            public void onBackClicked() {
                // The gallery pick is offered only once a background exists, that is, after the
                // photo has loaded.
                if (bgBitmap != null) {
                    Intent intent = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    BlurActivity.this.startActivityForResult(intent,
                            BG_PICK_IMAGE);
                }
            }

            @Override
            public void onBlurProgress(int progress) {
                // Dragging only records the value; the background is rebuilt once, in
                // onBlurProgressEnd.
                mBlurProgress = progress;
            }

            @Override
            public void onBlurProgressEnd(int progress) {
                mBlurProgress = progress;
                if (mDoubleBlur) {
                    setDoubleBlurBackground(progress / 100f);
                } else {
                    setBlurBackground(progress / 100f);
                }
            }
        });
        bottom_layout.addView(mViewBlurBarView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (oriBitmap != null && !oriBitmap.isRecycled()) {
            oriBitmap.recycle();
            oriBitmap = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Gallery result: use the returned URI, else a URI found in the extras, else a bitmap
        // stored under the data extra.
        if (resultCode == RESULT_OK && requestCode == BG_PICK_IMAGE) {
            Uri bkUri = null;
            Uri dataUri = data.getData();
            if (dataUri != null) {
                bkUri = dataUri;
            } else if (data.getExtras() != null) {
                bkUri = IntentDataUtils.getUri(data);
                if (bkUri == null) {
                    Bundle extras = data.getExtras();
                    // The old background is recycled only when it is not the photo itself, so
                    // oriBitmap stays usable.
                    if (!(bgBitmap == oriBitmap || bgBitmap == null || bgBitmap
                            .isRecycled())) {
                        bgBitmap.recycle();
                        bgBitmap = null;
                    }

                    bgBitmap = (Bitmap) extras.get("data");
                    if (mDoubleBlur) {
                        setDoubleBlurBackground(mBlurProgress / 100f);
                    } else {
                        setBlurBackground(mBlurProgress / 100f);
                    }
                    return;
                }
            }

            if (bkUri != null) {
                // Same rule: recycle the old background unless it is the photo, and always recycle
                // it when no photo exists.
                if (!(bgBitmap == null || bgBitmap.isRecycled())) {
                    if (oriBitmap != null) {
                        if (!(bgBitmap == oriBitmap)) {
                            bgBitmap.recycle();
                            bgBitmap = null;
                        }
                    }
                    if (oriBitmap == null) {
                        bgBitmap.recycle();
                        bgBitmap = null;
                    }

                }

                // Loads the picked image with 400, then rebuilds whichever background mode is
                // active.
                bgBitmap = BitmapUtils.loadBitmap(this, bkUri,
                        400);
                if (mDoubleBlur) {
                    setDoubleBlurBackground(mBlurProgress / 100f);
                } else {
                    setBlurBackground(mBlurProgress / 100f);
                }
            } else {
                // Reached when the result carries neither a URI nor extras.
                Toast.makeText(this, "The image does not exist!",
                        Toast.LENGTH_LONG).show();
            }

        } else if (resultCode == RESULT_OK && requestCode == OL_PIP_LIB_APPLY_REQUEST_CODE) {
            if (mViewBlurBarView == null) {
                return;
            }

            // The library and download screens both return the chosen group's uniqid, which is
            // selected in the bar.
            String uniqId = data.getStringExtra("uniqid");
            mViewBlurBarView.selectItem(uniqId);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back shows the same confirm dialog as the back button; super.onKeyDown is never called,
        // and every key returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            dialogCancel();
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }
}
