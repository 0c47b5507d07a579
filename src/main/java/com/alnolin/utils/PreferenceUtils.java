/*
 * Stores simple app settings as key/value pairs in one private SharedPreferences file named
 * "shared_name". Strings can also be handed to a background service through an Intent. Every read
 * and write opens the same file, so a value saved here can be read back by the matching getter
 * with the same key.
 */
package com.alnolin.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.alnolin.clientlog.LegoSendAndWriteService;

public class PreferenceUtils {

	private static final String TAG = PreferenceUtils.class.getSimpleName();
	private static String cachedString = null;
	private static String cachedText = "";

	/**
	 * Passes the key, the value and the action name "lego_savestring" as Intent extras.
	 * startService returns before the service handles the Intent.
	 */
	public static void saveStringViaService(Context context, String key, String val) {
		Intent intent = new Intent(context, LegoSendAndWriteService.class);
		intent.putExtra("lego_service_key", key);
		intent.putExtra("lego_service_value", val);
		intent.putExtra("action_name", "lego_savestring");
		context.startService(intent);
	}

	public static void saveBooleanPref(Context ctx, String key, boolean val) {

		SharedPreferences sp = ctx.getSharedPreferences("shared_name", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(key, val);
		// commit writes to storage synchronously and blocks the calling thread until the write
		// completes.
		editor.commit();

	}

	public static boolean getBooleanPref(Context ctx, String key) {
		SharedPreferences sp = ctx.getSharedPreferences("shared_name", Context.MODE_PRIVATE);
		// A missing key reads as false.
		return sp.getBoolean(key, false);
	}

	public static void saveStringPref(Context ctx, String key, String val) {

		SharedPreferences sp = ctx.getSharedPreferences("shared_name", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(key, val);
		editor.commit();

	}

	public static String getStringPref(Context ctx, String key, String defaultVal) {
		SharedPreferences sp = ctx.getSharedPreferences("shared_name", Context.MODE_PRIVATE);
		return sp.getString(key, defaultVal);
	}

}
