/*
 * Shows sticker packs as a tab strip over a ViewPager, with one page per pack. Callers set the
 * packs with setAdapterData and may set the start tab with setSelectedPos, then call loadData,
 * which builds pages and tabs on the main thread. While attached, the view listens on the named
 * store-return bus to select a pack's tab and on the default bus to reload a pack's grid, matching
 * packs by name.
 */
package pic.blur.collage.widget.stickers;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import pic.blur.collage.R;
import pic.blur.collage.activity.LibMaterialsActivity;
import pic.blur.collage.widget.stickers.adapter.CollageBarStickerViewItemAdapter;
import pic.blur.collage.widget.stickers.adapter.StickerViewPagerAdapter;
import pic.blur.collage.widget.stickers.model.StickerPackInfo;

public class CollageStickerView extends FrameLayout implements MessageBus.Subscriber {

    /**
     * Copy of the list given to setAdapterData, and null until that call; setupTabs and
     * setStickerGroupSelected do nothing while it is null.
     */
    private List<StickerPackInfo> groups;

    private CollageBarStickerViewItemAdapter.OnBarViewItemClickListener barClickListener;
    private MessageBus.Subscriber subscriber;

    /**
     * Tab index that setupTab selects while building tabs, so it must be set before the loadData
     * post runs.
     */
    private int selectedPos = 0;

    @BindView(R.id.sticker_icon)
    ViewPager stickerIcon;  //需要改变viewpager 中内容的控件
    @BindView(R.id.sticker_group)
    TabLayout stickerGroup;
    /**
     * Pages built by setupTabs in groups order; the default-bus subscriber looks up a page with a
     * groups index.
     */
    private ArrayList<View> items;


    public CollageStickerView(Context context) {
        this(context, null);
    }

    public CollageStickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CollageStickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    /**
     * Builds one page per pack and gives each the click listener, then refresh decides whether it
     * shows a grid or a banner. Returns early if binding has not run or no packs are set.
     */
    private void setupTabs() {
        if (stickerGroup == null || groups == null) {
            return;
        }

        items = new ArrayList<>();
        for (StickerPackInfo group : groups) {
            CollageStickerViewItem item = new CollageStickerViewItem(getContext(), group);
            item.setBarClickListener(barClickListener);
            item.refresh();
            items.add(item);
        }

        stickerIcon.setAdapter(new StickerViewPagerAdapter(items));

        // Tabs are created from the adapter's pages here, so getTabAt(i) below matches
        // groups.get(i).
        stickerGroup.setupWithViewPager(stickerIcon);

        for (int i = 0; i < items.size(); i++) {
            TabLayout.Tab tab = stickerGroup.getTabAt(i);
            setupTab(i, groups.get(i), tab);
        }

    }

    private void selectTab(int pos) {
        stickerIcon.setCurrentItem(pos);
        TabLayout.Tab tab = stickerGroup.getTabAt(pos);
        if (tab != null) {
            tab.select();
        }
    }

    /**
     * Checks every pack. Each name match sets selectedPos and selects that tab, so with duplicate
     * names the last match stays selected. The name must be non-null, which
     * setStickerGroupSelected checks.
     */
    private void selectTabByName(String name) {
        for (int i = 0; i < groups.size(); i++) {
            if (name.equals(groups.get(i).getName())) {
                setSelectedPos(i);
                TabLayout.Tab tab = stickerGroup.getTabAt(i);
                if (tab != null) {
                    tab.select();
                }
            }
        }
    }

    /**
     * Online packs load their icon reference through Glide with a placeholder and full disk
     * caching, and local packs load an in-memory bitmap. The Glide request uses the application
     * context, so it follows the app's lifecycle.
     */
    private void setupTab(int pos, StickerPackInfo group, TabLayout.Tab tab) {
        if (tab == null) {
            return;
        }
        View view = LayoutInflater.from(getContext()).inflate(R.layout.pcb_view_stickergroup_item, null);
        ImageView icon = view.findViewById(R.id.stickergroup_icon);
        tab.setCustomView(view);
        if (group.isOnline()) {
            Glide.with(getContext().getApplicationContext())
                    .load(group.getIcon())
                    .apply(new RequestOptions().placeholder(R.drawable.pcb_img_sticker_group_placeholder))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(icon);
        } else {
            Glide.with(getContext().getApplicationContext())
                    .load(group.getIconBitmap()).into(icon);
        }

        if (selectedPos == pos) {
            tab.select();
        }
    }

    /**
     * Handles posts on the StickerStoreDetailActivityBack bus. A StickerPackInfo selects the tab
     * of the pack with the same name, and other objects are ignored.
     */
    @Override
    public void onEvent(Object object) {
        Log.e("COllageStickerView", "onMessageEvent");

        if (object instanceof StickerPackInfo) {
            StickerPackInfo bgGroup = (StickerPackInfo) object;

            for (int i = 0; i < groups.size(); i++) {
                StickerPackInfo item = groups.get(i);
                if (bgGroup.getName().equals(item.getName())) {
                    int pos = i;
                    // A captured copy of i is used, and posting runs the switch after the current
                    // message finishes.
                    new Handler(Looper.getMainLooper()).post(() -> selectTab(pos));
                }
            }
        }
    }


    /**
     * Runs on each attach. It keeps the new default-bus subscriber so that onDetachedFromWindow
     * can remove that same instance.
     */
    protected void registerEvents() {
        Log.e("COllageStickerView", "initData");
        MessageBus.forName("StickerStoreDetailActivityBack").register(this);

        subscriber = new MessageBus.Subscriber() {
            @Override
            public void onEvent(Object object) {
                if (object instanceof StickerPackInfo) {
                    StickerPackInfo bgGroup = (StickerPackInfo) object;

                    for (int i = 0; i < groups.size(); i++) {
                        StickerPackInfo item = groups.get(i);
                        if (bgGroup.getName().equals(item.getName())) {
                            // The matching page rebuilds its grid only if its pack is local, or
                            // downloaded and unzipped.
                            CollageStickerViewItem stickerItem = (CollageStickerViewItem) items.get(i);
                            new Handler(Looper.getMainLooper()).post(() -> stickerItem.reloadBars());
                        }
                    }
                }
            }
        };
        MessageBus.getDefault().register(subscriber);
    }

    /**
     * Runs from the constructor; binding fills stickerIcon and stickerGroup through
     * CollageStickerView_ViewBinding.
     */
    protected void initView() {
        Log.e("COllageStickerView", "initView");

        inflate(getContext(), R.layout.pcb_collage_sticker_view, this);
        ButterKnife.bind(this);
    }

    public String getTitle() {
        return getResources().getString(R.string.sticker_title);
    }

    /**
     * This annotation names no id; the binding class connects it to the sticker_store view.
     */
    @OnClick
    void goToStore() {
        Intent intent = new Intent(getContext(), LibMaterialsActivity.class);
        getContext().startActivity(intent);
    }

    public void loadData() {
        Log.e("COllageStickerView", "loadData");

        // Posting delays the build until the main queue reaches it, so settings made right after
        // this call still apply.
        new Handler(Looper.getMainLooper()).post(() -> setupTabs());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        registerEvents();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        MessageBus.forName("StickerStoreDetailActivityBack").unregister(this);
        MessageBus.getDefault().unregister(subscriber);
    }

    public void setAdapterData(List<StickerPackInfo> list) {
        this.groups = new CopyOnWriteArrayList<>(list);
    }


    public void setOnBarViewItemClickListener(CollageBarStickerViewItemAdapter.OnBarViewItemClickListener listener) {
        this.barClickListener = listener;
    }

    public void setSelectedPos(int pos){
        this.selectedPos = pos;
    }
    /**
     * Does nothing for a null pack list or an empty name. Otherwise it selects by name on the main
     * thread, which also updates selectedPos.
     */
    public void setStickerGroupSelected(String stickerGroupName) {
        if(groups == null || TextUtils.isEmpty(stickerGroupName)){
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> selectTabByName(stickerGroupName));
    }
}
