/*
 * Shows one mediation network's detail page: a header with logo, name and ad types, then adapter,
 * SDK and configuration status cards, and a closing section that either marks setup finished or
 * gives fix guidance. The network is picked by an id passed through newInstance and looked up in
 * MediationRegistry once the view exists. The three cards share one status layout, inflated into
 * separate containers. Each card that is not OK lists its reasons through formatReasons. Version
 * links on the adapter and SDK cards hand the item to VersionReporter.
 */
package com.mitavio.testsuite.ui;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.mitavio.testsuite.R;
import com.mitavio.testsuite.views.CaptionDetailView;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class AdStatusFragment extends Fragment {
    /**
     * newInstance and onViewCreated both use this key; if they differ, the id reads back as -1.
     */
    private static final String KEY_MEDIATION_ID = "mediation_id";

    /**
     * The id is kept in the arguments bundle, so it survives the system recreating the fragment.
     */
    public static AdStatusFragment newInstance(int mediationId) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_MEDIATION_ID, mediationId);
        AdStatusFragment fragment = new AdStatusFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.adts_fragment_detail_status, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView mediationTitle = view.findViewById(R.id.adts_adn_title);

        // -1 means no id and is used when the arguments are missing or lack the key.
        int mediationId = -1;
        if (getArguments() != null) {
            mediationId = getArguments().getInt(KEY_MEDIATION_ID, -1);
        }

        ImageView logo = view.findViewById(R.id.adts_img_adn);
        // If the icon lookup throws, for example for an unknown id, the layout's default image
        // stays and the page still builds.
        try {
            logo.setImageResource(AdnIcons.icon(mediationId));
        } catch (Exception ignored) {
        }

        TextView adsType = view.findViewById(R.id.adts_adn_ads_type);
        TextView adsUnType = view.findViewById(R.id.adts_adn_ads_unuse_type);

        MediationItem mediationItem = MediationRegistry.getMediation(mediationId);
        // With no registered item, the header keeps its layout defaults and none of the status
        // cards or fix section are built.
        if (null == mediationItem) {
            return;
        }

        mediationTitle.setText(mediationItem.name);

        adsType.setText(mediationItem.adTypeName());

        // The second type line lists the types in adTypes that are not in excludedAdTypes, sorted
        // by int value through the TreeSet, each followed by three spaces. Example: adTypes
        // {3,1,2} and excluded {2} give name(1) + "   " + name(3) + "   ". A null adTypes leaves
        // the text empty, and a null excluded set keeps every type.
        Set<Integer> adTypes = mediationItem.adTypes;
        Set<Integer> unIntersectAdTypes = mediationItem.excludedAdTypes();
        String unuseText = "";
        if (null != adTypes) {
            TreeSet<Integer> intersectAdTypes = new TreeSet<>(adTypes);
            if (null != unIntersectAdTypes) {
                intersectAdTypes.removeAll(unIntersectAdTypes);
            }
            StringBuilder buffer = new StringBuilder();
            for (Integer type : intersectAdTypes) {
                buffer.append(AdTypeNames.name(type));
                buffer.append("   ");
            }
            unuseText = buffer.toString();
        }
        adsUnType.setText(unuseText);

        // Bind adapter status
        bindAdapterStatus(view, mediationItem);

        //Bind sdk status
        bindSdkStatus(view, mediationItem);

        // Bind config status
        ViewGroup configLayout = view.findViewById(R.id.adts_layout_config_content);
        Status status = mediationItem.status.config;
        // Inflating with a parent attaches the layout and returns that parent, so the lookups
        // below search the config container.
        View statusView = LayoutInflater.from(getActivity())
                .inflate(R.layout.adts_detail_item_status_view, configLayout);
        CaptionDetailView captionView = statusView.findViewById(R.id.adts_caption_view);
        captionView.setCaption(new CaptionInfo(status, CaptionInfo.Source.CONFIGURE));

        TextView tvConfigReason = statusView.findViewById(R.id.adts_config_reason);
        // OK shows a fixed done message; any other status shows the reason list, which may be
        // empty.
        if (status == Status.OK) {
            tvConfigReason.setText(R.string.adts_configure_is_done);
        } else {
            tvConfigReason.setText(formatReasons(mediationItem.configReasons()));
        }

        // Bind fix content
        ViewGroup fixLayout = view.findViewById(R.id.adts_layout_fix_content);
        // Each call adds exactly one of the two layouts to the fix container.
        if (!mediationItem.needsFix()) {
            LayoutInflater.from(getActivity()).inflate(R.layout.adts_detail_item_finish_view, fixLayout);
        } else {
            LayoutInflater.from(getActivity()).inflate(R.layout.adts_detail_item_fix_view, fixLayout);
        }
    }

    /**
     * Builds the adapter card: a caption carrying the adapter version, an underlined link that
     * reports versions when clicked, and the status message.
     */
    public final void bindAdapterStatus(View contentView, MediationItem item) {
        ViewGroup adapterLayout = contentView.findViewById(R.id.adts_layout_adapter_content);
        Status status = item.status.adapter;
        View statusView = LayoutInflater.from(getActivity())
                .inflate(R.layout.adts_detail_item_status_view, adapterLayout);
        CaptionDetailView captionView = statusView.findViewById(R.id.adts_caption_view);
        captionView.setCaption(new CaptionInfo(status, CaptionInfo.Source.ADAPTER, item.adapterVersion));

        View adapterVersionLayout = statusView.findViewById(R.id.adts_support_version_layout);
        // The version row is made visible here; the config card is built from the same layout but
        // never touches this row.
        adapterVersionLayout.setVisibility(View.VISIBLE);
        TextView tvAdapterVersion = statusView.findViewById(R.id.adts_support_version_text);
        tvAdapterVersion.setText(R.string.adts_supported_version);
        // The underline flag is added to the paint's existing flags.
        tvAdapterVersion.getPaint().setFlags(tvAdapterVersion.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        adapterVersionLayout.setOnClickListener(v -> {
            showAdapterVersion(item, v);
        });

        TextView tvAdapterReason = statusView.findViewById(R.id.adts_config_reason);
        if (status == Status.OK) {
            tvAdapterReason.setText(R.string.adts_adapter_is_done);
        } else {
            tvAdapterReason.setText(formatReasons(item.adapterReasons));
        }
    }

    /**
     * Works like bindAdapterStatus but for the SDK, using the SDK version, the SDK link text and
     * sdkReasons.
     */
    public final void bindSdkStatus(View contentView, MediationItem mediationItem) {
        ViewGroup sdkLayout = contentView.findViewById(R.id.adts_layout_sdk_content);
        Status status = mediationItem.status.sdk;
        View statusView = LayoutInflater.from(getActivity())
                .inflate(R.layout.adts_detail_item_status_view, sdkLayout);
        CaptionDetailView captionView = statusView.findViewById(R.id.adts_caption_view);
        captionView.setCaption(new CaptionInfo(status, CaptionInfo.Source.SDK, mediationItem.sdkVersion));

        View sdkVersionLayout = statusView.findViewById(R.id.adts_support_version_layout);
        sdkVersionLayout.setVisibility(View.VISIBLE);
        TextView tvSdkVersion = statusView.findViewById(R.id.adts_support_version_text);
        tvSdkVersion.setText(R.string.adts_supported_sdk_version);
        tvSdkVersion.getPaint().setFlags(tvSdkVersion.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        sdkVersionLayout.setOnClickListener(v -> {
            showSdkVersion(mediationItem, v);
        });

        TextView tvSdkReason = statusView.findViewById(R.id.adts_config_reason);
        if (status == Status.OK) {
            tvSdkReason.setText(R.string.adts_network_is_done);
        } else {
            tvSdkReason.setText(formatReasons(mediationItem.sdkReasons));
        }
    }

    /**
     * Joins the reasons into one bulleted text, one per line, each written as the dot string, a
     * space and the reason text. A null entry still gets its line break, so [A, null, B] gives dot
     * A, an empty line, then dot B. A null or empty list gives "".
     */
    public final String formatReasons(List<ReasonItem> reasons) {
        StringBuilder builder = new StringBuilder();
        if (reasons != null && reasons.size() > 0) {
            int size = reasons.size();
            for (int i = 0; i < size; i++) {
                // The newline goes before every entry except the first, so the text never ends in
                // a line break.
                if (i != 0) {
                    builder.append("\n");
                }
                ReasonItem reason = reasons.get(i);
                if (reason != null) {
                    builder.append(getString(R.string.adts_dot));
                    builder.append(" ");
                    builder.append(reason.text);
                }
            }
        }
        return builder.toString();
    }

    /**
     * Clicks on the adapter version link land here, and the shared reporter gets the
     * adapter-specific label resource.
     */
    private void showAdapterVersion(MediationItem item, View v) {
        VersionReporter.report(getActivity(), R.string.adts_adapter_version_text, item);
    }

    private void showSdkVersion(MediationItem item, View v) {
        VersionReporter.report(getActivity(), R.string.adts_sdk_version_text, item);
    }
}
