package com.galnotra.sdk.common.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * Device facts sent with pay requests and debug logs.
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Google Play services' advertising id; "" when it cannot be had. Blocking: not on the main
     * thread.
     */
    public static String getGoogleAdId(Context context) {
        try {
            String id = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
            return id == null ? "" : id;
        } catch (Exception e) {
            LogUtils.w("DeviceUtils", "no advertising id", e);
            return "";
        }
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getLocalLanguage(Context context) {
        return AppUtils.getAppLocale(context).toString();
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }
}
