/*
 * Backs a bottom toolbar of icon and label entries built from parallel resource-id arrays. The
 * imgs/imgsSel/names set is used normally, and the diy set when isnomodle is true. Each icon is a
 * StateListDrawable that shows the selected drawable while pressed or selected. In diy mode with
 * isfull set, item 0 instead loads fullsrc through Glide. Clicks go to OnItemClickListener;
 * clicking the entry labelled R.string.cubism also writes false to the ISSHOWDIY preference and
 * refreshes every row.
 */
package pic.blur.collage.widget.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import pic.blur.collage.R;
import pic.blur.collage.application.FotoCollageApplication;
import pic.blur.collage.utils.PrefUtils;
import pic.blur.collage.widget.newbgview.OnItemClickListener;

public class BottomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private int bordertype = 0;
    private OnItemClickListener recyInterface;
    private int[] imgs;
    private int[] imgsSel;
    private int[] names;
    private Context mContext;
    private int[] imgsdiy;
    private int[] imgsdiySel;
    private int[] namesdiy;
    /**
     * Chosen at construction and never changed here; it decides which array set drives count and
     * binding.
     */
    private boolean isnomodle = false;
    private boolean isfull = false;
    private int fullsrc;
    private boolean shadowselect = false;
    private boolean unclickbg = false;

    public BottomAdapter(Context context, int[] imgs, int[] imgsSel, int[] names, int[] imgsdiy, int[] imgsdiySel, int[]
            namesdiy, boolean isnomodle) {
        this.mContext = context;
        this.imgs = imgs;
        this.imgsSel = imgsSel;
        this.names = names;
        this.imgsdiy = imgsdiy;
        this.imgsdiySel = imgsdiySel;
        this.namesdiy = namesdiy;
        this.isnomodle = isnomodle;
        // Pixel edge from bottom_item_size, truncated to int, used as the Glide override for the
        // full-image icon.
        size = (int) context.getResources().getDimension(R.dimen.bottom_item_size);
    }

    @Override
    public BottomHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View convertView = inflater.inflate(R.layout.pcb_bottom_item, null);
        return new BottomHolder(convertView);
    }

    @Override
    public int getItemCount() {
        // The other arrays in the chosen set are indexed by the same position, so each must be at
        // least this long.
        return isnomodle ? imgsdiy.length : imgs.length;
    }

    public boolean isShadowselect() {
        return shadowselect;
    }

    int size = 0;

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder,final int position) {
        final BottomHolder bottomHolder = (BottomHolder) holder;
        if (isnomodle) {
            // Only row 0, and only while isfull is set, shows the fullsrc image scaled to size by
            // size.
            if (position == 0 && isfull) {
                Glide.with(mContext).load(fullsrc).override(size, size)
                        .into(bottomHolder.icon);
            } else {
                // Cancels any pending Glide load into this recycled view so it cannot later
                // overwrite the drawable set here.
                Glide.with(mContext).clear(bottomHolder.icon);
                // StateListDrawable uses the first matching entry, so order matters; a selected,
                // unpressed view matches the second entry and shows selectDrawable.
                StateListDrawable stateListDrawable = new StateListDrawable();
                Drawable selectDrawable = mContext.getResources().getDrawable(imgsdiySel[position]);
                Drawable unSelectDrawable = mContext.getResources().getDrawable(imgsdiy[position]);
                stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, selectDrawable);
                stateListDrawable.addState(new int[]{android.R.attr.state_selected}, selectDrawable);
                stateListDrawable.addState(new int[]{-android.R.attr.state_pressed}, unSelectDrawable);
                bottomHolder.icon.setImageDrawable(stateListDrawable);
            }
            bottomHolder.name.setText(namesdiy[position]);
            if (recyInterface != null) {
                bottomHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        recyInterface.onItemClick(bottomHolder.itemView, position);
                        //隐藏红点，更新列表
                        if (namesdiy[position] == R.string.cubism) {
                            PrefUtils.putBoolean(FotoCollageApplication.context,
                                    PrefUtils.PrefKey.ISSHOWDIY, false);
                            notifyDataSetChanged();
                        }
                    }
                });
            }
            //红点显示
            if (!PrefUtils.getBoolean(FotoCollageApplication.context,
                    PrefUtils.PrefKey.ISSHOWDIY, true)) {
                bottomHolder.mask.setVisibility(View.INVISIBLE);
            } else {
                if (namesdiy[position] == R.string.cubism) {
                    bottomHolder.mask.setVisibility(View.INVISIBLE);
                } else {
                    bottomHolder.mask.setVisibility(View.INVISIBLE);
                }
            }
            // Stops the normal-set binding below from running for diy rows.
            return;
        }
        // The same pressed-or-selected drawable scheme as the diy branch, built from imgs and
        // imgsSel.
        StateListDrawable stateListDrawable = new StateListDrawable();
        Drawable selectDrawable = mContext.getResources().getDrawable(imgsSel[position]);
        Drawable unSelectDrawable = mContext.getResources().getDrawable(imgs[position]);
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, selectDrawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, selectDrawable);
        stateListDrawable.addState(new int[]{-android.R.attr.state_pressed}, unSelectDrawable);
        bottomHolder.icon.setImageDrawable(stateListDrawable);
        bottomHolder.name.setText(names[position]);
        if (recyInterface != null) {
            bottomHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    recyInterface.onItemClick(bottomHolder.itemView, position);
                    //隐藏红点，更新列表
                    if (names[position] == R.string.cubism) {
                        PrefUtils.putBoolean(FotoCollageApplication.context,
                                PrefUtils.PrefKey.ISSHOWDIY, false);
                        notifyDataSetChanged();
                    }
                }
            });
        }
        //红点显示
        if (!PrefUtils.getBoolean(FotoCollageApplication.context,
                PrefUtils.PrefKey.ISSHOWDIY, true)) {
            bottomHolder.mask.setVisibility(View.INVISIBLE);
        } else {
            if (names[position] == R.string.cubism) {
                bottomHolder.mask.setVisibility(View.INVISIBLE);
            } else {
                bottomHolder.mask.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void setBordertype(int bordertype) {
        this.bordertype = bordertype;
        // Stores the value and rebinds row 2 only.
        notifyItemChanged(2);
    }

    /**
     * Does not notify; the new image appears the next time row 0 binds, for example after
     * setisfull changes.
     */
    public void setFullsrc(int fullsrc) {
        this.fullsrc = fullsrc;
    }

    public void setRecyInterface(OnItemClickListener recyInterface) {
        this.recyInterface = recyInterface;
    }

    public void setShadowselect(boolean shadowselect) {
        this.shadowselect = shadowselect;
        notifyDataSetChanged();
    }

    /**
     * Replaces all six arrays and recomputes size, then rebinds everything; isnomodle keeps its
     * constructor value.
     */
    public void setdata(int[] imgs, int[] imgsSel, int[] names, int[] imgsdiy, int[] imgsdiySel, int[] namesdiy) {
        this.imgs = imgs;
        this.imgsSel = imgsSel;
        this.names = names;
        this.imgsdiy = imgsdiy;
        this.imgsdiySel = imgsdiySel;
        this.namesdiy = namesdiy;
        size = (int) mContext.getResources().getDimension(R.dimen.bottom_item_size);
        notifyDataSetChanged();
    }

    public void setisfull(boolean isfull) {
        // Rebinds row 0 only when the flag actually changes.
        if (this.isfull != isfull) {
            this.isfull = isfull;
            notifyItemChanged(0);
        }
    }

    public void unclickbg() {
        if (!unclickbg) {
            unclickbg = true;
        }
        // Row 3 is rebound on every call, even when the flag was already set.
        notifyItemChanged(3);
    }

    class BottomHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView name;
        private ImageView mask;

        public BottomHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.bottom_icon);
            name = itemView.findViewById(R.id.bottom_text);
            mask = itemView.findViewById(R.id.bottom_badge);
            name.setTypeface(FotoCollageApplication.TextFont);
        }
    }
}
