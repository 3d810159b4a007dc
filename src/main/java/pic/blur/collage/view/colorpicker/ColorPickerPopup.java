/*
 * Builds the whole view tree in the constructor and shows it straight away, centred on the
 * activity's window; the builder only gathers options. The field and the alpha slider both feed
 * changeColor, which stores the current colour, repaints the preview and reports it to the
 * listener. OK passes that stored colour to onColorSelected and then dismisses, and every
 * dismissal, by OK or otherwise, reaches onDismiss.
 */
package pic.blur.collage.view.colorpicker;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;

/**
 * Colour picker shown over the screen: a field of hues (across) and saturations (down), an
 * optional alpha slider, an optional preview of the colour and an OK button. Made and shown by
 * {@link ColorPickerBuilder#build()}; the listener hears every change, the chosen colour on OK,
 * and the dismissal.
 */
public class ColorPickerPopup {
    private final PopupWindow popup;
    private ColorPickerListener listener;
    private int color;

    private ColorPickerPopup(final ColorPickerBuilder builder) {
        Context context = builder.context;
        float density = context.getResources().getDisplayMetrics().density;
        // The starting colour keeps its own alpha and brightness until the first pick replaces it.
        color = builder.initialColor;
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        int pad = (int) (12 * density);
        content.setPadding(pad, pad, pad, pad);

        // The preview exists even when it is not added, because changeColor always repaints it.
        final View preview = new View(context);
        preview.setBackgroundColor(color);
        final HueSaturationField field = new HueSaturationField(context, builder.showIndicator);
        // setColor forces brightness to full, so a dark starting colour shows at its hue and
        // saturation only, and the first pick drops its darkness.
        field.setColor(color);
        // Even when the slider is hidden it holds the starting alpha, which every pick from the
        // field then uses.
        final SeekBar alpha = new SeekBar(context);
        alpha.setMax(255);
        alpha.setProgress(Color.alpha(color));

        field.onPick = new Runnable() {
            @Override
            public void run() {
                // Hue and saturation come from the field, alpha from the slider's current
                // position.
                changeColor(field.color(alpha.getProgress()), preview);
            }
        };
        alpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags move the colour; progress set from code is ignored.
                if (fromUser) {
                    changeColor(field.color(progress), preview);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // The field has a fixed size of 260 by 200 dp.
        content.addView(field, new LinearLayout.LayoutParams((int) (260 * density), (int) (200 * density)));
        if (builder.showAlphaSlider) {
            content.addView(alpha);
        }
        if (builder.showPreview) {
            content.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (32 * density)));
        }
        Button ok = new Button(context);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The stored colour is the last one picked, or the starting colour if nothing
                    // was touched.
                    listener.onColorSelected(color);
                }
                dismiss();
            }
        });
        content.addView(ok);

        popup = new PopupWindow(content, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popup.setOutsideTouchable(true);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
        // The context must be an Activity, or this cast throws ClassCastException.
        popup.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    private void changeColor(int newColor, View preview) {
        color = newColor;
        preview.setBackgroundColor(newColor);
        if (listener != null) {
            // Only user input reaches here, so both flags are always true.
            listener.onColorChanged(newColor, true, true);
        }
    }

    public void setColorListener(ColorPickerListener listener) {
        this.listener = listener;
    }

    public boolean isShowing() {
        return popup.isShowing();
    }

    public void dismiss() {
        popup.dismiss();
    }

    /**
     * Hears the picker. onColorSelected tells the colour chosen with OK.
     */
    public abstract static class ColorPickerListener {
        public abstract void onColorSelected(int color);

        /**
         * Empty defaults, so a listener has to implement only onColorSelected.
         */
        public void onColorChanged(int color, boolean fromUser, boolean shouldPropagate) {
        }

        public void onDismiss() {
        }
    }

    /**
     * Options of the picker; build() makes it and shows it over the builder's activity.
     */
    public static class ColorPickerBuilder {
        private final Context context;
        private int initialColor = Color.RED;
        private boolean showAlphaSlider = true;
        private boolean showIndicator = true;
        private boolean showPreview = true;

        public ColorPickerBuilder(Context context) {
            this.context = context;
        }

        public ColorPickerBuilder setInitialColor(int color) {
            initialColor = color;
            return this;
        }

        public ColorPickerBuilder setShowAlphaSlider(boolean show) {
            showAlphaSlider = show;
            return this;
        }

        public ColorPickerBuilder setShowIndicator(boolean show) {
            showIndicator = show;
            return this;
        }

        public ColorPickerBuilder setShowPreview(boolean show) {
            showPreview = show;
            return this;
        }

        public ColorPickerPopup build() {
            return new ColorPickerPopup(this);
        }
    }

    /**
     * Hue from left to right, saturation from full at the top to none at the bottom; a ring
     * marks the picked point when the indicator is on.
     */
    private static class HueSaturationField extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final boolean showIndicator;
        /**
         * Holds the picked hue and saturation; brightness stays at 1, and drawing, touch and
         * color() all share this array.
         */
        private final float[] hsv = {0f, 1f, 1f};
        Runnable onPick;

        HueSaturationField(Context context, boolean showIndicator) {
            super(context);
            this.showIndicator = showIndicator;
        }

        void setColor(int color) {
            Color.colorToHSV(color, hsv);
            hsv[2] = 1f;
        }

        int color(int alpha) {
            return Color.HSVToColor(alpha, hsv);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // 36 columns of 10 degrees of hue each; 12 rows step saturation by 1/11, from 1 in row
            // 0 down to 0 in row 11.
            int columns = 36;
            int rows = 12;
            float cw = getWidth() / (float) columns;
            float rh = getHeight() / (float) rows;
            float[] cell = {0f, 0f, 1f};
            for (int x = 0; x < columns; x++) {
                for (int y = 0; y < rows; y++) {
                    cell[0] = 360f * x / columns;
                    // Row 6, for example, has saturation 1 - 6/11, about 0.45.
                    cell[1] = 1f - y / (float) (rows - 1);
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(Color.HSVToColor(cell));
                    canvas.drawRect(x * cw, y * rh, (x + 1) * cw, (y + 1) * rh, paint);
                }
            }
            if (showIndicator) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(3);
                paint.setColor(Color.BLACK);
                // Hue 180 and saturation 0.5 put the ring at the centre of the field; the radius
                // is 12 px, not scaled by density.
                canvas.drawCircle(hsv[0] / 360f * getWidth(), (1f - hsv[1]) * getHeight(), 12, paint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Clamping keeps values in range when a drag leaves the field: x beyond the width
            // gives 359.9, y above the top gives saturation 1.
            hsv[0] = Math.max(0f, Math.min(359.9f, event.getX() / getWidth() * 360f));
            hsv[1] = Math.max(0f, Math.min(1f, 1f - event.getY() / getHeight()));
            invalidate();
            // Every touch event, whether down, move or up, fires onPick, so the listener hears
            // each step of a drag.
            if (onPick != null) {
                onPick.run();
            }
            return true;
        }
    }
}
