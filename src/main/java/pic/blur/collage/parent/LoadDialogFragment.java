/*
 * Builds the dialog's view entirely in code as a row holding a spinner and then a label, padded
 * evenly on all four sides. FragmentActivityTemplate.showProcessDialog supplies the "text"
 * argument (the loading string) and shows it under the tag "process", where dismissProcessDialog
 * looks it up again.
 */
package pic.blur.collage.parent;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

/**
 * Progress dialog shown while a screen works: a spinner and the "text" argument. The user
 * cannot dismiss it; the activity does when the work ends.
 */
public class LoadDialogFragment extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turning off cancelling blocks the back key and outside taps, so only a dismiss from
        // code, as in dismissProcessDialog, closes it.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setGravity(Gravity.CENTER_VERTICAL);
        // 16 dp in pixels, truncated: at density 2.75 this is 44 px.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(getContext()));
        TextView text = new TextView(getContext());
        // Only left padding, so the label sits one padding away from the spinner.
        text.setPadding(padding, 0, 0, 0);
        // Without arguments the label stays empty and just the spinner shows.
        if (getArguments() != null) {
            text.setText(getArguments().getString("text"));
        }
        layout.addView(text);
        return layout;
    }
}
