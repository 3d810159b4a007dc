/*
 * Callback invoked with the clicked view and an int value.
 */
package pic.blur.collage.widget.newbgview;

import android.view.View;

public interface OnItemClickListener {

    void onItemClick(View view, int i);
}
