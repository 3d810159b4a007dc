/*
 * Lays out a single-line text field that takes all spare width beside a close button, and forwards
 * the field's text to the SearchActionHandler. Each edit calls onSearch with the whole current
 * text. The close button clears the field, hides the bar and then calls onClose. show() makes the
 * bar visible and focuses the field.
 */
package com.mitavio.testsuite.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.mitavio.testsuite.R;
import com.mitavio.testsuite.ui.SearchActionHandler;

/**
 * The home screen's search bar: a text field that searches as it is typed and a close button.
 * It is hidden until show().
 */
public class SearchView extends LinearLayout {
    private final EditText input;
    /**
     * May be null; both callbacks are skipped until a handler is set.
     */
    private SearchActionHandler listener;

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        input = new EditText(context);
        input.setHint(R.string.adts_search_hint);
        input.setSingleLine(true);
        addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        Button close = new Button(context);
        close.setText(R.string.adts_close);
        close.setOnClickListener(v -> hide());
        addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires after every change, so typing "ab" sends "a" and then "ab".
                if (listener != null) {
                    listener.onSearch(s.toString());
                }
            }
        });
    }

    public void setOnActionListener(SearchActionHandler listener) {
        this.listener = listener;
    }

    public void show() {
        setVisibility(View.VISIBLE);
        input.requestFocus();
    }

    private void hide() {
        // Clearing first makes the watcher send onSearch with an empty string before onClose, so
        // the handler sees the filter reset.
        input.setText("");
        setVisibility(View.GONE);
        if (listener != null) {
            listener.onClose();
        }
    }
}
