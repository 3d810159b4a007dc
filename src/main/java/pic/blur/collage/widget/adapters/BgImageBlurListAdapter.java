/*
 * Shows the distinct original images of a collage's layouts as blurred, lightened thumbnails for
 * picking a blurred background. The constructor collects the unique URIs and starts a thread
 * running runnable. That thread loads, squares and blurs each image and stores it in BitmapCache
 * under the name at the same index in cacheNames. It then posts back through handler to set
 * isLoaded and refresh the list. Until that post runs, getItemCount reports zero, so no row reads
 * a missing cache entry. dispose releases the holders' images and evicts every cache name.
 */
package pic.blur.collage.widget.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import lib.pic.base.core.bitmap.BitmapLoader;
import lib.pic.base.core.bitmap.BitmapUtils;
import pic.blur.collage.R;
import pic.blur.collage.utils.BitmapCache;

import java.util.ArrayList;
import java.util.List;

import pic.blur.collage.application.CollageConfig;
import pic.blur.collage.application.FotoCollageApplication;
import pic.blur.collage.collage.core.ImageLayout;
import pic.blur.collage.gpufilters.filter.blur.fast.core.util.BitmapBlurrer;
import pic.blur.collage.utils.ScreenUtils;
import pic.blur.collage.view.CollageOperationView;

public class BgImageBlurListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Thumbnail i is cached under cacheNames[i], so this array and uris must stay aligned by
     * index; the constructor fills all 20 slots whatever the URI count.
     */
    private String[] cacheNames = new String[20];
    /**
     * Every holder ever created is kept here so dispose can release its image view; the list is
     * never trimmed.
     */
    private List<BgListHolder> holders;
    private List<Uri> uris;
    private BlurClickListener clickBlurListener;
    /**
     * new Handler() binds to the Looper of the constructing thread, so the finishing post runs
     * there; build the adapter on the main thread.
     */
    private Handler handler = new Handler();
    private CollageOperationView.CollageLoadingListener loadingListener;
    /**
     * Set once, on the handler's thread, after every thumbnail is cached; it gates getItemCount.
     */
    private boolean isLoaded = false;
    // Builds the blurred thumbnails off the main thread, then refreshes the list
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (uris != null) {
                if (loadingListener != null) {
                    loadingListener.onLoadingStarted();
                }
                // Thumbnail edge in pixels: 160, or 100 when CollageConfig reports low resolution.
                int size = 160;
                if (CollageConfig.isLowResolution()) {
                    size=100;
                }
                for (int i = 0; i < uris.size(); i++) {
                    Bitmap thumbnail = null;
                    try {
                        // Load near the target size, force it to a size by size square (160x160 by
                        // default), then blur with the arguments 11 and true.
                        thumbnail = BitmapUtils.loadBitmap(mContext,uris.get(i),size);
                        thumbnail = BitmapUtils.scaleBitmap(thumbnail,size,size);
                        thumbnail = BitmapBlurrer.blur(thumbnail, 11, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                        thumbnail = null;
                    }

                    if (thumbnail != null && !thumbnail.isRecycled()) {
                        // Paints white at alpha 51 of 255, about 20 percent, over the blurred
                        // thumbnail to lighten it.
                        Canvas canvas = new Canvas(thumbnail);
                        canvas.drawColor(Color.argb(51,255,255,255));
                    }
                    // Stored even when null, so the slot at index i still corresponds to
                    // uris.get(i).
                    BitmapCache.put(cacheNames[i], thumbnail);
                }
                // RecyclerView notifications must run on the main thread, so the flag, callback
                // and refresh are posted rather than run on the worker.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        isLoaded = true;
                        if (loadingListener!=null){
                            loadingListener.onLoadingFinished();
                        }
                        try {
                            notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });


            }

        }
    };
    /**
     * -1 means no row is highlighted.
     */
    private int selectpos = -1;

    public BgImageBlurListAdapter(Context context, List<ImageLayout> layouts, CollageOperationView.CollageLoadingListener loadingListener) {
        mContext = context;
        holders = new ArrayList<>();
        uris = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            cacheNames[i] = "bg_image_blur_cache" + i + ".jpg";
        }
        if (layouts != null) {
            for (ImageLayout  layout : layouts) {
                Uri thumbnailUri = layout.getOriImageUri();
                if (thumbnailUri != null) {
                    // Used only as a flag that turns null on a duplicate; layouts with URIs a, b,
                    // a yield uris [a, b].
                    Integer index = 1;
                    for (Uri uri : uris) {
                        String uriString = uri.toString();
                        if (uriString != null) {
                            if (uriString.toString().equals(thumbnailUri.toString())) {
                                index = null;
                                break;
                            }
                        }

                    }
                    if (index != null) {
                        uris.add(thumbnailUri);
                    }

                }
            }
        }
        // Set before the thread starts so onLoadingStarted reaches this listener.
        setLoadingListener(loadingListener);
        new Thread(runnable).start();
    }

    /**
     * Rebinds both the new and the previous row so that only the new one shows the mask.
     */
    private void selectFilter(int index) {
        int oldpos = selectpos;
        selectpos = index;
        notifyItemChanged(selectpos);
        notifyItemChanged(oldpos);
    }

    /**
     * Call when the list is finished with; rows bound afterwards would read evicted cache entries.
     */
    public void dispose() {
        for (BgListHolder holder : holders) {
            BitmapLoader.releaseImageView(holder.icon);
        }
        for (String cacheName : cacheNames) {
            BitmapCache.remove(cacheName);
        }
    }

    public BlurClickListener getClickBlurListener() {
        return clickBlurListener;
    }

    @Override
    public int getItemCount() {
        return this.isLoaded?uris.size():0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final BgListHolder bgHolder = (BgListHolder) holder;
        // Clears whatever BitmapLoader held for this recycled view before the cached thumbnail is
        // set.
        BitmapLoader.releaseImageView(bgHolder.icon);
        bgHolder.icon.setImageBitmap(BitmapCache.get(cacheNames[position]));
        // The selected row shows its mask and a white label; the others get a translucent white
        // label.
        if (position == selectpos) {
            bgHolder.mask.setVisibility(View.VISIBLE);
            bgHolder.name.setTextColor(Color.WHITE);
        } else {
            bgHolder.mask.setVisibility(View.INVISIBLE);
            bgHolder.name.setTextColor(Color.parseColor("#4dffffff"));

        }
        bgHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener a click does nothing and the selection does not move.
                if (clickBlurListener != null && uris != null) {
                    Uri uri = uris.get(position);
                    if (uri!=null){
                        clickBlurListener.onBlurClick(uri, position);
                        selectFilter(position);
                    }
                }
            }
        });
        // On low resolution the label's top margin is removed to fit the smaller item.
        if (CollageConfig.isLowResolution()) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)bgHolder.name.getLayoutParams();
            layoutParams.topMargin = 0;
            bgHolder.name.setLayoutParams(layoutParams);
        }
    }

    @Override
    public BgListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View convertView = inflater.inflate(R.layout.pcb_view_bg_image_item, null);
        convertView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (CollageConfig.isLowResolution()) {
            View imageContainer = convertView.findViewById(R.id.root_layout);
            imageContainer.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtils.dp2px(mContext,70), ViewGroup.LayoutParams.MATCH_PARENT));
            imageContainer.setMinimumWidth(ScreenUtils.dp2px(mContext,70));
            int size = ScreenUtils.dp2px(mContext,50);
            convertView.findViewById(R.id.bg_item_panel).setLayoutParams(new FrameLayout.LayoutParams(size,ViewGroup.LayoutParams.WRAP_CONTENT));
            convertView.findViewById(R.id.bg_item_frame).setLayoutParams(new RelativeLayout.LayoutParams(size,size));
        } else {
            convertView.findViewById(R.id.root_layout).setLayoutParams(
                    new ViewGroup.LayoutParams(mContext.getResources().getDimensionPixelSize(
                            R.dimen.filter_item_width), ViewGroup.LayoutParams
                            .MATCH_PARENT)
            );
        }
        BgListHolder holder = new BgListHolder(convertView);
        holders.add(holder);
        return holder;
    }

    public class BgListHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView name;
        private View mask;

        public BgListHolder(View convertView) {
            super(convertView);

            icon = convertView.findViewById(R.id.bg_item_icon);
            mask = convertView.findViewById(R.id.bg_item_mask);
            name = convertView.findViewById(R.id.bg_item_name);
            name.setTypeface(FotoCollageApplication.TextFont);
        }
    }

    /**
     * Reached only through the RecyclerView override below, which checks the holder type first.
     */
    public void onViewRecycled(BgListHolder holder) {
        BitmapLoader.releaseImageView(holder.icon);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder instanceof BgListHolder) {
            onViewRecycled((BgListHolder) holder);
        }
    }

    public void setClickBlurListener(BlurClickListener clickBlurListener) {
        this.clickBlurListener = clickBlurListener;
    }

    public void setLoadingListener(CollageOperationView.CollageLoadingListener loadingListener) {
        this.loadingListener = loadingListener;
    }

    /**
     * Does not notify; the caller must refresh for the highlight to change.
     */
    public void setSelectpos(int selectpos) {
        this.selectpos = selectpos;
    }

    public interface BlurClickListener {
        void onBlurClick(Uri uri, int position);
    }
}
