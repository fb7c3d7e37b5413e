package com.galnotra.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.galnotra.sdk.common.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Strings by code: the copy shipped in assets/strings/<tag>.json, and the last remote body of
 * each locale kept in a file.
 */
public class StringsStorage {

    public HashMap<Integer, String> loadLocal(Context context, String locale, String baseUrl) {
        return parse(AppUtils.readStringFromAssets(context, "strings/" + locale + ".json"));
    }

    /**
     * A body like {"1001":"OK"}. A null, empty or unreadable body gives an empty map.
     */
    public HashMap<Integer, String> parse(String json) {
        HashMap<Integer, String> strings = new HashMap<Integer, String>();
        if (TextUtils.isEmpty(json)) {
            return strings;
        }
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                strings.put(Integer.valueOf(key), object.getString(key));
            }
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
        return strings;
    }

    public boolean saveCache(Context context, String locale, String body) {
        return cache(context).put(cacheKey(locale), body);
    }

    public HashMap<Integer, String> readCache(Context context, String locale) {
        return parse(cache(context).<String>get(cacheKey(locale), null));
    }

    // The cached bodies live in the app's files dir.
    private FileStorage cache(Context context) {
        return new FileStorage(context, context.getFilesDir().getPath());
    }

    private String cacheKey(String locale) {
        return "strings_" + locale + ".json";
    }
}
