/*
 * Builds its whole layout in code in the constructor: a vertical box with 16dp padding holds the
 * message, then a row where the negative button (left) and positive button share the width. The
 * setters only change the text, font and click listener of views that already exist. A click
 * listener does not dismiss the dialog unless it calls dismiss itself.
 */
package lib.pic.base.core.dialog.confirm;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A yes/no question, such as "discard the edits?": a message over a negative and a positive
 * button, each in the app's font. It may be filled in before or after show().
 */
public class ConfirmDialog extends Dialog {
    private final TextView messageView;
    private final Button negativeButton;
    private final Button positiveButton;

    public ConfirmDialog(Context context) {
        super(context);
        // Must come before setContentView, because window features can no longer be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16dp in pixels, e.g. 48 at density 3.0; the cast drops any fraction.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        messageView = new TextView(context);
        root.addView(messageView);
        LinearLayout buttons = new LinearLayout(context);
        negativeButton = new Button(context);
        positiveButton = new Button(context);
        // Width 0 with weight 1 on both buttons gives each half the row, whatever its text.
        buttons.addView(negativeButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(positiveButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        setContentView(root);
    }

    public void setMessage(int textRes, Typeface typeface) {
        messageView.setText(textRes);
        messageView.setTypeface(typeface);
    }

    public void setPositiveButton(int textRes, Typeface typeface, View.OnClickListener listener) {
        setButton(positiveButton, textRes, typeface, listener);
    }

    public void setNegativeButton(int textRes, Typeface typeface, View.OnClickListener listener) {
        setButton(negativeButton, textRes, typeface, listener);
    }

    private static void setButton(Button button, int textRes, Typeface typeface, View.OnClickListener listener) {
        button.setText(textRes);
        button.setTypeface(typeface);
        button.setOnClickListener(listener);
    }
}
