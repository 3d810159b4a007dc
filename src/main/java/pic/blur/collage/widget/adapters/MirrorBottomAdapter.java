/*
 * Builds a row of bottom menu items from parallel resource arrays, one icon, pressed icon and
 * label per position. Each icon is a StateListDrawable that swaps to the selected drawable while
 * pressed. Taps go to the OnItemClickListener, and tapping the item labelled R.string.cubism also
 * sets the ISSHOWDIY preference to false and rebinds the row. Holders made while there are fewer
 * than 6 items are sized to a fifth of the screen width.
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

import pic.blur.collage.R;
import pic.blur.collage.application.FotoCollageApplication;
import pic.blur.collage.utils.PrefUtils;
import pic.blur.collage.utils.ScreenUtils;
import pic.blur.collage.widget.newbgview.OnItemClickListener;

public class MirrorBottomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;

    private OnItemClickListener recyInterface;

    /**
     * Normal icons; their length sets the item count, so names and imgsSel must be at least as
     * long.
     */
    private int[] imgs;

    private int[] imgsSel;


    private int[] names;


    public MirrorBottomAdapter(Context context, int[] imgs, int[] names, int[] imgsSel, int themeIndx, boolean randomTheme) {
        mContext = context;
        this.imgs = imgs;
        this.imgsSel = imgsSel;
        this.names = names;
    }


    @Override
    public int getItemCount() {
        return imgs.length;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        final BottomHolder bottomHolder = (BottomHolder) holder;
        // Pressed shows the selected drawable and not-pressed the normal one; the two states
        // exclude each other, so their order does not matter.
        StateListDrawable stateListDrawable = new StateListDrawable();
        Drawable selectDrawable = mContext.getResources().getDrawable(imgsSel[position]);
        Drawable unSelectDrawable = mContext.getResources().getDrawable(imgs[position]);
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, selectDrawable);
        stateListDrawable.addState(new int[]{-android.R.attr.state_pressed}, unSelectDrawable);
        bottomHolder.iconView.setImageDrawable(stateListDrawable);

        bottomHolder.nameText.setText(names[position]);

        // The tap handler is attached only if a listener was set before this bind; setting one
        // later takes effect on the next rebind.
        if (recyInterface != null) {
            bottomHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position captured at bind time.
                    recyInterface.onItemClick(bottomHolder.itemView, position);

                    boolean flag = false;

                    // Tapping the item with name resource R.string.cubism clears the ISSHOWDIY
                    // preference. It then rebinds every item so the badges read the new value.
                    if (names[position] == R.string.cubism){
                        PrefUtils.putBoolean(FotoCollageApplication.context, PrefUtils.PrefKey.ISSHOWDIY,false);
                        flag = true;
                    }

                    if (flag)
                        notifyDataSetChanged();
                }
            });
        }

        // Every branch of this check leaves the badge invisible, whatever the preference holds.
        if (!PrefUtils.getBoolean(FotoCollageApplication.context, PrefUtils.PrefKey.ISSHOWDIY,true)){
            bottomHolder.badgeView.setVisibility(View.INVISIBLE);
        }else {
            if (names[position] == R.string.cubism){

                bottomHolder.badgeView.setVisibility(View.INVISIBLE);
            }else {
                bottomHolder.badgeView.setVisibility(View.INVISIBLE);
            }
        }


    }


    public void setRecyInterface(OnItemClickListener recyInterface) {
        this.recyInterface = recyInterface;
    }


    /**
     * Replaces only the icons and labels; imgsSel is kept, so it must still cover the new length.
     */
    public void setdata(int[] imgs, int[] names, int idx, int[] selectItems, int[] selIcons) {
        this.imgs = imgs;
        this.names = names;
        notifyDataSetChanged();
    }

    @Override
    public BottomHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the root's own layout params do not apply unless set
        // below.
        View itemView = inflater.inflate(R.layout.pcb_bottom_item, null);
        return new BottomHolder(itemView);
    }

    class BottomHolder extends RecyclerView.ViewHolder {

        private ImageView iconView;

        private TextView nameText;

        private ImageView badgeView;

        public BottomHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.bottom_icon);
            nameText = itemView.findViewById(R.id.bottom_text);
            badgeView = itemView.findViewById(R.id.bottom_badge);

            //条目少于6个时，每项宽度取屏幕宽度的1/5
            if (getItemCount() < 6) {
                // getItemCount is the adapter's count when the holder is created; with a
                // 1080-pixel screen each item is 216 pixels wide.
                itemView.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(mContext) / 5, ViewGroup.LayoutParams.MATCH_PARENT));
            }

        }
    }

}
