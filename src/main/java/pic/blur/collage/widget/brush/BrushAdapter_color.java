/*
 * Shows brush resources from one or two ItemProviders as a row of swatches and tracks which one is
 * chosen. The two providers are merged into one list. Stroke, dash and blur colour resources are
 * drawn as a coloured round view, and image and stamp resources as a rounded image. The row at
 * selectpos is drawn as selected. A click stores the item as useres, passes it to the listener,
 * and then moves the selection, which rebinds only the old and new rows. isfang chooses the row
 * layout and must be fixed before any holder is created.
 */
package pic.blur.collage.widget.brush;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import lib.pic.base.core.res.BackgroundResource;
import lib.common.base.core.resource.provider.ItemProvider;

import java.util.ArrayList;

import pic.blur.collage.R;
import pic.blur.collage.newsticker.view.XCRoundRectImageView;
import pic.blur.collage.widget.brush.core.BlurColorRes;
import pic.blur.collage.widget.brush.core.BrushRes;
import pic.blur.collage.widget.brush.core.DashColorRes;
import pic.blur.collage.widget.brush.core.ImageBrushRes;
import pic.blur.collage.widget.brush.core.StampBrushRes;
import pic.blur.collage.widget.brush.core.StrokeColorRes;

public class BrushAdapter_color extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ItemClickListener onItemClickListener;
    private Context mContext;
    /**
     * Flattened items from both providers; its indexes are the adapter positions that selectpos
     * and the click callbacks use.
     */
    private ArrayList<BackgroundResource> list;
    /**
     * Set only by the three-argument constructor; onCreateViewHolder and Holder both read it, so
     * it picks the layout and which child views are looked up.
     */
    private boolean isfang=false;
    private int seladapterpos = 0;
    /**
     * Starts at 0, which matches useres starting as the first list item.
     */
    private int selectpos = 0;
    private ItemProvider resManager;
    private ItemProvider secondResManager;

    /**
     * Last chosen resource, first item at start; getUseres casts it to BrushRes, so that cast
     * holds only when the chosen item is a BrushRes.
     */
    private BackgroundResource useres;

    public BrushAdapter_color(Context context, ItemProvider resManager, ItemProvider secondResManager) {
        mContext = context;
        this.resManager = resManager;
        this.secondResManager = secondResManager;
        resetmanager();
    }

    /**
     * Example: a first provider with A, B, C, D and a second with X, Y gives A, B, X, Y, C, D. If
     * the first provider has fewer than two items, the second is never added; if it is empty,
     * list.get(0) throws IndexOutOfBoundsException.
     */
    private void resetmanager() {
        list = new ArrayList<>();
        for (int i = 0; i < resManager.getCount(); i++) {
            list.add(resManager.getItem(i));
            // The second manager's items are inserted right after the second item of the first one
            if (i == 1 && secondResManager != null) {
                for (int j = 0; j < secondResManager.getCount(); j++) {
                    list.add(secondResManager.getItem(j));
                }
            }
        }
        useres = list.get(0);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public int getSelectpos() {
        return selectpos;
    }

    /**
     * Throws ClassCastException if the chosen item is not a BrushRes.
     */
    public BrushRes getUseres() {
        return (BrushRes) useres;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // Every holder comes from onCreateViewHolder, which returns Holder, so this cast holds.
        Holder h = (Holder) holder;
        final BackgroundResource item = this.list.get(position);
        // The three colour branches work the same way: show the colour view, hide the image, and
        // outline only the selected position.
        if (item instanceof StrokeColorRes) {
            h.view.setVisibility(View.VISIBLE);
            h.myroundimg.setVisibility(View.GONE);
            h.view.setColor(((StrokeColorRes) item).getColor());
            if (position == selectpos) {
                h.view.setIshasside(true);
                // Only the selected row gets a stroke; the other rows only have their side flag
                // cleared when rebound.
                h.view.setStroke(1, Color.parseColor("#FB187C"));
            } else {
                h.view.setIshasside(false);
            }
        } else if (item instanceof DashColorRes) {
            h.view.setVisibility(View.VISIBLE);
            h.myroundimg.setVisibility(View.GONE);
            h.view.setColor(((DashColorRes) item).getColor());
            if (position == selectpos) {
                h.view.setIshasside(true);
                h.view.setStroke(1, Color.parseColor("#FB187C"));
            } else {
                h.view.setIshasside(false);
            }
        } else if (item instanceof BlurColorRes) {
            h.view.setVisibility(View.VISIBLE);
            h.myroundimg.setVisibility(View.GONE);
            h.view.setColor(((BlurColorRes) item).getColor());
            if (position == selectpos) {
                h.view.setIshasside(true);
                h.view.setStroke(1, Color.parseColor("#FB187C"));
            } else {
                h.view.setIshasside(false);
            }
        } else if (item instanceof ImageBrushRes) {
            h.view.setVisibility(View.GONE);
            h.myroundimg.setVisibility(View.VISIBLE);
            h.myroundimg.setImageBitmap(item.getIconBitmap());
            if (position == selectpos) {
                h.myroundimg.setChoose(true);
            } else {
                h.myroundimg.setChoose(false);
            }
        } else if (item instanceof StampBrushRes) {
            h.myroundimg.setVisibility(View.VISIBLE);
            h.myroundimg.setImageBitmap(item.getIconBitmap());
            if (position == selectpos) {
                h.myroundimg.setChoose(true);
            } else {
                h.myroundimg.setChoose(false);
            }
        }
        // The click handler is attached at bind time, so rows bound before a listener was set get
        // no handler until they are rebound.
        if (this.onItemClickListener != null) {
            h.itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    new StringBuilder().append("brush - ").append(useres.getName()).append(" ").append(position);
                    // useres is replaced before the listener runs, so getUseres inside the
                    // callback already returns the clicked item; the selection highlight moves
                    // afterwards.
                    useres = item;

                    onItemClickListener.onItemClick(position, useres);
                    setSelectpos(position);
                }
            });
        }
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Redraws every row, but only when the value actually changes.
     */
    public void setSeladapterpos(int position) {
        if (position != seladapterpos) {
            seladapterpos = position;
            notifyDataSetChanged();
        }
    }

    /**
     * Rebinds just the new and old rows, for example moving from 0 to 3 refreshes rows 3 and 0;
     * passing the current position does nothing.
     */
    public void setSelectpos(int position) {
        if (selectpos != position) {
            int old = selectpos;
            selectpos = position;
            notifyItemChanged(selectpos);
            notifyItemChanged(old);
        }
    }

    /**
     * Inflating with a null parent means the row root's layout_ attributes are not resolved
     * against the RecyclerView.
     */
    public Holder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView;
        if(isfang){
            itemView = LayoutInflater.from(mContext).inflate(R.layout.pcb_item_brushcolorfang, null);
        }else{
            itemView = LayoutInflater.from(mContext).inflate(R.layout.pcb_item_brushcolor, null);
        }
        return new Holder(itemView);
    }

    /**
     * With no second manager, secondResManager stays null and only the first manager's items are
     * listed.
     */
    public BrushAdapter_color(Context context, ItemProvider resManager) {
        mContext = context;
        this.resManager = resManager;
        resetmanager();
    }

    public interface ItemClickListener {
        void onItemClick(int position, BackgroundResource backgroundResource);
    }

    /**
     * Reads the adapter's isfang; in the isfang layout only the image is looked up, so view stays
     * null for those rows.
     */
    public class Holder extends RecyclerView.ViewHolder {
        private MyRoundView view;
        private XCRoundRectImageView myroundimg;

        public Holder(View itemView) {
            super(itemView);
            if (isfang) {
                this.myroundimg = itemView.findViewById(R.id.round_image);
            } else {
                this.view = itemView.findViewById(R.id.round_view);
                this.myroundimg = itemView.findViewById(R.id.round_image);
                this.myroundimg.setCircle(false);
            }
        }
    }

    /**
     * This constructor also has no second manager, so secondResManager stays null.
     */
    public BrushAdapter_color(Context context, ItemProvider resManager,boolean isfang) {
        // isfang is stored before resetmanager, and holders read it later when they are created.
        mContext = context;
        this.resManager = resManager;
        this.isfang=isfang;
        resetmanager();
    }

}
