/*
 * Shows, for the mediation id held in the fragment's arguments, each instance placement of that
 * network as one line of ad-type name, colon and placement id. When there are no placements, it
 * shows a fixed message instead. newInstance stores the id, and onViewCreated reads it back and
 * looks the network up in MediationRegistry.
 */
package com.mitavio.testsuite.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.mitavio.testsuite.R;

/**
 * Lists the app's placements that a network serves (its instances), one line each.
 */
public class InstanceFragment extends Fragment {

    /**
     * The id is kept in the arguments, which the framework restores when it recreates the
     * fragment.
     */
    public static InstanceFragment newInstance(int mediationId) {
        Bundle bundle = new Bundle();
        bundle.putInt("mediation_id", mediationId);
        InstanceFragment fragment = new InstanceFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.adts_fragment_instance, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MediationItem item = MediationRegistry.getMediation(requireArguments().getInt("mediation_id"));
        StringBuilder text = new StringBuilder();
        // A null item, from a missing checked map or an unknown id, leaves the text empty, which
        // ends in the no-instance message.
        if (item != null) {
            for (Placement placement : item.instances) {
                text.append(AdTypeNames.name(placement.adType)).append(": ").append(placement.id).append('\n');
            }
        }
        TextView list = view.findViewById(R.id.adts_instance_list);
        if (text.length() > 0) {
            // trim drops the newline after the last line.
            list.setText(text.toString().trim());
        } else {
            list.setText(R.string.adts_no_instance);
        }
    }
}
