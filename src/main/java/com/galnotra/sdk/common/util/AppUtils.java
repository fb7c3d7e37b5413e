/*
 * Static helpers that read facts about the host app: its preferred locale, its own version from
 * PackageManager, text from its assets, and SDK settings stored as manifest meta-data. The SDK
 * version name, SDK version code and push service id are all meta-data lookups through
 * getConfigValue, each with its own default. Failed lookups fall back to a default ("" or 0)
 * instead of throwing, except getSDKVersionCode, where Integer.parseInt throws
 * NumberFormatException if the meta-data value is not a whole number.
 */
package com.galnotra.sdk.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.galnotra.sdk.SdkConstants;
import com.galnotra.sdk.StringHelper;

import java.io.IOException;
import java.util.Locale;

/**
 * The app's locale, versions, assets and the SDK config in its manifest meta-data.
 */
public final class AppUtils {

    private AppUtils() {
    }

    public static Locale getAppLocale(Context context) {
        // getLocales needs API 24 or later; index 0 is the first and preferred locale in the list.
        return context.getResources().getConfiguration().getLocales().get(0);
    }

    /**
     * The manifest meta-data value named key, as text; defValue when absent.
     */
    public static String getConfigValue(Context context, String key, String defValue) {
        try {
            // Without GET_META_DATA the returned ApplicationInfo carries no metaData bundle.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // get(key) is checked as well, so a key present with a null value also yields
            // defValue; other values come back as text, e.g. an integer 42 gives "42".
            if (metaData != null && metaData.get(key) != null) {
                return String.valueOf(metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return defValue;
    }

    public static String getPushServiceId(Context context) {
        return getConfigValue(context, SdkConstants.ConfigKeys.pushServiceIdKey, "");
    }

    /**
     * The asset's text, or "" when it cannot be read.
     */
    public static String readStringFromAssets(Context context, String name) {
        try {
            return StringHelper.read(context.getAssets().open(name));
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getSDKVersionName(Context context) {
        return getConfigValue(context, SdkConstants.ConfigKeys.versionNameKey, "");
    }

    public static int getSDKVersionCode(Context context) {
        // The default "0" parses to 0; a meta-data integer 7 arrives from getConfigValue as "7"
        // and parses to 7.
        return Integer.parseInt(getConfigValue(context, SdkConstants.ConfigKeys.versionCodeKey, "0"));
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    public static long getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // getLongVersionCode needs API 28 or later and puts versionCodeMajor in the upper 32 bits.
        return info == null ? 0 : info.getLongVersionCode();
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Returning null lets both version getters fall back to "" or 0.
            return null;
        }
    }
}
