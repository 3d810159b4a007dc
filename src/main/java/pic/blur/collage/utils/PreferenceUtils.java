/*
 * Static wrappers around SharedPreferences. Each call opens the named private preference file and
 * reads or writes one value, all values, or a map of strings. Each write uses a single Editor, so
 * putStringMap stores all of its entries in one edit.
 */
package pic.blur.collage.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

public class PreferenceUtils {
	/* 获取SharedPreferences数据 */
	public static String getString(Context context, String SPname, String name) {
		SharedPreferences sp = context.getSharedPreferences(SPname, Context.MODE_PRIVATE);
		// Returns null when the key is absent; getInt returns 0. Reading a key stored as another
		// type throws ClassCastException.
		return sp.getString(name, null);
	}

	/**
	 * Values keep their stored types, so callers must check the class of each value before using
	 * it.
	 */
	public static Map<String, ?> getAll(Context context, String SPname) {
		SharedPreferences sp = context.getSharedPreferences(SPname, Context.MODE_PRIVATE);
		return sp.getAll();
	}

	public static int getInt(Context context, String SPname, String name) {
		SharedPreferences sp = context.getSharedPreferences(SPname, Context.MODE_PRIVATE);
		return sp.getInt(name, 0);
	}

	/* 保存到SharedPreferences */
	public static void putInt(Context context, String SPname, String key, int value) {
		SharedPreferences sp = context.getSharedPreferences(SPname, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putInt(key, value);
		editor.apply();
		editor.commit();
	}

	public static void putString(Context context, String SPname, String key, String value) {
		SharedPreferences sp = context.getSharedPreferences(SPname, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString(key, value);
		editor.apply();
		editor.commit();
	}

	/**
	 * A null value removes that key, as the SharedPreferences editor defines; keys that are in the
	 * file but not in the map are left as they are.
	 */
	public static void putStringMap(Context context, String SPname, HashMap<String, String> map) {
		SharedPreferences sp = context.getSharedPreferences(SPname, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		for (Entry<String, String> entry : map.entrySet()) {
			editor.putString(entry.getKey(), entry.getValue());
		}
		editor.apply();
		editor.commit();
	}
}
