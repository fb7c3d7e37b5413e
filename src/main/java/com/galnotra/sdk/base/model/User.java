/*
 * Holds one logged-in account: the uid, token and login type fixed at construction, a few flags
 * set after log-in, and a nested UserInfo filled in from the server's reply. User and UserInfo are
 * both Serializable, so every field they hold, including the map contents, must stay serializable;
 * LoginType is an enum and HashMaps of strings serialize. UserInfo's two maps are final and are
 * handed out directly, so a caller that edits a returned map changes this user's own state.
 */
package com.galnotra.sdk.base.model;

import android.os.Bundle;

import com.galnotra.sdk.common.constant.LoginType;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A logged-in account: app uid and token, login type, and what the server said of it in userInfo.
 */
public class User implements Serializable {
    private final long appUid;
    private final String appToken;
    private final LoginType loginType;
    private String name;
    /**
     * Starts true; only setSafe changes it.
     */
    private boolean safe = true;
    private int limitDeviceCount;
    /**
     * Built with the User and never replaced, so a reference to it stays valid for the User's
     * lifetime; only its contents change, through its setters.
     */
    public final UserInfo userInfo = new UserInfo();

    public User(long appUid, String appToken, LoginType loginType) {
        this.appUid = appUid;
        this.appToken = appToken;
        this.loginType = loginType;
    }

    public long getAppUid() {
        return appUid;
    }

    public String getAppToken() {
        return appToken;
    }

    public LoginType getLoginType() {
        return loginType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSafe(boolean safe) {
        this.safe = safe;
    }

    public void setLimitDeviceCount(int limitDeviceCount) {
        this.limitDeviceCount = limitDeviceCount;
    }

    public static class UserInfo implements Serializable {
        private boolean newReg;
        private boolean identified;
        private boolean abusePrevented;
        private String userRegion;
        private String ip;
        private int restPoint;
        private String bindFaceBookName;
        private String bindGoogleName;
        private String associatePhone;
        private String associateEmail;
        /**
         * Keyed by LoginType, so one type holds at most one extras map at a time.
         */
        private final Map<LoginType, Map<String, String>> boundLoginTypes = new HashMap<LoginType, Map<String, String>>();
        private final Map<String, String> userExtra = new HashMap<String, String>();

        public boolean isNewReg() {
            return newReg;
        }

        public void setNewReg(boolean newReg) {
            this.newReg = newReg;
        }

        public void setIdentified(boolean identified) {
            this.identified = identified;
        }

        public void setAbusePrevented(boolean abusePrevented) {
            this.abusePrevented = abusePrevented;
        }

        public String getUserRegion() {
            return userRegion;
        }

        public void setUserRegion(String userRegion) {
            this.userRegion = userRegion;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public void setRestPoint(int restPoint) {
            this.restPoint = restPoint;
        }

        public void setBindFaceBookName(String bindFaceBookName) {
            this.bindFaceBookName = bindFaceBookName;
        }

        public void setBindGoogleName(String bindGoogleName) {
            this.bindGoogleName = bindGoogleName;
        }

        public void setAssociatePhone(String associatePhone) {
            this.associatePhone = associatePhone;
        }

        public void setAssociateEmail(String associateEmail) {
            this.associateEmail = associateEmail;
        }

        /**
         * Each bound login type with its extras, e.g. bound_id.
         */
        public Map<LoginType, Map<String, String>> getBoundLoginTypes() {
            // Returns the live map, not a copy: an edit made through it changes this UserInfo.
            return boundLoginTypes;
        }

        public void removeBoundLoginType(LoginType loginType) {
            boundLoginTypes.remove(loginType);
        }

        public void addBoundLoginTypes(Map<LoginType, Map<String, String>> types) {
            // putAll replaces the inner map of a type already present instead of merging it; e.g.
            // bound {T: {bound_id: a}} plus {T: {bound_id: b}} leaves only {T: {bound_id: b}}, and
            // the inner maps are stored by reference.
            boundLoginTypes.putAll(types);
        }

        /**
         * Keeps the bundle's values as text.
         */
        public void putUserExtra(Bundle extra) {
            // A null bundle throws NullPointerException at keySet; a key already kept is
            // overwritten by the new value.
            for (String key : extra.keySet()) {
                // String.valueOf turns a null bundle value into the text "null" and a number or
                // boolean into its text, e.g. an int 5 becomes "5".
                userExtra.put(key, String.valueOf(extra.get(key)));
            }
        }

        public Map<String, String> getUserExtra() {
            // The live map, so edits through it change what is kept here.
            return userExtra;
        }
    }
}
