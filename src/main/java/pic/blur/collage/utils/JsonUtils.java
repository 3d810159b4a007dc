/*
 * Reads JSONObject values without throwing: a missing or null key, or a value that does not
 * convert, gives -1 for ints and an empty string for strings.
 */
package pic.blur.collage.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
	public static int getIntSafe(JSONObject json, String key) {
		if (json.isNull(key)) {
			return -1;
		}
		try {
			return json.getInt(key);
		} catch (JSONException e) {
			e.printStackTrace();
			return -1;
		}
	}

	public static String getStringSafe(JSONObject json, String key) {
		if (json.isNull(key)) {
			return "";
		}
		try {
			return json.getString(key);
		} catch (JSONException e) {
			e.printStackTrace();
			return "";
		}
	}
}
