/*
 * Turns a CaptionInfo into one line of text and colour: the source title, an optional version, and
 * the status text, with the status's colour resource resolved against the view's context.
 */
package com.mitavio.testsuite.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.mitavio.testsuite.ui.CaptionInfo;

/**
 * Heading of a status-tab section: "Adapter 1.0.0: OK", in the colour of the status.
 */
public class CaptionDetailView extends AppCompatTextView {

    public CaptionDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCaption(CaptionInfo caption) {
        StringBuilder text = new StringBuilder(getContext().getString(caption.source.title));
        // Without a version the line reads like "Adapter: OK", with no double space.
        if (caption.version != null) {
            text.append(' ').append(caption.version);
        }
        text.append(": ").append(getContext().getString(caption.status.textRes));
        setText(text);
        setTextColor(ContextCompat.getColor(getContext(), caption.status.colorRes));
    }
}
