/*
 * A frame that inflates a horizontal list of shapes and fills it from a CutoutShapeAdapter created
 * during construction. Item clicks reach callers only through OnItemClickListner, which hands the
 * listener on to that adapter.
 */
package pic.blur.collage.cut.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import pic.blur.collage.R;
import pic.blur.collage.cut.widget.adapter.CutoutShapeAdapter;

public class CutoutShapeLayout extends FrameLayout {
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private CutoutShapeAdapter adapter;

    public CutoutShapeLayout(@NonNull Context context) {
        this(context,null);
    }

    public CutoutShapeLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context,attrs,0);
    }

    public CutoutShapeLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        LayoutInflater layoutInflater =  (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.view_cutoutshapelayout,this,true);
        recyclerView = findViewById(R.id.rv_shape);
        layoutManager = new LinearLayoutManager(getContext());
        // A horizontal layout lays the shape tiles out as a single scrolling row.
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CutoutShapeAdapter(getContext());
        recyclerView.setAdapter(adapter);
    }

    /**
     * Set this before the user taps a tile, because the adapter calls the listener directly on
     * each tap.
     */
    public void OnItemClickListner(CutoutShapeAdapter.OnItemClickListener listener) {
        if (adapter != null){
            adapter.setOnItemClickListener(listener);
        }
    }

}
