/*
 * Handles the result of a font download started from one typeface row: a cancel sets the adapter's
 * pending flag, and success, unless that flag is set, hides the row's download overlay and applies
 * the fetched typeface.
 */
package pic.blur.collage.lib.instatextview.edit;

import android.view.View;

import pic.blur.collage.lib.instatextview.textview.InstaTextView;

class DownloadCallback
        implements pic.blur.collage.lib.GoogleDownloadServer.DownloadCallback {

    final DownloadClickListener listener;

    DownloadCallback(final DownloadClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCancel() {
        listener.adapter.pending = true;
    }

    @Override
    public void onSuccess() {

        // The click that starts each download clears pending, so only a cancel during this
        // download blocks the update.
        if (listener.adapter.pending) {
            return;
        }

        listener.frame.setVisibility(View.GONE);
        // A null slot means the typeface is still missing, and the text view is left unchanged.
        if (InstaTextView.getTfList().get(listener.position) != null) {
            listener.adapter.textView.setTextTypeface(InstaTextView.getTfList().get(listener.position));
            listener.adapter.textView.getTextDrawer().setTypefaceIndex(listener.position);
            listener.adapter.setSelectedIndex(listener.position);
            if (listener.adapter.selectedIndex == listener.position) {
                listener.selected.setVisibility(View.VISIBLE);
            } else {
                listener.selected.setVisibility(View.GONE);
            }
        }
    }
}
