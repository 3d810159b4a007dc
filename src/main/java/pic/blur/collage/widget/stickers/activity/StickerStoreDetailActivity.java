/*
 * Shows one sticker pack passed in the GROUP extra and drives its download, unzip and apply steps
 * from a single button. onCreate fills the banner, name and a four-column grid of the pack, and
 * labels the button Download or Apply depending on whether the zip is both downloaded and
 * unzipped. A click moves the pack on from its state on disk: download then unzip, unzip alone, or
 * apply, which opens the screen chosen by the static isFromWhichActivty and posts the pack on a
 * message bus. The downloader callbacks update the button text, clickability and progress bar.
 */
package pic.blur.collage.widget.stickers.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import app.share.ShareHelper;

import java.io.Serializable;

import pic.blur.collage.R;
import pic.blur.collage.activity.BlurActivity;
import pic.blur.collage.activity.HomeActivity;
import pic.blur.collage.activity.TemplateCollageActivity;
import pic.blur.collage.single.EditActivity;
import pic.blur.collage.widget.stickers.MessageBus;
import pic.blur.collage.widget.stickers.StickerCallback;
import pic.blur.collage.widget.stickers.adapter.StickerStoreDetailAdapter;
import pic.blur.collage.widget.stickers.manager.StickerDownloader;
import pic.blur.collage.widget.stickers.model.StickerPackInfo;

public class  StickerStoreDetailActivity extends BaseFragmentActivity {
    /**
     * The int constants are the values of isFromWhichActivty that download() switches on; GROUP,
     * NAME and COUNT equal the extra keys read in onCreate.
     */
    public static final int COLLAGEACTIVITY = 2;
    public static final String COUNT = "COUNT";
    public static final int EDIT = 1;
    public static final int FREESTYLE = 4;
    public static final String FROMACTIVITY = "isFromActivity";
    public static final String GROUP = "GROUP";
    public static final int HOME = 3;
    public static final String NAME = "NAME";
    public static final int SHAPE = 5;
    /**
     * Static, so it is shared by every instance and keeps its last value across launches; it
     * starts as EDIT.
     */
    public static int isFromWhichActivty = 1;

    @BindView(R.id.banner)
    ImageView banner;

    @BindView(R.id.download)
    TextView download;

    @BindView(R.id.download_bg)
    FrameLayout download_bg;

    @BindView(R.id.name)
    TextView name;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    private StickerPackInfo starStickerGroupRes;

    @OnClick
    void backBtnClick() {
        finish();
    }

    /**
     * The branch is chosen from the state on disk, not from the button label: a downloaded and
     * unzipped zip applies, a downloaded one is only unzipped, and anything else is downloaded.
     */
    @OnClick
    void download() {
        if (StickerDownloader.isZipDownloaded(this.starStickerGroupRes)) {
            if (StickerDownloader.isUnzipped(this.starStickerGroupRes)) {
                if (getIntent() != null) {
                    // FREESTYLE and any value with no case start no activity, but the pack is
                    // still posted below.
                    switch (isFromWhichActivty) {
                        case EDIT:
                            startActivity(new Intent(this, EditActivity.class));
                            break;
                        case COLLAGEACTIVITY:
                            startActivity(new Intent(this, TemplateCollageActivity.class));
                            break;
                        case HOME:
                            Intent intent = new Intent(this, HomeActivity.class);
                            // HomeActivity is told which flow to open and which pack, by name,
                            // through these extras.
                            intent.putExtra("new_intent", "collage");
                            intent.putExtra("sticker_group_name", this.starStickerGroupRes.getName());
                            startActivity(intent);
                            break;
                        case SHAPE:
                            startActivity(new Intent(this, BlurActivity.class));
                            break;
                    }
                }
                // Applying posts on the bus named StickerStoreDetailActivityBack, while a finished
                // unzip posts on the default bus.
                MessageBus.forName("StickerStoreDetailActivityBack").post(this.starStickerGroupRes);
                return;
            }
            // The button stays clickable in this branch; on either outcome it is left clickable
            // and labelled Apply or Try Again.
            StickerDownloader.unzip(this.starStickerGroupRes, new StickerCallback() {
                @Override
                public void onError(Error error) {
                    StickerStoreDetailActivity.this.download.setClickable(true);
                    StickerStoreDetailActivity.this.download.setText("Try Again");
                }

                @Override
                public void onItemSelected(int progress) {
                }

                @Override
                public void onFinished() {
                    StickerStoreDetailActivity.this.download.setClickable(true);
                    StickerStoreDetailActivity.this.download.setText("Apply");
                    StickerStoreDetailActivity.this.download_bg.setBackgroundResource(R.drawable.pcb_apply_bg);
                    MessageBus.getDefault().post(StickerStoreDetailActivity.this.starStickerGroupRes);
                }
            });
            return;
        }
        // Disabling the button keeps a second click from starting another download; every error
        // and finish path below makes it clickable again.
        this.download.setClickable(false);
        this.download.setBackgroundColor(0);
        // The progress bar starts again from 0, even if an earlier attempt failed partway.
        this.progressBar.setProgress(0);
        this.download.setText("Downloading");
        StickerDownloader.downloadGroup(this.starStickerGroupRes, new StickerCallback() {
            @Override
            public void onError(Error error) {
                StickerStoreDetailActivity.this.download.setClickable(true);
                StickerStoreDetailActivity.this.download.setText("Try Again");
            }

            @Override
            public void onItemSelected(int progress) {
                // Each progress report goes straight into the progress bar, and the cleared
                // background and Downloading text are set again along with it.
                StickerStoreDetailActivity.this.download.setBackgroundColor(0);
                StickerStoreDetailActivity.this.progressBar.setProgress(progress);
                StickerStoreDetailActivity.this.download.setText("Downloading");
            }

            @Override
            public void onFinished() {
                // A finished download is unzipped at once, so the pack can be applied without
                // another click.
                StickerDownloader.unzip(StickerStoreDetailActivity.this.starStickerGroupRes, new StickerCallback() {
                    @Override
                    public void onError(Error error) {
                        StickerStoreDetailActivity.this.download.setClickable(true);
                        StickerStoreDetailActivity.this.download.setText("Try Again");
                    }

                    @Override
                    public void onItemSelected(int progress) {
                    }

                    @Override
                    public void onFinished() {
                        StickerStoreDetailActivity.this.download.setText("Apply");
                        StickerStoreDetailActivity.this.download_bg.setBackgroundResource(R.drawable.pcb_apply_bg);
                        StickerStoreDetailActivity.this.download.setClickable(true);
                        StickerStoreDetailActivity.this.download.setBackgroundResource(R.drawable.pcb_btn_downloaded);
                        MessageBus.getDefault().post(StickerStoreDetailActivity.this.starStickerGroupRes);
                    }
                });
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pcb_layout_sticker_store_detail_activity);
        ButterKnife.bind(this);
        // If the extra is missing or not a StickerPackInfo the field stays null and none of the
        // views below are filled.
        Serializable serializable = getIntent().getSerializableExtra("GROUP");
        if (serializable instanceof StickerPackInfo) {
            this.starStickerGroupRes = (StickerPackInfo) serializable;
        }
        if (this.starStickerGroupRes != null) {
            // The NAME and COUNT extras overwrite the pack's own values; a missing COUNT sets it
            // to 0.
            this.starStickerGroupRes.setName(getIntent().getStringExtra("NAME"));
            this.starStickerGroupRes.setCount(getIntent().getIntExtra("COUNT", 0));
            Glide.with(this).load(this.starStickerGroupRes.getBanner()).apply(new RequestOptions().placeholder(R.drawable.pcb_img_sticker_banner_placeholder)).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(this.banner);
            this.name.setText(this.starStickerGroupRes.getName());
            this.recyclerView.setAdapter(new StickerStoreDetailAdapter(this, this.starStickerGroupRes));
            // GridLayoutManager extends LinearLayoutManager, so setOrientation applies here; each
            // row holds four stickers.
            LinearLayoutManager layoutManager = new GridLayoutManager(this, 4);
            this.recyclerView.setLayoutManager(layoutManager);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            // A zip that is downloaded but not unzipped still shows Download; a click then takes
            // the unzip-only branch.
            if (!StickerDownloader.isZipDownloaded(this.starStickerGroupRes) || !StickerDownloader.isUnzipped(this.starStickerGroupRes)) {
                this.download.setText("Download");
                this.download_bg.setBackgroundResource(R.drawable.pcb_download_bg);
                return;
            }
            this.download.setText("Apply");
            this.download_bg.setBackgroundResource(R.drawable.pcb_apply_bg);
        }
    }

    @OnClick
    void shareBtnClick() {
        ShareHelper.shareApp(this, "share with");
    }
}
