/*
 * Builds one debug report and posts it to the fallback host. The report has four newline-separated
 * sections: device and app info, DNS and route output for a list of hosts, cached log lines, and
 * recent stored log entries. Each section joins its items with '|'. The three collectors are
 * created once and follow this object's lifecycle. sendDebugLog runs the traceroute commands and
 * the HTTP request on the calling thread, so it blocks until they finish.
 */
package com.galnotra.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.galnotra.sdk.base.model.User;
import com.galnotra.sdk.common.util.AppUtils;
import com.galnotra.sdk.common.util.DeviceUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DebugLogUploader implements Lifecycle {

    private static final String[] EMPTY_ARRAY = new String[]{""};
    /**
     * Extra targets added through addUrl. They persist across sends and are appended after the
     * built-in hosts, duplicates included.
     */
    private final List<URL> extraUrls = new ArrayList<>();

    private TracerouteDiagnoser tracerouteDiagnoser = new TracerouteDiagnoser();
    private CacheLogCollector cacheLogCollector = new CacheLogCollector();
    private LogCollector logCollector = new LogCollector();

    /**
     * Must run before sendDebugLog because it starts the traceroute worker thread. Without that
     * thread, every command in the traceroute step is skipped.
     */
    @Override
    public void onCreate() {
        tracerouteDiagnoser.onCreate();
        cacheLogCollector.onCreate();
        logCollector.onCreate();
    }

    @Override
    public void onDestroy() {
        tracerouteDiagnoser.onDestroy();
        cacheLogCollector.onDestroy();
        logCollector.onDestroy();
    }

    public void addUrl(URL url) {
        extraUrls.add(url);
    }

    public boolean sendDebugLog() {
        boolean success = false;

        final Context context = SdkRuntime.getInstance().getContext();

        // Target order: the current HTTP host (skipped when empty), then the first push host, then
        // extraUrls.
        List<URL> urls = new ArrayList<>();
        String currentHost = SdkRuntime.getInstance().getHttpService().getHost();
        if (!TextUtils.isEmpty(currentHost)) {
            try {
                urls.add(new URL("https", currentHost, ""));
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }

        try {
            urls.add(new URL("https", SdkConstants.ApiConstants.getPushHosts().get(0), ""));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        urls.addAll(extraUrls);

        // Each field is followed by '|'. The trailing empty item makes the line end in '||'.
        String context_basic_info = joinLines(Arrays.asList(new String[]{
                "android",
                DeviceUtils.getOSVersion(),
                AppUtils.getVersionName(context),
                AppUtils.getVersionCode(context) + "",
                AppUtils.getSDKVersionCode(context) + "",
                DeviceUtils.getLocalLanguage(context),
                DeviceUtils.getDeviceModel(),
                DeviceUtils.getAndroidId(context),
                DeviceUtils.getGoogleAdId(context),
                ""
        }), '|');

        String context_traceroute = joinLines(tracerouteDiagnoser.diagnoseAddresses(context, urls), '|');
        String context_cachelog = joinLines(cacheLogCollector.readCachedLogs(), '|');
        String context_localdump = joinLines(logCollector.collectLogs(), '|');

        // Four sections joined by newline, each ending with its own separator. An empty traceroute
        // section still contributes a lone newline.
        String context_all = joinLines(Arrays.asList(new String[]{
                context_basic_info, context_traceroute,
                context_cachelog, context_localdump
        }), '\n');

        JSONObject content = new JSONObject();
        // A JSONException skips the remaining puts, so the request can go out without the context
        // field.
        try {
            SdkRuntime.getInstance().addCommonFields(content);

            SettingsStore model = SdkRuntime.getInstance().getStore(0);
            if (model != null) {
                User currentUser = model.getUser();
                if (currentUser != null) {
                    content.put("app_uid", currentUser.getAppUid() + "");
                }
            }
            content.put("context", context_all);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpService.HttpResponse response =
                SdkRuntime.getInstance().getHttpService().postRequest(SdkConstants.ApiConstants.getFallbackHost(),
                        SdkConstants.ApiConstants.getFallbackPort(),
                        SdkConstants.ApiConstants.logDebugPath, content.toString(), null, 1, true);
        // Success needs a successful response whose trimmed body equals "success", ignoring case.
        // "Success \n" counts; "ok" does not.
        if (response != null && response.isSuccess()) {
            if (!TextUtils.isEmpty(response.getBody()) && "success".equalsIgnoreCase(response.getBody().trim())) {
                success = true;
            }
        }

        return success;
    }

    /**
     * Appends the separator after every item, so ["a","b"] with '|' gives "a|b|". A null or empty
     * list gives "", and a null item appears as "null".
     */
    private String joinLines(List<String> items, char separator) {
        StringBuilder sb = new StringBuilder();
        if (items != null && !items.isEmpty()) {
            for (String item : items) {
                sb.append(item).append(separator);
            }
        }

        return sb.toString();
    }
}
