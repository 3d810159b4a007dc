package com.mitavio.testsuite.ui;

/**
 * Told whether the test ad of a row (index) loaded.
 */
public interface LoadCallback {
    void onLoaded(int index);

    void onError(int index, String code, String message);
}
