/*
 * Builds a row of colour swatches from colorHexes and reports a colour to ColorSelectListener when
 * one is tapped. initView inflates the layout and adds one clickable item per hex string. A
 * separate view reports plain white instead.
 */
package pic.blur.collage.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import pic.blur.collage.mediapicker.widget.PickerImageView;
import pic.blur.collage.utils.ScreenUtils;

public class ColorBarView extends FrameLayout {
    /**
     * Six-digit RGB hex strings with no '#' or alpha part. One swatch is added per entry, in this
     * order.
     */
    private String[] colorHexes = {"f8d9f7", "f8e71c", "f5a623", "50e3c2", "7ed321", "4a90e2"};
    private LinearLayout colorContainer;

    public interface ColorSelectListener {
        void onColorSelected(int color);
    }

    private ColorSelectListener colorListener;

    public ColorBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(2131493139, this, true);

        colorContainer = findViewById(2131296654);
        addColorItems();

        // This view reports opaque Color.WHITE, not a translucent swatch colour.
        findViewById(2131296657).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (colorListener != null) {
                    colorListener.onColorSelected(Color.WHITE);
                }
            }
        });
    }

    private void addColorItems() {
        for (int i = 0; i < colorHexes.length; i++) {
            FrameLayout colorItem = new FrameLayout(getContext());
            colorItem.setLayoutParams(new FrameLayout.LayoutParams(
                    ScreenUtils.dp2px(getContext(), 60), ScreenUtils.dp2px(getContext(), 100)));

            PickerImageView colorView = new PickerImageView(getContext());
            // The swatch is painted opaque, since only the six RGB digits follow the '#'.
            colorView.setBackgroundColor(Color.parseColor("#" + colorHexes[i]));
            FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(
                    ScreenUtils.dp2px(getContext(), 50), ScreenUtils.dp2px(getContext(), 60));
            imageParams.gravity = Gravity.CENTER;
            colorItem.addView(colorView, imageParams);

            // A final copy of i lets each click listener report its own entry.
            final int colorIndex = i;
            colorItem.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (colorListener != null) {
                        // The click reports a translucent colour. For the first entry the string
                        // is "#77f8d9f7", which parseColor reads as alpha 0x77 (119 of 255) in
                        // AARRGGBB form.
                        colorListener.onColorSelected(Color.parseColor("#77" + colorHexes[colorIndex]));
                    }
                }
            });

            colorContainer.addView(colorItem);
        }
    }

    public void setSelectColorListener(ColorSelectListener listener) {
        colorListener = listener;
    }
}
