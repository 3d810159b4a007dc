/*
 * Lists a mediation network's test ad unit ids in a vertical RecyclerView. The network id comes
 * from the arguments bundle. onViewCreated finds the list, and onActivityCreated, which runs after
 * it, adds item spacing and installs a TestItemAdapter fed from MediationRegistry's map.
 */
package com.mitavio.testsuite.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mitavio.testsuite.R;

import java.util.List;

public class DetailTestFragment extends Fragment {

    /**
     * This is assigned in onViewCreated, and onActivityCreated relies on that call order to use
     * it.
     */
    public RecyclerView recyclerView;

    public static DetailTestFragment newInstance(int mediationId) {
        Bundle bundle = new Bundle();
        bundle.putInt("mediation_id", mediationId);
        DetailTestFragment fragment = new DetailTestFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.adts_fragment_detail_test, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.adts_recycler_view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // mediationId stays -1 only when there are no arguments; if the bundle lacks the key,
        // Bundle.getInt returns 0.
        int mediationId = -1;
        if (getArguments() != null) {
            mediationId = getArguments().getInt("mediation_id");
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        int space = getResources().getDimensionPixelSize(R.dimen.adts_recycler_item_space);
        SpacingDecoration decoration = new SpacingDecoration(space);
        recyclerView.addItemDecoration(decoration);

        MediationMap mediationMap = MediationRegistry.mediationMap;
        // idEntries stays null when the registry map or the item is absent. The adapter is built
        // with it anyway and is given the id directly.
        List<TestIdEntry> idEntries = null;
        if (null != mediationMap) {
            MediationItem item = mediationMap.items.get(mediationId);
            if (null != item) {
                idEntries = item.getTestIds();
            }
        }
        TestItemAdapter adapter = new TestItemAdapter(recyclerView, idEntries);
        adapter.mediationId = mediationId;
        recyclerView.setAdapter(adapter);
    }
}
