/*
 * Binds a network's list of TestIdEntry objects to TestIdItemView rows, and redraws a single row
 * when LoadHelper reports a result through showResult. mediationId must be set before rows bind,
 * because every bind passes it to the row.
 */
package com.mitavio.testsuite.ui;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Rows of the test-ads tab, one TestIdItemView per test ad unit.
 */
public class TestItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public int mediationId;
    private final RecyclerView recyclerView;
    /**
     * The list is held, not copied, so load results written into its entries appear on the next
     * bind.
     */
    private final List<TestIdEntry> entries;

    public TestItemAdapter(RecyclerView recyclerView, List<TestIdEntry> entries) {
        this.recyclerView = recyclerView;
        this.entries = entries;
    }

    public TestIdEntry getItem(int position) {
        // A null list or an out-of-range position gives null, and that null is what bind receives.
        return entries == null || position < 0 || position >= entries.size() ? null : entries.get(position);
    }

    /**
     * Shows a row's new load state, sliding its status in when the row is on screen.
     */
    public void showResult(int position) {
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
        // A row that is off screen or not laid out has no holder; notifyItemChanged rebinds it
        // later, without the animation.
        if (holder == null) {
            notifyItemChanged(position);
            return;
        }
        TestIdItemView view = (TestIdItemView) holder.itemView;
        view.bind(this, getItem(position), mediationId, position);
        view.playEntryAnimation();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TestIdItemView view = new TestIdItemView(parent.getContext());
        // The view is built in code, so it gets its list layout params here: full width, with
        // height wrapping its content.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((TestIdItemView) holder.itemView).bind(this, getItem(position), mediationId, position);
    }

    @Override
    public int getItemCount() {
        return entries == null ? 0 : entries.size();
    }
}
