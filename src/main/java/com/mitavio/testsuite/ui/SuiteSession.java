package com.mitavio.testsuite.ui;

/**
 * What one run of the test suite knows: the app id it was started with.
 */
public final class SuiteSession {
    private static final SuiteSession INSTANCE = new SuiteSession();

    public String appId;

    private SuiteSession() {
    }

    public static SuiteSession getInstance() {
        return INSTANCE;
    }

    public void clear() {
        appId = null;
    }
}
