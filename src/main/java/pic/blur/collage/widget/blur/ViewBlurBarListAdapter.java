/*
 * Shows pip groups in a RecyclerView, one cell each with a thumbnail, title, selection mark and
 * online badge. The list is held by reference, so its size and contents are read at bind time.
 * Each group's icon type picks the thumbnail source: ONLINE and CACHE groups load their thumbnail
 * URL through Glide, and ASSERT groups decode an asset icon. Selection is a group name kept in the
 * adapter; changing it rebinds every row. A thumbnail tap reports the bound position to one
 * listener. Created holders are remembered so dispose can drop their bitmaps.
 */
package pic.blur.collage.widget.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

import lib.pic.base.core.bitmap.BitmapLoader;
import lib.pic.base.core.res.BackgroundResource;
import pic.blur.collage.R;
import pic.blur.collage.utils.ScreenUtils;

public class ViewBlurBarListAdapter extends RecyclerView.Adapter{
    private Context mContext = null;
    private List<PipGroup> resList = null;
    private Bitmap defaultBitmap = null;
    /**
     * Group name of the highlighted cell, compared in bind against each group's name.
     */
    private String curSelectUniqId = "";
    /**
     * Every holder ever created, kept so dispose can reach its thumbnail; entries are never
     * removed.
     */
    private List<PipViewHolder> hodlerList = new ArrayList<>();
    private OnItemClickListener mListener = null;

    public ViewBlurBarListAdapter(Context context, List<PipGroup> resList) {
        this.mContext = context;
        this.resList = resList;
        this.defaultBitmap = BitmapLoader.loadResource(context.getResources(), R.drawable.ic_view_blur_default_header);
    }

    /**
     * Walks every remembered holder and clears its thumbnail through releaseImageView.
     */
    public void dispose(){
        if(this.hodlerList.size() > 0){
            for(int i=0;i<this.hodlerList.size();++i){
                PipViewHolder hodler = this.hodlerList.get(i);
                if(hodler != null){
                    releaseImageView(hodler.thumbnail);
                }
            }
        }
    }

    public String getCurSelectUniqId() {
        return curSelectUniqId;
    }

    /**
     * Returns null past the end or when there is no list, and bind then leaves the row untouched.
     */
    public PipGroup getItem(int index) {
        if (resList != null && index < getItemCount()) {
            return resList.get(index);
        } else {
            return null;
        }
    }

    @Override
    public int getItemCount() {
        if (resList != null) {
            return resList.size();
        }
        return 0;
    }

    /**
     * The position doubles as the id, so ids follow position rather than group identity.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PipViewHolder) {
            ((PipViewHolder) holder).bind(position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_sticker_group_pager_item, parent, false);
        PipViewHolder holder = new PipViewHolder(view);
        this.hodlerList.add(holder);
        return holder;
    }

    /**
     * Only a BitmapDrawable is detached, by setting a null bitmap; other drawables stay on the
     * view.
     */
    public void releaseImageView(ImageView imageView) {
        if (imageView == null) {
            return;
        }
        Drawable drawable = imageView.getDrawable();
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap=((BitmapDrawable)drawable).getBitmap();
            imageView.setImageBitmap(null);
            if(bitmap != null){
                bitmap.isRecycled();
            }
        }
    }

    /**
     * Rebinds every row so the old mark is hidden and the new one shown.
     */
    public void setCurSelectUniqId(String curSelectUniqId) {
        this.curSelectUniqId = curSelectUniqId;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public interface OnItemClickListener {

        void onItemClick(int position);
    }

    class PipViewHolder extends RecyclerView.ViewHolder {
        ImageView selectedMark;
        ImageView onlineIcon;
        ImageView thumbnail;
        TextView nameLabel;
        FrameLayout container;

        /**
         * Overrides the layout sizes in code. The mark and thumbnail become 75 dp squares and the
         * text container 85 by 100 dp, each converted to pixels for the screen density.
         */
        public PipViewHolder(View itemView) {
            super(itemView);
            this.onlineIcon = itemView.findViewById(R.id.view_sticker_group_pager_item_pay_icon);
            this.selectedMark = itemView.findViewById(R.id.view_sticker_group_pager_item_mark);

            ViewGroup.LayoutParams params = this.selectedMark.getLayoutParams();
            params.width = ScreenUtils.dp2px(ViewBlurBarListAdapter.this.mContext,75.0F);
            params.height = ScreenUtils.dp2px(ViewBlurBarListAdapter.this.mContext,75.0F);
            this.selectedMark.setLayoutParams(params);

            this.container = itemView.findViewById(R.id.view_sticker_group_pager_item_text_container);

            ViewGroup.LayoutParams containerParams = this.container.getLayoutParams();
            containerParams.width = ScreenUtils.dp2px(ViewBlurBarListAdapter.this.mContext,85.0F);
            containerParams.height = ScreenUtils.dp2px(ViewBlurBarListAdapter.this.mContext,100.0F);
            this.container.setLayoutParams(containerParams);

            this.thumbnail = itemView.findViewById(R.id.view_sticker_group_pager_item_thumbnail);
            // The cast requires the thumbnail's parent in this layout to be a FrameLayout.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.thumbnail.getLayoutParams();
            layoutParams.width = ScreenUtils.dp2px(ViewBlurBarListAdapter.this.mContext,75.0F);
            layoutParams.height = ScreenUtils.dp2px(ViewBlurBarListAdapter.this.mContext,75.0F);
            this.thumbnail.setLayoutParams(layoutParams);

            this.nameLabel = itemView.findViewById(R.id.view_sticker_group_pager_item_text_label);
        }

        /**
         * A null group leaves the recycled row showing its previous content and click handler.
         */
        public void bind(int position) {
            PipGroup group = ViewBlurBarListAdapter.this.getItem(position);
            if (group != null) {
                // ONLINE groups show the badge. Both they and CACHE groups load the parsed
                // thumbnail URL, and Glide keeps source and resized images in its disk cache.
                if (group.getIconType() == BackgroundResource.SourceType.ONLINE) {
                    this.onlineIcon.setVisibility(View.VISIBLE);
                    Glide.with(ViewBlurBarListAdapter.this.mContext).load(
                                    group.getThumbUrl())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(this.thumbnail);
                } else if (group.getIconType() == BackgroundResource.SourceType.CACHE) {
                    this.onlineIcon.setVisibility(View.GONE);
                    Glide.with(ViewBlurBarListAdapter.this.mContext).load(
                                    group.getThumbUrl())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(this.thumbnail);
                } else if (group.getIconType() == BackgroundResource.SourceType.ASSERT) {
                    this.onlineIcon.setVisibility(View.GONE);
                    // Cancels any Glide request left from an earlier binding of this recycled row,
                    // so it cannot overwrite the asset icon when it completes.
                    Glide.with(ViewBlurBarListAdapter.this.mContext).clear(this.thumbnail);
                    Bitmap iconBitmap = BitmapLoader.loadAsset(ViewBlurBarListAdapter.this.mContext.getResources(), group.getIconFileName(), 1);
                    // A null or recycled bitmap leaves the thumbnail as it is.
                    if (iconBitmap != null && !iconBitmap.isRecycled()) {
                        this.thumbnail.setImageBitmap(iconBitmap);
                    }
                }
                this.nameLabel.setText(group.getTitle());

                // Selection matches by group name, so two groups sharing a name would both appear
                // selected.
                if (group.getGroupName().equals(ViewBlurBarListAdapter.this.curSelectUniqId)) {
                    this.selectedMark.setVisibility(View.VISIBLE);
                    this.nameLabel.setSelected(true);
                } else {
                    this.selectedMark.setVisibility(View.GONE);
                    this.nameLabel.setSelected(false);
                }

                // The listener keeps the position from bind time, so after the data changes the
                // rows need a notify call before taps report current positions.
                this.thumbnail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ViewBlurBarListAdapter.this.mListener != null) {
                            ViewBlurBarListAdapter.this.mListener.onItemClick(position);
                        }
                    }
                });
            }
        }
    }
}
