/*
 * Feeds a two-column store grid. The constructor keeps the group list by reference and reads the
 * screen width. onCreateViewHolder inflates a cell and records its holder. bind fills the title,
 * thumbnail and pay badge for a position and routes clicks to the listener given to
 * setOnPIPItemClickListener. Since the list is not copied, edits to it appear after
 * notifyDataSetChanged. dispose walks every recorded holder and clears its thumbnail.
 */
package pic.blur.collage.widget.blur.online;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import lib.pic.base.core.bitmap.BitmapLoader;

import java.util.ArrayList;
import java.util.List;

import pic.blur.collage.utils.ScreenUtils;
import pic.blur.collage.widget.blur.PipGroup;
import pic.editor.blur.collage.maker.R;

/**
 * PIP适配器
 */

public class LibPIPAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private int mScreenW = 0;
    private Context mContext;

    private Bitmap defaultBitmap = null;
    private List<PipGroup> groups;
    /**
     * Grows by one per created holder and is never trimmed, so dispose also reaches holders
     * RecyclerView no longer uses.
     */
    private List<PipViewHolder> holderList = new ArrayList<>();

    public LibPIPAdapter(Context context, List<PipGroup> groups) {
        this.mContext = context;
        this.groups = groups;
        mScreenW = ScreenUtils.getScreenWidth(mContext);
        defaultBitmap = BitmapLoader.loadResource(mContext.getResources(), R.drawable.img_7dp_9a9a9a);
    }

    /**
     * Null until setOnPIPItemClickListener runs; the null check in bind drops clicks made before
     * that.
     */
    private LibPIPAdapter.OnPipItemClickListener mListener = null;

    public void dispose() {
        try {
            if (holderList.size() > 0) {
                for (int i = 0; i < holderList.size(); i++) {
                    PipViewHolder holder = holderList.get(i);
                    if (holder != null) {
                        releaseImageView(holder.thumbView);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        // A null list and an empty list both give zero rows, so bind is not asked for any row.
        if (groups != null && groups.size() > 0) {
            return groups.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((PipViewHolder) holder).bind(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.store_item_view,
                parent, false);
        PipViewHolder holder = new PipViewHolder(view);
        holderList.add(holder);
        return holder;
    }


    class PipViewHolder extends RecyclerView.ViewHolder {
        private ImageView thumbView;

        private ImageView badgeView;

        TextView statusText;

        TextView titleText;

        public PipViewHolder(View itemView) {
            super(itemView);
            thumbView = itemView.findViewById(R.id.image);
            badgeView = itemView.findViewById(R.id.vip_icon);
            statusText = itemView.findViewById(R.id.text_status);
            titleText = itemView.findViewById(R.id.text_title);

            android.view.ViewGroup.LayoutParams params = itemView.getLayoutParams();
            // Each cell is half the screen wide and 31dp taller than wide, leaving room for the
            // text rows; the thumbnail is 12dp narrower than the cell and square. On a 1080px
            // screen at density 3 that gives a 540x633 cell and a 504x504 thumbnail.
            params.width = mScreenW / 2;
            params.height = mScreenW / 2 + ScreenUtils.dp2px(mContext, 31f);
            itemView.setLayoutParams(params);


            thumbView.getLayoutParams().width = mScreenW / 2 - ScreenUtils.dp2px(mContext, 12f);
            thumbView.getLayoutParams().height = thumbView.getLayoutParams().width;
        }

        public void bind(final int position) {
            // Guards against a position past the end if the list shrank without a notify.
            if (position >= groups.size()) {
                return;
            }
            PipGroup pipGroup = groups.get(position);

            titleText.setText(pipGroup.getTitle());
            Glide.with(mContext)
                    .load(pipGroup.getThumbUrl())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.img_7dp_9a9a9a)
                    .into(thumbView);

            // Only payType 0 and 2 set the badge and status. For any other value, a recycled
            // holder keeps what it showed before.
            if (pipGroup.getPayType() == 0) {
                badgeView.setImageResource(R.drawable.store_free_badge);
                statusText.setText("Free");
            } else if (pipGroup.getPayType() == 2) {
                statusText.setText("Apply");
                badgeView.setImageResource(R.drawable.store_vip_badge);
            }
            // Each bind replaces the click listener, so the index reported is the position from
            // the latest bind of this cell.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(mListener != null){
                        mListener.onItemClick(position);
                    }
                }
            });


        }
    }


    public void releaseImageView(ImageView imageView) {
        if (imageView == null) {
            return;
        }
        // Only BitmapDrawable contents are cleared; a null drawable or any other drawable type
        // leaves the view as it is.
        Drawable drawable = imageView.getDrawable();
        if ((drawable != null) && ((drawable instanceof BitmapDrawable))) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            imageView.setImageBitmap(null);
            if (bitmap != null) {
                bitmap.isRecycled();
            }
        }
    }

    public interface OnPipItemClickListener{
        void onItemClick(int itemIndex);
    }

    public void setOnPIPItemClickListener(LibPIPAdapter.OnPipItemClickListener listener) {
        this.mListener = listener;
    }


}
