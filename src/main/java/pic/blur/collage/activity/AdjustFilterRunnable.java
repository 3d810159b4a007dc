/*
 * Runs on the activity's handler and resumes adjustAllFilter one position further, using the
 * arguments stored in the listener.
 */
package pic.blur.collage.activity;

class AdjustFilterRunnable implements Runnable {
    final AdjustFilterCallback callback;

    AdjustFilterRunnable(AdjustFilterCallback callback) {
        this.callback = callback;
    }

    public void run() {
        AdjustFilterListener listener = this.callback.listener;
        listener.activity.adjustAllFilter(listener.index, listener.filters, listener.position + 1, listener.flag, listener.preset);
    }
}
