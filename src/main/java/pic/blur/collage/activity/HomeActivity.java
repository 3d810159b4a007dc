/*
 * Serves as the app's home screen: it binds the tool buttons, builds an auto-playing banner
 * carousel, a two-column grid of blur (pip) groups and a list of online sticker packs, and routes
 * each tap to the gallery or another screen. Each gallery entry first passes requestPermission,
 * then puts the chosen mode in an extra and finishes this screen. When storage permission is
 * missing, the entry only raises the system dialog, and a denial there closes the activity in
 * onRequestPermissionsResult. The two free-style buttons may first show an interstitial ad,
 * recording pendingAdTarget so the ad callbacks know which gallery to open once the ad closes or
 * fails.
 */
package pic.blur.collage.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.leochuan.AutoPlayRecyclerView;
import com.leochuan.ScaleLayoutManager;
import pic.blur.collage.R;
import com.mitavio.sdk.interstitial.InterstitialAd;
import com.mitavio.sdk.interstitial.InterstitialAdListener;
import com.mitavio.sdk.utils.model.Scene;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.sticker.view.StickerItem;
import app.share.ShareHelper;
import pic.blur.collage.application.FotoCollageApplication;
import pic.blur.collage.home.Banner;
import pic.blur.collage.home.HomeBannerAdapter;
import pic.blur.collage.parent.FragmentActivityTemplate;
import pic.blur.collage.utils.ScreenUtils;
import pic.blur.collage.utils.ThreadPoolManager;
import pic.blur.collage.widget.ItemDecoration;
import pic.blur.collage.widget.blur.PipGroup;
import pic.blur.collage.widget.blur.PipManager;
import pic.blur.collage.widget.blur.online.ViewPIPDownloadView;
import pic.blur.collage.widget.stickers.StickerCallback;
import pic.blur.collage.widget.stickers.activity.StickerStoreDetailActivity;
import pic.blur.collage.widget.stickers.manager.StickerDownloader;
import pic.blur.collage.widget.stickers.manager.StickerGroupManager;
import pic.blur.collage.widget.stickers.model.StickerPackInfo;
import pic.blur.collage.widget.viewpagerindicator.SimpleLineIndicator;

public class HomeActivity extends FragmentActivityTemplate implements View.OnClickListener {
    /**
     * Used only so onDestroy can drop pending callbacks; it is set to null there.
     */
    private Handler handler = new Handler();

    /**
     * Action of the launching intent, read in onCreate before iniActivity so its ACTION_VIEW check
     * sees it.
     */
    private String intentFlag;
    /**
     * Count of back presses used by onKeyDown; nothing resets it.
     */
    private int sum = 0;
    private ImageView shareiv;

    private ImageView mirroriv;
    private ImageView materialiv;
    private ImageView collageiv;
    private ImageView freestyleiv;
    private ImageView editiv;
    private ImageView collageiv_1;//拼图
    private ImageView single_1; //单图编辑
    private ImageView freeStyle_1;
    private ImageView sticker_1; //素材
    /**
     * Sticker group carried into the collage gallery; set to "emoji" by the sticker banner or
     * copied from a "collage" new-intent, and sent only when non-null.
     */
    private String mStickerGroupName;
    /**
     * Flipped to true by the availability callback once an interstitial is ready; the free-style
     * clicks query InterstitialAd.isReady directly instead.
     */
    private Boolean startAd = false;

    /**
     * Returns the installed versionName, or an empty string when the package manager cannot find
     * this package.
     */
    private String getVersion(Context context) { //用于获取当前版本号
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Binds the tool buttons to onClick and may forward an ACTION_VIEW launch straight to the
     * collage gallery. requestPermission is evaluated first, so without storage permission the
     * dialog is raised and the forward is skipped for this launch.
     */
    private void iniActivity() {

        collageiv = findViewById(R.id.collageiv);
        freestyleiv = findViewById(R.id.freestyleiv);
        materialiv = findViewById(R.id.materialiv);
        mirroriv = findViewById(R.id.mirroriv);
        editiv = findViewById(R.id.editiv);
        shareiv = findViewById(R.id.shareiv);

        editiv.setOnClickListener(this);

        collageiv.setOnClickListener(this);
        freestyleiv.setOnClickListener(this);
        materialiv.setOnClickListener(this);
        mirroriv.setOnClickListener(this);
        shareiv.setOnClickListener(this);


        findViewById(R.id.btn_setting).setOnClickListener(this);
        findViewById(R.id.home_longpic).setOnClickListener(this);

        // finish() does not stop onCreate: initBlurCell, initHomeCell and initInterstitial still
        // run after this forward.
        if (requestPermission() && Intent.ACTION_VIEW.equals(intentFlag)) {
            Intent intent = new Intent(this, GalleryActivity.class);
            intent.putExtra("start_activity_key", GalleryActivity.COLLAGE_ACTIVITY);
            startActivity(intent);
            finish();
        }


        collageiv_1 = findViewById(R.id.collageiv_1);
        freeStyle_1 = findViewById(R.id.freeStyle_1);
        single_1 = findViewById(R.id.single_1);
        sticker_1 = findViewById(R.id.sticker_1);

        collageiv_1.setOnClickListener(this);
        freeStyle_1.setOnClickListener(this);
        single_1.setOnClickListener(this);
        sticker_1.setOnClickListener(this);

    }

    /**
     * Banner entries for the carousel; each title selects the destination in the banner click
     * listener.
     */
    List<Banner> list = new ArrayList<>();
    AutoPlayRecyclerView home_topbanner;
    SimpleLineIndicator indicator;

    /**
     * Builds the carousel and its line indicator. It runs from onResume, so it is rebuilt on every
     * resume; list is cleared first to keep exactly three banners.
     */
    private void initHomeBanner() {

        // itemWidth and itemHeight must be computed before the adapter is given them.
        initSize();
        home_topbanner =  findViewById(R.id.home_topbanner);

        list.clear();
        list.add(new Banner("collage", "home/banner1.jpg"));
        list.add(new Banner("sticker", "home/banner2.jpg"));
        list.add(new Banner("single", "home/banner3.jpg"));

        HomeBannerAdapter adapter = new HomeBannerAdapter(this, list);
        adapter.setHeight(itemHeight);
        adapter.setWidth(itemWidth);
        home_topbanner.setAdapter(adapter);

        // Neighbouring banners scale down to 0.95 of full size, and at most three are laid out at
        // once.
        ScaleLayoutManager.Builder builder = new ScaleLayoutManager.Builder(this, 0);
        builder.setMinScale(0.95f);
        builder.setMaxVisibleItemCount(3);
        final ScaleLayoutManager layoutManager = builder.build();
        home_topbanner.setLayoutManager(layoutManager);

        adapter.setOnRecyclerViewItemClikListener(new HomeBannerAdapter.OnBannerClickListener() {
            @Override
            public void onBannerClick(int id, Banner banner) {
                // Titles are matched exactly, and a title other than these three does nothing. The
                // sticker banner reuses the collage path with the "emoji" group attached.
                String type = banner.getTitle();
                if(type.equals("collage")) {
                    opencollage();
                }
                else if(type.equals("single")) {
                    openEdit();
                }
                else if(type.equals("sticker")) {
                    mStickerGroupName = "emoji";
                    opencollage();
                }
            }
        });

        home_topbanner.start();

        indicator =  findViewById(R.id.indicator);
        // Indicator geometry is given in dp: 5 dp lines, 15 dp for the selected one and 5 dp gaps,
        // converted to pixels for this screen.
        indicator.setUnSelectLineColor(Color.parseColor("#DDDDDD"));
        indicator.setSelectLineColor(Color.parseColor("#FF5A5B"));
        indicator.setPageNum(list.size());
        indicator.setItemWidth(ScreenUtils.dp2px(this, 5));
        indicator.setItemSelWidth(ScreenUtils.dp2px(this, 15));
        indicator.setIntervalSize(ScreenUtils.dp2px(this, 5));
        home_topbanner.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only a position inside 0..pageNum-1 is forwarded, so a position outside the
                // three pages leaves the indicator untouched.
                int currentPosition = layoutManager.getCurrentPosition();
                if (currentPosition >= 0 && currentPosition < indicator.getPageNum()) {
                    indicator.onPageScrolled(currentPosition, 0, dx);
                }

            }
        });
    }

    /**
     * Registers the interstitial listener before loadAd so the callbacks of that load reach it.
     * The close and show-failed callbacks read pendingAdTarget, which onClick sets before showAd.
     */
    private void initInterstitial() {
        InterstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialAdAvailabilityChanged(boolean available) {
                Log.d("TAG", "onInterstitialAdAvailabilityChanged: " + available);
                if(available) {
                    if(InterstitialAd.isReady() && !startAd) {
                        startAd = true;
                    }
                }
            }

            @Override
            public void onInterstitialAdClicked(Scene scene) {
                Log.d("TAG", "onInterstitialAdClicked: " + scene.getN());
            }

            @Override
            public void onInterstitialAdClosed(Scene scene) {
                Log.d("TAG", "onInterstitialAdClosed: " + scene.getN());
                // Targets 0 and 1 come from the collage buttons, which open the gallery without an
                // ad; 0 is also the initial value, so an ad closing before any free-style tap
                // opens the plain collage gallery.
                if(pendingAdTarget == 0) {
                    opencollage();
                }
                else if(pendingAdTarget == 1) {
                    opencollage();
                }
                else if(pendingAdTarget == 2) {
                    opencollagefordiy();
                }
                else if(pendingAdTarget == 3) {
                    opencollagefordiy();
                }
            }

            @Override
            public void onInterstitialAdShowFailed(Scene scene, com.mitavio.sdk.utils.error.Error error) {
                if(scene != null) {
                    Log.d("TAG", "onInterstitialAdShowFailed: " + scene.getN());
                    Log.d("TAG", "onInterstitialAdShowFailed: " + error.getErrorMessage());
                }
                // A failed show falls back to the diy gallery only for the free-style targets 2
                // and 3; for 0 or 1 nothing opens.
                if (pendingAdTarget == 2 || pendingAdTarget == 3) {
                    opencollagefordiy();
                }
            }

            @Override
            public void onInterstitialAdShowed(Scene scene) {
                Log.d("TAG", "onInterstitialAdShowed: " + scene.getN());
            }
        });

        InterstitialAd.loadAd();
    }

    /**
     * Banner item size in pixels, filled by initSize.
     */
    int itemWidth;
    int itemHeight;

    /**
     * Width is the screen width less 15 dp on each side, and height is that width divided by
     * 1.7368422. For a 1080 px screen at density 3 the width is 1080 - 2 * 45 = 990 px and the
     * height about 570 px.
     */
    private void initSize() {
        itemWidth = ScreenUtils.getScreenWidth(this);
        ScreenUtils.getScreenHeight(this);
        itemWidth = itemWidth - 2 * ScreenUtils.dp2px(this, 15);
        itemHeight = (int) (itemWidth / 1.7368422f);

    }


    /**
     * Acts only on a "new_intent" extra equal to "collage": it copies the sticker group name and
     * opens the collage gallery. Any other value or a missing extra is ignored.
     */
    private void jumpByIntent(Intent intent) {
        String intentString = intent.getStringExtra("new_intent");
        if ("collage".equals(intentString)) {
            mStickerGroupName = intent.getStringExtra("sticker_group_name");
            opencollage();
            return;
        }
    }

    /**
     * Opens the gallery in edit mode and finishes Home. Without permission it only raises the
     * dialog, and the user must tap again after granting.
     */
    private void openEdit() {
        if (requestPermission()) {
            Intent intent = new Intent(this, GalleryActivity.class);
            intent.putExtra("start_activity_key", GalleryActivity.EDIT_ACTIVITY);
            startActivity(intent);
            finish();
            return;
        }
    }

    /**
     * Same flow as openEdit, but with the shape mode.
     */
    private void openMirror() {
        if (requestPermission()) {
            Intent intent = new Intent(this, GalleryActivity.class);
            intent.putExtra("start_activity_key", GalleryActivity.SHAPE_ACTIVITY);
            startActivity(intent);
            finish();
            return;
        }
    }

    /**
     * Intent extra key for the diy flag, written true by opencollagefordiy and false by
     * opencollage.
     */
    public static String isdiy = "isdiy?";

    /**
     * mStickerGroupName is not cleared here, so once set it goes with every later collage launch
     * from this instance.
     */
    private void opencollage() {

        if (requestPermission()) {
            Intent intent = new Intent(this, GalleryActivity.class);
            intent.putExtra("start_activity_key", GalleryActivity.COLLAGE_ACTIVITY);
            intent.putExtra(isdiy, false);
            if (mStickerGroupName != null) {
                intent.putExtra("sticker_group_name", mStickerGroupName);
            }
            startActivity(intent);
            finish();
        }
    }

    /**
     * Opens the collage gallery in diy mode, capping the selection at
     * FotoCollageApplication.diynum - 1; with diynum at 10 the user may pick 9 pictures. No
     * sticker group is passed on this path.
     */
    private void opencollagefordiy() {
        if (requestPermission()) {
            Intent intent = new Intent(this, GalleryActivity.class);
            intent.putExtra("start_activity_key", GalleryActivity.COLLAGE_ACTIVITY);
            intent.putExtra("max_select_pic_key", FotoCollageApplication.diynum - 1);
            intent.putExtra(isdiy, true);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Tells the ad callbacks which gallery to open: 0 and 1 for the collage buttons, 2 and 3 for
     * the two free-style buttons. It is set in onClick before any ad is shown.
     */
    private int pendingAdTarget = 0;

    @Override
    public void onClick(View view) {
        int clickViewID = view.getId();

        switch (clickViewID) {
            // Both collage buttons skip the ad and open the gallery directly; they only record
            // their target.
            case R.id.collageiv:{
                pendingAdTarget = 0;
                opencollage();
                break;
            }
            case R.id.collageiv_1:{
                pendingAdTarget = 1;
                opencollage();
                break;
            }
            // These two buttons show the ad when one is ready and the ad-close callback opens the
            // diy gallery; otherwise they open it directly.
            case R.id.freestyleiv:{
                // 广告
                pendingAdTarget = 2;
                if (InterstitialAd.isReady()) {
                    InterstitialAd.showAd("9963");
                } else {
                    opencollagefordiy();
                }
                break;
            }
            case R.id.freeStyle_1:{
                pendingAdTarget = 3;
                if (InterstitialAd.isReady()) {
                    InterstitialAd.showAd("9963");
                } else {
                    opencollagefordiy();
                }
                break;
            }

            case R.id.single_1:
                openEdit();
                break;
            //镜子
            case R.id.mirroriv:
                openMirror();
                break;

            case R.id.sticker_1:
                // The static isFromWhichActivty marker is set to 3 before the materials screen
                // opens, and Home stays open, unlike on the gallery paths.
                StickerStoreDetailActivity.isFromWhichActivty = 3;
                Intent intent = new Intent(this, LibMaterialsActivity.class);
                intent.putExtra("mode", 2);
                startActivity(intent);
                break;

            case R.id.editiv:
                openEdit();
                break;

            case R.id.shareiv:
                ShareHelper.shareApp(this, "share with");
                break;
            case R.id.btn_setting:
                // Settings opens on top of Home without finishing it.
                Intent gearIntent = new Intent(this, SetingActivity.class);
                startActivity(gearIntent);
                break;
            // Opens the gallery for a long picture as LongpicActivity.startchoosepic does.
            case R.id.home_longpic:
                if (requestPermission()) {
                    Intent longpicIntent = new Intent(this, GalleryActivity.class);
                    longpicIntent.putExtra("start_activity_key", GalleryActivity.restart);
                    // Long-picture mode allows up to 20 pictures and marks the intent with the
                    // isLongpic flag.
                    longpicIntent.putExtra("max_select_pic_key", 20);
                    longpicIntent.putExtra(FotoCollageApplication.isLongpic, true);
                    startActivity(longpicIntent);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must precede the findViewById calls in iniActivity, and intentFlag must
        // be read before iniActivity checks it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pcb_activity_main_collage); //初始化界面
        intentFlag = getIntent().getAction();
        iniActivity();
        initBlurCell();
        initHomeCell();
        initInterstitial();

    }


    /**
     * Holds the sticker pack item views; the field named priceView shows the pack name, and
     * titleView shows the Free or Apply status.
     */
    static class StickerViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        ImageView iconView;
        TextView titleView;
        TextView priceView;

        public StickerViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.banner);
            iconView = itemView.findViewById(R.id.download);
            titleView = itemView.findViewById(R.id.status_text);
            priceView = itemView.findViewById(R.id.name);
        }
    }


    StickerAdapter mHomeCellAdapter;
    BlurAdapter mBlurCellAdapter;

    /**
     * Lists online sticker packs from the list given by StickerGroupManager.getHomeCells; it keeps
     * that list reference, so the list's current size drives getItemCount.
     */
    static class StickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private Context context;
        private CopyOnWriteArrayList<StickerPackInfo> groups;

        public StickerAdapter(Context context, CopyOnWriteArrayList<StickerPackInfo> groups) {
            this.context = context;
            this.groups = groups;
        }

        @Override
        public int getItemCount() {
            return groups.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            StickerViewHolder viewHolder = (StickerViewHolder) holder;
            StickerPackInfo group = groups.get(position);


            if (group != null) {
                Glide.with(context).load(group.getBanner())
                        .apply(new RequestOptions().placeholder(R.drawable.pcb_img_sticker_banner_placeholder)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .centerCrop()
                        )
                        .into(viewHolder.imageView);

                if (StickerDownloader.isZipDownloaded(group)) {
                    viewHolder.titleView.setText("Apply");
                    viewHolder.iconView.setImageResource(R.drawable.material_apply_icon);
                } else {
                    viewHolder.titleView.setText("Free");
                    viewHolder.iconView.setImageResource(R.drawable.material_download_icon);
                }

                viewHolder.priceView.setText(group.getName());

                // A tap opens the pack detail with the pack object, its name and count, after
                // marking the static origin as 3.
                viewHolder.itemView.setOnClickListener(v -> {
                    StickerStoreDetailActivity.isFromWhichActivty = 3;
                    Intent intent = new Intent(context, StickerStoreDetailActivity.class);
                    intent.putExtra("GROUP", group);
                    intent.putExtra("NAME", group.getName());
                    intent.putExtra("COUNT", group.getCount());


                    context.startActivity(intent);
                });
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false, so the parent's layout params are set without the
            // view being added to it here.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pcb_layout_sticker_store_item, parent, false);
            return new StickerViewHolder(view);
        }
    }

    RecyclerView blur_cell;
    View blur_title;

    /**
     * Visible pip groups from PipManager, filled by initBlurCell. BlurAdapter and BlurViewHolder
     * read this list, so initBlurCell must run before either is used.
     */
    private List<PipGroup> Pipgroups;

    /**
     * Shows the blur section only when there is at least one visible pip group. Otherwise the
     * title is hidden and the RecyclerView gets no layout manager or adapter.
     */
    void initBlurCell() {
        blur_cell =  findViewById(R.id.blur_cell);
        blur_cell.setHasFixedSize(true);
        blur_cell.setNestedScrollingEnabled(false);
        blur_title =  findViewById(R.id.blur_title);
        Pipgroups = PipManager.getInstance(this).getVisiblePips();
        if (Pipgroups.size() > 0) {
            blur_title.setVisibility(View.VISIBLE);
            mBlurCellAdapter = new BlurAdapter();
            // Two vertical staggered columns, spaced by SpacesItemDecoration with 10 dp.
            blur_cell.setLayoutManager(new StaggeredGridLayoutManager(2,
                    StaggeredGridLayoutManager.VERTICAL));

            blur_cell.addItemDecoration(new SpacesItemDecoration(ScreenUtils.dp2px(this, 10)));

            blur_cell.setAdapter(mBlurCellAdapter);

        } else {
            blur_title.setVisibility(View.GONE);
        }
    }

    View flow_title;
    RecyclerView home_cell;

    /**
     * Sets up the sticker pack list with its title hidden, then fetches groups on the pool
     * executor. onFinished builds the adapter from getHomeCells and reveals the title; onError
     * only logs, so the section stays hidden.
     */
    void initHomeCell() {
        home_cell =  findViewById(R.id.home_cell);
        flow_title =  findViewById(R.id.flow_title);
        flow_title.setVisibility(View.GONE);
        home_cell.setHasFixedSize(true);
        home_cell.setNestedScrollingEnabled(false);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        home_cell.setLayoutManager(layoutManager);
        // 15 dp spacing around the rows of the single-column grid.
        home_cell.addItemDecoration(new ItemDecoration(ScreenUtils.dp2px(this, 15)) {
        });

        stickerGroupManager = new StickerGroupManager(this);

        ThreadPoolManager.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                stickerGroupManager.fetchGroups(new StickerCallback() {

                    @Override
                    public void onFinished() {
                        mHomeCellAdapter = new StickerAdapter(HomeActivity.this, stickerGroupManager.getHomeCells());
                        home_cell.setAdapter(mHomeCellAdapter);
                        flow_title.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError(Error e) {
                        Log.e("CollageActivity", "error: ", e);
                    }

                    @Override
                    public void onItemSelected(int position) {

                    }
                });
            }
        });
    }

    /**
     * Adapter over Pipgroups that hands each binding to BlurViewHolder.bind.
     */
    class BlurAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemCount() {
            return Pipgroups.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            BlurViewHolder blurViewHolder = (BlurViewHolder) holder;
            blurViewHolder.bind(position);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(HomeActivity.this).inflate(R.layout.pcb_item_lib_blur, parent, false);

            return new BlurViewHolder(view);
        }
    }


    class BlurViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private ImageView iconView;
        TextView titleView;
        TextView priceView;

        int screenWidth = 0;

        public BlurViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image);
            iconView =  itemView.findViewById(R.id.download);
            titleView =  itemView.findViewById(R.id.status_text);
            priceView =  itemView.findViewById(R.id.name);
            screenWidth = ScreenUtils.getScreenWidth(HomeActivity.this);

            // The item is half the screen wide and 31 dp taller than wide, and the image is a
            // square 10 dp narrower than the item. At 1080 px and density 3 the item is 540 x 633
            // px and the image 510 x 510 px. getLayoutParams is non-null because
            // onCreateViewHolder inflates with the parent.
            ViewGroup.LayoutParams params  = itemView.getLayoutParams();
            params.width = screenWidth/2;
            params.height = params.width + ScreenUtils.dp2px(HomeActivity.this, 31);
            itemView.setLayoutParams(params);

            imageView.getLayoutParams().width = screenWidth/2 - ScreenUtils.dp2px(HomeActivity.this, 10);
            imageView.getLayoutParams().height = imageView.getLayoutParams().width;
        }

        /**
         * Skips positions past the list end. Pay type 0 shows Free with the download icon and 2
         * shows Apply; any other value leaves the status and icon unchanged.
         */
        public void bind(int position) {
            if (position >= Pipgroups.size()) {
                return;
            }
            PipGroup group = Pipgroups.get(position);
            priceView.setText(group.getTitle());

            Glide.with(HomeActivity.this).load(group.getThumbUrl())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.pip_liblist_item_icon_default)
                    .into(imageView);

            group.getTitle();
            if (group.getPayType() == 0) {
                iconView.setImageResource(R.drawable.material_download_icon);
                titleView.setText("Free");
            } else if (group.getPayType() == 2) {
                titleView.setText("Apply");
                iconView.setImageResource(R.drawable.material_apply_icon);
            }

            // A tap opens the pip download screen at this group's index in PipManager, looked up
            // by group name at click time, with download_into set to 2.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(HomeActivity.this, ViewPIPDownloadView.class);
                    intent.putExtra("show_index", PipManager.getInstance(HomeActivity.this).indexOfPip(group.getGroupName()));
                    intent.putExtra("download_into", 2);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Created in initHomeCell and used by its background fetch callback.
     */
    StickerGroupManager stickerGroupManager = null;

    @Override
    protected void onDestroy() {
        // A null token removes every pending callback and message on handler before it is
        // released.
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press only shows a toast. Because sum is never reset, every later press
        // finishes Home. Back returns false here without reaching super.onKeyDown.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                sum++;
                if (sum == 1) {
                    Toast.makeText(this, R.string.press_back_again, Toast.LENGTH_SHORT).show();
                } else {
                    finish();
                }
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A re-delivered intent may request the collage gallery through jumpByIntent.
        super.onNewIntent(intent);
        jumpByIntent(intent);

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int req, String[] per, int[] res) {
        // Request code 10 matches requestPermission. An empty result, as when the request is
        // cancelled, or a denied first permission closes Home.
        if (req == 10 && (res.length <= 0 || res[0] != PackageManager.PERMISSION_GRANTED))
            finish();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Asks the runtime to collect garbage and run finalizers on every restart; both calls are
        // only requests.
        System.gc();
        System.runFinalization();

    }

    @Override
    protected void onResume() { //最先得到界面焦点
        // Re-checks the launch intent on every resume, then rebuilds the banner carousel.
        super.onResume();
        jumpByIntent(getIntent());
        initHomeBanner();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Clears the static gallery selection each time Home becomes visible, and refreshes
        // sticker online status on a new thread.
        GalleryActivity.uriList.clear();

        new Thread() {
            @Override
            public void run() {
                super.run();
                StickerItem.refreshOnlineStatus(FotoCollageApplication.context);
            }
        }.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Returns true only when write-storage permission is already granted. Otherwise it requests
     * the permission with code 10 in both branches, whether or not a rationale is due, and returns
     * false so the caller does nothing. The answer arrives later in onRequestPermissionsResult.
     */
    public boolean requestPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        10);
            } else
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        10);
            return false;
        }
        return true;
    }

    /**
     * Even positions get a full left margin and half on the right, and odd ones the reverse. With
     * space at 30 px the outer edges get 30 px and the gap between columns is 15 + 15 = 30 px; top
     * and bottom always get the full space.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildLayoutPosition(view);

            if (position % 2 == 0) {
                outRect.left = space;
                outRect.top = space;
                outRect.right = (int) (space / 2f);
                outRect.bottom = space;
            } else {
                outRect.left = (int) (space / 2f);
                outRect.top = space;
                outRect.right = space;
                outRect.bottom = space;
            }
        }
    }
}
