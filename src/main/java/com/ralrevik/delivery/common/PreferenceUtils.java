/*
 * Reads, writes and clears strings in one private preferences file named "rider", reopened through
 * the application instance on every call.
 */
package com.ralrevik.delivery.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralrevik.delivery.RalreVikApp;

/**
 * The app's stored values (session, profile) in one SharedPreferences file.
 */
public final class PreferenceUtils {
    private static SharedPreferences preferences() {
        // Depends on RalreVikApp.onCreate having set instance; called before that, this throws
        // NullPointerException.
        return RalreVikApp.instance.getSharedPreferences("rider", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defaultValue) {
        return preferences().getString(key, defaultValue);
    }

    public static void putString(String key, String value) {
        // apply writes to disk in the background, but later reads in this process already see the
        // new value.
        preferences().edit().putString(key, value).apply();
    }

    public static void clear() {
        preferences().edit().clear().apply();
    }

    private PreferenceUtils() {
    }
}
