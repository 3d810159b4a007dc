/*
 * Moves the global filter pass on to the next layout, and sets isAutoChange back on the layout
 * just finished, after the next step has been started.
 */
package pic.blur.collage.single;

class NextFilterRunnable implements Runnable {
    final FilterResultCallback result;

    NextFilterRunnable(FilterResultCallback result) {
        this.result = result;
    }

    @Override
    public void run() {
        FilterChainCallback chain = this.result.chain;
        chain.activity.recursionFilter(chain.list, chain.index + 1, chain.filter);
        this.result.chain.layout.isAutoChange = true;
    }
}
