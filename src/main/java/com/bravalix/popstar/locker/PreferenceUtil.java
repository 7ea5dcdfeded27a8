/*
 * Static helpers over one private preferences file, login_setting, so every caller reads and
 * writes the same store. Each put opens an editor, writes one key and passes it to save, which
 * uses asynchronous apply on API 9 and later and blocking commit below that. Getters return
 * defValue when the key is absent.
 */
package com.bravalix.popstar.locker;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

public class PreferenceUtil {

    /**
     * Looked up again on each call; the file name is fixed, so the context only decides which
     * app's storage is used.
     */
    public static SharedPreferences getDefault(Context context) {
        return context.getSharedPreferences("login_setting",Context.MODE_PRIVATE);
    }

    /**
     * apply queues the disk write and returns at once, while commit blocks until the write is
     * done.
     */
    public static void save(SharedPreferences.Editor editor) {
        if (Build.VERSION.SDK_INT >= 9) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    /**
     * A key stored under another type makes this getter throw ClassCastException, as
     * SharedPreferences does, and the same holds for the other getters except getLong.
     */
    public static int getInt(String key, int defValue,Context context) {
        SharedPreferences pref = PreferenceUtil.getDefault(context);
        return pref.getInt(key, defValue);
    }

    public static void putInt(String key, int value,Context context) {
        SharedPreferences pref = PreferenceUtil.getDefault(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(key, value);
        PreferenceUtil.save(editor);
    }

    /**
     * Any exception while reading returns 0 rather than defValue.
     */
    public static long getLong(String key, long defValue,Context context) {
        long value = 0;
        try {
            SharedPreferences pref = PreferenceUtil.getDefault(context);
            value = pref.getLong(key, defValue);
        } catch (Exception e) {
        }

        return value;
    }

    /**
     * Exceptions while writing are caught and dropped, so a failed write gives no signal to the
     * caller.
     */
    public static void putLong(String key, long value,Context context) {
        try {
            SharedPreferences pref = PreferenceUtil.getDefault(context);
            SharedPreferences.Editor editor = pref.edit();
            editor.putLong(key, value);
            PreferenceUtil.save(editor);
        } catch (Exception e) {

        }
    }

    public static String getString(String key, String defValue,Context context) {
        SharedPreferences pref = PreferenceUtil.getDefault(context);
        return pref.getString(key, defValue);
    }

    public static void putString(String key, String value,Context context) {
        SharedPreferences pref = PreferenceUtil.getDefault(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key, value);
        PreferenceUtil.save(editor);
    }


    public static boolean getBoolean(String key, boolean defValue,Context context) {
        SharedPreferences pref = PreferenceUtil.getDefault(context);
        return pref.getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value,Context context) {
        SharedPreferences pref = PreferenceUtil.getDefault(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(key, value);
        PreferenceUtil.save(editor);
    }

    public static float getFloat(String key, float defValue,Context context) {
        SharedPreferences pref = PreferenceUtil.getDefault(context);
        return pref.getFloat(key, defValue);
    }

    public static void putFloat(String key, float value,Context context) {
        SharedPreferences pref = PreferenceUtil.getDefault(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putFloat(key, value);
        PreferenceUtil.save(editor);
    }

}
