package pic.blur.collage.lib.instatextview.textview;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import lib.pic.base.core.text.data.TextStickerData;
import pic.blur.collage.R;
import pic.blur.collage.lib.instatextview.edit.TextFixedView;

/**
 * The editor's settings panel: the text's shadow (none, below, around) and its alignment
 * (centred, or left as normal), with a title and hint above them when the text is a watermark.
 */
public class SettingView extends FrameLayout {
    /**
     * Labels of the centred and the left alignment, and the watermark title and hint; callers set
     * them before building the editor. A null label keeps the layout's word.
     */
    public static String autoText;
    public static String normalText;
    public static String watermarkTitle;
    public static String watermarkHint;

    private final TextView[] shadowButtons = new TextView[3];
    private TextView autoButton;
    private TextView normalButton;
    private TextFixedView textView;

    public SettingView(Context context) {
        super(context);
        initView();
    }

    public SettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.text_setting_view, this, true);
        showLabel(R.id.setting_title, watermarkTitle);
        showLabel(R.id.setting_hint, watermarkHint);
        shadowButtons[0] = findViewById(R.id.shadow_none);
        shadowButtons[1] = findViewById(R.id.shadow_bottom);
        shadowButtons[2] = findViewById(R.id.shadow_surround);
        for (int i = 0; i < shadowButtons.length; i++) {
            final TextStickerData.ShadowStyle style = TextStickerData.ShadowStyle.values()[i];
            shadowButtons[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    textView.setPaintShadowLayer(style);
                    setpos(style.name());
                }
            });
        }
        autoButton = findViewById(R.id.align_auto);
        normalButton = findViewById(R.id.align_normal);
        if (autoText != null) {
            autoButton.setText(autoText);
        }
        if (normalText != null) {
            normalButton.setText(normalText);
        }
        autoButton.setOnClickListener(new AlignListener(Paint.Align.CENTER));
        normalButton.setOnClickListener(new AlignListener(Paint.Align.LEFT));
    }

    private void showLabel(int id, String text) {
        TextView label = findViewById(id);
        label.setText(text);
        label.setVisibility(text != null ? View.VISIBLE : View.GONE);
    }

    public void setTextFixedView(TextFixedView textView) {
        this.textView = textView;
    }

    /**
     * Marks the shadow button of this ShadowStyle name.
     */
    public void setpos(String shadowName) {
        for (int i = 0; i < shadowButtons.length; i++) {
            shadowButtons[i].setSelected(TextStickerData.ShadowStyle.values()[i].name().equals(shadowName));
        }
    }

    /**
     * Marks the buttons of the text's current shadow and alignment.
     */
    public void refreshSettings() {
        TextStickerData data = textView.getTextDrawer();
        if (data != null) {
            setpos(data.getShadowStyle().name());
            autoButton.setSelected(data.getAlign() == Paint.Align.CENTER);
            normalButton.setSelected(data.getAlign() == Paint.Align.LEFT);
        }
    }

    /**
     * Unmarks every button.
     */
    public void reset() {
        setpos(null);
        autoButton.setSelected(false);
        normalButton.setSelected(false);
    }

    private class AlignListener implements OnClickListener {
        private final Paint.Align align;

        AlignListener(Paint.Align align) {
            this.align = align;
        }

        @Override
        public void onClick(View v) {
            textView.getTextDrawer().setAlign(align);
            textView.invalidate();
            refreshSettings();
        }
    }
}
