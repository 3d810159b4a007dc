package com.mitavio.testsuite.ui;

import com.mitavio.testsuite.R;

/**
 * Result of a check: of one part of a network (adapter, SDK, configuration), of a network, or of
 * the whole app. The order is the order TsHomeActivity switches on.
 */
public enum Status {
    NONE(R.color.adts_1A7DF1, R.string.adts_status_none),
    NOT_INTEGRATED(R.color.adts_999999, R.string.adts_status_not_integrated),
    WARNING(R.color.adts_FF9800, R.string.adts_status_warning),
    FAILED(R.color.adts_DF2E30, R.string.adts_status_failed),
    OK(R.color.adts_0CA050, R.string.adts_status_ok);

    public final int colorRes;
    public final int textRes;

    Status(int colorRes, int textRes) {
        this.colorRes = colorRes;
        this.textRes = textRes;
    }
}
