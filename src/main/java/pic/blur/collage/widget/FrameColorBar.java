/*
 * Combines a horizontal list of frame colours with a SizeAdjustBar whose value is reported as an
 * alpha. Every constructor ends in initView, which inflates the layout and wires the colour
 * adapter. It also routes size changes to AlphaChangeListener. Colour picks go straight to the
 * adapter's own listener through setColorChange.
 */
package pic.blur.collage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import pic.blur.collage.R;
import pic.blur.collage.widget.adapters.FramerColoraAdapter;

public class FrameColorBar extends FrameLayout {
    private RecyclerView colorRecycler;
    private FramerColoraAdapter colorAdapter;
    private SizeAdjustBar sizeBar;
    private Context context;
    /**
     * Receives the size bar's value unchanged; this class does not convert it.
     */
    private AlphaChangeListener alphaListener;

    public interface AlphaChangeListener {
        void onAlphaChanged(int alpha);
    }

    public FrameColorBar(@NonNull Context context) {
        this(context, null);
    }

    public FrameColorBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FrameColorBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.bar_framecolor, this, true);
        colorRecycler = findViewById(R.id.frame_color_list);
        sizeBar = findViewById(R.id.frame_size_bar);

        // colorAdapter is always null at this point during construction, so the adapter and its
        // horizontal layout manager are attached once.
        if (colorAdapter == null) {
            colorAdapter = new FramerColoraAdapter(context);
            colorRecycler.setAdapter(colorAdapter);
            colorRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        }

        sizeBar.setListener(new SizeAdjustBar.SizeChangeListener() {
            @Override
            public void onSizeChange(int size) {
                if (alphaListener != null) {
                    // The size passes straight through as the alpha, so its range is whatever
                    // SizeAdjustBar reports.
                    alphaListener.onAlphaChanged(size);
                }
            }
        });
    }

    public void reset() {
        if (colorAdapter != null) {
            colorAdapter.reset();
        }
    }

    /**
     * Relies on initView having created colorAdapter, which every constructor ensures.
     */
    public void setColorChange(FramerColoraAdapter.OnColorChangeListener listener) {
        colorAdapter.setColorChange(listener);
    }

    public void setOnFrameAlPhaChange(AlphaChangeListener listener) {
        alphaListener = listener;
    }
}
