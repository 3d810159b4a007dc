/*
 * Builds a horizontal strip of color swatches with a none button, at least a fixed minimum height
 * tall. Tapping a swatch marks it selected in a ColorAdapter and passes the matching BgColorItem
 * from the shared ColorPalette to the registered OnColorChosenListener. The none button releases
 * the adapter's holders and calls onNoneSelected. The adapter and this view read the same
 * ColorPalette singleton, so a list position names the same item in both.
 */
package pic.blur.collage.widget.bg.color;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import pic.blur.collage.R;
import pic.blur.collage.lib.ui.HorizontalListView;
import pic.blur.collage.utils.ScreenUtils;
import lib.pic.base.core.res.BgColorItem;

public class CollageBackgroundView_ColorView extends FrameLayout {

    int preferredHeight = 0;
    private HorizontalListView listView;
    private ColorAdapter adapter;
    private OnColorChosenListener listener;
    private Context context;

    public CollageBackgroundView_ColorView(Context context, AttributeSet attrs, int preferredHeight) {
        super(context, attrs);
        this.context = context;
        // Stored before initView runs, because initView reads it to size the root layout.
        this.preferredHeight = preferredHeight;
        this.initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.pcb_background_color_pro, this, true);

        RelativeLayout root = findViewById(R.id.ray_root);
        FrameLayout.LayoutParams rootParam = (FrameLayout.LayoutParams) root.getLayoutParams();
        int defHeight = ScreenUtils.dp2px(this.context, 70.0F);
        // Root height is the larger of preferredHeight and the ScreenUtils.dp2px result for 70;
        // with preferredHeight left at 0, the computed minimum is used.
        if (preferredHeight > defHeight) {
            rootParam.height = preferredHeight;
        } else {
            rootParam.height = defHeight;
        }

        listView = findViewById(R.id.color_list);

        adapter = new ColorAdapter(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter is null after releaseAdapter, so a later tap only reaches the
                // listener and no longer moves the highlight.
                if (adapter != null) adapter.setSelectedPosition(position);

                // The item is looked up again in the palette by the clicked position; getItem
                // gives null for a position outside the palette, and the listener would then
                // receive that null.
                if (listener != null)
                    listener.onColorSelected((BgColorItem) ColorPalette.getInstance(CollageBackgroundView_ColorView.this.context).getItem(position));
            }
        });

        View noneBtn = this.findViewById(R.id.btn_none);
        noneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                releaseAdapter();
                if (listener != null) listener.onNoneSelected();
            }
        });
    }

    /**
     * Blanks the swatch background of each holder the adapter created and drops the adapter
     * reference; a second call does nothing because of the null check.
     */
    public void releaseAdapter() {
        if (adapter != null) {
            adapter.recycleHolders();
            adapter = null;
        }
    }

    public void setOnPPCollageBackgroundColorChooseListener(OnColorChosenListener listener) {
        this.listener = listener;
    }

    public interface OnColorChosenListener {
        void onNoneSelected();

        void onColorSelected(BgColorItem colorItem);
    }
}
