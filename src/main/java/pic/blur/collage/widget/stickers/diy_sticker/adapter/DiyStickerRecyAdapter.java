/*
 * Lists the DIY sticker thumbnails stored under the app's NEW_SMALL_SAVE_LOCATION folder on
 * external storage and binds them into a grid behind a fixed add tile. initData rebuilds resList
 * by walking that folder recursively; grid position 0 is the add tile and position n shows resList
 * index n - 1. Taps and long presses are forwarded to listeners set by the host. In delete mode
 * each sticker shows a delete button that removes both its thumbnail and its full-size file and
 * then reloads the list from disk.
 */
package pic.blur.collage.widget.stickers.diy_sticker.adapter;

import android.content.Context;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import lib.pic.base.core.res.BackgroundResource;
import lib.pic.base.core.storage.StorageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import pic.blur.collage.R;
import pic.blur.collage.utils.ScreenUtils;
import pic.blur.collage.widget.stickers.diy_sticker.NewDiystickerActivity;
import pic.blur.collage.widget.stickers.diy_sticker.res.StickerItem;

public class DiyStickerRecyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private StickerViewHolder holder;
    private List<StickerViewHolder> holders;
    /**
     * Replaced by a new list on every initData call, so callers should fetch it through getResList
     * each time rather than keep an old reference.
     */
    private List<StickerItem> resList;

    /**
     * When true, each sticker shows its delete button; changed through setShowDelete.
     */
    private boolean isShowDelete;

    private OnItemClickListener onItemClickListener;
    private DiyStickerRecyAdapter.OnItemLongClickListener onItemLongClickListener;
    private DiyStickerRecyAdapter.OnItemDeleteListener listener;
    private DiyStickerRecyAdapter.OnItemMessageListener onItemMessageListener;

    private boolean isMessage = true;

    private int stickerIndex;

    public DiyStickerRecyAdapter(Context mContext) {
        this.mContext = mContext;
        holders = new ArrayList<>();
        initData();
    }

    @Override
    public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.diy_sticker_recy, null, true);
        return new StickerViewHolder(view);
    }

    public List<StickerItem> getResList() {
        return resList;
    }

    /**
     * 初始化数据列表
     */
    public void initData() {
        resList = new ArrayList<StickerItem>();
        String appName = StorageUtil.getStorageName(mContext.getPackageName());
        String folderPath = Environment.getExternalStorageDirectory().getPath();
        String logoPath = NewDiystickerActivity.NEW_SMALL_SAVE_LOCATION;
        // Path is the external storage root, then the app's storage folder name, then
        // NEW_SMALL_SAVE_LOCATION. A missing folder is neither a directory nor a non-empty file,
        // so it yields an empty list.
        File file = new File(folderPath + "/" + appName + logoPath);
        // 从SD卡
        getResListFromNative(file, resList);
    }



    @Override
    public int getItemCount() {
        // One extra slot for the add tile at position 0, so an empty folder still shows a single
        // cell.
        return (resList.size() + 1);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final StickerViewHolder stickerholder = ((StickerViewHolder) holder);

        // Both listeners are called without null checks and receive null for the parent and the
        // view, so the host must set them before the user can tap; only the position carries
        // meaning.
        stickerholder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(null, null, position, 0);
            }
        });
        stickerholder.image.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onItemLongClickListener.onItemLongClick(null, null, position, 0);
                return true;
            }
        });
        // The add tile gets a fixed 70dp square with no padding and hidden delete and selection
        // marks, and returns before any sticker binding.
        if (position == 0) {
            ViewGroup.LayoutParams lp = stickerholder.image.getLayoutParams();
            lp.width =  ScreenUtils.dp2px(mContext, 70);
            lp.height = ScreenUtils.dp2px(mContext, 70);
            Glide.with(mContext)
                    .load(R.drawable.item_add)
                    .into(stickerholder.image);
            stickerholder.image.setPadding(0, 0, 0, 0);
            stickerholder.deleteButton.setVisibility(View.INVISIBLE);
            stickerholder.selectMark.setVisibility(View.INVISIBLE);
            return;
        }
        final StickerItem item = resList.get(position - 1);
        // Views are recycled, so a holder last used for the add tile still has its 70dp size and
        // zero padding; these lines restore full size and 20px padding for a sticker.
        stickerholder.image.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        stickerholder.image.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        stickerholder.image.setPadding(20, 20, 20, 20);
        Glide.with(mContext)
                .load(item.getIconFileNameTest())
                .into(stickerholder.image);
        if (isShowDelete) {
            stickerholder.deleteButton.setVisibility(View.VISIBLE);
            stickerholder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Deletes the thumbnail and also the full-size file found by removing "_small"
                    // from its path, which maps NEW_SMALL_SAVE_LOCATION to NEW_SAVE_LOCATION. The
                    // list is then rebuilt from disk and the whole grid rebound, and delete mode
                    // stays on.
                    String subfilepath = item.getIconFileName();
                    File subfile = new File(subfilepath);
                    subfile.delete();
                    if (subfile.length() == 0) subfile.delete();
                    subfile = new File(subfilepath.replace("_small", ""));
                    subfile.delete();
                    if (subfile.length() == 0) subfile.delete();
                    initData();
                    notifyDataSetChanged();
                }
            });
        } else {
            stickerholder.deleteButton.setVisibility(View.INVISIBLE);
        }

    }

    private void getResListFromNative(File file, List<StickerItem> resList) {
        // 如果SD卡上有该目录
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files == null) {
                return;
            }
            for (File f : files) {
                getResListFromNative(f, resList);
            }
            return;
        }
        // Empty files are deleted from disk and skipped, so a zero-length thumbnail never reaches
        // the grid.
        if (file == null || file.length() == 0) {
            file.delete();
            return;
        }
        String path = file.getAbsolutePath();
        // For example, a file at .../.diysticker_small/abc.png gets the name diy_abc.png; both its
        // icon path and its image path point to that thumbnail, and both are marked as CACHE
        // sources.
        String name = "diy_" + path.substring(path.lastIndexOf("/") + 1);
        StickerItem item = new StickerItem();
        item.setContext(mContext);
        item.setName(name);
        item.setIconFileName(path);
        item.setImageFileName(path);
        item.setIconType(BackgroundResource.SourceType.CACHE);
        item.setImageType(BackgroundResource.SourceType.CACHE);
        resList.add(item);
        // The list is re-sorted after each addition using StickerItem's own compareTo, so the
        // final order across all folders follows that ordering rather than the directory listing.
        Collections.sort(resList, new Comparator<StickerItem>() {
            @Override
            public int compare(StickerItem o1, StickerItem o2) {
                return o1.compareTo(o2);
            }
        });
    }

    public void setShowDelete(boolean isShowDelete) {
        this.isShowDelete = isShowDelete;
        // Every item is rebound so each sticker's delete button appears or disappears at once.
        notifyDataSetChanged();
    }



    class StickerViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private ImageView selectMark;
        private ImageView deleteButton;
        public StickerViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.diy_recyitem_sticker);
            selectMark = itemView.findViewById(R.id.diy_recyitem_selected);
            deleteButton = itemView.findViewById(R.id.diy_recyitem_delete);
        }
    }

    public void setOnItemClickListener(DiyStickerRecyAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(DiyStickerRecyAdapter.OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    public void setOnItemDeleteListener(DiyStickerRecyAdapter.OnItemDeleteListener listener) {
        this.listener = listener;
    }

    public interface OnItemDeleteListener {
    }
    public interface OnItemClickListener {

        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(AdapterView<?> parent, View view, int position, long id);
    }

    public interface OnItemMessageListener {
    }

    public void setOnItemMessageListener(DiyStickerRecyAdapter.OnItemMessageListener onItemMessageListener) {
        this.onItemMessageListener = onItemMessageListener;
    }

    public boolean isShowDelete() {
        return isShowDelete;
    }

    public void setSelected(int oldPos, int newPos) {
    }
}
