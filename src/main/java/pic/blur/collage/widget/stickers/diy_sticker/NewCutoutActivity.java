/*
 * Screen for cutting a sticker out of an image. The image comes from a shared image stream or a
 * "uri" extra and is decoded, and then the user either draws a freehand path or picks a shape
 * mask. isdiy records the mode, and showDiy and showList switch between the two modes. On confirm,
 * a worker thread renders the result and saves it as a PNG in a large folder and a small folder on
 * external storage. It then signals mHandler, which runs on the main thread, closes the progress
 * dialog and returns the large file's path. openActivity offers a second exit: it returns the same
 * result code after replacing StickerLibrary's static data.
 */
package pic.blur.collage.widget.stickers.diy_sticker;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import lib.pic.base.core.bitmap.BitmapDecoder;
import lib.pic.base.core.bitmap.BitmapCropListener;
import pic.blur.collage.R;
import pic.blur.collage.utils.BitmapCache;
import lib.pic.base.core.storage.StorageUtil;
import lib.pic.base.core.res.BackgroundItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pic.blur.collage.parent.FragmentActivityTemplate;
import pic.blur.collage.utils.PreferenceUtils;
import pic.blur.collage.widget.stickers.diy_sticker.adapter.CutoutShapeAdapter;
import pic.blur.collage.widget.stickers.diy_sticker.res.StickerItem;
import pic.blur.collage.widget.stickers.diy_sticker.res.StickerLibrary;
import pic.blur.collage.widget.stickers.diy_sticker.view.CutoutShapeLayout;
import pic.blur.collage.widget.stickers.diy_sticker.view.CutoutView;
import pic.blur.collage.widget.stickers.diy_sticker.view.NewCutoutLayout;

public class NewCutoutActivity extends FragmentActivityTemplate {

    /**
     * Used as the result code, not a request code, by both setDiyResult and openActivity.
     */
    public static final int REQUESETIMG = 0x1024;
    /**
     * These are the message codes for mHandler. ERROR only closes the progress dialog, while
     * COMPLETE also delivers the result.
     */
    private static final int ERROR = 0;
    private static final int COMPLETE = 1;
    private NewCutoutLayout cutoutLayout;
    private FrameLayout btnDraw;
    private FrameLayout btnSahpe;
    private FrameLayout btn_cutclear;
    private ImageView img_cut;
    private ImageView img_template;
    private Bitmap resultBitmap;
    private Uri imageUri;
    private String directory;
    private CutoutShapeLayout shapeLayout;
    private LinearLayout temptype_ll;
    /**
     * Starts true, so the delayed startup in initView does two things. showList, which acts only
     * when isdiy is true, first switches to shape mode and sets up the shape panel. showDiy then
     * switches back, leaving the screen in draw mode.
     */
    private Boolean isdiy = true;
    private List<String> list = new ArrayList<String>();
    private FrameLayout cutoutContent;
    private TranslateAnimation translateAnimationup;
    private TranslateAnimation translateAnimationdown;

    private void first() {
        PreferenceUtils.putString(this.getApplicationContext(), "diy", "first", "1");
    }

    /**
     * Returns true only on the first call for this app's stored preferences, and records the flag
     * straight away, so the guide overlay is shown once.
     */
    private boolean isFrist() {
        if ("1".equals(PreferenceUtils.getString(getApplicationContext(), "diy", "first"))) {
            return false;
        } else {
            first();
            return true;
        }
    }

    private void initView() {
        cutoutContent = findViewById(R.id.cutout_content);
        temptype_ll = findViewById(R.id.temptype_ll);
        if (isFrist()) {
            setGuideLayout();
        }
        cutoutLayout = findViewById(R.id.new_cutout_layout);
        FrameLayout backBtn = findViewById(R.id.btn_cut_back);
        FrameLayout confirmBtn = findViewById(R.id.btn_cut_confirm);
        btn_cutclear = findViewById(R.id.btn_cutclear);
        btnDraw = findViewById(R.id.btn_draw);
        btnSahpe = findViewById(R.id.btn_shape);
        img_cut = findViewById(R.id.img_cut);
        img_template = findViewById(R.id.img_template);
        // Ripple backgrounds need API 21 (Lollipop), so older devices keep the layout's
        // backgrounds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            backBtn.setBackgroundResource(R.drawable.pcb_ripple_bg);
            confirmBtn.setBackgroundResource(R.drawable.pcb_ripple_bg);
        }
        // The shape panel is created and added to temptype_ll only once.
        if(shapeLayout==null){
            shapeLayout = new CutoutShapeLayout(getApplicationContext());
            temptype_ll.addView(shapeLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        btnDraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDiy();

            }
        });
        btnSahpe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showList();

            }
        });
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(shapeLayout!=null){
                    // The shape panel slides down by its own height over 200 ms.
                    Animation animation = new TranslateAnimation(0, 0, 0, shapeLayout.getHeight());
                    animation.setDuration(200);
                    shapeLayout.startAnimation(animation);
                }
                // In draw mode an empty path leaves nothing to cut, so the handler stops before
                // the progress dialog is shown.
                if(isdiy&&cutoutLayout.isPathNull()) {
                    Toast.makeText(NewCutoutActivity.this, getText(R.string.cutout_draw_first), Toast.LENGTH_SHORT).show();
                    return;
                }
                showProcessDialog();
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            // The work starts 300 ms after the dialog is requested.
                            Thread.sleep(300L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // resultBitmap is written from this worker thread and recycled again in
                        // onDestroy. The old bitmap is freed before the new one takes its place.
                        if (resultBitmap != null && !resultBitmap.isRecycled()) {
                            resultBitmap.recycle();
                            resultBitmap = null;
                        }
                        Bitmap bitmap = cutoutLayout.getResultBitmap();

                        String appDir = StorageUtil.getStorageName(NewCutoutActivity.this.getApplicationContext().getPackageName());
                        // The path is the external storage root, "/", the app folder name from
                        // StorageUtil, and then the large-folder suffix from
                        // NewDiystickerActivity.
                        String largeLocation = Environment.getExternalStorageDirectory().getPath() + "/" + appDir + NewDiystickerActivity.NEW_SAVE_LOCATION;
                        File largeFolder = new File(largeLocation);
                        if (!largeFolder.exists()) {
                            largeFolder.mkdirs();
                        }
                        String smallLocation = Environment.getExternalStorageDirectory().getPath() + "/" + appDir + NewDiystickerActivity.NEW_SMALL_SAVE_LOCATION;
                        File smallFolder = new File(smallLocation);
                        if (!smallFolder.exists()) {
                            smallFolder.mkdirs();
                        }
                        // The name is based on the time, for example "diy_" followed by the
                        // current milliseconds and ".png", and the same name is used in both
                        // folders.
                        String filename = "diy_" + System.currentTimeMillis() + ".png";
                        // Only the large file's path is kept and sent back through setDiyResult.
                        directory = largeLocation + "/" + filename;
                        BitmapCache.saveBitmap(smallLocation + "/" + filename,directory, bitmap);
                        resultBitmap = bitmap;
                        // The handler runs handleMessage on the main thread, where the dialog can
                        // be closed and finish called.
                        mHandler.sendEmptyMessage(COMPLETE);
                    }
                }).start();
            }
        });
        btn_cutclear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cutoutLayout.clearPath();

            }
        });

        cutoutLayout.setOnPointerMoveListener(new CutoutView.OnPointerMoveListener() {
            @Override
            public void onDrawStart() {

            }
        });
        // Runs 350 ms after initView. setLocationParam comes before the two mode switches, whose
        // sequence is traced at isdiy.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                cutoutLayout.setLocationParam(NewCutoutActivity.this);
                showList();
                showDiy();
            }
        }, 350);


    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pcb_ds_activity_cutout);
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();
        // Handles a share intent that carries an image. When the stream extra is missing, finish
        // only schedules the close, and onCreate goes on with imageUri still null, so nothing is
        // decoded.
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if (type.startsWith("image/")) {
                Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                if (uri != null) {
                    imageUri = uri;
                } else {
                    Toast.makeText(this, R.string.share_failed, Toast.LENGTH_LONG).show();
                    finish();
                }
            }
        } else {
            if (intent != null) {
                String uri = intent.getStringExtra("uri");
                if (uri != null)
                    imageUri = Uri.parse(uri);
            }
        }
        initView();
        if (imageUri != null) {
            showProcessDialog();
            // Decoding reports back through the callback, which closes the dialog and gives the
            // bitmap to the cutout layout if the layout exists.
            BitmapDecoder.decode(this, imageUri, 1200, new BitmapCropListener() {
                @Override
                public void onBitmapCropped(Bitmap bitmap) {
                    dismissProcessDialog();
                    if (cutoutLayout != null) {
                        cutoutLayout.setEditBitmap(bitmap);
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the native memory of the last saved result when the screen is destroyed.
        if (resultBitmap != null && !resultBitmap.isRecycled()) {
            resultBitmap.recycle();
            resultBitmap = null;
        }
    }

    /**
     * Shows cutoutContent with a translucent black background and a centred guide ImageView.
     * Tapping anywhere on it makes it invisible.
     */
    private void setGuideLayout() {
        cutoutContent.setVisibility(View.VISIBLE);
        ImageView guide = new ImageView(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        cutoutContent.addView(guide, params);
        cutoutContent.setBackgroundColor(Color.parseColor("#99000000"));
        cutoutContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cutoutContent.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Returns the saved large-file path under "data", using REQUESETIMG as the result code, and
     * closes the screen.
     */
    private void setDiyResult() {
        Intent intent = new Intent();
        intent.putExtra("data", directory);
        setResult(REQUESETIMG, intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        hideSystemUI();
    }
    /**
     * Created in a field initializer on the main thread, so this Handler takes that thread's
     * looper. Messages sent from the save thread are therefore handled on the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ERROR:
                    dismissProcessDialog();
                    break;
                case COMPLETE:
                    dismissProcessDialog();
                    setDiyResult();
                    break;
            }
        }
    };

    private Map<String, StickerItem> resMap = new HashMap<String, StickerItem>();

    /**
     * Replaces StickerLibrary's static name list and name-to-item map with copies of the
     * arguments. It then closes with REQUESETIMG and no "data" extra.
     */
    public void openActivity(List<String> list, Map<String, StickerItem> resMap) {
        StickerLibrary.stickerNames = new ArrayList<>(list);
        StickerLibrary.stickersByName = new HashMap<>(resMap);
        setResult(REQUESETIMG, new Intent());
        finish();
    }

    /**
     * Acts only when leaving shape mode. It swaps the two button icons, enables drawing and shows
     * the clear button.
     */
    public void showDiy() {
        if (!isdiy) {
            isdiy = true;
            Glide.with(getBaseContext()).load(R.drawable.pcb_diy_cut_selected_0).into(img_cut);
            Glide.with(getBaseContext()).load(R.drawable.pcb_diy_template).into(img_template);
            cutoutLayout.setIsDiy(isdiy);
            cutoutLayout.setDraw(true);
            btn_cutclear.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Acts only when leaving draw mode. It applies the mask at index 1 with isdiy now false, turns
     * off drawing and hides the clear button.
     */
    public void showList() {
        if (isdiy) {
            isdiy=false;
            Glide.with(getApplicationContext()).load(R.drawable.pcb_diy_cut_0).into(img_cut);
            Glide.with(getApplicationContext()).load(R.drawable.pcb_diy_template_selected).into(img_template);
            cutoutLayout.setIsDiy(isdiy);
            cutoutLayout.setMaskBitmapAt(1,isdiy);
            cutoutLayout.setDraw(false);
            btn_cutclear.setVisibility(View.INVISIBLE);
            cutoutLayout.setMaskBitmapAt(1,isdiy);
            cutoutLayout.setDraw(false);
            btn_cutclear.setVisibility(View.INVISIBLE);
            // Posted with no delay, so the code runs after the current message.
            // translateAnimationdown is built once, from the panel height at its first run, and
            // slides the panel up into place.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (translateAnimationdown == null) {
                        translateAnimationdown = new TranslateAnimation(0, 0, shapeLayout.getHeight(), 0);
                    }
                    translateAnimationdown.setDuration(200);
                    temptype_ll.startAnimation(translateAnimationdown);
                    temptype_ll.setVisibility(View.VISIBLE);
                }
            },0);
            // The listener is registered again on each switch into shape mode. Item 0 goes back to
            // draw mode; any other item applies the mask at that position.
            shapeLayout.OnItemClickListner(new CutoutShapeAdapter.CutoutItemClickListener() {
                    @Override
                    public void onItemClick(View view, int positon) {
                        if (positon == 0) {
                            showDiy();
                        } else {
                            BackgroundItem item= (BackgroundItem) view.getTag();
                            cutoutLayout.setMaskBitmapAt(positon,true);
                            showList();
                        }
                    }
                }
            );
        }
    }
}
