/*
 * Outcome listener for ResourceDownloader: onSuccess after a finished download, onCancel for user
 * cancels and for failures.
 */
package pic.blur.collage.lib.GoogleDownloadServer;

public interface DownloadCallback {
    void onCancel();

    void onSuccess();
}
