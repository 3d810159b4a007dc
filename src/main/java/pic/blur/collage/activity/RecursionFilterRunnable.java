/*
 * Continues recursionFilter at the next position, then sets isAutoChange on the cell's layout once
 * that call has returned.
 */
package pic.blur.collage.activity;

class RecursionFilterRunnable implements Runnable {
    final RecursionFilterCallback callback;

    RecursionFilterRunnable(RecursionFilterCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        RecursionFilterListener listener = this.callback.listener;
        listener.activity.recursionFilter(listener.filters, listener.position + 1, listener.filter);
        listener.layout.isAutoChange = true;
    }
}
