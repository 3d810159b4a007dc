/*
 * Lists the online sticker groups in a vertical list and can forward straight to one group's
 * detail screen. onCreate builds a StickerGroupManager, gives its online groups to the adapter,
 * then starts fetchGroups; when the fetch ends the progress bar is hidden, and on success the list
 * is redrawn. If the launching intent carries a StickerPackInfo under GROUP, the detail activity
 * is started at once with the same GROUP, NAME and COUNT extras. The back and share clicks are
 * hooked up by StickerStoreActivity_ViewBinding.
 */
package pic.blur.collage.widget.stickers.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;

import app.share.ShareHelper;

import java.io.Serializable;

import pic.blur.collage.R;
import pic.blur.collage.utils.ScreenUtils;
import pic.blur.collage.widget.stickers.StickerCallback;
import pic.blur.collage.widget.stickers.adapter.StickerStoreAdapter;
import pic.blur.collage.widget.stickers.manager.StickerGroupManager;
import pic.blur.collage.widget.stickers.model.StickerPackInfo;

public class  StickerStoreActivity extends BaseFragmentActivity {
    private StickerStoreAdapter adapter;

    @BindView(R.id.progressBar)
    ProgressBar progressbar;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Every row gets 15dp left, right and bottom, and only the row at adapter position 0 also gets
     * 15dp on top, so the gap between two rows is 15dp rather than 30dp while the list still
     * starts 15dp below its top edge.
     */
    private void setupRecyclerLayout() {
        final int spacingHorizontal = ScreenUtils.dp2px(this, 15.0f);
        final int spacingVertical = ScreenUtils.dp2px(this, 15.0f);
        this.recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.left = spacingHorizontal;
                outRect.right = spacingHorizontal;
                outRect.bottom = spacingVertical;
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.top = spacingVertical;
                }
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        this.recyclerView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
    }

    /**
     * The annotation names no id; the view binding attaches this handler to btn_back and
     * shareBtnClick to btn_share.
     */
    @OnClick
    void backBtnClick() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pcb_layout_sticker_store_activity);
        ButterKnife.bind(this);
        StickerGroupManager groupManager = new StickerGroupManager(this);
        this.adapter = new StickerStoreAdapter(this, groupManager.getOnlineGroups());
        this.recyclerView.setAdapter(this.adapter);
        // A missing extra or one of another type skips the forward; a missing COUNT is passed on
        // as 0.
        Serializable group = getIntent().getSerializableExtra("GROUP");
        if (group instanceof StickerPackInfo) {
            StickerPackInfo starStickerGroupRes = (StickerPackInfo) group;
            Intent intent = new Intent(this, StickerStoreDetailActivity.class);
            intent.putExtra("GROUP", starStickerGroupRes);
            intent.putExtra("NAME", getIntent().getStringExtra("NAME"));
            intent.putExtra("COUNT", getIntent().getIntExtra("COUNT", 0));
            startActivity(intent);
        }
        // An error only hides the progress bar and leaves the list as it was; progress reports are
        // ignored.
        groupManager.fetchGroups(new StickerCallback() {
            @Override
            public void onError(Error error) {
                StickerStoreActivity.this.progressbar.setVisibility(View.GONE);
            }

            @Override
            public void onItemSelected(int progress) {
            }

            @Override
            public void onFinished() {
                StickerStoreActivity.this.adapter.notifyDataSetChanged();
                StickerStoreActivity.this.progressbar.setVisibility(View.GONE);
            }
        });
        setupRecyclerLayout();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the analytics session that onResume starts.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Rows are redrawn every time the screen comes back to the front, for example on return
        // from the detail screen.
        this.adapter.notifyDataSetChanged();
    }

    @OnClick
    void shareBtnClick() {
        ShareHelper.shareApp(this, "share with");
    }
}
