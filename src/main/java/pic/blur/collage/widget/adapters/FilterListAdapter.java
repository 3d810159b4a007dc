/*
 * Backs a horizontal filter picker driven by FilterListProvider, which supplies the count and the
 * FilterIconItem for each row. Icons arrive through asynchronous callbacks, and each is applied
 * only if the holder still shows that row. The label background colour depends on which letter the
 * filter name contains. The selected row, held in selectpos, gets white text and, except for row 0
 * and names with S, an adjust icon. Clicks go to an AdapterView.OnItemClickListener and then move
 * the selection; dispose releases the image views and the provider's filters.
 */
package pic.blur.collage.widget.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import lib.pic.base.core.bitmap.BitmapLoader;
import lib.pic.base.core.res.IconBitmapCallback;

import java.util.ArrayList;
import java.util.List;

import pic.blur.collage.R;
import pic.blur.collage.application.CollageConfig;
import pic.blur.collage.application.FotoCollageApplication;
import pic.blur.collage.gpufilters.filter.icon.FilterIconItem;
import pic.blur.collage.gpufilters.provider.FilterListProvider;
import pic.blur.collage.utils.ScreenUtils;

public class FilterListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private FilterListProvider manager;
    private List<FilterHolder> holders = new ArrayList<>();
    private AdapterView.OnItemClickListener itemClickListener;
    /**
     * Starts at 0, so the first row is treated as selected before any click.
     */
    private int selectpos;

    public FilterListAdapter(Context context) {
        super();
        mContext = context;
        manager = FilterListProvider.getInstance(mContext);
    }

    /**
     * Releases every created holder's icon, then asks the provider to release its filters.
     */
    public void dispose(){
        for (FilterHolder holder : holders) {
            BitmapLoader.releaseImageView(holder.icon);
        }
        if (manager!=null){
            manager.releaseFilters();
        }
    }

    @Override
    public int getItemCount() {
        return manager.getCount();
    }

    /**
     * Does nothing for the row already selected; otherwise it rebinds both rows so the highlight
     * moves.
     */
    public void selectFilter(int index) {
        if (index!=selectpos) {
            int oldpos = selectpos;
            selectpos = index;
            notifyItemChanged(selectpos);
            notifyItemChanged(oldpos);
        }
    }

    public void setItemClickListener(
            AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final FilterHolder filterHolder = (FilterHolder) holder;
        FilterIconItem item = (FilterIconItem) manager.getItem(position);
        // The icon may load after this holder is rebound elsewhere; the position check drops late
        // results, so a holder moved from row 3 to row 9 ignores row 3's bitmap.
        item.getAsyncIconBitmap(new IconBitmapCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                if (bitmap != null && !bitmap.isRecycled()
                        && filterHolder.getAdapterPosition() == position) {
                    filterHolder.icon.setImageBitmap(bitmap);
                }
            }
        });
        if (item.getIsShowText()){
            filterHolder.name.setText(item.getShowText());
            // Only INVISIBLE is switched back, so a label hidden with GONE stays hidden even when
            // its item shows text.
            if (filterHolder.name.getVisibility() == View.INVISIBLE) {
                filterHolder.name.setVisibility(View.VISIBLE);
            }
        }
        else {
            filterHolder.name.setVisibility(View.INVISIBLE);
        }
        // The first letter found wins, checked in the order S, A, B, C and case-sensitive; a name
        // with both S and A gets the S colour, and one with none gets the grey fallback.
        if (item.getName().contains("S")){
            filterHolder.name.setBackgroundColor(Color.parseColor("#C6B0FF"));
        }else if (item.getName().contains("A")){
            filterHolder.name.setBackgroundColor(Color.parseColor("#FF9999"));
        }else if (item.getName().contains("B")){
            filterHolder.name.setBackgroundColor(Color.parseColor("#F8E71C"));
        }else if (item.getName().contains("C")){
            filterHolder.name.setBackgroundColor(Color.parseColor("#E0BAA8"));
        } else{
            filterHolder.name.setBackgroundColor(Color.parseColor("#AAAABA"));
        }

        // Row 0 never shows the adjust icon, even when selected.
        if (position == selectpos) {
            filterHolder.name.setTextColor(Color.WHITE);
            if (position != 0) {
                if (item.getName().contains("S")){
                    filterHolder.imgAdjust.setVisibility(View.INVISIBLE);
                }else{
                    filterHolder.imgAdjust.setImageResource(R.mipmap.cms_img_adjust_filter);
                    filterHolder.imgAdjust.setVisibility(View.VISIBLE);
                }
            } else {
                filterHolder.imgAdjust.setVisibility(View.INVISIBLE);
            }
        } else {
            filterHolder.name.setTextColor(Color.parseColor("#ffffff"));
            filterHolder.imgAdjust.setVisibility(View.INVISIBLE);
        }
        filterHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    // Only the position is meaningful; the parent and view are passed as null and
                    // the id as 0.
                    itemClickListener.onItemClick(null, null, position, 0);
                    // The selection moves only when a listener is set.
                    selectFilter(position);
                }
            }
        });
    }

    @Override
    public FilterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View convertView = inflater.inflate(R.layout.pcb_view_filter_item, null);
        convertView.setLayoutParams(
                new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams
                        .MATCH_PARENT));
        // Low resolution uses a 70dp item with a centred 55 by 61 dp frame and hides the label
        // with GONE; otherwise the width comes from filter_item_width.
        if (CollageConfig.isLowResolution()) {
            View imageContainer = convertView.findViewById(R.id.root_layout);
            imageContainer.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtils.dp2px(mContext,70), ViewGroup.LayoutParams.MATCH_PARENT));
            imageContainer.setMinimumWidth(ScreenUtils.dp2px(mContext,70));
            View imageIcon = convertView.findViewById(R.id.filter_item_frame);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ScreenUtils.dp2px(mContext,55),ScreenUtils
                    .dp2px(mContext,61));
            layoutParams.gravity = Gravity.CENTER;
            imageIcon.setLayoutParams(layoutParams);
            TextView name = convertView.findViewById(R.id.filter_item_name);
            name.setVisibility(View.GONE);
        } else {
            convertView.findViewById(R.id.root_layout).setLayoutParams(
                    new ViewGroup.LayoutParams(mContext.getResources().getDimensionPixelSize(
                            R.dimen.filter_item_width), ViewGroup.LayoutParams
                            .MATCH_PARENT)
            );
        }
        // Each holder is recorded so dispose can release its icon.
        FilterHolder holder = new FilterHolder(convertView);
        holders.add(holder);
        return holder;
    }

    public class FilterHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView name;
        private ImageView imgAdjust;

        public FilterHolder(View convertView) {
            super(convertView);

            imgAdjust = convertView.findViewById(R.id.filter_item_adjust);

            icon = convertView.findViewById(R.id.filter_item_icon);
            name = convertView.findViewById(R.id.filter_item_name);
            name.setTypeface(FotoCollageApplication.TextFont);
        }
    }
}
