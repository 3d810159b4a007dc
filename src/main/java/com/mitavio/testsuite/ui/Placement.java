package com.mitavio.testsuite.ui;

/**
 * An ad placement of the mediation SDK: its id and ad type (see AdTypeNames).
 */
public class Placement {
    public final String id;
    public final int adType;

    public Placement(String id, int adType) {
        this.id = id;
        this.adType = adType;
    }
}
