/*
 * A RelativeLayout holding a horizontal RecyclerView of frames, backed by a FramerAdapter for the
 * given list type and initial selection. Only the (context, pos, type) constructor builds the
 * list; the XML constructors leave recyclerView and adapter unset.
 */
package pic.blur.collage.widget.frame;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import pic.blur.collage.R;

import pic.blur.collage.widget.RecItemDecoration;

public class FramerRec extends RelativeLayout {
    private RecyclerView recyclerView;
    private FramerAdapter adapter;
    private int type;
    private Context context;

    public FramerRec(@NonNull Context context, @Nullable  AttributeSet attrs) {
        super(context, attrs);
    }

    public FramerRec(@NonNull Context context, @Nullable  AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * pos is the initially selected position, and type chooses the main list (0) or the extra
     * list.
     */
    public FramerRec(@NonNull Context context,int pos, int type){
        super(context);
        this.context = context;
        this.type = type;
        setup(pos);
    }

    private void setup(int pos) {
        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot set to true, the inflated layout is placed inside this view, so
        // findViewById can then reach rec_view.
        mInflater.inflate(R.layout.layout_framer_rec, this, true);
        recyclerView = findViewById(R.id.rec_view);
        adapter = new FramerAdapter(context,pos,type);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false));
        RecItemDecoration itemDecoration =new RecItemDecoration();
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(itemDecoration);
    }

    /**
     * Rebinds every row, for example after lock or download state has changed.
     */
    public void refresh(){
        adapter.notifyDataSetChanged();
    }

    public void setClickpos(FramerAdapter.FrameSelectListener clickpos) {
        // The listener is dropped when this view was built from XML, since no adapter exists then.
        if (adapter!=null){
            adapter.setClickpos(clickpos);
        }
    }
}
