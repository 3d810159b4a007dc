/*
 * Horizontal bar of crop or shape thumbnails: it inflates its layout into itself, lays the
 * RecyclerView out left to right with spacing, and attaches a CropAdapterOnePic in the chosen
 * mode.
 */
package pic.blur.collage.widget.crop;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import lib.photo.core.listener.SettingItemListener;

import pic.blur.collage.R;
import pic.blur.collage.widget.SpacesItemDecoration;

public class CropRec extends RelativeLayout {
    private RecyclerView recyclerView;
    private Context context;
    private CropAdapterOnePic adapter;
    private boolean isShape;

    public CropRec(Context context, boolean isShape) {
        super(context);
        // Stored before initView because the adapter is built there from this flag.
        this.isShape = isShape;
        initView();
    }

    private void initView() {
        context = getContext();
        ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pcb_view_crop_bar, this, true);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),
                RecyclerView.HORIZONTAL, false));
        // Spacing between items is read from a dimension resource and truncated to whole pixels.
        SpacesItemDecoration itemDecoration = new SpacesItemDecoration((int) context.getResources().getDimension(R.dimen.y10), 0);
        recyclerView.addItemDecoration(itemDecoration);
        adapter = new CropAdapterOnePic(context, isShape);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Forwarded to the adapter, which only wires clicks on rows bound after this call.
     */
    public void setSettingItem(SettingItemListener settingItem) {
        if (adapter != null) {
            adapter.setSettingItem(settingItem);
        }
    }
}
