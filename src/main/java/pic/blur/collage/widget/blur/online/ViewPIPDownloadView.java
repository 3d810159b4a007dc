/*
 * Shows one downloadable picture-in-picture resource group, chosen by index from the manager's
 * list, and drives its unlock, download, unpack and apply steps. For an item with pay type 0,
 * tapping download initializes the ad SDK; initRewarded then shows a rewarded video, and closing
 * that video calls performDownload, which starts a FileDownloadTask. PipDownloadListener turns the
 * task's callbacks into handler messages 1 (progress), 2 (unpacked and checked) and 3 (failure),
 * so the views change on the activity's thread. Once the download succeeds, the same button
 * applies the group, either returning it to the caller or opening the gallery. The static
 * NoScrollViewPager.noScroll flag is set while a download runs and cleared by setCanBack.
 */
package pic.blur.collage.widget.blur.online;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mitavio.sdk.InitCallback;
import com.mitavio.sdk.InitConfiguration;
import com.mitavio.sdk.OmAds;
import pic.blur.collage.R;
import com.mitavio.sdk.interstitial.InterstitialAd;
import com.mitavio.sdk.interstitial.InterstitialAdListener;
import com.mitavio.sdk.utils.model.Scene;
import com.mitavio.sdk.video.RewardedVideoAd;
import com.mitavio.sdk.video.RewardedVideoListener;

import lib.pic.base.core.bitmap.BitmapLoader;
import lib.pic.base.core.res.BackgroundResource;

import java.io.File;
import java.util.List;

import pic.blur.collage.activity.GalleryActivity;
import pic.blur.collage.utils.ScreenUtils;
import pic.blur.collage.widget.blur.PipCachePaths;
import pic.blur.collage.widget.blur.PipManager;
import pic.blur.collage.widget.blur.PipGroup;

public class ViewPIPDownloadView extends androidx.fragment.app.FragmentActivity implements View.OnClickListener {
    FrameLayout download;
    TextView download_tip;
    RelativeLayout download_bg;
    private Context mContext = null;
    private TextView name;
    private TextView desc;
    private ImageView image;
    private FrameLayout main_image;

    private LinearLayout dialog_parent;
    /**
     * Created only for items with pay type 0. For other items it stays null and the overlay stays
     * empty.
     */
    private ViewStickerDownloading mDownLoadingDialog = null;
    private pic.blur.collage.widget.blur.PipManager pipManager = null;
    private pic.blur.collage.widget.blur.PipGroup mCurShowRes = null;
    private List<pic.blur.collage.widget.blur.PipGroup> pipLists = null;
    private int mScrenW = 0;
    private RoundedRectProgressBar progress;
    private final static String TAG = "ViewPIPDownloadView";
    private int curShowIndex = 0;
    /**
     * download_into and mInitedPage decide in onApplyClicked whether the chosen group is returned
     * as a result or opened in the gallery.
     */
    private int download_into = 1;
    private int mInitedPage = 0;
    private Bitmap defaultBitmap = null;
    private Bitmap imageBitmap = null;
    /**
     * Set when a rewarded video was requested before one was ready, so the availability callback
     * can show it later.
     */
    private boolean mRewardedPending = false;
    /**
     * Becomes true in onAllDoanloaded; from then on the download button applies instead of
     * downloading.
     */
    private boolean mDownloaded = false;

    /**
     * Created while the activity is constructed, so its messages are handled on the activity's
     * thread even though PipDownloadListener sends them from task callbacks.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    int pos = msg.arg1;
                    // Capping at 99 keeps both bars short of complete until onAllDoanloaded sets
                    // 100 after the unpacked files pass their check.
                    if (pos == 100) pos = 99;
                    progress.setProgress(pos);
                    if (mDownLoadingDialog != null) {
                        mDownLoadingDialog.setProgress(pos);
                    }
                    download.setVisibility(View.GONE);
                    progress.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    onAllDoanloaded();
                    break;
                // Failure: by now the partial zip or the unpack directory has been deleted. The
                // button, the state 0 and both bars at 0 are restored so the user can tap download
                // again.
                case 3:
                    dialog_parent.removeAllViews();
                    dialog_parent.setVisibility(View.GONE);
                    download_tip.setText("DownLoad Failed");
                    download.setVisibility(View.VISIBLE);
                    progress.setVisibility(View.GONE);
                    download.setOnClickListener(ViewPIPDownloadView.this);
                    mCurShowRes.setDownloadState(0);
                    mDownLoadingDialog.setProgress(0);
                    progress.setProgress(0);
                    break;

            }
        }

    };

    /**
     * Returns true if the lookup throws, so such an error does not block the download. Returns
     * false when there is no active network; otherwise it returns that network's availability.
     */
    public static boolean checkNetworkStateConnected(Context context) {
        try {
            final ConnectivityManager connectivityManager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();

            if (info != null) {
                return info.isAvailable();
            }
        } catch (Exception e) {
            return true;
        }

        return false;

    }

    /**
     * The callbacks only log, except that closing the interstitial finishes the activity. An ad
     * shown from the back key or the close button therefore ends this screen when it is dismissed.
     */
    private void initInterstitial() {
        InterstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialAdAvailabilityChanged(boolean b) {
                Log.d("TAG", "onInterstitialAdAvailabilityChanged: " + b);
            }

            @Override
            public void onInterstitialAdShowFailed(Scene scene, com.mitavio.sdk.utils.error.Error error) {
                if (scene != null) {
                    Log.d("TAG", "onInterstitialAdShowFailed: " + scene.getN());
                    Log.d("TAG", "onInterstitialAdShowFailed: " + error.getErrorMessage());
                }
            }

            @Override
            public void onInterstitialAdShowed(Scene scene) {
                Log.d("TAG", "onInterstitialAdShowed: " + scene.getN());
            }

            @Override
            public void onInterstitialAdClicked(Scene scene) {
                Log.d("TAG", "onInterstitialAdClicked: " + scene.getN());
            }

            @Override
            public void onInterstitialAdClosed(Scene scene) {
                Log.d("TAG", "onInterstitialAdClosed: " + scene.getN());
                finish();
            }
        });
        InterstitialAd.loadAd();
    }

    /**
     * Registers the listener, then loads. If a video is already ready it is shown at once;
     * otherwise mRewardedPending defers it to the availability callback. Closing the video starts
     * the download whether or not the reward callback fired.
     */
    private void initRewarded() {
        RewardedVideoAd.setAdListener(new RewardedVideoListener() {
            @Override
            public void onRewardedVideoAvailabilityChanged(boolean b) {
                if (b && mRewardedPending) {
                    // Clearing the flag first means a second availability change does not show
                    // another video.
                    mRewardedPending = false;
                    RewardedVideoAd.showAd();
                }
            }

            @Override
            public void onRewardedVideoAdShowFailed(Scene scene, com.mitavio.sdk.utils.error.Error error) {
                Log.d(TAG, "onRewardedVideoAdShowFailed: " + scene.getN());
                Log.d(TAG, "onRewardedVideoAdShowFailed: " + error.getErrorMessage());
            }

            @Override
            public void onRewardedVideoAdShowed(Scene scene) {
                Log.d(TAG, "onRewardedVideoAdShowed: " + scene.getN());
            }

            @Override
            public void onRewardedVideoAdStarted(Scene scene) {
                Log.d(TAG, "onRewardedVideoAdStarted: " + scene.getN());
            }

            @Override
            public void onRewardedVideoAdEnded(Scene scene) {
                Log.d(TAG, "onRewardedVideoAdEnded: " + scene.getN());
            }

            @Override
            public void onRewardedVideoAdClosed(Scene scene) {
                Log.d(TAG, "onRewardedVideoAdClosed: " + scene.getN());
                performDownload();
            }

            @Override
            public void onRewardedVideoAdRewarded(Scene scene) {
                Log.d(TAG, "onRewardedVideoAdRewarded: " + scene.getN());
            }

            @Override
            public void onRewardedVideoAdClicked(Scene scene) {
                Log.d(TAG, "onRewardedVideoAdClicked: " + scene.getN());
            }

        });
        RewardedVideoAd.loadAd();

        if (RewardedVideoAd.isReady()) {
            RewardedVideoAd.showAd();

        } else {
            mRewardedPending = true;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // After showing the interstitial, super handles the key; for Back that reaches
            // onBackPressed, which finishes with RESULT_OK and no group id.
            InterstitialAd.showAd("9963");
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * True while the download overlay is hidden.
     */
    public boolean getIsCanBack() {
        if (this.dialog_parent.getVisibility() != View.VISIBLE)
            return true;
        else
            return false;

    }


    @Override
    public void onBackPressed() {
        // The result carries no uniqid extra, so the caller gets OK without a chosen group.
        Intent it = new Intent();
        setResult(RESULT_OK, it);
        finish();
        super.onBackPressed();
    }

    /**
     * Makes the preview a square of screen width and the title bar one eighth of it by integer
     * division, for example 1080 / 8 = 135. mScrenW must be set before this runs.
     */
    void initView() {
        main_image = findViewById(R.id.main_image);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) main_image.getLayoutParams();
        lp.width = mScrenW;
        lp.height = mScrenW;
        main_image.setLayoutParams(lp);
        image = findViewById(R.id.image);
        FrameLayout.LayoutParams imageParams = (FrameLayout.LayoutParams) image.getLayoutParams();
        imageParams.width = mScrenW;
        imageParams.height = mScrenW;
        image.setLayoutParams(imageParams);
        View title_parent = findViewById(R.id.title_parent);
        title_parent.getLayoutParams().width = mScrenW;
        title_parent.getLayoutParams().height = mScrenW / 8 * 1;
        name = findViewById(R.id.name);
        desc = findViewById(R.id.desc);
        download_bg = findViewById(R.id.download_bg);
        download = findViewById(R.id.download);
        download.setOnClickListener(this);
        download_tip = findViewById(R.id.download_tip);
        dialog_parent = findViewById(R.id.dialog_parent);
        dialog_parent.setVisibility(View.GONE);
        progress = findViewById(R.id.progress);
        progress.setVisibility(View.GONE);
        // When the bar reports completion, the button switches to its Apply look and the bar is
        // hidden.
        progress.setonProgressListner(new RoundedRectProgressBar.ProgressListener() {

            @Override
            public void onComplete() {
                download_tip.setText("Apply");
                download.setBackgroundResource(R.drawable.apply_btn);
                download_bg.setBackgroundResource(R.drawable.download_blue);
                download.setVisibility(View.VISIBLE);
                progress.setVisibility(View.GONE);
            }
        });
    }

    /**
     * If curShowIndex is past the end of the list, mCurShowRes stays null and the views keep their
     * layout defaults. Pay type 0 shows Download when getColumns is positive and Free otherwise;
     * pay type 2 shows Apply at once. Other pay types keep the initial labels, and taps on them do
     * nothing because onClick has no branch for them.
     */
    void initData() {
        if (curShowIndex < pipLists.size()) {
            mCurShowRes = pipLists.get(curShowIndex);
        }
        if (mCurShowRes == null) return;
        Glide.with(this).load(mCurShowRes.getThumbUrl()).placeholder(R.drawable.timg).diskCacheStrategy(DiskCacheStrategy.ALL).into(image);
        name.setText(mCurShowRes.getTitle());
        desc.setText(mCurShowRes.getDescription());
        if (mCurShowRes.getPayType() == 0) {
            if (mCurShowRes.getColumns() > 0) {
                download_tip.setText("Download");
            } else {
                download_tip.setText("Free");
            }
            download.setOnClickListener(this);
            download.setBackgroundResource(R.drawable.download_btn);
            download_bg.setBackgroundResource(R.drawable.download_orange);
            mDownLoadingDialog = new ViewStickerDownloading(mContext);
        } else if (mCurShowRes.getPayType() == 2) {
            download.setOnClickListener(this);
            download_tip.setText("Apply");
            download.setBackgroundResource(R.drawable.apply_btn);
            download_bg.setBackgroundResource(R.drawable.download_blue);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pip_download);
        findViewById(R.id.iv_ad_close).setOnClickListener(this);
        mContext = this;
        Intent it = getIntent();
        if (it != null) {
            curShowIndex = it.getIntExtra("show_index", 0);
            download_into = it.getIntExtra("download_into", 1);
            // getIntExtra defaults download_into and init_page to 1 when the extras are absent.
            mInitedPage = it.getIntExtra("init_page", 1);
        }
        // The list and the screen width must be ready before initView and initData. initView must
        // run before initData, which fills the views it looks up.
        pipManager = pic.blur.collage.widget.blur.PipManager.getInstance(mContext);
        pipLists = pipManager.getAllPips();
        mScrenW = pic.blur.collage.utils.ScreenUtils.getScreenWidth(mContext);
        defaultBitmap = BitmapLoader.loadResource(getResources(), R.drawable.timg);
        initView();
        initData();
        initInterstitial();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.download:
                // mDownloaded is checked first, so an item that has been downloaded applies
                // whatever its pay type.
                if (mDownloaded) {
                    onApplyClicked();
                } else if (mCurShowRes.getPayType() == 0) {
                    // a network connection is needed for the rewarded video and the download
                    if (!checkNetworkStateConnected(this)) {
                        Toast.makeText(mContext, "please open the network!", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // the download starts once the rewarded video is closed
                    OmAds.init(new InitConfiguration.Builder()
                            .appKey("YOUR_MITAVIO_APP_KEY")
                            .preloadAdTypes(OmAds.AD_TYPE.INTERSTITIAL, OmAds.AD_TYPE.REWARDED_VIDEO)
                            .logEnable(true)
                            .build(), new InitCallback() {
                        @Override
                        public void onSuccess() {
                            Log.d(TAG, "init success");
                            initRewarded();
                        }

                        @Override
                        public void onError(com.mitavio.sdk.utils.error.Error error) {
                            Log.d(TAG, "error: " + error.getErrorMessage());
                        }
                    });

                } else if (mCurShowRes.getPayType() == 2) {
                    onApplyClicked();
                }
                break;
            case R.id.iv_ad_close:
                // When the interstitial is shown, its close callback finishes the activity;
                // otherwise the activity finishes here directly.
                if (InterstitialAd.isReady()) {
                    InterstitialAd.showAd("9963");
                } else {
                    finish();
                }

                break;
            default:
                break;
        }
    }

    /**
     * Locks the screen for the download. The click listener is removed so repeated taps cannot
     * start a second task, and the overlay consumes every touch. The zip is saved as
     * cacheDir/<group>.zip and unpacked into cacheDir/<group>:<title>.
     */
    public void performDownload() {
        NoScrollViewPager.noScroll = true;
        // State 1 means downloading; the handler resets it to 0 on failure, and onAllDoanloaded
        // sets it to 2.
        mCurShowRes.setDownloadState(1);
        download.setOnClickListener(null);
        download.setVisibility(View.GONE);
        progress.setVisibility(View.VISIBLE);
        progress.startProgress();

        dialog_parent.setVisibility(View.VISIBLE);
        dialog_parent.removeAllViews();
        if (mDownLoadingDialog != null) {
            dialog_parent.addView(mDownLoadingDialog);
            mDownLoadingDialog.startProgressAnimation();
            dialog_parent.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        }
        File file = new File(PipCachePaths.getCacheDir(mContext));
        if (!file.exists()) {
            file.mkdirs();
        }
        FileDownloadTask downloadTask = new FileDownloadTask();
        downloadTask.start(mCurShowRes.getZipUrl(), file.getAbsolutePath() + "/" + mCurShowRes.getGroupName() + ".zip");//全的地址加名字
        downloadTask.setListener(new PipDownloadListener(mCurShowRes.getGroupName(), file.getAbsolutePath() + "/" + mCurShowRes.getGroupName() + ".zip", file.getAbsolutePath() + "/" + mCurShowRes.getGroupName() + ":" + mCurShowRes.getTitle()));
    }

    /**
     * Undoes the lock that performDownload set on the pager flag and the overlay.
     */
    public void setCanBack() {
        NoScrollViewPager.noScroll = false;
        dialog_parent.removeAllViews();
        dialog_parent.setVisibility(View.GONE);
    }

    /**
     * Puts the new group first in the stored sort order: an empty order becomes ";g;", and ";a;"
     * becomes ";g;a;". It then reloads the cached pips and rebuilds the list so the group is
     * included, and finally switches the dialog, the bar and the button to their applied state.
     */
    public void onAllDoanloaded() {
        String sortedLayout = pipManager.getSortOrder();
        if (sortedLayout == null || sortedLayout.isEmpty())
            sortedLayout = ";" + mCurShowRes.getGroupName() + ";";
        else
            sortedLayout = ";" + mCurShowRes.getGroupName() + sortedLayout;
        pipManager.saveSortOrder(sortedLayout);

        //force reload
        pipManager.loadCachedPips(mContext);
        pipManager.buildPipList(mContext);

        if (mDownLoadingDialog != null) {
            // The dialog's Apply hides the overlay and applies the group; dismiss only hides the
            // overlay.
            mDownLoadingDialog.setOnApplyClicked(new ViewStickerDownloading.OnDialogActionListener() {
                @Override
                public void onDismiss() {
                    dialog_parent.removeAllViews();
                    dialog_parent.setVisibility(View.GONE);


                }

                @Override
                public void onApply() {
                    dialog_parent.removeAllViews();
                    dialog_parent.setVisibility(View.GONE);
                    onApplyClicked();
                }
            });
            mDownLoadingDialog.setProgress(100);
            mDownLoadingDialog.setTextString("Apply");

        }
        progress.setProgress(100);
        progress.setTextString("Apply");
        // Re-enables taps, and mDownloaded routes the next tap to onApplyClicked.
        download.setOnClickListener(this);
        mCurShowRes.setDownloadState(2);
        mDownloaded = true;
    }

    /**
     * Marks the group as coming from the cache. If either download_into or mInitedPage is not 1,
     * it opens GalleryActivity with start key 11 and the group id; otherwise it returns the id as
     * this activity's result. For example, both at 1 returns the result, while download_into 2
     * opens the gallery.
     */
    public void onApplyClicked() {

        mCurShowRes.setIconType(BackgroundResource.SourceType.CACHE);
        if (download_into != 1 || mInitedPage != 1) {
            Intent it = new Intent(ViewPIPDownloadView.this, GalleryActivity.class);
            it.putExtra("start_activity_key", 11);
            it.putExtra("uniqid", mCurShowRes.getGroupName());
            startActivity(it);
            finish();
        } else {
            Intent it = new Intent();
            it.putExtra("uniqid", mCurShowRes.getGroupName());
            setResult(RESULT_OK, it);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared so a rewarded video that becomes available after the screen closes is not shown.
        mRewardedPending = false;
        if (imageBitmap != null && !imageBitmap.isRecycled()) {
            imageBitmap.recycle();
            imageBitmap = null;
        }

    }


    /**
     * Forwards the download task's callbacks to the activity handler as messages. Each callback
     * compares uniqId with the group shown now, so messages are sent only while that same group is
     * on screen.
     */
    public class PipDownloadListener implements pic.blur.collage.widget.blur.online.FileDownloadTask.DownloadListener {
        private String zipPath;
        private String unzipDir;
        private String uniqId = "";

        public PipDownloadListener(String uniqId, String zipPath, String unzipDir) {
            this.zipPath = zipPath;
            this.unzipDir = unzipDir;
            this.uniqId = uniqId;
        }

        @Override
        public void onError() {

            // The partial file is removed so a later attempt starts from an empty file.
            File f = new File(zipPath);
            if (f.exists()) {

                f.delete();
            }
            if (uniqId.equals(mCurShowRes.getGroupName())) {
                Message message = new Message();
                message.what = 3;
                handler.sendMessage(message);
            }

        }

        @Override
        public void onProgress(Integer... values) {
            if (uniqId.equals(mCurShowRes.getGroupName())) {
                Message message = new Message();
                message.what = 1;
                message.arg1 = values[0];
                handler.sendMessage(message);
            }
        }


        @Override
        public void onComplete(Object result) {


            String filePath = zipPath;
            String destinationPath = unzipDir;
            boolean success = false;
            try {
                unzip(filePath, destinationPath);

            } catch (Exception e) {
                e.printStackTrace();
            }
            deleteFile(filePath);

            File layoutDir = new File(destinationPath);
            if (layoutDir.isDirectory()) {
                File[] dstDir = layoutDir.listFiles();
                // The count comes from the listing taken before nested directories are deleted, so
                // a directory counts as one of the three.
                if (dstDir.length == 3) {
                    // remove nested directories
                    for (File file : dstDir) {
                        if (file.isDirectory()) {
                            deleteDirectory(file);
                        }
                    }
                    boolean existBg = false, e1 = false, e2 = false;
                    for (File f : dstDir) {
                        if (f.getName().equals("config.json")) existBg = true;
                        if (f.getName().equals("config.json")) e1 = true;
                        if (f.getName().equals("config.json")) e2 = true;
                    }

                    if (existBg && e1 && e2) {
                        success = true;
                    }
                    if (uniqId.equals(mCurShowRes.getGroupName()) && success) {
                        Message message = new Message();
                        message.what = 2;
                        handler.sendMessage(message);
                    } else {
                        handleFailure(layoutDir);
                    }
                } else {
                    handleFailure(layoutDir);
                }
            } else {
                handleFailure(layoutDir);
            }
        }

        /**
         * Deletes depth-first, because File.delete removes a directory only once it is empty.
         */
        public void deleteDirectory(File directory) {
            if (directory.isDirectory()) {
                File[] files = directory.listFiles();
                for (File file : files) {
                    if (file.isDirectory()) {
                        deleteDirectory(file);
                    } else {
                        file.delete();
                    }
                }
                directory.delete();
            }
        }

        /**
         * Removes the unpack directory before reporting failure.
         */
        public void handleFailure(File directory) {
            deleteDirectory(directory);
            if (uniqId.equals(mCurShowRes.getGroupName())) {
                Message message = new Message();
                message.what = 3;
                handler.sendMessage(message);
            }
        }

        public void deleteFile(String filePath) {
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
        }

        /**
         * onComplete catches any exception thrown from here.
         */
        public void unzip(String filePath, String destinationPath) {
            app.util.zip.ZipExtractor.extractZip(filePath, destinationPath);
        }

    }


}
