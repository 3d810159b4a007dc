/*
 * Lists the downloadable PIP groups in a two-column staggered grid and opens the download screen
 * when one is tapped. onCreateView reads the mode and initial page from the arguments, sets up the
 * list and calls initData. initData uses the groups PipManager already holds; when there are none,
 * it shows the spinner and has GroupPipsLoader fetch them before building the adapter. In mode 1 a
 * tap waits for a result, and a returned uniqid becomes the host activity's result. onResume
 * rebinds the grid and onStop clears its thumbnails.
 */
package pic.blur.collage.widget.blur.online;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pic.blur.collage.utils.ScreenUtils;
import pic.blur.collage.widget.blur.GroupPipsLoader;
import pic.blur.collage.widget.blur.PipGroup;
import pic.blur.collage.widget.blur.PipManager;
import pic.blur.collage.widget.stickers.StickerCallback;
import pic.editor.blur.collage.maker.R;

public class LibPipFragment extends Fragment {

    private Context mContext = null;

    private RecyclerView content_list = null;

    private ProgressBar to_online_progress = null;

    private List<PipGroup> pipList = null;

    private PipManager mPIPManager = null;

    private LibPIPAdapter mAdapter = null;

    /**
     * 1 means pick-and-return. The value comes from the "mode" argument in onCreateView and
     * defaults to 1.
     */
    private int mode = 1;

    public static final int PIP_DOWNLOAD_VIEW_APPLY = 0x110;

    /**
     * Page index taken from the "init_index" argument (0 if absent) and forwarded to the download
     * screen as "init_page".
     */
    private int mInitedSelectIndex = 0;

    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            // Even positions get a full left margin and half a right one, and odd positions the
            // reverse. Two neighbours therefore share space/2 + space/2, so the middle gap matches
            // the outer edges. With space 24px, an even cell gets left 24 and right 12, and an odd
            // one left 12 and right 24, giving 24px everywhere.
            if (parent.getChildLayoutPosition(view) % 2 == 0) {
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

    public interface DataLoadCallback {
        void onSuccess();

        void onError();
    }

    /**
     * Adapts the loader's StickerCallback to DataLoadCallback: onFinished becomes onSuccess and
     * onError becomes onError, while item selection is ignored. The fetched groups are read
     * afterwards from PipManager, not passed through the callback.
     */
    void getOnlineData(DataLoadCallback callback) {
        GroupPipsLoader.getInstance(getActivity()).loadGroupPips(new StickerCallback() {
            @Override
            public void onError(Error error) {
                callback.onError();
            }

            @Override
            public void onFinished() {
                callback.onSuccess();
            }

            @Override
            public void onItemSelected(int position) {
            }
        });
    }

    void initData() {
        // Uses content_list, to_online_progress and mPIPManager without null checks, so it must
        // run after onCreateView has set all three.
        pipList = mPIPManager.getAllPips();

        StaggeredGridLayoutManager gridLayoutManager =
                new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);

        content_list.setLayoutManager(gridLayoutManager);
        // Groups already held by PipManager skip the network, and the adapter is built at once.
        if (pipList != null && pipList.size() > 0) {
            to_online_progress.setVisibility(View.GONE);
            mAdapter = new LibPIPAdapter(mContext, pipList);
            content_list.setAdapter(mAdapter);

            mAdapter.setOnPIPItemClickListener(new LibPIPAdapter.OnPipItemClickListener() {
                @Override
                public void onItemClick(int itemIndex) {
                    Map<String, String> map = new HashMap<>();
                    // Logs the tapped group's title as an analytics event before opening the
                    // download screen.
                    map.put("pip_item_click", pipList.get(itemIndex).getTitle());
                    MobclickAgent.onEventValue(mContext, "pip_item_click", map, 1);
                    if (mode == 1) {
                        Intent intent = new Intent(
                                mContext,
                                ViewPIPDownloadView.class);
                        intent.putExtra("show_index", itemIndex);
                        // download_into passes the mode on. It is 1 here, where the result returns
                        // to onActivityResult, and 2 in the branch below, which waits for no
                        // result.
                        intent.putExtra("download_into", 1);
                        intent.putExtra("init_page", mInitedSelectIndex);
                        startActivityForResult(intent, PIP_DOWNLOAD_VIEW_APPLY);
                    } else {
                        Intent intent = new Intent(
                                mContext,
                                ViewPIPDownloadView.class);
                        intent.putExtra("show_index", itemIndex);
                        intent.putExtra("download_into", 2);
                        intent.putExtra("init_page", mInitedSelectIndex);
                        startActivity(intent);
                    }

                }
            });
        } else {
            to_online_progress.setVisibility(View.VISIBLE);
            // On success the list is read again and the same setup as above runs. If the list is
            // still empty, the spinner stays visible and no adapter is set. On error only a toast
            // appears, and the spinner also stays.
            getOnlineData(new DataLoadCallback() {
                @Override
                public void onSuccess() {
                    pipList = mPIPManager.getAllPips();
                    StaggeredGridLayoutManager gridLayoutManager =
                            new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);

                    content_list.setLayoutManager(gridLayoutManager);
                    if (pipList != null && pipList.size() > 0) {
                        to_online_progress.setVisibility(View.GONE);
                        mAdapter = new LibPIPAdapter(mContext, pipList);
                        content_list.setAdapter(mAdapter);

                        mAdapter.setOnPIPItemClickListener(new LibPIPAdapter.OnPipItemClickListener() {
                            @Override
                            public void onItemClick(int itemIndex) {
                                Map<String, String> map = new HashMap<>();
                                map.put("pip_item_click", pipList.get(itemIndex).getTitle());
                                MobclickAgent.onEventValue(mContext, "pip_item_click", map, 1);
                                if (mode == 1) {
                                    Intent intent = new Intent(
                                            mContext,
                                            ViewPIPDownloadView.class);
                                    intent.putExtra("show_index", itemIndex);
                                    intent.putExtra("download_into", 1);
                                    intent.putExtra("init_page", mInitedSelectIndex);
                                    startActivityForResult(intent, PIP_DOWNLOAD_VIEW_APPLY);
                                } else {
                                    Intent intent = new Intent(
                                            mContext,
                                            ViewPIPDownloadView.class);
                                    intent.putExtra("show_index", itemIndex);
                                    intent.putExtra("download_into", 2);
                                    intent.putExtra("init_page", mInitedSelectIndex);
                                    startActivity(intent);
                                }

                            }
                        });
                    }
                }

                @Override
                public void onError() {
                    Toast.makeText(mContext, "Please check your network", Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picked uniqid goes back as this activity's result, and the activity then finishes.
        if (resultCode == Activity.RESULT_OK && requestCode == PIP_DOWNLOAD_VIEW_APPLY) {
            // Expects the download screen to return RESULT_OK with an Intent; a missing uniqid
            // extra is passed on to the host as null.
            String uniq = data.getStringExtra("uniqid");
            Intent resultIntent = new Intent();
            resultIntent.putExtra("uniqid", uniq);
            getActivity().setResult(Activity.RESULT_OK, resultIntent);
            getActivity().finish();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach runs before onCreateView, so mContext is already set when the views, PipManager
        // and initData use it.
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater
                .inflate(R.layout.library_pip_tab_fragment, container, false);

        // getArguments is used without a null check, so the fragment has to be created with an
        // arguments Bundle.
        Bundle args = getArguments();
        mode = args.getInt("mode", 1);
        mInitedSelectIndex = args.getInt("init_index");
        content_list = view.findViewById(R.id.content_list);
        content_list.addItemDecoration(new SpacesItemDecoration(ScreenUtils.dp2px(mContext, 8f)));
        to_online_progress = view.findViewById(R.id.to_online_progress);
        to_online_progress.setVisibility(View.GONE);

        mPIPManager = PipManager.getInstance(mContext);

        initData();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdapter != null) {
            // Rebinds every cell, so thumbnails cleared by dispose in onStop are loaded again
            // through Glide.
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mAdapter != null) {
            // Clears every holder's thumbnail bitmap while the screen is hidden; the adapter
            // itself stays attached.
            mAdapter.dispose();
        }
    }
}
