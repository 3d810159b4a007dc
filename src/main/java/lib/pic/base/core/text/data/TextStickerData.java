package lib.pic.base.core.text.data;

import android.graphics.Color;
import android.graphics.Paint;

/**
 * The model of one text sticker as the text editor reads and writes it: the text, its colour and
 * transparency, its font, alignment and shadow, and its background.
 * <p>
 * The colour pickers store a choice as an index: below ColorPalette.colorCount it is a palette
 * colour, from colorCount on a texture (index - colorCount). The background index is -1 while
 * the text has no background.
 */
public class TextStickerData {
    /**
     * Where the text casts its shadow.
     */
    public enum ShadowStyle {
        NONE, BOTTOM, SURROUND
    }

    private String text;
    private int textColor = Color.WHITE;
    private int textAlpha = 255;
    private int primaryIndex = -1;
    private int secondaryIndex = -1;
    private int bgAlpha = 128;
    private int typefaceIndex;
    private Paint.Align align = Paint.Align.CENTER;
    private ShadowStyle shadowStyle = ShadowStyle.NONE;

    public TextStickerData(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getTextAlpha() {
        return textAlpha;
    }

    public void setTextAlpha(int textAlpha) {
        this.textAlpha = textAlpha;
    }

    /**
     * The text's colour or texture choice.
     */
    public int getPrimaryIndex() {
        return primaryIndex;
    }

    public void setPrimaryIndex(int primaryIndex) {
        this.primaryIndex = primaryIndex;
    }

    /**
     * The background's colour or texture choice; -1 for none.
     */
    public int getSecondaryIndex() {
        return secondaryIndex;
    }

    public void setSecondaryIndex(int secondaryIndex) {
        this.secondaryIndex = secondaryIndex;
    }

    public int getBgAlpha() {
        return bgAlpha;
    }

    public void setBgAlpha(int bgAlpha) {
        this.bgAlpha = bgAlpha;
    }

    /**
     * The font's position in InstaTextView's typeface list.
     */
    public int getTypefaceIndex() {
        return typefaceIndex;
    }

    public void setTypefaceIndex(int typefaceIndex) {
        this.typefaceIndex = typefaceIndex;
    }

    public Paint.Align getAlign() {
        return align;
    }

    public void setAlign(Paint.Align align) {
        this.align = align;
    }

    public ShadowStyle getShadowStyle() {
        return shadowStyle;
    }

    public void setShadowStyle(ShadowStyle shadowStyle) {
        this.shadowStyle = shadowStyle;
    }
}
