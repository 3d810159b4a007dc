/*
 * Starts a download of one row's font when the row's download overlay is tapped. It passes the
 * font's asset path and name, the adapter's typeface list and the row position, and attaches a
 * DownloadCallback that reads this listener's fields when the download ends.
 */
package pic.blur.collage.lib.instatextview.edit;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import pic.blur.collage.R;
import pic.blur.collage.lib.GoogleDownloadServer.ResourceDownloader;

class DownloadClickListener implements View.OnClickListener {

    final int position;
    final TypefaceAdapter adapter;
    final FrameLayout frame;
    final FrameLayout selected;

    DownloadClickListener(final TypefaceAdapter adapter, final FrameLayout frame, final int position, final FrameLayout selected) {
        this.adapter = adapter;
        this.frame = frame;
        this.position = position;
        this.selected = selected;
    }

    public void onClick(View v) {

        // With both cache and download turned off nothing can be fetched, so a toast is shown
        // instead.
        if (!ResourceDownloader.cacheEnabled && !ResourceDownloader.downloadEnabled) {
            Toast.makeText(adapter.context, adapter.context.getText(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
            return;
        }

        // Cleared before each start so that only a cancel of this download stops
        // DownloadCallback's success update.
        adapter.pending = false;

        ResourceDownloader.init(adapter.context)
                .setCallback(new DownloadCallback(this))
                .downloadFontsIfEnabled(adapter.fontSource.getFont(position).getAssetPath(), adapter.fontSource.getFont(position).getName(), adapter.typefaces, position);

    }
}
