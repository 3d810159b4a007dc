/*
 * Builds the home list of checked networks from the shared MediationRegistry.mediationMap.
 * onViewCreated installs the adapter, fills shown through filter, and passes the map's overall
 * status to the host TsHomeActivity before calling its showAppBarAndUploadFab. Each filter call
 * rebuilds shown from the map and refreshes the adapter, which binds rows from shown. A row tap
 * starts TsDetailActivity with that network's id. filter uses list, so it can run only after
 * onViewCreated.
 */
package com.mitavio.testsuite.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mitavio.testsuite.R;
import com.mitavio.testsuite.activities.TsDetailActivity;
import com.mitavio.testsuite.activities.TsHomeActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The home screen's list of the checked networks with their status; a tap opens a network's
 * detail. It tints the home screen with the app's status and then shows its app bar.
 */
public class HomeFragment extends Fragment {
    /**
     * The networks currently listed, in the map's iteration order. The adapter reads positions
     * from this list, so it should change only together with a notifyDataSetChanged.
     */
    public final List<MediationItem> shown = new ArrayList<>();
    private RecyclerView list;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.adts_fragment_home, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        list = view.findViewById(R.id.adts_home_list);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is set before filter runs because filter calls notifyDataSetChanged on it.
        list.setAdapter(new NetworkAdapter());
        filter("");
        // The cast requires the host to be TsHomeActivity; any other host throws a
        // ClassCastException.
        TsHomeActivity activity = (TsHomeActivity) requireActivity();
        MediationMap map = MediationRegistry.mediationMap;
        // mediationMap is null until a map is stored there, for example by AppInfoHolder.validate.
        // In that case the host is told Status.NONE.
        activity.onStatusChanged(map == null ? Status.NONE : map.overallStatus());
        activity.showAppBarAndUploadFab();
    }

    /**
     * Shows the networks whose name holds the query, ignoring case; an empty query shows all.
     */
    public void filter(String query) {
        shown.clear();
        MediationMap map = MediationRegistry.mediationMap;
        if (map != null) {
            // Both sides are lowercased with Locale.ROOT so matching does not change with the
            // device language. For example, the query "ad" matches a name "MyAds". An empty query
            // is contained in every name and so keeps all networks, while a null query throws.
            String lower = query.toLowerCase(Locale.ROOT);
            for (MediationItem item : map.items.values()) {
                if (item.name.toLowerCase(Locale.ROOT).contains(lower)) {
                    shown.add(item);
                }
            }
        }
        // The refresh also runs when the map is null, which leaves the list empty.
        list.getAdapter().notifyDataSetChanged();
    }

    private class NetworkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.adts_home_item, parent, false);
            // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract. Child
            // views are then looked up by id on every bind.
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            MediationItem item = shown.get(position);
            View row = holder.itemView;
            ((ImageView) row.findViewById(R.id.adts_home_icon)).setImageResource(AdnIcons.icon(item.id));
            ((TextView) row.findViewById(R.id.adts_home_name)).setText(item.name);
            TextView statusText = row.findViewById(R.id.adts_home_status);
            Status status = item.overallStatus();
            statusText.setText(status.textRes);
            statusText.setTextColor(ContextCompat.getColor(row.getContext(), status.colorRes));
            // item is captured anew on each bind, so a reused row opens the network it now shows.
            row.setOnClickListener(v -> TsDetailActivity.start(v.getContext(), item.id));
        }

        @Override
        public int getItemCount() {
            return shown.size();
        }
    }
}
