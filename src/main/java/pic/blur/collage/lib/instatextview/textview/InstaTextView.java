package pic.blur.collage.lib.instatextview.textview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lib.pic.base.core.text.data.TextStickerData;
import pic.blur.collage.R;
import pic.blur.collage.lib.instatextview.edit.EditTextView;
import pic.blur.collage.lib.instatextview.edit.TextFixedView;
import pic.blur.collage.lib.instatextview.text.sticker.core.TextStickerItem;
import pic.blur.collage.widget.stickers.base.StickerItem;
import pic.blur.collage.widget.stickers.view.StickerCanvasView;

/**
 * The text editor laid over a photo or collage: it opens the full-screen EditTextView on a new
 * text or on a text sticker's model, and when the text is applied puts it on the sticker canvas as
 * a TextStickerItem (or renders the edited sticker again), then tells its listener.
 */
public class InstaTextView extends FrameLayout {
    /**
     * The fonts the editor offers, by typeface index; null for a font not downloaded yet. The
     * application fills it at start.
     */
    private static List<Typeface> tfList = new ArrayList<>();
    /**
     * Hears which editor panel the user opens.
     */
    public static OnEventListener eventListener;

    private final EditTextView editTextView;
    private TextEditFinishListener finishListener;
    /**
     * The model of the sticker being edited; null while the text is a new one.
     */
    private TextStickerData stickerData;
    private boolean editing;

    public InstaTextView(Context context) {
        super(context);
        editTextView = new EditTextView(context);
        editTextView.setInstaTextView(this);
        addView(editTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        editTextView.setVisibility(View.GONE);
    }

    public static List<Typeface> getTfList() {
        return tfList;
    }

    public static void setTfList(List<Typeface> list) {
        tfList = list;
    }

    public void setFinishEditTextCall(TextEditFinishListener listener) {
        finishListener = listener;
    }

    /**
     * The view that shows the text being edited.
     */
    public TextFixedView getShowTextView() {
        return editTextView.findViewById(R.id.text);
    }

    /**
     * Opens the editor on a new text that starts as TextFixedView.defaultText.
     */
    public void addText() {
        stickerData = null;
        openEditor(new TextStickerData(TextFixedView.defaultText));
    }

    /**
     * Opens the editor on a new, empty text, which shows TextFixedView.hintText until typed.
     */
    public void focusInput() {
        stickerData = null;
        openEditor(new TextStickerData(""));
    }

    /**
     * Opens the editor on a text sticker's model, which the editor changes in place.
     */
    public void editText(TextStickerData data) {
        stickerData = data;
        openEditor(data);
    }

    private void openEditor(TextStickerData data) {
        editing = true;
        editTextView.setVisibility(View.VISIBLE);
        editTextView.showEditor(data);
        if (finishListener != null) {
            finishListener.onEditStarted();
        }
    }

    public boolean isEditing() {
        return editing;
    }

    /**
     * A new text that is not empty goes onto the canvas as a sticker, centred; an edited one is
     * rendered again. Then the listener hears that the editing finished.
     */
    public void applyText(TextStickerData data) {
        StickerCanvasView canvas = getShowTextView().getStickerCanvasView();
        if (data != stickerData && canvas != null && !TextUtils.isEmpty(data.getText())) {
            TextStickerItem item = new TextStickerItem(getContext(), data, canvas.getWidth() / 2f, canvas.getHeight() / 2f);
            Matrix translation = new Matrix();
            translation.setTranslate((canvas.getWidth() - item.getWidth()) / 2f, (canvas.getHeight() - item.getHeight()) / 2f);
            canvas.addSticker(item, new Matrix(), translation, new Matrix());
            canvas.commitSticker();
        }
        onEditorClosed();
    }

    /**
     * Hides the editor and shows the sticker canvas again.
     */
    public void closeEditor() {
        editing = false;
        editTextView.setVisibility(View.INVISIBLE);
        StickerCanvasView canvas = getShowTextView().getStickerCanvasView();
        if (canvas != null) {
            canvas.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Brings the edited sticker up to date with its model and tells the listener that the editing
     * finished.
     */
    public void onEditorClosed() {
        StickerCanvasView canvas = getShowTextView().getStickerCanvasView();
        if (stickerData != null && canvas != null) {
            for (StickerItem sticker : canvas.getStickers()) {
                if (sticker.getLayer() instanceof TextStickerItem
                        && ((TextStickerItem) sticker.getLayer()).getTextDrawer() == stickerData) {
                    ((TextStickerItem) sticker.getLayer()).applyEdit();
                    sticker.updateSize();
                }
            }
            canvas.invalidate();
        }
        if (finishListener != null) {
            finishListener.onEditFinished();
        }
    }

    /**
     * Closes the editor for good; an editing still open is cancelled.
     */
    public void release() {
        boolean wasEditing = editing;
        closeEditor();
        if (wasEditing && finishListener != null) {
            finishListener.onEditCancelled();
        }
    }

    /**
     * Told when the editor opens, when the text is applied or the editor closed, and when the
     * editing is dropped with the editor still open.
     */
    public interface TextEditFinishListener {
        void onEditFinished();

        default void onEditStarted() {
        }

        default void onEditCancelled() {
        }
    }

    public interface OnEventListener {
        void onEvent(String name, Map<String, String> params);
    }
}
