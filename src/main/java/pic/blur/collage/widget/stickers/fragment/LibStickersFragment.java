/*
 * Shows the sticker store as a vertical RecyclerView with a progress bar while groups load.
 * onCreateView inflates the layout and attaches an adapter built on the manager's online-group
 * list. It then starts fetchGroups: on success the callback refreshes the adapter and hides the
 * progress bar, and on error it only hides the bar. Layout and spacing are applied after the fetch
 * has started. onPause and onResume report the page to Umeng analytics.
 */
package pic.blur.collage.widget.stickers.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import pic.blur.collage.R;
import com.umeng.analytics.MobclickAgent;

import pic.blur.collage.utils.ScreenUtils;
import pic.blur.collage.widget.stickers.adapter.StickerStoreAdapter;
import pic.blur.collage.widget.stickers.StickerCallback;
import pic.blur.collage.widget.stickers.manager.StickerGroupManager;

public class LibStickersFragment extends Fragment {


    private StickerStoreAdapter adapter;

    RecyclerView recyclerView;

    ProgressBar progressbar;

    /**
     * Every item gets 15dp on the left, right and bottom, and only the first item also gets 15dp
     * on top, so the gap between items is 15dp rather than 30dp. Both values are converted once
     * and captured by the decoration.
     */
    private void setupRecyclerLayout() {
        final int horizontal = ScreenUtils.dp2px(getActivity(), 15.0f);
        final int vertical = ScreenUtils.dp2px(getActivity(), 15.0f);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.left = horizontal;
                outRect.right = horizontal;
                outRect.bottom = vertical;
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.top = vertical;
                }
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_sticker_store, container, false);
        recyclerView = root.findViewById(R.id.recycler_view);
        progressbar = root.findViewById(R.id.progressBar);

        StickerGroupManager stickerManager = new StickerGroupManager(getActivity());

        adapter = new StickerStoreAdapter(
                getActivity(),
                stickerManager.getOnlineGroups()
        );
        recyclerView.setAdapter(adapter);

        // The adapter is attached before the fetch starts, so the callback only needs to notify it
        // of the change.
        stickerManager.fetchGroups(new StickerCallback() {
            @Override
            public void onFinished() {
                adapter.notifyDataSetChanged();
                progressbar.setVisibility(View.GONE);
            }

            @Override
            public void onItemSelected(int position) {

            }

            @Override
            public void onError(Error error) {
                progressbar.setVisibility(View.GONE);
            }
        });
        setupRecyclerLayout();
        return root;
    }

    /**
     * Pairs with onResume so Umeng can time how long the page is visible.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(getActivity());
    }
}
