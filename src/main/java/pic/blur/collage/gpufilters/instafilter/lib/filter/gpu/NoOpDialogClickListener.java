/*
 * Dialog click listener that ignores every click, doing nothing for any button.
 */
package pic.blur.collage.gpufilters.instafilter.lib.filter.gpu;

import android.content.DialogInterface;

class NoOpDialogClickListener implements DialogInterface.OnClickListener {
  @Override
  public void onClick(DialogInterface dialog, int which) {}
}
