/*
 * One pager page, showing either a five-column grid of a pack's stickers or a download banner for
 * that pack. BaseView runs initView before group is assigned, so the page stays empty until
 * refresh is called. refresh and reloadBars choose the grid when the pack is local, or when its
 * zip is both downloaded and unzipped. Tapping the banner or the download control opens the store
 * detail screen for the pack.
 */
package pic.blur.collage.widget.stickers;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import pic.blur.collage.R;
import pic.blur.collage.widget.stickers.activity.StickerStoreDetailActivity;
import pic.blur.collage.widget.stickers.adapter.CollageBarStickerViewItemAdapter;
import pic.blur.collage.widget.stickers.manager.StickerDownloader;
import pic.blur.collage.widget.stickers.manager.StickerItemManager;
import pic.blur.collage.widget.stickers.model.StickerPackInfo;

class CollageStickerViewItem extends BaseView {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.banner_root)
    View banner_root;
    @BindView(R.id.banner)
    ImageView banner;
    @BindView(R.id.name)
    TextView name;

    private StickerPackInfo group;
    private CollageBarStickerViewItemAdapter.OnBarViewItemClickListener barClickListener;

    public CollageStickerViewItem(Context context, StickerPackInfo group) {
        super(context);
        this.group = group;
    }


    /**
     * Posted to the view's queue, so it runs once the view is attached. It builds the adapter from
     * the manager's items, passes on the click listener set earlier and hides the banner.
     */
    private void loadBars() {
        post(new Runnable() {
            @Override
            public void run() {
                CollageBarStickerViewItemAdapter adapter =
                        new CollageBarStickerViewItemAdapter(getContext(), group.getManager().getItems());

                adapter.setOnBarViewItemClickListener(barClickListener);
                recyclerView.setAdapter(adapter);
                banner_root.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        inflate(getContext(), R.layout.pcb_collage_sticker_view_item, this);
        ButterKnife.bind(this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 5);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
    }

    @Override
    public void refresh() {
        super.refresh();
        // Needs the bound views, a pack and a StickerItemManager; without them the page keeps what
        // it already shows.
        if (recyclerView == null || group == null || !(group.getManager() instanceof StickerItemManager)) {
            return;
        }

        // Local packs and fully downloaded online packs show their stickers; others show a download banner.
        if (!group.isOnline()
                || (group.isOnline() && StickerDownloader.isZipDownloaded(group) && StickerDownloader.isUnzipped(group))) {
            loadBars();
        } else {
            // Reached for an online pack that lacks its zip or its unzipped files, for example a
            // zip that is downloaded but not yet unzipped.
            banner_root.setVisibility(VISIBLE);
            Glide.with(getContext().getApplicationContext())
                    .load(group.getBanner())
                    .apply(new RequestOptions().placeholder(R.drawable.pcb_img_sticker_group_placeholder))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .into(banner);
            name.setText(group.getName());
        }
    }

    @OnClick
    void download() {
        downloadClick();
    }

    /**
     * Both download and the banner click land here. The detail screen gets the pack, its name and
     * its count as extras.
     */
    @OnClick
    void downloadClick() {
        Intent intent = new Intent(getContext(), StickerStoreDetailActivity.class);
        intent.putExtra("GROUP", group);
        intent.putExtra("NAME", group.getName());
        intent.putExtra("COUNT", group.getCount());

        getContext().startActivity(intent);
    }

    public void setBarClickListener(CollageBarStickerViewItemAdapter.OnBarViewItemClickListener clickListener) {
        this.barClickListener = clickListener;
    }

    /**
     * Uses the same readiness test as refresh but skips the manager check and never shows the
     * banner. The parent calls it when the default bus reports this pack.
     */
    public void reloadBars() {
        if (group == null) {
            return;
        }

        if (!group.isOnline() || group.isOnline() && StickerDownloader.isZipDownloaded(group) && StickerDownloader.isUnzipped(group)) {
            loadBars();
        }
    }
}
