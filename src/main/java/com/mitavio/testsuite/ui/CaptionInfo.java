package com.mitavio.testsuite.ui;

import com.mitavio.testsuite.R;

/**
 * Heading of one section of the status tab: which part was checked, its status and, for the
 * adapter and the SDK, their version.
 */
public class CaptionInfo {
    public final Status status;
    public final Source source;
    public final String version;

    public CaptionInfo(Status status, Source source) {
        this(status, source, null);
    }

    public CaptionInfo(Status status, Source source, String version) {
        this.status = status;
        this.source = source;
        this.version = version;
    }

    /**
     * The part of a network that a section shows, with its title.
     */
    public enum Source {
        ADAPTER(R.string.adts_adapter), SDK(R.string.adts_sdk), CONFIGURE(R.string.adts_configure);

        public final int title;

        Source(int title) {
            this.title = title;
        }
    }
}
