package com.mitavio.testsuite.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ProviderInfo;
import android.os.Bundle;

import org.json.JSONArray;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.List;

/**
 * What the app's manifest holds (read once by TsHomeActivity), and the check of every network
 * of the suite's table (assets/testsuite/networks.json) against it and the class path.
 */
public final class AppInfoHolder {
    public static final String NETWORKS_ASSET = "testsuite/networks.json";

    public static boolean initialized;
    public static Context context;
    public static List<String> permissions;
    public static List<ActivityInfo> activities;
    public static List<ActivityInfo> receivers;
    public static List<ProviderInfo> providers;
    public static Bundle metaData;

    private AppInfoHolder() {
    }

    /**
     * Checks every network of the table and puts the result in MediationRegistry.mediationMap.
     */
    public static void validate(Context context) {
        MediationMap map = new MediationMap();
        try (InputStream in = context.getAssets().open(NETWORKS_ASSET)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            JSONArray networks = new JSONArray(out.toString("UTF-8"));
            for (int i = 0; i < networks.length(); i++) {
                MediationItem item = new MediationItem(networks.getJSONObject(i));
                item.check(context);
                map.items.put(item.id, item);
            }
        } catch (Exception e) {
            Logger.error("Failed to check the networks: " + e);
        }
        MediationRegistry.mediationMap = map;
    }
}
