/*
 * Click handler for one picker row's click area. It shows a network-error toast when the
 * downloader has neither cache nor download enabled; otherwise it starts a download of the row's
 * file with a FramerDownloadCallback.
 */
package pic.blur.collage.widget.frame;

import android.view.View;
import android.widget.Toast;

import pic.blur.collage.R;

import pic.blur.collage.lib.GoogleDownloadServer.ResourceDownloader;

class FramerItemClick implements View.OnClickListener {

  final FramerAdapter adapter;
  final int position;

  FramerItemClick(FramerAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public void onClick(View v) {
    if (!ResourceDownloader.cacheEnabled&&!ResourceDownloader.downloadEnabled){
      Toast.makeText(adapter.mContext, adapter.mContext.getText(R.string.network_error),Toast.LENGTH_SHORT).show();
      return;
    }

    // Cleared first so that a cancel from an earlier download does not block this download's
    // success.
    adapter.clickClose = false;
    ResourceDownloader.init(adapter.mContext).setCallback(new FramerDownloadCallback(this)).downloadFramer( adapter.frameManagerList.get(position).getFileName());
  }
}
