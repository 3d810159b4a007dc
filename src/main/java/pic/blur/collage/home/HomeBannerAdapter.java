/*
 * RecyclerView adapter that shows each Banner as a center-cropped image loaded from assets. Every
 * item view is sized to the width and height set on the adapter, and a tap is passed to an
 * optional listener with the position and the Banner. setWidth and setHeight must be called before
 * views are created, because sizes are applied only when a view holder is made.
 */
package pic.blur.collage.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import lib.pic.base.core.bitmap.BitmapLoader;
import pic.blur.collage.R;

public class HomeBannerAdapter extends RecyclerView.Adapter<HomeBannerAdapter.BannerViewHolder> {

    private Context context;

    private List<Banner> banners;

    //圆角
    private float itemRadius = 3;

    /**
     * Both default to 0; a view created before they are set gets zero size.
     */
    private int width, height;

    private OnBannerClickListener mListener;

    public HomeBannerAdapter(Context context, List<Banner> banners) {
        this.context = context;
        this.banners = banners;
    }

    @Override
    public int getItemCount() {
        return banners.size();
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * May be left null; taps are then ignored.
     */
    public void setOnRecyclerViewItemClikListener(OnBannerClickListener listener) {
        mListener = listener;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public void onBindViewHolder(@NonNull BannerViewHolder holder, int position) {
        Banner banner = banners.get(position);
        holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Decodes the asset on each bind, on the calling thread, with no caching between binds.
        holder.imageView.setImageBitmap(BitmapLoader.loadAsset(context.getResources(),banner.getImageUrl()));
    }

    @NonNull
    @Override
    public BannerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_banner, parent, false);
        // Inflating with attachToRoot false normally yields params from the parent; the null
        // branch only covers layouts that come back without any.
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            lp.width = width;
            lp.height = height;
            view.setLayoutParams(lp);
        } else {
            // Changes the view's own params object in place, so no setLayoutParams call is needed
            // here.
            lp.width = width;
            lp.height = height;
        }
        return new BannerViewHolder(view);
    }

    class BannerViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        public BannerViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.item_home_banner_imageView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Can return NO_POSITION (-1) while the list is being laid out; the range
                    // check drops such taps and any index past a shrunk list.
                    int position = getAdapterPosition();
                    if(position >= 0 && position < banners.size()){
                        Banner banner = banners.get(position);
                        if(mListener != null)
                            mListener.onBannerClick(position,banner);
                    }
                }
            });

        }
    }

    /**
     * Receives the adapter position and the Banner at that position when it was tapped.
     */
    public interface OnBannerClickListener{
        void onBannerClick(int position, Banner banner);
    }
}
