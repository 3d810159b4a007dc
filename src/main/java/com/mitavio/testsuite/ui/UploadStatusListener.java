package com.mitavio.testsuite.ui;

/**
 * A screen that shows the suite's status and the upload of it.
 */
public interface UploadStatusListener {
    void showUploading();

    void showUploadSuccess();

    void showUploadFailed();

    void onStatusChanged(Status status);
}
