/*
 * Hosts a horizontal RecyclerView of ratio icons inside a RelativeLayout and attaches a
 * ScaleEditAdapter to it at construction. Spacing comes from two decorations. A
 * SpacesItemDecoration is sized by R.dimen.scale_item_space, and an inline decoration gives the
 * first and last items a 16 dp outer margin and 8 dp elsewhere. setClick hands the listener to the
 * adapter, which only the three-argument constructor creates.
 */
package pic.blur.collage.widget.scale;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import pic.blur.collage.R;
import pic.blur.collage.utils.ScreenUtils;
import pic.blur.collage.widget.RecItemDecoration;
import pic.blur.collage.widget.SpacesItemDecoration;

public class ScaleLayout extends RelativeLayout {
    /**
     * Created in setupView; still null when the AttributeSet constructor is used.
     */
    ScaleEditAdapter adapter;
    private Context context;
    private RecyclerView recyclerView;
    private boolean showOriginal;

    /**
     * selectPos is the initially selected position; showOriginal decides whether the extra leading
     * item is listed.
     */
    public ScaleLayout(@NonNull Context context, int selectPos, boolean showOriginal) {
        super(context);
        this.context = context;
        // Must be set before setupView, because the adapter is built from it there.
        this.showOriginal = showOriginal;
        setupView(selectPos);
    }

    private void setupView(int selectPos) {
        ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pcb_view_filter_bar, this, true);
        this.recyclerView = findViewById(R.id.filter_list);
        this.adapter = new ScaleEditAdapter(getContext(), selectPos, this.showOriginal);
        // Horizontal, not reversed.
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        this.recyclerView.addItemDecoration(new SpacesItemDecoration((int) this.context.getResources().getDimension(R.dimen.scale_item_space), 0));
        // The inline decoration below reads this field each time it computes offsets.
        this.context = getContext();
        // Wider outer margin on the first and last item.
        this.recyclerView.addItemDecoration(new RecItemDecoration() {
            @Override
            public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
                // Example with 8 items: position 0 gets 16 dp left and 8 dp right, position 7 gets
                // 8 dp left and 16 dp right, and all others get 8 dp on each side. A one-item list
                // only takes the first branch, and a child with no adapter position (-1) takes the
                // last.
                int childAdapterPosition = recyclerView.getChildAdapterPosition(view);
                if (childAdapterPosition == 0) {
                    rect.left = ScreenUtils.dp2px(ScaleLayout.this.context, 16.0f);
                    rect.right = ScreenUtils.dp2px(ScaleLayout.this.context, 8.0f);
                } else if (childAdapterPosition == recyclerView.getAdapter().getItemCount() - 1) {
                    rect.left = ScreenUtils.dp2px(ScaleLayout.this.context, 8.0f);
                    rect.right = ScreenUtils.dp2px(ScaleLayout.this.context, 16.0f);
                } else {
                    rect.left = ScreenUtils.dp2px(ScaleLayout.this.context, 8.0f);
                    rect.right = ScreenUtils.dp2px(ScaleLayout.this.context, 8.0f);
                }
            }
        });
        this.recyclerView.setAdapter(this.adapter);
    }

    public void setClick(ScaleEditAdapter.OnScaleItemClickListener onScaleItemClickListener) {
        this.adapter.setOnItemClickListener(onScaleItemClickListener);
    }

    /**
     * Leaves adapter and recyclerView unset, so calling setClick on an instance built this way
     * throws NullPointerException.
     */
    public ScaleLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
