/*
 * Key-value store of the module (card info, credential lists, unlock settings, counters). The
 * MMKV native library cannot be loaded here, so the values are kept in the app's
 * SharedPreferences file "dc_mmkv"; every write is committed at once, as MMKV writes are. Strings
 * read as "" and numbers and booleans as 0 / false when absent, except getBooleanTrue.
 */
package com.vallalor.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.vallalor.digitalcard.App;

public class MMKVUtil {

    private static final String FILE_NAME = "dc_mmkv";
    private static volatile MMKVUtil instance;

    private MMKVUtil() {
    }

    public static MMKVUtil get() {
        if (instance == null) {
            synchronized (MMKVUtil.class) {
                if (instance == null) {
                    instance = new MMKVUtil();
                }
            }
        }
        return instance;
    }

    /**
     * The file of the context from App.init, or of the running application before that; the
     * context keeps the opened file, so this is cheap.
     */
    private SharedPreferences prefs() {
        Context context = App.getContext();
        if (context == null) {
            context = com.blankj.utilcode.util.Utils.getApp();
        }
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public void setString(String key, String value) {
        prefs().edit().putString(key, value).commit();
    }

    public boolean getBoolean(String key) {
        return prefs().getBoolean(key, false);
    }

    /**
     * Same as getBoolean, but true when the key was never written.
     */
    public boolean getBooleanTrue(String key) {
        return prefs().getBoolean(key, true);
    }

    public void setBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).commit();
    }

    public int getInt(String key) {
        return prefs().getInt(key, 0);
    }

    public int getIntK(String key) {
        return prefs().getInt(key, 0);
    }

    public void setInt(String key, int value) {
        prefs().edit().putInt(key, value).commit();
    }

    public long getLong(String key) {
        return prefs().getLong(key, 0L);
    }

    public void setLong(String key, long value) {
        prefs().edit().putLong(key, value).commit();
    }
}
