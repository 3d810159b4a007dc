package com.mitavio.testsuite.ui;

/**
 * A test ad unit of a network and its load state.
 */
public class TestIdEntry {
    public final int adType;
    public final String adUnitId;
    public boolean loaded;
    public ItemStatus status = ItemStatus.NONE;

    public TestIdEntry(int adType, String adUnitId) {
        this.adType = adType;
        this.adUnitId = adUnitId;
    }
}
