package com.mitavio.testsuite.ui;

/**
 * One reason why a part of a network is not ready, shown as a line of the status tab.
 */
public class ReasonItem {
    public final String text;

    public ReasonItem(String text) {
        this.text = text;
    }
}
