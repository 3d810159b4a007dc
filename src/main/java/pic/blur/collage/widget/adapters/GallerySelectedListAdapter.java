/*
 * Shows one thumbnail with a delete button for each entry of a caller-owned URI list. The adapter
 * does not change that list itself: the caller edits it and then calls addData or removeData so
 * the RecyclerView updates. A delete tap is forwarded as an AdapterView-style item click that
 * carries the bound position. Null entries render blank with no delete handler. Each created
 * holder is remembered so dispose can release its images.
 */
package pic.blur.collage.widget.adapters;

import android.content.Context;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import lib.ui.common.listener.SelectionCallback;
import lib.pic.base.core.bitmap.BitmapLoader;

import java.util.ArrayList;
import java.util.List;

import pic.blur.collage.R;
import pic.blur.collage.application.CollageConfig;
import pic.blur.collage.lib.view.image.IgnoreRecycleImageView;
import pic.blur.collage.utils.BitmapCache;
import pic.blur.collage.utils.ScreenUtils;

public class GallerySelectedListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private BitmapCache iconBitmapPool;
    private List<SelectedListHolder> holders;
    private android.widget.AdapterView.OnItemClickListener itemClickListener;
    /**
     * The caller's list object, read on every count and bind.
     */
    private List<Uri> uris;
    private SelectionCallback onSelectDelete;

    public GallerySelectedListAdapter(Context mContext, List<Uri> uris) {
        this.mContext = mContext;
        iconBitmapPool = BitmapCache.getInstance();
        holders = new ArrayList<>();
        this.uris = uris;
    }

    @Override
    public int getItemCount() {
        return uris.size();
    }

    public class SelectedListHolder extends RecyclerView.ViewHolder {
        private IgnoreRecycleImageView icon;
        private ImageView delete;


        public SelectedListHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.bg_item_icon);
            delete = itemView.findViewById(R.id.selected_delete);

        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder hold, final int position) {
        final SelectedListHolder holder = (SelectedListHolder) hold;

        // Null entries show no image and have no click listener.
        final Uri lastUri = uris.get(position);
        if (lastUri != null) {
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Blocks further taps on this row; the button becomes clickable again on
                    // rebind, since setOnClickListener makes a view clickable.
                    holder.delete.setClickable(false);

                    if (itemClickListener != null)
                        itemClickListener.onItemClick(null, null, position, 0);
                }
            });
            // Computed on first use from 65 dp and shared with onCreateViewHolder; Glide decodes
            // to this square.
            if (size == -1) {
                size = ScreenUtils.dp2px(mContext, 65.0F);
            }
            Glide.with(mContext).load(uris.get(position)).override(size, size).into(holder.icon);
        } else {
            // Clears any earlier request and image so a recycled row shows nothing for a null
            // entry.
            holder.delete.setOnClickListener(null);
            Glide.with(mContext).clear(holder.icon);
            holder.icon.setImageDrawable(null);
        }
    }

    public void onViewRecycled(SelectedListHolder holder) {
    }

    public void onClickQuick() {
    }

    /**
     * Notifies the removal and then rebinds from position onward, so the positions captured by
     * later rows are refreshed; call it after the entry has been removed from the list.
     */
    public void removeData(int position) {
        int size = uris.size();
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, size);
    }

    /**
     * Thumbnail side in pixels, or -1 until first computed.
     */
    int size = -1;

    @Override
    public SelectedListHolder onCreateViewHolder(ViewGroup parent, int pos) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.pcb_view_gallery_selected_item, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // On large screens the row becomes 70 dp wide, the frame a 65 dp square aligned right and
        // centred vertically, and the icon 55 dp.
        if (CollageConfig.isLargeScreen()) {
            View rootLayout = view.findViewById(R.id.root_layout);

            rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtils.dp2px(mContext, 70.0F), ViewGroup.LayoutParams.MATCH_PARENT));
            rootLayout.setMinimumWidth(ScreenUtils.dp2px(mContext, 70.0F));
            int min;
            if (size == -1) {
                size = ScreenUtils.dp2px(mContext, 65.0F);
            }
            min = ScreenUtils.dp2px(mContext, 55.0F);
            View frame = view.findViewById(R.id.bg_item_frame);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(size, size);
            layoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            frame.setLayoutParams(layoutParams);

            ImageView iconView = view.findViewById(R.id.bg_item_icon);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) iconView.getLayoutParams();
            lp.width = min;
            lp.height = min;
            iconView.setLayoutParams(lp);
        }

        SelectedListHolder holder = new SelectedListHolder(view);
        // Grows with each created view and is never trimmed, so dispose reaches every one.
        holders.add(holder);
        return holder;
    }

    /**
     * Example: the list grew from 3 to 5 entries, so addData(3) reports 2 items inserted at 3.
     */
    public void addData(int pos) {
        // Announces the items from pos to the end of the list as inserted; call it after the list has grown.
        notifyItemRangeInserted(pos, uris.size() - pos);
    }

    public void setItemClickListener(android.widget.AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnSelectDelete(SelectionCallback deleteListener) {
        this.onSelectDelete = deleteListener;
    }

    /**
     * Releases the icon and delete images of each created holder; the holder list is kept.
     */
    public void dispose() {
        for (SelectedListHolder holder :
                holders) {
            BitmapLoader.releaseImageView(holder.icon);
            BitmapLoader.releaseImageView(holder.delete);
        }
    }
}
