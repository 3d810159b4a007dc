/*
 * The text lives in an Editable that the keyboard writes through the input connection and through
 * onKeyDown, and a TextWatcher span copies each change into the TextStickerData and redraws.
 * onDraw and createTextBitmap both split the text into lines and hand them to drawBlock, which
 * draws the background, the side drawables and each line with one shared paint, so the bitmap
 * matches the screen. The caret blinks by a runnable that reposts itself every 500 ms, started by
 * setShowCaretFlag and stopped on detach. setTextColor, setTextAlpha and setBgAlpha dereference
 * the model, so setTextDrawer must give a non-null one first.
 */
package pic.blur.collage.lib.instatextview.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

import java.util.List;

import app.font.ImageResource;
import app.font.provider.BackgroundTextureProvider;
import app.font.provider.TextTextureProvider;
import base.common.core.lib.text.draw.background.StickerDrawable;
import lib.pic.base.core.text.data.TextStickerData;
import pic.blur.collage.lib.instatextview.textview.InstaTextView;
import pic.blur.collage.lib.sysbackground.color.ColorPalette;
import pic.blur.collage.widget.stickers.view.StickerCanvasView;

/**
 * The text being edited, drawn as its sticker will look: its TextStickerData's text in the chosen
 * font, colour or texture, transparency, alignment and shadow, over its background, with a
 * blinking caret while it takes typing. It also renders the finished text into the sticker's
 * bitmap.
 */
public class TextFixedView extends View {
    /**
     * The text a new text starts with, the grey hint drawn while the text is empty, and the text
     * size in pixels. Callers set them before building the editor.
     */
    public static String defaultText = "";
    /**
     * When null there is no hint, and an empty text lays out as one empty line.
     */
    public static String hintText;
    /**
     * Read only in init, so a change affects views built afterwards, not existing ones.
     */
    public static float textSize = 60f;

    /**
     * Every background that setTextDrawer builds gets this same padding rect; backgrounds passed
     * to setBackground come ready-made.
     */
    private static final Rect BACKGROUND_PADDING = new Rect(-15, -10, 15, 10);

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint caretPaint = new Paint();
    private final Handler handler = new Handler();
    /**
     * The model every edit is written into; null until setTextDrawer.
     */
    private TextStickerData textDrawer;
    /**
     * setTextDrawer replaces this instance rather than clearing it; the input connection reads the
     * field on each call, so it follows the replacement.
     */
    private Editable editable = new SpannableStringBuilder();
    private StickerDrawable background;
    /**
     * Always four entries, in the order left, top, right, bottom, as drawSides indexes them 0 to
     * 3.
     */
    private Drawable[] sideDrawables = new Drawable[4];
    /**
     * Whether the caret is wanted at all; caretVisible is only the current blink phase.
     */
    private boolean showCaret;
    private boolean caretVisible;
    private StickerCanvasView stickerCanvasView;

    /**
     * Once posted, this runs every 500 ms until removed; each post elsewhere is preceded by
     * removeCallbacks so two loops never toggle the phase against each other.
     */
    private final Runnable blink = new Runnable() {
        @Override
        public void run() {
            caretVisible = !caretVisible;
            invalidate();
            handler.postDelayed(this, 500);
        }
    };

    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Keeps the model's text in step with each keystroke, so re-rendering the sticker from
            // the model shows the typed text.
            if (textDrawer != null) {
                textDrawer.setText(s.toString());
            }
            invalidate();
        }
    };

    public TextFixedView(Context context) {
        super(context);
        init();
    }

    public TextFixedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        textPaint.setTextSize(textSize);
        caretPaint.setColor(Color.WHITE);
        caretPaint.setStrokeWidth(3);
        // Both flags are needed for requestFocus to succeed in touch mode, which the soft keyboard
        // needs.
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public TextStickerData getTextDrawer() {
        return textDrawer;
    }

    /**
     * Shows this text model: its text becomes the text being typed, and its font, fill,
     * background and shadow are rebuilt from the indices it stores. Null clears the view.
     */
    public void setTextDrawer(TextStickerData td) {
        textDrawer = td;
        // A null model or null text gives an empty editable, so the hint shows.
        editable = new SpannableStringBuilder(td != null && td.getText() != null ? td.getText() : "");
        // Inclusive at both ends so the span widens as text is typed at its start or end and stays
        // over the whole text.
        editable.setSpan(textWatcher, 0, editable.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // Caret at the end; onKeyDown inserts and deletes at the selection end.
        Selection.setSelection(editable, editable.length());
        // Fill and background are reset so nothing carries over from the previous model; only a
        // texture index or background index rebuilds them.
        textPaint.setShader(null);
        background = null;
        if (td != null) {
            List<Typeface> typefaces = InstaTextView.getTfList();
            int font = td.getTypefaceIndex();
            // An index past the list falls back to a null typeface, the default font, as does a
            // null entry for a font not downloaded.
            textPaint.setTypeface(font < typefaces.size() ? typefaces.get(font) : null);
            int primary = td.getPrimaryIndex();
            // Indices below ColorPalette.colorCount are plain colours; at or above it the
            // difference picks the texture, so if colorCount were 30, index 33 would give texture
            // item 3.
            if (primary >= ColorPalette.colorCount) {
                ImageResource texture = (ImageResource) TextTextureProvider.getInstance(getContext()).getItem(primary - ColorPalette.colorCount);
                setShaderBitmap(texture.getLocalImageBitmap());
            }
            int secondary = td.getSecondaryIndex();
            if (secondary >= ColorPalette.colorCount) {
                ImageResource texture = (ImageResource) BackgroundTextureProvider.getInstance(getContext()).getItem(secondary - ColorPalette.colorCount);
                BitmapDrawable tile = new BitmapDrawable(getResources(), texture.getLocalImageBitmap());
                tile.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                background = new StickerDrawable(td, tile, BACKGROUND_PADDING);
            } else if (secondary >= 0) {
                background = new StickerDrawable(td, new ColorDrawable(ColorPalette.getColor(secondary)), BACKGROUND_PADDING);
            }
            // Re-applies the stored shadow to the paint; setPaintShadowLayer writes the same style
            // back to the model.
            setPaintShadowLayer(td.getShadowStyle());
        }
        invalidate();
    }

    public void setTextTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
        invalidate();
    }

    /**
     * A plain colour; it replaces any texture fill.
     */
    public void setTextColor(int color) {
        // A paint's shader overrides its colour, so the texture must go for the plain colour to
        // show.
        textPaint.setShader(null);
        textDrawer.setTextColor(color);
        invalidate();
    }

    public void setTextAlpha(int alpha) {
        textDrawer.setTextAlpha(alpha);
        invalidate();
    }

    public void setBgAlpha(int alpha) {
        textDrawer.setBgAlpha(alpha);
        invalidate();
    }

    /**
     * Fills the letters with this texture, repeated.
     */
    public void setShaderBitmap(Bitmap bitmap) {
        textPaint.setShader(new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        invalidate();
    }

    public void setPaintShadowLayer(TextStickerData.ShadowStyle style) {
        // BOTTOM is a blur of 6 dropped 6 px down; SURROUND a blur of 8 with no offset; any other
        // style, null included, removes the shadow.
        if (style == TextStickerData.ShadowStyle.BOTTOM) {
            textPaint.setShadowLayer(6, 0, 6, Color.argb(160, 0, 0, 0));
        } else if (style == TextStickerData.ShadowStyle.SURROUND) {
            textPaint.setShadowLayer(8, 0, 0, Color.argb(200, 0, 0, 0));
        } else {
            textPaint.clearShadowLayer();
        }
        // A null style clears the paint's shadow but leaves the model's stored style as it was.
        if (textDrawer != null && style != null) {
            textDrawer.setShadowStyle(style);
        }
        invalidate();
    }

    /**
     * The background behind the text and drawables beside it on the left, top, right and bottom,
     * each of which may be null.
     */
    public void setBackground(StickerDrawable background, Drawable left, Drawable top, Drawable right, Drawable bottom) {
        this.background = background;
        sideDrawables = new Drawable[]{left, top, right, bottom};
        invalidate();
    }

    public void clearBackground() {
        background = null;
        sideDrawables = new Drawable[4];
        invalidate();
    }

    public boolean isCaretShown() {
        return showCaret;
    }

    public void setShowCaretFlag(boolean show) {
        showCaret = show;
        // Removing any pending blink first means repeated calls never start a second loop; the
        // caret starts in its visible phase, and the first toggle 500 ms later hides it.
        handler.removeCallbacks(blink);
        caretVisible = show;
        if (show) {
            handler.postDelayed(blink, 500);
        }
        invalidate();
    }

    /**
     * Takes the focus and the keyboard's typing, with the caret shown.
     */
    public void startEditing() {
        requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Follows requestFocus because the keyboard attaches to the focused view.
        imm.showSoftInput(this, 0);
        setShowCaretFlag(true);
    }

    public void onShow() {
        setShowCaretFlag(true);
    }

    public void onHide() {
        setShowCaretFlag(false);
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindowToken(), 0);
    }

    /**
     * The canvas the finished text goes onto as a sticker.
     */
    public void setStickerCanvasView(StickerCanvasView stickerCanvasView) {
        this.stickerCanvasView = stickerCanvasView;
    }

    public StickerCanvasView getStickerCanvasView() {
        return stickerCanvasView;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-arms blinking that detaching stopped; the phase resumes from where it was.
        if (showCaret) {
            handler.removeCallbacks(blink);
            handler.postDelayed(blink, 500);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the blink so the handler neither keeps redrawing nor keeps a reference to this
        // view once it is off the window.
        handler.removeCallbacks(blink);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onCheckIsTextEditor() {
        // Makes the input method treat this view as a text field and ask it for an input
        // connection.
        return true;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Multi-line so Enter inserts a newline; no extract UI keeps the input method from
        // covering the view with its own full-screen editor.
        outAttrs.inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE;
        outAttrs.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI;
        // As a full editor, the connection edits the Editable from getEditable, so committed text
        // goes through the watcher into the model.
        return new BaseInputConnection(this, true) {
            @Override
            public Editable getEditable() {
                return editable;
            }
        };
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The end is -1 with no selection, which the checks below treat as position 0.
        int end = Selection.getSelectionEnd(editable);
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (end > 0) {
                editable.delete(end - 1, end);
            }
            return true;
        }
        // getUnicodeChar returns 0 for keys without a character, such as arrows, which go to the
        // default handling.
        int typed = keyCode == KeyEvent.KEYCODE_ENTER ? '\n' : event.getUnicodeChar();
        if (typed != 0) {
            // The selection is a point span that moves past text inserted at it, so consecutive
            // keys append in order.
            editable.insert(Math.max(end, 0), String.valueOf((char) typed));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String[] lines = lines();
        float width = blockWidth(lines);
        float height = lines.length * lineHeight();
        // Centres the text block in the view.
        float left = (getWidth() - width) / 2f;
        float top = (getHeight() - height) / 2f;
        drawBlock(canvas, lines, left, top, width);
        if (showCaret && caretVisible) {
            // With empty text the lines hold the hint, so measuring "" puts the caret where an
            // empty line starts rather than after the hint.
            String last = editable.length() == 0 ? "" : lines[lines.length - 1];
            // The 2 px offset keeps the line clear of the last glyph; the caret spans the last
            // line, from its top to the block's bottom.
            float x = lineX(left, width, last) + textPaint.measureText(last);
            float y = top + height;
            canvas.drawLine(x + 2, y - lineHeight(), x + 2, y, caretPaint);
        }
    }

    /**
     * The text as a sticker bitmap: just large enough for the text, its background and its
     * shadow.
     */
    public Bitmap createTextBitmap() {
        String[] lines = lines();
        float width = blockWidth(lines);
        float height = lines.length * lineHeight();
        // The block is drawn 20 px in from each edge, so a 300×80 block gives a 340×120 bitmap.
        int margin = 20;
        // Rounding up keeps a fractional width or height from cutting off the last pixel.
        Bitmap bitmap = Bitmap.createBitmap((int) Math.ceil(width) + 2 * margin, (int) Math.ceil(height) + 2 * margin, Bitmap.Config.ARGB_8888);
        drawBlock(new Canvas(bitmap), lines, margin, margin, width);
        return bitmap;
    }

    private String[] lines() {
        String text = editable.toString();
        // The hint is used for layout as well, so an empty text is measured and rendered as the
        // hint.
        if (text.isEmpty() && hintText != null) {
            text = hintText;
        }
        // A limit of -1 keeps trailing empty strings, so "a\n" gives ["a", ""] and the caret drops
        // to the new empty line.
        return text.split("\n", -1);
    }

    private float lineHeight() {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Descent minus the negative ascent is the full glyph height; lines are stacked with no
        // extra leading.
        return fm.descent - fm.ascent;
    }

    private float blockWidth(String[] lines) {
        float width = 0;
        for (String line : lines) {
            width = Math.max(width, textPaint.measureText(line));
        }
        return width;
    }

    private float lineX(float left, float width, String line) {
        Paint.Align align = textDrawer != null ? textDrawer.getAlign() : Paint.Align.CENTER;
        float free = width - textPaint.measureText(line);
        if (align == Paint.Align.CENTER) {
            return left + free / 2f;
        }
        return align == Paint.Align.RIGHT ? left + free : left;
    }

    private void drawBlock(Canvas canvas, String[] lines, float left, float top, float width) {
        float height = lines.length * lineHeight();
        Rect bounds = new Rect((int) left, (int) top, (int) (left + width), (int) (top + height));
        if (background != null) {
            background.setBounds(bounds);
            background.draw(canvas);
        }
        drawSides(canvas, bounds);
        // While the text is empty the hint is drawn light grey, ignoring the model's colour and
        // transparency.
        boolean hint = editable.length() == 0;
        if (textDrawer != null && !hint) {
            textPaint.setColor(textDrawer.getTextColor());
            // Set after the colour because setColor overwrites the alpha with the colour's own.
            textPaint.setAlpha(textDrawer.getTextAlpha());
        } else {
            textPaint.setColor(Color.LTGRAY);
        }
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        for (int i = 0; i < lines.length; i++) {
            // Each baseline sits at the line's top minus the ascent.
            canvas.drawText(lines[i], lineX(left, width, lines[i]), top + i * lineHeight() - fm.ascent, textPaint);
        }
    }

    private void drawSides(Canvas canvas, Rect bounds) {
        for (int i = 0; i < 4; i++) {
            Drawable d = sideDrawables[i];
            if (d == null) {
                continue;
            }
            int w = d.getIntrinsicWidth();
            int h = d.getIntrinsicHeight();
            // Index 0 goes left of the block and 2 right of it, the others centred across; below,
            // 1 goes above and 3 below, the others centred down.
            int x = i == 0 ? bounds.left - w : i == 2 ? bounds.right : bounds.centerX() - w / 2;
            int y = i == 1 ? bounds.top - h : i == 3 ? bounds.bottom : bounds.centerY() - h / 2;
            d.setBounds(x, y, x + w, y + h);
            d.draw(canvas);
        }
    }
}
