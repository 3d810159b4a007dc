package pic.blur.collage.activity;

class AdjustFilterRunnable implements Runnable {
    final AdjustFilterCallback callback;

    AdjustFilterRunnable(AdjustFilterCallback myCallback) {
        this.callback = myCallback;
    }

    public void run() {
        AdjustFilterListener myListener = this.callback.listener;
        // Resumes adjustAllFilter one position further, with the same index, list, flag and
        // preset.
        myListener.activity.adjustAllFilter(myListener.index, myListener.filters, myListener.position + 1, myListener.flag, myListener.preset);
    }
}
