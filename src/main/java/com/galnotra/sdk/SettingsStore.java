/*
 * Keeps the logged-in user as one JSON string under a fixed key, beside plain string settings that
 * read as "" when absent. A cached copy in memory is filled lazily by getUser, set by saveUser and
 * dropped by remove and clear, so reads after the first skip the parse. The JSON layout is shared:
 * putUser writes the identity fields, saveUser adds is_reg and region, and getUser reads all of
 * them back.
 */
package com.galnotra.sdk;

import android.content.Context;

import com.galnotra.sdk.base.model.User;
import com.galnotra.sdk.common.constant.LoginType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's settings and the logged-in user, kept in SharedPreferences.
 */
public class SettingsStore extends PreferenceStorage {
    private static final String USER_KEY = "current_user";
    /**
     * Null means either not loaded yet or nothing stored, so getUser retries storage on every call
     * while it stays null.
     */
    private User user;

    public SettingsStore(Context context) {
        super(context, "lilith_sdk_settings");
    }

    public String getString(String key) {
        return get(key, "");
    }

    public boolean putString(String key, String value) {
        return put(key, value);
    }

    /**
     * The user saved last, in this run or an earlier one; null when none is stored.
     */
    public User getUser() {
        // A malformed stored string leaves user null, so each later call parses again and returns
        // null.
        if (user == null && contains(USER_KEY)) {
            try {
                JSONObject json = new JSONObject(getString(USER_KEY));
                // app_uid and app_token must be present, since getLong and getString throw without
                // them; type and auth_type fall back to -1, the value putUser writes for a null
                // login type.
                user = new User(json.getLong("app_uid"), json.getString("app_token"),
                        LoginType.parseValue(json.optInt("type", -1), json.optInt("auth_type", -1)));
                user.setName(json.optString("name", null));
                user.userInfo.setNewReg(json.optBoolean("is_reg"));
                user.userInfo.setUserRegion(json.optString("region", null));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return user;
    }

    public void saveUser(User user) {
        // The copy is set before the write, so getUser returns this user for the rest of the run
        // even if the JSON step fails.
        this.user = user;
        try {
            JSONObject json = putUser(new JSONObject(), user);
            json.put("is_reg", user.userInfo.isNewReg());
            json.put("region", user.userInfo.getUserRegion());
            putString(USER_KEY, json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the user's app_uid, app_token, login type and name, the fields getUser reads back.
     */
    static JSONObject putUser(JSONObject json, User user) throws JSONException {
        json.put("app_uid", user.getAppUid());
        json.put("app_token", user.getAppToken());
        json.put("type", user.getLoginType() == null ? -1 : user.getLoginType().getLoginType());
        json.put("auth_type", user.getLoginType() == null ? -1 : user.getLoginType().getAuthType());
        json.put("name", user.getName());
        return json;
    }

    @Override
    public boolean remove(String key) {
        // Dropping the copy with the key keeps getUser from returning a user whose stored entry is
        // gone.
        if (USER_KEY.equals(key)) {
            user = null;
        }
        return super.remove(key);
    }

    @Override
    public void clear() {
        user = null;
        super.clear();
    }
}
