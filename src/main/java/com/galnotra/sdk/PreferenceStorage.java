/*
 * Backs the Storage contract with one private SharedPreferences file named by prefsName, opened
 * lazily on first use. Each value is routed by its Java type to the matching typed setter or
 * getter. Writes go through commit by default, or through apply after setApplyAsync(true).
 */
package com.galnotra.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class PreferenceStorage implements Storage {
    private Context context;
    private String prefsName;
    /**
     * Opened once per instance, with its own prefsName.
     */
    private SharedPreferences sharedPrefs;
    /**
     * Chooses commit or apply for put, remove and clear; with apply the write is only queued, and
     * put and remove then return false.
     */
    private boolean applyAsync = false;

    public PreferenceStorage(Context context, String prefsName) {
        this.context = context;
        this.prefsName = prefsName;
    }

    public void setApplyAsync(boolean applyAsync) {
        this.applyAsync = applyAsync;
    }

    @Override
    public <T> boolean put(String key, T value) {
        // Every method opens the preferences on demand, so the order of calls does not matter.
        if (sharedPrefs == null) {
            sharedPrefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }

        Editor editor = null;

        // Only Boolean, String, Integer, Long and Float are written; a null or any other type
        // leaves the editor null and returns false without writing.
        if (value instanceof Boolean)
            editor = sharedPrefs.edit().putBoolean(key, ((Boolean) value));

        if (value instanceof String)
            editor = sharedPrefs.edit().putString(key, ((String) value));

        if (value instanceof Integer)
            editor = sharedPrefs.edit().putInt(key, (Integer) value);

        if (value instanceof Long)
            editor = sharedPrefs.edit().putLong(key, (Long) value);

        if (value instanceof Float)
            editor = sharedPrefs.edit().putFloat(key, (Float) value);

        if (editor != null) {
            // With apply the caller cannot learn whether the write succeeded, so false here means
            // queued rather than failed.
            if (applyAsync) {
                editor.apply();
                return false;
            } else {
                // commit writes synchronously and reports whether the write succeeded.
                return editor.commit();
            }
        }
        return false;
    }

    @Override
    public <T> T get(String key, T defValue) {
        if (sharedPrefs == null) {
            sharedPrefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }

        Object obj = new Object();

        // The default's type picks the getter; a value of another type stored under the same key
        // makes SharedPreferences throw ClassCastException.
        if (defValue instanceof Boolean)
            obj = sharedPrefs.getBoolean(key, ((Boolean) defValue));

        if (defValue instanceof String)
            obj = sharedPrefs.getString(key, (String) defValue);

        if (defValue instanceof Float)
            obj = sharedPrefs.getFloat(key, ((Float) defValue));

        if (defValue instanceof Long)
            obj = sharedPrefs.getLong(key, ((Long) defValue));

        if ((defValue instanceof Integer))
            obj = sharedPrefs.getInt(key, ((Integer) defValue));

        // With a null default or an unsupported type no branch runs, and the placeholder Object is
        // returned, which a caller expecting a specific type cannot cast.
        return (T) obj;
    }

    @Override
    public boolean remove(String key) {
        if (sharedPrefs == null) {
            sharedPrefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }
        Editor editor = sharedPrefs.edit().remove(key);

        if (applyAsync) {
            editor.apply();
            return false;
        } else {
            // Same commit-or-apply rule as put: false under apply means the removal was queued.
            return editor.commit();
        }
    }

    @Override
    public void clear() {
        if (sharedPrefs == null) {
            sharedPrefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }
        Editor editor = sharedPrefs.edit().clear();

        if (applyAsync) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    @Override
    public boolean contains(String key) {
        if (sharedPrefs == null) {
            sharedPrefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }

        return sharedPrefs.contains(key);
    }
}
