package pic.blur.collage.activity;

class RecursionFilterRunnable implements Runnable {
    final RecursionFilterCallback callback;

    RecursionFilterRunnable(RecursionFilterCallback myRecursionFilterCallback) {
        this.callback = myRecursionFilterCallback;
    }

    @Override
    public void run() {
        RecursionFilterListener myRecursionFilterListener = this.callback.listener;
        // Continues with the next position, using the same list and filter.
        myRecursionFilterListener.activity.recursionFilter(myRecursionFilterListener.filters, myRecursionFilterListener.position + 1, myRecursionFilterListener.filter);
        // This is set after recursionFilter returns, so it applies to this step's layout.
        myRecursionFilterListener.layout.isAutoChange = Boolean.valueOf(true);
    }
}
