/*
 * Shows a horizontal strip of cutout shapes: inflating its layout attaches a RecyclerView, which
 * gets a horizontal LinearLayoutManager and a CutoutShapeAdapter in the constructor. Callers
 * register a CutoutShapeAdapter.CutoutItemClickListener through OnItemClickListner, which hands it
 * on to the adapter.
 */
package pic.blur.collage.widget.stickers.diy_sticker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import pic.blur.collage.R;
import pic.blur.collage.widget.stickers.diy_sticker.adapter.CutoutShapeAdapter;

public class CutoutShapeLayout extends FrameLayout {

    private CutoutShapeAdapter adapter;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;

    public CutoutShapeLayout(Context context) {
        this(context, null);
    }

    public CutoutShapeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so initView always runs and the adapter exists before
     * any listener can be set.
     */
    public CutoutShapeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing true attaches the inflated views to this layout, which is what lets findViewById
        // below find the recycler.
        inflater.inflate(R.layout.pcb_ds_layout_shape, this, true);

        recyclerView = findViewById(R.id.shape_recycler);
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new CutoutShapeAdapter(getContext());
        recyclerView.setAdapter(adapter);
    }

    public void OnItemClickListner(CutoutShapeAdapter.CutoutItemClickListener listener) {
        if (null != adapter) {
            adapter.setOnItemClickListener(listener);
        }
    }

}
