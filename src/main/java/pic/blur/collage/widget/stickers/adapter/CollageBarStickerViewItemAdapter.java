/*
 * Shows sticker icons in a RecyclerView and reports the tapped sticker to one optional listener.
 * Each row shows either a remote icon loaded through Glide with full disk caching, or a bitmap the
 * item already holds. The adapter keeps the caller's list by reference, so that list and the
 * adapter's notifications must stay in step. A click looks the item up again by the holder's
 * current layout position rather than keeping the bound item.
 */
package pic.blur.collage.widget.stickers.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import pic.blur.collage.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import lib.pic.base.core.res.BackgroundItem;
import app.sticker.view.StickerItem;

import java.util.List;

public class CollageBarStickerViewItemAdapter extends RecyclerView.Adapter<CollageBarStickerViewItemAdapter.CollageBarViewHolder> {
    private final Context mContext;
    private final List<StickerItem> resList;
    private OnBarViewItemClickListener mListener;

    public CollageBarStickerViewItemAdapter(Context context, List<StickerItem> resList) {
        // Keeps the application context so the adapter does not hold an Activity; Glide requests
        // made with it follow the app's lifecycle, not a screen's.
        this.mContext = context.getApplicationContext();
        this.resList = resList;
    }

    @Override
    public int getItemCount() {
        return resList.size();
    }

    public void setOnBarViewItemClickListener(
            OnBarViewItemClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull CollageBarViewHolder holder, int position) {
        // - get element from your data set at this position
        holder.bindData(resList, position);
    }

    @NonNull
    @Override
    public CollageBarViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CollageBarViewHolder(LayoutInflater.from(mContext).inflate(R.layout.pcb_sticker_bar_sticker_item, parent, false));
    }

    public interface OnBarViewItemClickListener {
        /**
         * Callers receive the clicked StickerItem through this BackgroundItem-typed parameter.
         */
        void onItemSelected(BackgroundItem item);
    }

    // inner Class
    class CollageBarViewHolder extends RecyclerView.ViewHolder {
        final ImageView iconView;

        CollageBarViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.icon);

            itemView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // getLayoutPosition is where the row sits in the last layout pass,
                            // which can differ from the adapter position while changes are still
                            // pending.
                            final StickerItem item = resList.get(getLayoutPosition());
                            // The listener is optional; taps before setOnBarViewItemClickListener
                            // is called are ignored.
                            if (mListener != null) {
                                mListener.onItemSelected(item);
                            }
                        }
                    });
        }

        /**
         * The list parameter shadows the resList field; onBindViewHolder passes the same list.
         */
        public void bindData(List<StickerItem> resList, int position) {
            final StickerItem item = resList.get(position);
            if (item.isOnline()) {
                Glide.with(mContext)
                        .load(item.getIconFileName())
                        .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                        .into(iconView);
            } else {
                // Cancels any Glide load still pending on this recycled view, so a late remote
                // icon cannot overwrite the local bitmap set on the next line.
                Glide.with(mContext).clear(iconView);
                iconView.setImageBitmap(item.getIconBitmap());
            }
        }
    }
}
