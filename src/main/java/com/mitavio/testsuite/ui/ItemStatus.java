package com.mitavio.testsuite.ui;

import com.mitavio.testsuite.R;

/**
 * Load state of one test ad unit, with the row background, icon, text and text colour that show
 * it. TestIdItemView switches on the order: 1 is a failed load, 2 a successful one.
 */
public enum ItemStatus {
    NONE(R.color.adts_item_none, R.drawable.adts_status_none, R.string.adts_item_not_loaded, R.color.adts_666666),
    FAILED(R.color.adts_item_failed, R.drawable.adts_upload_failed, R.string.adts_item_failed, R.color.adts_DF2E30),
    SUCCESS(R.color.adts_item_success, R.drawable.adts_icon_check, R.string.adts_item_loaded, R.color.adts_0CA050);

    public final int background;
    public final int icon;
    public final int text;
    public final int textColor;

    ItemStatus(int background, int icon, int text, int textColor) {
        this.background = background;
        this.icon = icon;
        this.text = text;
        this.textColor = textColor;
    }
}
