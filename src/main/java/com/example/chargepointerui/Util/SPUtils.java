/*
 * Wraps one private SharedPreferences file, SpConfig, obtained from MyApplication, behind typed
 * put and get methods. getInstance lazily creates a shared instance. The put methods save with
 * apply, which returns at once and writes in the background. putAndCommit writes synchronously and
 * reports success. String lists are stored as Gson JSON strings, so they share the string key
 * space.
 */
package com.example.chargepointerui.Util;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.chargepointerui.MyApplication;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public final class SPUtils {

    private SharedPreferences sp;
    private static final String FILE_SP_NAME = "SpConfig";
    private static SPUtils mSPUtils;

    /**
     * Needs MyApplication.getInstance() to be ready. Any extra instance made through this public
     * constructor uses the same SpConfig file.
     */
    public SPUtils() {
        sp = MyApplication.getInstance()
                .getSharedPreferences(FILE_SP_NAME, Context.MODE_PRIVATE);
    }

    public static SPUtils getInstance() {
        if (mSPUtils == null) {
            synchronized (SPUtils.class) {
                if (mSPUtils == null) {
                    mSPUtils = new SPUtils();
                }
            }
        }
        return mSPUtils;
    }

    public void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }
    /**
     * commit blocks the caller until the write finishes and returns false if it failed.
     */
    public boolean putAndCommit(String key, String value) {
        return sp.edit().putString(key, value).commit();
    }

    /**
     * A missing key gives an empty string. A key stored with another type makes SharedPreferences
     * throw ClassCastException.
     */
    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        return sp.getString(key, defaultValue);
    }

    public void put(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    /**
     * The -1 default cannot be told apart from a stored -1; use contains when that matters.
     * getLong and getFloat behave the same way.
     */
    public int getInt(String key) {
        return getInt(key, -1);
    }

    public int getInt(String key, int defaultValue) {
        return sp.getInt(key, defaultValue);
    }

    public void put(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public long getLong(String key) {
        return getLong(key, -1);
    }

    public long getLong(String key, long defaultValue) {
        return sp.getLong(key, defaultValue);
    }

    public void put(String key, float value) {
        sp.edit().putFloat(key, value).apply();
    }

    public float getFloat(String key) {
        return getFloat(key, -1f);
    }

    public float getFloat(String key, float defaultValue) {
        return sp.getFloat(key, defaultValue);
    }

    public void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }
    public boolean putAndCommit(String key, boolean value) {
        return sp.edit().putBoolean(key, value).commit();
    }

    /**
     * A missing boolean reads as true, not false.
     */
    public boolean getBoolean(String key) {
        return getBoolean(key, true);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return sp.getBoolean(key, defaultValue);
    }

    public void put(String key, Set<String> value) {
        sp.edit().putStringSet(key, value).apply();
    }

    /**
     * Under SharedPreferences rules, the returned set must not be modified; copy it before
     * changing.
     */
    public Set<String> getStringSet(String key) {
        return getStringSet(key, Collections.<String>emptySet());
    }

    public Set<String> getStringSet(String key, Set<String> defaultValue) {
        return sp.getStringSet(key, defaultValue);
    }

    /**
     * For example, a list of a and b is saved as the text ["a","b"], which getString on this key
     * returns unchanged.
     */
    public void put(String key, List<String> value) {
        Gson gson = new Gson();
        String s = gson.toJson(value);
        sp.edit().putString(key, s).apply();
    }

    public List<String> getStringList(String key) {
        List<String> saveItems = new ArrayList<>();
        String saveItemsString = getString(key);
        // 未保存过时返回空列表
        if (saveItemsString == null || saveItemsString.isEmpty()) {
            return saveItems;
        } else {
            Gson gson = new Gson();
            // TypeToken keeps the List<String> element type that erasure would lose, so Gson
            // builds a list of strings.
            saveItems = gson.fromJson(saveItemsString, new TypeToken<List<String>>() {
            }.getType());
            return saveItems;

        }
    }

    public boolean contains(String key) {
        return sp.contains(key);
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }

    /**
     * Empties the whole SpConfig file in one apply.
     */
    public void clear() {
        sp.edit().clear().apply();
    }

}
