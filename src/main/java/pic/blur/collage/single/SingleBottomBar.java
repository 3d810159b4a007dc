/*
 * Horizontal menu strip for the single-photo editor. It inflates its own layout and fills a
 * RecyclerView with seven items through MirrorBottomAdapter. Item clicks go to whatever listener
 * setRecyInterface supplies. The adapter is created during construction, so setRecyInterface can
 * be called any time after the view is built.
 */
package pic.blur.collage.single;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import pic.blur.collage.R;
import pic.blur.collage.widget.adapters.MirrorBottomAdapter;
import pic.blur.collage.widget.newbgview.OnItemClickListener;

public class SingleBottomBar extends FrameLayout {

    public SingleBottomBar(@NonNull Context context) {
        // Every constructor funnels into the three-argument one, so initView runs exactly once
        // whether the view is created from code or from XML.
        this(context, null);
    }

    public SingleBottomBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public SingleBottomBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    void initView(Context context){
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with attachToRoot true puts the layout's children directly inside this
        // FrameLayout, which is why findViewById on this view finds bottom_recycler on the next
        // line.
        layoutInflater.inflate(R.layout.pcb_mirror_bottombar,this,true);
        recyclerView = findViewById(R.id.bottom_recycler);
        // These three arrays are parallel: index i holds the normal icon, selected icon and title
        // of item i. They must stay the same length, seven here.
        this.normalIconIds = new int[]{R.drawable.pcb_btn_scale, R.drawable.pcb_img_shadow, R.drawable.pcb_img_background, R.drawable.pcb_img_filter, R.drawable.pcb_img_sticker, R.drawable.pcb_img_font, R.drawable.pcb_img_brush};
        this.selectedIconIds = new int[]{R.drawable.pcb_btn_scale_sel, R.drawable.pcb_img_shadow_sel, R.drawable.pcb_img_background_sel, R.drawable.pcb_img_filter_sel, R.drawable.pcb_img_sticker_sel, R.drawable.pcb_img_font_sel, R.drawable.pcb_img_brush_sel};
        this.titleIds = new int[]{R.string.resize, R.string.shadow, R.string.background, R.string.filter, R.string.sticker, R.string.watermark, R.string.free};
        // The arrays reach the adapter in the order normal icons, titles, selected icons, which
        // differs from the order in which they are built above.
        adapter = new MirrorBottomAdapter(getContext(),normalIconIds,titleIds,selectedIconIds, R.drawable.pcb_img_shadow_selected,true);
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL,false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * The listener is also kept in recyInterface, but clicks reach it only through the adapter.
     */
    public void setRecyInterface(OnItemClickListener recyInterface) {
        this.recyInterface = recyInterface;
        adapter.setRecyInterface(recyInterface);
    }

    private OnItemClickListener recyInterface;

    RecyclerView recyclerView;
    private MirrorBottomAdapter adapter;
    private int[] normalIconIds;
    private int[] titleIds;
    private int[] selectedIconIds;
}
