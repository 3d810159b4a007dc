package com.mitavio.testsuite.ui;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The checked networks by mediation id, in the order of the suite's table.
 */
public class MediationMap {
    public final Map<Integer, MediationItem> items = new LinkedHashMap<>();

    /**
     * The status of the app: NONE without networks, NOT_INTEGRATED when no network is
     * integrated, else the worst status of the integrated ones.
     */
    public Status overallStatus() {
        if (items.isEmpty()) {
            return Status.NONE;
        }
        Status worst = Status.NOT_INTEGRATED;
        for (MediationItem item : items.values()) {
            Status status = item.overallStatus();
            if (status == Status.NOT_INTEGRATED) {
                continue;
            }
            if (worst == Status.NOT_INTEGRATED || status == Status.FAILED
                    || (status == Status.WARNING && worst == Status.OK)) {
                worst = status;
            }
        }
        return worst;
    }
}
