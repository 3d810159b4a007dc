/*
 * Resumes recursionFilter_diy one position further on the activity's handler, for example from 2
 * to 3.
 */
package pic.blur.collage.activity;

class RecursionDiyRunnable implements Runnable {
    final RecursionDiyCallback callback;

    RecursionDiyRunnable(RecursionDiyCallback callback) {
        this.callback = callback;
    }

    public void run() {
        this.callback.activity.recursionFilter_diy(this.callback.filters, this.callback.position + 1, this.callback.filter);
    }
}
