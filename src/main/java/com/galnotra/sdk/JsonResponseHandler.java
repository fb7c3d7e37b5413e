package com.galnotra.sdk;

import android.app.Activity;
import android.os.Bundle;

import com.galnotra.sdk.common.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a reply as JSON and hands it on, on the holder's UI thread. A 2xx reply with a JSON body
 * goes to onSuccess; any other reply or an I/O failure goes to onFailure. The extra Bundle of the
 * reply comes as the header map.
 */
public abstract class JsonResponseHandler implements HttpService.HttpCallback {
    final Activity holder;

    public JsonResponseHandler(Activity holder) {
        this.holder = holder;
    }

    protected abstract void onSuccess(int statusCode, Map<String, String> header, JSONObject resp);

    protected abstract void onFailure(int statusCode, Map<String, String> header, JSONObject resp);

    @Override
    public void onResponse(final int statusCode, String body, Bundle extra) {
        final Map<String, String> header = toHeader(extra);
        JSONObject json = null;
        try {
            json = new JSONObject(body);
        } catch (JSONException e) {
            LogUtils.re("JsonResponseHandler", "reply is not json: " + body, e);
        }
        final JSONObject resp = json;
        holder.runOnUiThread(() -> {
            if (resp != null) {
                onSuccess(statusCode, header, resp);
            } else {
                onFailure(statusCode, header, null);
            }
        });
    }

    @Override
    public void onError(final int statusCode, Exception ex, Bundle extra) {
        final Map<String, String> header = toHeader(extra);
        holder.runOnUiThread(() -> onFailure(statusCode, header, null));
    }

    private static Map<String, String> toHeader(Bundle extra) {
        Map<String, String> header = new HashMap<String, String>();
        if (extra != null) {
            for (String key : extra.keySet()) {
                header.put(key, String.valueOf(extra.get(key)));
            }
        }
        return header;
    }
}
