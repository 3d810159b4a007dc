/*
 * Builds one network's record from a JSON object of the suite's table; check() then compares that
 * record with the running app. It loads the adapter and SDK classes and looks up the required
 * activities, meta-data keys and permissions in AppInfoHolder, filling the three State fields and
 * the reason lists. overallStatus, isFailed and needsFix read only those State fields. Before
 * check() runs, all three fields are NONE.
 */
package com.mitavio.testsuite.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;

import com.mitavio.testsuite.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * One mediated ad network: what the suite's table says it needs (adapter class, SDK class,
 * manifest entries) and what the app holds of it, checked by check().
 */
public class MediationItem {
    public final int id;
    public final String name;
    public final String adapterClass;
    public final String sdkClass;
    public final String adapterVersion;
    public final String sdkVersion;
    /**
     * A HashSet has no order, so adTypeName sorts the types before joining them.
     */
    public final Set<Integer> adTypes = new HashSet<>();
    public final List<Placement> instances = new ArrayList<>();
    public final State status = new State();
    public final List<ReasonItem> adapterReasons = new ArrayList<>();
    public final List<ReasonItem> sdkReasons = new ArrayList<>();
    private final List<ReasonItem> configReasons = new ArrayList<>();
    private final List<TestIdEntry> testIds = new ArrayList<>();
    /**
     * The table entry's manifest object; check() reads its activities, metaData and permissions
     * arrays.
     */
    private final JSONObject needs;

    /**
     * Every key read here is required: a missing key or a wrong type throws JSONException, and no
     * item is built. Each testIds entry becomes a TestIdEntry whose status starts at NONE.
     */
    public MediationItem(JSONObject json) throws JSONException {
        id = json.getInt("id");
        name = json.getString("name");
        adapterClass = json.getString("adapter");
        sdkClass = json.getString("sdk");
        adapterVersion = json.getString("adapterVersion");
        sdkVersion = json.getString("sdkVersion");
        JSONArray types = json.getJSONArray("adTypes");
        for (int i = 0; i < types.length(); i++) {
            adTypes.add(types.getInt(i));
        }
        JSONArray units = json.getJSONArray("testIds");
        for (int i = 0; i < units.length(); i++) {
            JSONObject unit = units.getJSONObject(i);
            testIds.add(new TestIdEntry(unit.getInt("adType"), unit.getString("id")));
        }
        JSONArray placements = json.getJSONArray("instances");
        for (int i = 0; i < placements.length(); i++) {
            JSONObject placement = placements.getJSONObject(i);
            instances.add(new Placement(placement.getString("id"), placement.getInt("adType")));
        }
        needs = json.getJSONObject("manifest");
    }

    /**
     * Adapter and SDK are OK when their classes load and FAILED when not; the configuration is
     * OK when the manifest (read into AppInfoHolder) holds every activity, meta-data and
     * permission the network needs, else WARNING. Each miss adds a reason.
     */
    public void check(Context context) throws JSONException {
        // Adapter and SDK are judged separately, so one can be FAILED while the other is OK; the
        // reason text names the missing class.
        status.adapter = onClassPath(adapterClass) ? Status.OK : Status.FAILED;
        if (status.adapter != Status.OK) {
            adapterReasons.add(new ReasonItem(context.getString(R.string.adts_adapter_missing, adapterClass)));
        }
        status.sdk = onClassPath(sdkClass) ? Status.OK : Status.FAILED;
        if (status.sdk != Status.OK) {
            sdkReasons.add(new ReasonItem(context.getString(R.string.adts_sdk_missing, sdkClass)));
        }
        // Each missing name adds its own reason, so a network short of two permissions gets two
        // lines; check() appends to the lists it already holds.
        JSONArray activities = needs.getJSONArray("activities");
        for (int i = 0; i < activities.length(); i++) {
            if (!hasActivity(activities.getString(i))) {
                configReasons.add(new ReasonItem(context.getString(R.string.adts_activity_missing, activities.getString(i))));
            }
        }
        JSONArray metaData = needs.getJSONArray("metaData");
        for (int i = 0; i < metaData.length(); i++) {
            // A null AppInfoHolder.metaData counts every key as missing, as hasActivity does with
            // null activities.
            if (AppInfoHolder.metaData == null || !AppInfoHolder.metaData.containsKey(metaData.getString(i))) {
                configReasons.add(new ReasonItem(context.getString(R.string.adts_meta_data_missing, metaData.getString(i))));
            }
        }
        JSONArray permissions = needs.getJSONArray("permissions");
        for (int i = 0; i < permissions.length(); i++) {
            if (AppInfoHolder.permissions == null || !AppInfoHolder.permissions.contains(permissions.getString(i))) {
                configReasons.add(new ReasonItem(context.getString(R.string.adts_permission_missing, permissions.getString(i))));
            }
        }
        // Missing manifest entries lower the configuration only to WARNING, never to FAILED.
        status.config = configReasons.isEmpty() ? Status.OK : Status.WARNING;
    }

    private static boolean onClassPath(String className) {
        try {
            // initialize=false loads the class without running its static initializer, so checking
            // for a network's SDK does not start that SDK.
            Class.forName(className, false, MediationItem.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    private static boolean hasActivity(String className) {
        if (AppInfoHolder.activities != null) {
            for (ActivityInfo info : AppInfoHolder.activities) {
                // Matches on the full class name as ActivityInfo.name holds it.
                if (className.equals(info.name)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * NOT_INTEGRATED when neither adapter nor SDK is there, FAILED when one of them is missing,
     * WARNING when the configuration is incomplete, else OK.
     */
    public Status overallStatus() {
        // Example: adapter FAILED and sdk OK gives FAILED, while both OK with config WARNING gives
        // WARNING. Before check() all three are NONE, which is neither FAILED nor OK, so the
        // result is WARNING.
        if (status.adapter == Status.FAILED && status.sdk == Status.FAILED) {
            return Status.NOT_INTEGRATED;
        }
        if (isFailed()) {
            return Status.FAILED;
        }
        return status.config == Status.OK ? Status.OK : Status.WARNING;
    }

    public boolean isFailed() {
        return status.adapter == Status.FAILED || status.sdk == Status.FAILED;
    }

    /**
     * True for every overall status except OK, including NOT_INTEGRATED and a network not yet
     * checked.
     */
    public boolean needsFix() {
        return isFailed() || status.config != Status.OK;
    }

    /**
     * Returns the list itself, so the caller sees reasons added by later check() calls.
     */
    public List<ReasonItem> configReasons() {
        return configReasons;
    }

    public List<TestIdEntry> getTestIds() {
        return testIds;
    }

    /**
     * The ad types that have a test ad unit.
     */
    public Set<Integer> excludedAdTypes() {
        // Duplicates collapse: two test units of one type give that type once, and a network
        // without test ids gives an empty set.
        Set<Integer> types = new HashSet<>();
        for (TestIdEntry entry : testIds) {
            types.add(entry.adType);
        }
        return types;
    }

    /**
     * The names of the network's ad types, in type order, three spaces apart.
     */
    public String adTypeName() {
        StringBuilder builder = new StringBuilder();
        // Example: adTypes {3, 0} is visited as 0 then 3, giving name(0), three spaces, then
        // name(3); an empty set gives an empty string.
        for (Integer type : new TreeSet<>(adTypes)) {
            if (builder.length() > 0) {
                builder.append("   ");
            }
            builder.append(AdTypeNames.name(type));
        }
        return builder.toString();
    }

    /**
     * The status of each part of a network.
     */
    public static class State {
        /**
         * All three stay NONE until check() runs.
         */
        public Status adapter = Status.NONE;
        public Status sdk = Status.NONE;
        public Status config = Status.NONE;
    }
}
