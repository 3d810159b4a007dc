package pic.blur.collage.activity;

class RecursionDiyRunnable implements Runnable {
    final RecursionDiyCallback callback;

    RecursionDiyRunnable(RecursionDiyCallback myRecursionDiyCallback) {
        this.callback = myRecursionDiyCallback;
    }

    public void run() {
        RecursionDiyCallback myRecursionDiyCallback = this.callback;
        // Resumes recursionFilter_diy one position further, with the same list and filter.
        myRecursionDiyCallback.activity.recursionFilter_diy(myRecursionDiyCallback.filters, myRecursionDiyCallback.position + 1, myRecursionDiyCallback.filter);
    }
}
