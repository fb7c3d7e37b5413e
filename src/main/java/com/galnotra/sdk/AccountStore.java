/*
 * Keeps one JSON record per account in the private SharedPreferences file "lilith_sdk_accounts",
 * keyed by app_uid as a decimal string. Every save method first reads the stored record through
 * getRecord, adds or replaces its own fields, then writes the whole record back, so fields set by
 * the other methods survive. saveUser and addRecord also stamp "login_time"; saveUserExtra and
 * saveThirdPartyInfo change only "user_extra" or "third_party".
 */
package com.galnotra.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.galnotra.sdk.base.model.User;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The accounts that logged in on this device, one JSON record per app_uid.
 */
public class AccountStore {
    private final SharedPreferences prefs;

    public AccountStore(Context context) {
        prefs = context.getSharedPreferences("lilith_sdk_accounts", Context.MODE_PRIVATE);
    }

    /**
     * The record of appUid, or an empty one.
     */
    public JSONObject getRecord(long appUid) {
        try {
            // A missing key reads as "{}", an empty record.
            return new JSONObject(prefs.getString(String.valueOf(appUid), "{}"));
        } catch (JSONException e) {
            // An unparseable record also reads as empty, so the next save replaces it.
            return new JSONObject();
        }
    }

    public void saveUser(User user) {
        save(user.getAppUid(), userRecord(user));
    }

    /**
     * Saves the user with the third-party uid and access token it logged in with.
     */
    public void addRecord(UserLoginRecord record) {
        JSONObject json = userRecord(record.getUser());
        try {
            json.put("uid", record.getUid());
            json.put("access_token", record.getAccessToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        save(record.getUser().getAppUid(), json);
    }

    /**
     * merge keeps the extras already stored that extra does not name.
     */
    public void saveUserExtra(User user, Map<String, String> extra, boolean merge) {
        JSONObject json = getRecord(user.getAppUid());
        try {
            // With merge false, the stored extras are dropped. For example, stored {a:1,b:2} with
            // extra {b:3} becomes {a:1,b:3} when merging, and {b:3} when not.
            JSONObject stored = merge ? json.optJSONObject("user_extra") : null;
            JSONObject extras = stored == null ? new JSONObject() : stored;
            for (Map.Entry<String, String> entry : extra.entrySet()) {
                extras.put(entry.getKey(), entry.getValue());
            }
            json.put("user_extra", extras);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        save(user.getAppUid(), json);
    }

    /**
     * overwrite false keeps third-party info already stored for the user.
     */
    public void saveThirdPartyInfo(ThirdPartyInfo info, boolean overwrite) {
        JSONObject json = getRecord(info.getAppUid());
        // Returns without writing when an entry already exists and overwrite is false.
        if (!overwrite && json.has("third_party")) {
            return;
        }
        try {
            JSONObject third = new JSONObject();
            // A null login type is stored as -1 for both type and auth_type.
            third.put("type", info.getLoginType() == null ? -1 : info.getLoginType().getLoginType());
            third.put("auth_type", info.getLoginType() == null ? -1 : info.getLoginType().getAuthType());
            third.put("open_id", info.getOpenId());
            third.put("access_token", info.getAccessToken());
            json.put("third_party", third);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        save(info.getAppUid(), json);
    }

    private JSONObject userRecord(User user) {
        JSONObject json = getRecord(user.getAppUid());
        try {
            SettingsStore.putUser(json, user);
            json.put("login_time", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    private void save(long appUid, JSONObject json) {
        // commit writes synchronously on the calling thread.
        prefs.edit().putString(String.valueOf(appUid), json.toString()).commit();
    }
}
