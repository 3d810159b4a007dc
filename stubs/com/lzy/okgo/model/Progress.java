// Stand-in for OkGo 3 (com.lzy.net:okgo, not served): model.Progress.
package com.lzy.okgo.model;

/**
 * How far a download has got: bytes so far and the fraction of the whole (0 to 1).
 */
public final class Progress {

    public float fraction;
    public long currentSize;
}
