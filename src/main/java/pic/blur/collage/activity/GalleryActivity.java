/*
 * Lets the user pick photos from the device's image folders, the camera or the system content
 * picker, then hands the chosen URIs to the next screen. onCreate reads the launch mode and
 * selection limit from the intent, builds the views in iniActivity, and starts the ad SDK. Each
 * folder becomes a pager tab whose GalleryFragment reports picks back through onHasSelected. Picks
 * accumulate in the static uriList, which is also given to the selected-thumbnail strip and
 * outlives any one instance. Back and, in collage mode, the OK button first show an interstitial,
 * and pendingAction tells the ad's close callback whether to open the home screen or
 * TemplateCollageActivity.
 */
package pic.blur.collage.activity;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.sticker.TouchFeedback;

import common.debug.log.Logger;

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

import lib.ui.common.listener.SelectionCallback;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import pic.blur.collage.R;
import pic.blur.collage.application.FotoCollageApplication;
import pic.blur.collage.collage.asset.CollageInitializer;
import pic.blur.collage.mediapicker.MediaItem;
import pic.blur.collage.mediapicker.MediaOptions;
import pic.blur.collage.mediapicker.MediaPickListener;
import pic.blur.collage.mediapicker.MediaSelectionListener;
import pic.blur.collage.parent.FragmentActivityTemplate;
import pic.blur.collage.single.EditActivity;
import pic.blur.collage.utils.BitmapCache;
import pic.blur.collage.widget.PagerSlidingTabStrip;
import pic.blur.collage.widget.adapters.GallerySelectedListAdapter;
import pic.blur.collage.widget.crop.util.UriFileResolver;
import pic.blur.collage.widget.newbgview.WrapContentLinearLayoutManager;

/**
 * Serves as the selection listener for its own GalleryFragments and routes each pick according to
 * startActivtyType, set once in onCreate.
 */
public class GalleryActivity extends FragmentActivityTemplate implements MediaSelectionListener, MediaPickListener, SelectionCallback, FragmentManager.OnBackStackChangedListener {

    ///////////////////////////////Params//////////////////////////////////////////
    //maximum number of pictures we can select
    public static final int MAX_IMAGE_SUM = 20;
    /**
     * Intent extra holding the selection limit; onCreate falls back to MAX_IMAGE_SUM, forces 1 for
     * the single-image modes, and long-picture mode replaces it with longpicnum.
     */
    public static final String MAX_SELECT_PIC_KEY = "max_select_pic_key";
    /**
     * SHAPE_ACTIVITY and EDIT_ACTIVITY are launch modes that force selectSum to 1; onHasSelected
     * sends the first picked item to BlurActivity or EditActivity respectively.
     */
    public static final int SHAPE_ACTIVITY = 11;
    public static final int EDIT_ACTIVITY = 12;
    /**
     * Used as the request code both for storage-plus-extra permission requests and for the
     * camera-only request in takePicture; onRequestPermissionsResult handles only this code.
     */
    public final int EXTERNAL_STORAGE_REQ_CODE = 10;

    /**
     * Launch mode in which the chosen URI is returned as this activity's result under
     * SELECT_SINGLE_RESULT_URI_KEY; the camera and photo buttons skip their limit check in this
     * mode.
     */
    public static final int SELECT_SINGLE = 3;
    // Flag of the return result
    public static final String SELECT_SINGLE_RESULT_URI_KEY = "select_single_result_key";
    //the flag used for start activity
    public static final String START_ACTIVITY_KEY = "start_activity_key";
    /**
     * Default launch mode; the OK button's ad path only runs for this value and for restart.
     */
    public static final int COLLAGE_ACTIVITY = 1;
    public final int MAGZINE_ACTIVITY = 2;
    /**
     * Request code for the system content picker started by the photo button and handled in
     * onActivityResult.
     */
    public static final int REQUEST_PICK = 9;
    //request code of the camera capture
    public final int REQUEST_CAMERA = 6;
    /**
     * Extra read into magzineID only when the launch mode is MAGZINE_ACTIVITY.
     */
    public final String SELECT_ID_KEY = "select_id_key";
    ///////////////////////////////Params//////////////////////////////////////////
    private PagerSlidingTabStrip tab;
    private ViewPager pager;
    /**
     * Its getCurrentFragment is used by onSelectDeletePos to refresh the visible grid after
     * removals.
     */
    FolderPagerAdapter pagerAdapter;
    /**
     * Folder paths from findFolder with "all" inserted at index 0; each entry is one tab, in this
     * order.
     */
    private ArrayList<String> folderList;
    private View photobt;
    /**
     * Launch mode value; onResume shows the OK button with the current count for it, and the OK
     * button treats it like COLLAGE_ACTIVITY.
     */
    public final static int restart = 102;
    private View okButtn;
    private View bottomBar;
    /**
     * MediaStore row inserted before a camera capture; onActivityResult adds it as a selection on
     * success and deletes it on cancel.
     */
    private Uri tempUri;
    private TextView selectImageNum;
    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private TextView selectedText;
    private GallerySelectedListAdapter selectedListAdapter;
    private ImageView cover_img;
    private LinearLayout cover_ll;
    /**
     * Static so selections persist across instances; cleared only by the clear button,
     * EDIT_ACTIVITY picks and onResume in one-pic mode. Other classes can read it directly, and
     * urinum counts matches in it.
     */
    public static ArrayList<Uri> uriList = new ArrayList<>();
    private boolean canclick = true;
    private boolean islongpic;
    /**
     * Waits 200 ms before acting; isopen stops a second launch once a next screen has been opened.
     * Long-picture mode opens LongpicActivity straight away without an ad, while collage and
     * restart modes set pendingAction to 1 and show the interstitial, whose close callback builds
     * the collage intent.
     */
    private View.OnClickListener clickOkListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isopen) {
                        ArrayList<String> uris = new ArrayList<>();
                        for (Uri uri : uriList
                        ) {
                            uris.add(uri.toString());
                        }
                        if (GalleryActivity.this.islongpic) {
                            startActivity(new Intent(GalleryActivity.this,
                                    LongpicActivity.class));
                            isopen = true;
                            finish();
                        } else if (startActivtyType == COLLAGE_ACTIVITY || startActivtyType == restart) {
                            pendingAction = 1;
                            InterstitialAd.showAd("9963");

                        }
                    }
                }
            }, 200);

        }
    };
    /**
     * Indexed by tab position; getCount pads it with nulls so getItem can set(position), and
     * onDestroy releases every non-null entry.
     */
    private ArrayList<GalleryFragment> galleryFragmentSet = new ArrayList<GalleryFragment>();
    private NativeAdLayout adView;
    private Handler handler = new Handler();
    /**
     * Read from the isdiy extra in iniActivity; chooses the label text and the limit toast in
     * showselectmore.
     */
    private boolean isDiy = false;
    private boolean isOnePic = false;
    /**
     * Set once a next screen is started so repeated OK taps or ad callbacks cannot launch it
     * twice.
     */
    private boolean isopen = false;

    private int magzineID = 0;
    /**
     * Scratch copy of the latest batch passed to onHasSelected, cleared before each copy.
     */
    private ArrayList<MediaItem> mediaItemList = new ArrayList<MediaItem>();

    /**
     * Selection limit; the initial 10 is always overwritten in onCreate before the views read it.
     */
    private int selectSum = 10;
    private int startActivtyType = COLLAGE_ACTIVITY;

    /**
     * Returns false only when opening the stream throws FileNotFoundException; a null stream or
     * any other error still counts as usable. For example, a content URI whose file was deleted
     * fails, while a provider that throws a security error passes.
     */
    public static boolean Uricanuse(Uri uri) {
        try {
            InputStream in = FotoCollageApplication.context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return true;
            }
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return true;
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
            return false;
        } catch (Throwable e) {

        }
        return true;
    }

    /**
     * Applies one picked URI. With a limit of 1, one-pic mode opens TemplateCollageActivity and
     * other modes return the URI as the result; the activity finishes either way.
     */
    private void addimg(Uri uri) {

        if (selectSum == 1) {
            boolean onePic = getIntent().getBooleanExtra(FotoCollageApplication.isOnepic, false);
            Logger.log(onePic);
            if (onePic) {
                Intent intent = new Intent(this, TemplateCollageActivity.class);
                intent.putExtra(FotoCollageApplication.isOnepic, onePic);
                intent.setData(uri);
                startActivity(intent);
            } else {
                Intent extras = new Intent();
                extras.putExtra(SELECT_SINGLE_RESULT_URI_KEY, uri.toString());
                setResult(RESULT_OK, extras);
            }
            finish();
        } else {
            okButtn.setVisibility(View.VISIBLE);
            okButtn.setOnClickListener(clickOkListener);
            uriList.add(uri);
            selectedListAdapter.addData(uriList.size() - 1);
            recyclerView.scrollToPosition(uriList.size() - 1);
            selectImageNum.setText("(" + String.valueOf(selectedListAdapter.getItemCount()) + ")");
        }


    }

    /**
     * Removes the placeholder row made by takePicture so a cancelled capture leaves no empty
     * MediaStore entry.
     */
    private void deleteTemp() {
        if (tempUri != null) {
            getContentResolver().delete(tempUri, null, null);
        }


    }

    /**
     * Find all picture folders and list them
     */
    private ArrayList<String> findFolder() {
        // Only images larger than 100000 bytes are queried, newest first, so folders appear in the
        // order of their most recently added qualifying image.
        ArrayList<String> list = new ArrayList<>();

        try {
            ContentResolver cr = getContentResolver();
            //find all picture uri
            Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED},
                    MediaStore.Images.Media.SIZE + ">?", new String[]{"100000"}, MediaStore.Images.Media.DATE_ADDED + " desc");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(1);
                    //if picture exsit
                    if (path != null) {
                        // Keeps the parent directory, e.g. "/sdcard/DCIM/Camera/a.jpg" gives
                        // "/sdcard/DCIM/Camera"; a path whose only slash is at index 0 is skipped.
                        if (path.lastIndexOf("/") >= 1) {
                            String folder = path.substring(0, path.lastIndexOf("/"));
                            //if we don't contain this folder yet
                            if (!list.contains(folder)) {
                                list.add(folder);
                            }

                        }
                    }
                }
                cursor.close();

            }
        } catch (Throwable e) {
            // A failed query is swallowed and the folders gathered so far are returned, possibly
            // none, leaving only the "all" tab.
            e.printStackTrace();
        }

        for (String folder : list
                ) {
            if (folder.contains("DCIM")) {
                list.indexOf(folder);
                break;
            }
        }
        return list;
    }

    /**
     * Set to true in onCreate for single or one-pic launches and back to false only in onResume
     * for restart launches; being static, its value carries over to later instances.
     */
    private static boolean isSingle;

    public static boolean getIsSingle() {
        return isSingle;
    }

    /**
     * Returns the DATA column of the first row, or the URI's own path when the resolver gives no
     * cursor.
     */
    private String getRealPathFromURI(Uri contentUri) {
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) {
            return contentUri.getPath();
        }
        cursor.moveToFirst();
        int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
        return cursor.getString(idx);
    }

    /**
     * Looks up views and installs listeners and adapters; called from onCreate and again after a
     * storage permission grant, which rebuilds the folder list and both adapters.
     */
    private void iniActivity() {

        isDiy = getIntent().getBooleanExtra(FotoCollageApplication.isdiy, false);

        View back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Value 0 makes the interstitial's close callback open the home screen.
                pendingAction = 0;
                InterstitialAd.showAd("9963");

            }
        });
        TouchFeedback.setTouchAlphaFeedbackTarget(back, findViewById(R.id.back_img));
        okButtn = findViewById(R.id.ok_bt);
        TouchFeedback.setFadeTouchAnimation(okButtn, this);
        bottomBar = findViewById(R.id.bottom_bar);
        cover_ll = findViewById(R.id.ll_cover);
        cover_img = findViewById(R.id.iv_cover);
        // Consumes every touch so taps cannot reach the grid beneath the preview, and hides the
        // preview when the finger lifts.
        cover_img.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    cover_ll.setVisibility(View.GONE);
                }

                return true;
            }
        });
        View cameraView = findViewById(R.id.camera_bt);
        cameraView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At the limit a message is shown instead; otherwise the camera opens only if
                // storage permission is already held, since requestPermission returns false while
                // it asks.
                if ((uriList.size() >= selectSum) && (startActivtyType != SELECT_SINGLE)) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showselectmore();


                        }
                    });
                } else {
                    if (requestPermission(Manifest.permission.CAMERA)) {
                        takePicture();
                    }

                }


            }
        });
        photobt = findViewById(R.id.photo_bt);
        TouchFeedback.setTouchAlphaFeedbackTarget(photobt, findViewById(R.id.photo_tv));

        photobt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((uriList.size() >= selectSum) && (startActivtyType != SELECT_SINGLE)) {
                    showselectmore();


                } else {
                    try {
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        intent.setType("image/*");
                        startActivityForResult(intent, REQUEST_PICK);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        selectImageNum = findViewById(R.id.select_num);
        selectedText = findViewById(R.id.selected_tv);
        if (isDiy) {
            selectedText.setText(getResources().getText(R.string.SELECT_X_IMAGES).toString());
        } else {
            // Replaces the digits of diynum - 1 in the label with the long-picture limit; e.g.
            // with diynum 10, every "9" in the label becomes selectSum.
            if (islongpic) {
                String label = getResources().getText(R.string.SELECT_X_IMAGES).toString();
                selectedText.setText(label.replace(String.valueOf(FotoCollageApplication.diynum - 1), String.valueOf(selectSum)));
            }
        }
        selectImageNum.setTypeface(FotoCollageApplication.TextFont);
        selectedText.setTypeface(FotoCollageApplication.TextFont);

        tab = findViewById(R.id.tabs);
        pager = findViewById(R.id.pager);
        folderList = findFolder();
        // Index 0 is the "all" tab, so tab positions are one ahead of findFolder's order.
        folderList.add(0, "all");
        pagerAdapter = new FolderPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        tab.setViewPager(pager);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        findViewById(R.id.clear_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empties the shared list, then hides the OK button and refreshes the current grid
                // so its marks match.
                if (uriList.size() > 0) {
                    uriList.clear();
                    selectImageNum.setText("0");
                    selectedListAdapter.notifyDataSetChanged();
                    onHasNoSelected();
                    onSelectDeletePos();
                }
            }
        });
        recyclerView = findViewById(R.id.recycler);
        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                // intercept when a second finger goes down
                switch (e.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    // Intercepting a second finger sends the rest of the gesture to onTouchEvent,
                    // which ignores it, so thumbnails receive no multi-touch.
                    case MotionEvent.ACTION_POINTER_DOWN:
                        return true;
                }
                return false;
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        selectedListAdapter = new GallerySelectedListAdapter(this, uriList);

        selectedListAdapter.setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Removal happens only while the strip is idle, so a tap during a fling does
                // nothing; the size check skips positions that are no longer valid.
                if ((recyclerView != null) && (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE)) {
                    if (uriList.size() > position) {
                        uriList.remove(position);
                        selectedListAdapter.removeData(position);
                        recyclerView.scrollToPosition(position - 1);
                        selectImageNum.setText(selectedListAdapter.getItemCount() + "");
                        onSelectDeletePos();
                    }
                }

            }
        });
        recyclerView.setAdapter(selectedListAdapter);


    }

    /**
     * Registers one listener for every interstitial outcome and starts loading. A failed show is
     * forwarded to the close handler so navigation still happens when no ad can be shown.
     */
    private void initInterstitial() {
        InterstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialAdAvailabilityChanged(boolean available) {
                Log.d("TAG", "onInterstitialAdAvailabilityChanged: " + available);
                if (available) {
                    // Ready to show interstitial ad
                    if (InterstitialAd.isReady() && !startAd) {
                        startAd = true;
                    }
                }
            }

            @Override
            public void onInterstitialAdClicked(Scene scene) {
                Log.d("TAG", "onInterstitialAdClicked: " + scene.getN());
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
                onInterstitialAdClosed(scene);
            }

            @Override
            public void onInterstitialAdClosed(Scene scene) {
                Log.d("TAG", "onInterstitialAdClosed: " + (scene != null ? scene.getN() : ""));
                // pendingAction 0 comes from back (home screen) and 1 from the OK button (collage
                // editor).
                if (pendingAction == 0) {

                    starthomepage();
                } else if (pendingAction == 1) {
                    if (!isopen) {
                        ArrayList<String> uris = new ArrayList<>();
                        for (Uri uri : uriList
                        ) {
                            uris.add(uri.toString());
                        }

                        // Passes the URI strings as "uris" with their count as "image_Number",
                        // carries the isdiy flag over, and forwards "sticker_group_name" only when
                        // the launching intent had one.
                        Intent intent = new Intent(GalleryActivity.this, TemplateCollageActivity.class);
                        intent.putStringArrayListExtra("uris", uris);
                        intent.putExtra("image_Number", uris.size());
                        intent.putExtra(FotoCollageApplication.isdiy, getIntent().getBooleanExtra(FotoCollageApplication.isdiy, false));
                        String stickerGroupName = getIntent().getStringExtra("sticker_group_name");
                        if (stickerGroupName != null) {
                            intent.putExtra("sticker_group_name", stickerGroupName);
                        }
                        startActivity(intent);
                        isopen = true;
                        finish();
                    }
                }
            }
        });
        InterstitialAd.loadAd();
    }

    /**
     * Set once an ad first reports itself ready.
     */
    private Boolean startAd = false;
    private int pendingAction = 0;

    /**
     * Does nothing in SELECT_SINGLE mode; otherwise opens HomeActivity and finishes.
     */
    private void starthomepage() {
        if (startActivtyType != SELECT_SINGLE) {
            Intent intent = new Intent(this, HomeActivity.class);
            startActivity(intent);
            finish();
        }
    }

    private void takePicture() {
        // When a rationale is due, this only asks for the camera permission again and returns
        // without capturing; the user has to tap the camera button again.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.CAMERA)) {

            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA},
                    EXTERNAL_STORAGE_REQ_CODE);
        } else {
            ContentValues values = new ContentValues(1);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpg");
            values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());

            try {
                // The row gives the camera app a target URI; if the insert returns null, the
                // camera starts without EXTRA_OUTPUT and onActivityResult adds nothing, since
                // tempUri is null.
                tempUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                if (tempUri != null) {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
                    intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                }
                try {
                    startActivityForResult(intent, REQUEST_CAMERA);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, R.string.permission_denied, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Clearing tempUri keeps a later cancel from deleting a row that was never
                // created.
                tempUri = null;
                Toast.makeText(this, getString(R.string.take_photo_sdcard_error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Counts by string form, so duplicates are counted; returns 0 for a null URI or an empty list.
     */
    public static int urinum(Uri uri) {
        int num = 0;
        if ((uri != null) && (uriList != null) && (uriList.size() != 0)) {
            for (Uri selected : uriList
                    ) {
                if ((selected.toString()).equals(uri.toString())) {
                    num++;
                }
            }
        }
        return num;
    }

    /**
     * Shows the full-screen preview layer, loading the image with Glide when a URI is given; a
     * touch on the image hides it again.
     */
    public void cover(Boolean iscover, Uri uri) {
        if (iscover) {
            cover_ll.setVisibility(View.VISIBLE);
            if (uri != null) {
                com.bumptech.glide.Glide.with(getApplicationContext()).load(uri).into(cover_img);
            }
        } else {
            cover_ll.setVisibility(View.GONE);
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    public int getSelectSum() {
        return selectSum;
    }

    /**
     * Opens camera 0 and writes its parameters back. An exception from open gives false, while a
     * failure reading or writing parameters still counts as usable and the camera is released as
     * well.
     */
    public boolean isCameraCanUse() {
        boolean canUse = false;
        Camera mCamera = null;
        try {
            mCamera = Camera.open(0);

            try {
                Camera.Parameters mParameters = mCamera.getParameters();
                mCamera.setParameters(mParameters);
            } catch (Exception e) {
                if (mCamera == null) {
                    return false;
                }
            }
            mCamera.release();
            canUse = true;
        } catch (Exception e) {
            canUse = false;
        }
        return canUse;
    }

    public boolean isOnePic() {
        return isOnePic;
    }

    /**
     * Only RESULT_OK and RESULT_CANCELED are handled; other result codes are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            Uri uri;
            switch (requestCode) {
                case REQUEST_CAMERA:
                    // The camera result is ignored when the selected strip was never built.
                    if (selectedListAdapter == null) {
                        return;
                    }
                    if (tempUri != null) {
                        addimg(tempUri);
                    }

                    break;
                case REQUEST_PICK:
                    try {
                        // Any URI whose string contains "content" is resolved to a file by
                        // UriFileResolver and rewrapped as a file URI; a null data intent throws
                        // and ends in the catch below.
                        if (data.getData().toString().contains("content")) {
                            uri = Uri.fromFile(UriFileResolver.uriToFile(this, data.getData()));
                        } else {
                            uri = data.getData();
                        }
                        if (!Uricanuse(uri)) {
                            Toast.makeText(this, R.string.select_error, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (uri != null) {
                            addimg(uri);
                        } else {
                            Toast.makeText(FotoCollageApplication.context, R.string.toast_res_selected_pic_null, Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(this, R.string.toast_res_selected_pic_null, Toast.LENGTH_SHORT).show();

                    }
                    break;
            }
        } else if (resultCode == RESULT_CANCELED) {
            Logger.log("RESULT_CANCELED");
            // A cancelled camera capture removes its placeholder row; a cancelled pick needs
            // nothing.
            if (requestCode == REQUEST_CAMERA) {
                deleteTemp();
            }
        }

    }

    /**
     * Launch mode and limit are read before iniActivity because it uses selectSum and islongpic
     * for the label, and the bottom bar is hidden only after iniActivity has found it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);

        Intent intent = getIntent();
        if (intent != null) {
            startActivtyType = intent.getIntExtra(START_ACTIVITY_KEY, COLLAGE_ACTIVITY);
            selectSum = intent.getIntExtra(MAX_SELECT_PIC_KEY, MAX_IMAGE_SUM);
            // For example, SELECT_SINGLE with a limit extra of 5 still ends at 1, and long-picture
            // mode below overrides every mode's limit.
            if (startActivtyType == MAGZINE_ACTIVITY) {
                magzineID = intent.getIntExtra(SELECT_ID_KEY, 0);
            } else if ((startActivtyType == SELECT_SINGLE) || (startActivtyType == SHAPE_ACTIVITY) || (startActivtyType == EDIT_ACTIVITY)) {
                selectSum = 1;
            }

        }
        isOnePic = intent.getBooleanExtra(FotoCollageApplication.isOnepic, false);
        islongpic = intent.getBooleanExtra(FotoCollageApplication.isLongpic, false);
        if (islongpic) {
            selectSum = FotoCollageApplication.longpicnum;
        }
        iniActivity();

        // Single selection needs no bottom bar, so it is hidden and the pager's bottom margin
        // dropped to reclaim the space.
        if ((selectSum == 1) || (intent.getBooleanExtra(FotoCollageApplication.isOnepic, false))) {
            bottomBar.setVisibility(View.GONE);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) pager.getLayoutParams();
            lp.bottomMargin = 0;
            pager.setLayoutParams(lp);
            isSingle = true;
        }

        // initialization runs on the background thread
        new Thread() {
            @Override
            public void run() {
                CollageInitializer.init(getApplication());
            }
        }.start();

        // Clears LongpicActivity's static flag each time the gallery opens.
        LongpicActivity.islongpic = false;
        // The banner is requested only after the ad SDK reports a successful init; an init error
        // leaves the banner area empty.
        OmAds.init(new InitConfiguration.Builder()
                .appKey("YOUR_MITAVIO_APP_KEY")
                .preloadAdTypes(OmAds.AD_TYPE.INTERSTITIAL, OmAds.AD_TYPE.REWARDED_VIDEO)
                .logEnable(true)
                .build(), new InitCallback() {
            @Override
            public void onSuccess() {
                final BannerAd bannerAd = new BannerAd("9979", new BannerAdListener() {
                    @Override
                    public void onBannerAdClicked(String placementId) {
                        Log.d("TAG", "onBannerAdClicked: " + placementId);

                    }

                    @Override
                    public void onBannerAdLoadFailed(String placementId, com.mitavio.sdk.utils.error.Error error) {
                        Log.d("TAG", "onBannerAdLoadFailed: " + placementId);
                        Log.d("TAG", "onBannerAdLoadFailed: " + error);
                    }

                    @Override
                    public void onBannerAdLoaded(String placementId, View view) {
                        // A view can have only one parent, so the banner is detached before being
                        // added to this screen's container.
                        if (view.getParent() != null) {
                            ((ViewGroup) view.getParent()).removeView(view);
                        }
                        LinearLayout frameLayout = findViewById(R.id.banner_container);
                        frameLayout.removeAllViews();
                        frameLayout.addView(view, new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    }


                });
                bannerAd.setAdSize(AdSize.BANNER);
                bannerAd.loadAd();
            }

            @Override
            public void onError(com.mitavio.sdk.utils.error.Error error) {

            }
        });
        initInterstitial();

    }

    /**
     * Releases each fragment, drops Glide's memory cache, cancels pending handler posts and
     * disposes the strip adapter before the superclass teardown.
     */
    @Override
    protected void onDestroy() {
        for (GalleryFragment fragment : galleryFragmentSet
                ) {
            if (fragment != null) {
                fragment.release();
            }
        }
        galleryFragmentSet.clear();
        com.bumptech.glide.Glide.get(getApplicationContext()).clearMemory();
        com.bumptech.glide.Glide.get(this).clearMemory();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);

        }
        // Nulled after removing callbacks, so nothing may post to it once the activity is
        // destroyed.
        handler = null;
        selectedListAdapter.dispose();
        System.gc();
        System.runFinalization();
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
        }

    }

    /**
     * Acts only when nothing is selected: hides the OK button and clears the tab dot with position
     * -1.
     */
    @Override
    public void onHasNoSelected() {
        if (uriList.size() == 0) {
            okButtn.setOnClickListener(null);
            okButtn.setVisibility(View.GONE);

            tab.setDotsPosition(-1);
            tab.invalidate();
        }

    }

    @Override
    public void onHasSelected(List<MediaItem> itemList) {
        // One-pic mode opens TemplateCollageActivity with the first item and ignores the rest of
        // the batch.
        boolean onePic = getIntent().getBooleanExtra(FotoCollageApplication.isOnepic, false);
        if (onePic) {
            MediaItem mediaItem = itemList.get(0);
            if ((mediaItem != null) && (mediaItem.getUri() != null)) {
                Intent intent = new Intent(this, TemplateCollageActivity.class);
                intent.putExtra(FotoCollageApplication.isOnepic, onePic);
                intent.setData(mediaItem.getUri());
                startActivity(intent);
                finish();
            }
        } else {
            if (startActivtyType == SELECT_SINGLE) {
                MediaItem mediaItem = itemList.get(0);
                if ((mediaItem != null) && (mediaItem.getUri() != null)) {
                    Intent extras = new Intent();
                    extras.putExtra(SELECT_SINGLE_RESULT_URI_KEY, mediaItem.getUri().toString());
                    setResult(RESULT_OK, extras);
                }
                finish();
            } else if (startActivtyType == SHAPE_ACTIVITY) {
                MediaItem mediaItem = itemList.get(0);
                if ((mediaItem != null) && (mediaItem.getUri() != null)) {
                    Intent shapeIntent = new Intent(GalleryActivity.this, BlurActivity.class);
                    shapeIntent.putExtra(SELECT_SINGLE_RESULT_URI_KEY, mediaItem.getUri().toString());
                    shapeIntent.putExtra("uniqId", getIntent().getStringExtra("uniqid"));
                    startActivity(shapeIntent);
                }
                finish();
            } else if (startActivtyType == EDIT_ACTIVITY) {
                // Edit mode replaces the shared selection with this single item before opening
                // EditActivity with "backType" set to EDIT_ACTIVITY.
                uriList.clear();
                MediaItem mediaItem = itemList.get(0);
                uriList.add(mediaItem.getUri());
                ArrayList<String> uris = new ArrayList<>();
                uris.add(mediaItem.getUri().toString());
                Intent intent = new Intent(GalleryActivity.this, EditActivity.class);
                intent.putStringArrayListExtra("uris", uris);
                intent.putExtra("image_Number", uris.size());
                intent.putExtra(FotoCollageApplication.isdiy, false);
                intent.putExtra("backType", EDIT_ACTIVITY);
                startActivity(intent);
                isopen = true;
                finish();
            } else {
                // The limit is checked against the count before this batch is added. All items in
                // the batch are appended, and addData is told the index of the batch's first item.
                if (uriList.size() < selectSum) {
                    mediaItemList.clear();
                    for (MediaItem mediaItem : itemList
                    ) {
                        mediaItemList.add(mediaItem);
                    }
                    if (mediaItemList.size() > 0) {
                        okButtn.setOnClickListener(clickOkListener);
                        okButtn.setVisibility(View.VISIBLE);

                        if (selectedListAdapter != null) {
                            for (MediaItem mediaItem : mediaItemList
                            ) {
                                uriList.add(mediaItem.getUri());
                            }
                            selectedListAdapter.addData(uriList.size() - mediaItemList.size());
                            recyclerView.scrollToPosition(uriList.size() - 1);
                            selectImageNum.setText("" + String.valueOf(selectedListAdapter.getItemCount()));

                        }

                    }

                    // Marks the current tab with a dot to show it holds selections.
                    tab.setDotsPosition(pager.getCurrentItem());
                    tab.invalidate();


                } else {
                    // Posted to the handler so the limit message is shown after the current
                    // callback returns.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showselectmore();


                        }
                    });
                }
            }

        }

    }

    @Override
    public void onSuccess(MediaItem item) {
    }

    /**
     * Back sets pendingAction to 0 so closing the ad opens the home screen; super is not called
     * and false is returned for every key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            pendingAction = 0;
            InterstitialAd.showAd("9963");

        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (adView != null) {
            adView.onPause();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Only the first grant result is checked: storage for requestPermission, camera for
        // takePicture's request.
        if (requestCode == EXTERNAL_STORAGE_REQ_CODE) {

            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // permission granted, set up the views again
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        // After a grant the views are rebuilt so the folder query can run with
                        // access; the camera is not started automatically. A denial finishes the
                        // activity.
                        iniActivity();


                    }
                });
            } else {
                finish();
            }

        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The shared list may have changed while this screen was stopped, so the strip is redrawn.
        if (uriList.size() > 0) {
            selectedListAdapter.notifyDataSetChanged();

        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restart launches reshow the OK button with the count of selections kept from before.
        if (startActivtyType == restart) {
            okButtn.setOnClickListener(clickOkListener);
            okButtn.setVisibility(View.VISIBLE);
            String text = "0";
            if (uriList != null) {
                text = String.valueOf(uriList.size());
            }
            selectImageNum.setText("" + text);
            isSingle = false;
        }

        if (uriList != null) {
            if ((startActivtyType == restart) && (!getIntent().getBooleanExtra(FotoCollageApplication.isOnepic, false))) {
                okButtn.setOnClickListener(clickOkListener);
                okButtn.setVisibility(View.VISIBLE);
                String text = "0";
                if (uriList != null) {
                    text = String.valueOf(uriList.size());
                }
                selectImageNum.setText("" + text);
            }
            // One-pic mode empties the shared list on every resume, so earlier selections never
            // carry into it.
            if (getIntent().getBooleanExtra(FotoCollageApplication.isOnepic, false)) {
                uriList.clear();
            }
        }


        if (adView != null) {
            adView.onResume();
        }


    }

    /**
     * currentFragment is null until the pager has called setPrimaryItem, so this must only run
     * after the first page is shown.
     */
    public void onSelectDeletePos() {
        pagerAdapter.getCurrentFragment().notifyMediaAdapterData();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Drops cached bitmaps whenever the screen is no longer visible.
        BitmapCache.getInstance().release();

        if (adView != null) {
            adView.onStop();
        }
    }

    /**
     * Only WRITE_EXTERNAL_STORAGE is checked; it is requested together with the permission passed
     * in. Both rationale branches make the same request. A false result means a request is now
     * pending, so the caller must not go on. The result comes back in onRequestPermissionsResult
     * under EXTERNAL_STORAGE_REQ_CODE.
     */
    public boolean requestPermission(String permission) {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, permission},
                        EXTERNAL_STORAGE_REQ_CODE);
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, permission},
                        EXTERNAL_STORAGE_REQ_CODE);
            }
        }
        return false;
    }

    /**
     * Only the default limit of MAX_IMAGE_SUM shows the select_more toast, and DIY mode shows its
     * own; otherwise no toast appears, and long-picture mode just rewrites the label.
     */
    public void showselectmore() {
        if (selectSum == MAX_IMAGE_SUM) {

            Toast.makeText(this, R.string.select_more, Toast.LENGTH_SHORT).show();


        } else if (isDiy) {

            Toast.makeText(this, R.string.toast_reach_diy_max_number, Toast.LENGTH_SHORT).show();


        } else {
            if (islongpic) {
                String label = getResources().getText(R.string.SELECT_X_IMAGES).toString();
                selectedText.setText(label.replace(String.valueOf(FotoCollageApplication.diynum - 1), String.valueOf(selectSum)));
            }
        }
    }

    @Override
    public void onBackStackChanged() {

    }


    /**
     * Creates one GalleryFragment per folder entry; the pager calls getItem only for positions
     * whose fragment is not already held by the FragmentManager.
     */
    class FolderPagerAdapter extends FragmentPagerAdapter {
        GalleryFragment currentFragment;

        public FolderPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public GalleryFragment getCurrentFragment() {
            return currentFragment;
        }

        @Override
        public int getCount() {
            // Each call appends folderList.size() nulls, so the list grows over time but always
            // has enough slots for getItem's set(position).
            for (int i = 0; i < folderList.size(); i++) {
                galleryFragmentSet.add(null);
            }
            return folderList.size();
        }

        @Override
        public Fragment getItem(int position) {
            MediaOptions.MediaOptionsBuilder mediaOptionsBuilder = new MediaOptions.MediaOptionsBuilder();
            mediaOptionsBuilder.allowMultiplePhotos(true);
            mediaOptionsBuilder.allowMultipleVideos(false);
            mediaOptionsBuilder.photosOnly();
            mediaOptionsBuilder.setSelectedMedia(new ArrayList<MediaItem>());
            // Each fragment gets its folder path, or "all", together with the current limit and an
            // empty preselection.
            GalleryFragment galleryFragment = GalleryFragment.newInstance(mediaOptionsBuilder.build(), folderList.get(position), GalleryActivity.this.selectSum, null);
            galleryFragmentSet.set(position, galleryFragment);
            return galleryFragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title = folderList.get(position);
            // Titles are the last path segment, e.g. "/storage/emulated/0/DCIM/Camera" gives
            // "Camera"; "all" has no slash, so lastIndexOf gives -1 and the whole string is kept.
            return title.substring(title.lastIndexOf("/") + 1, title.length());
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Tracks the page the pager shows so onSelectDeletePos can refresh the visible grid.
            currentFragment = (GalleryFragment) object;
            super.setPrimaryItem(container, position, object);
        }
    }

}
