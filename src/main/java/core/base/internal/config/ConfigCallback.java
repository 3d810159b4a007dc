package core.base.internal.config;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import core.base.internal.service.AdEventReporter;
import core.base.internal.service.NotifyUrlSender;
import core.base.internal.util.ListUtils;

/**
 * Applies the SDK config answered at init: whether events are reported, and the config's update
 * time, sent back with the next config request.
 */
public class ConfigCallback implements NotifyUrlSender.Callback {

    @Override
    public void onResult(int code, String body) {
        if (code != 200 || body == null || body.isEmpty()) {
            return;
        }
        JsonObject config = JsonParser.parseString(body).getAsJsonObject();
        if (config.has("status")) {
            AdEventReporter.status = config.get("status").getAsInt();
        }
        if (config.has("last_update_time")) {
            ListUtils.putPref("last_update_time", config.get("last_update_time").getAsString());
        }
    }
}
