package com.galnotra.sdk;

import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Map;
import java.util.Observable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a request by action code to the API server and hands the reply to onReportResult. Results
 * go to the observers registered on the handler, each as Object[]{action, args...}.
 */
public abstract class BaseHandler extends Observable {

    protected abstract void onReportResult(int actionType, Map<String, String> params, Bundle userData,
                                           boolean succeed, int errCode, JSONObject response);

    /**
     * Synchronized so that setChanged and notifyObservers of results sent from several request
     * threads at once do not clear each other's change and drop a result.
     */
    protected synchronized void notifyResult(int actionType, Object... args) {
        Object[] result = new Object[args.length + 1];
        result[0] = actionType;
        System.arraycopy(args, 0, result, 1, args.length);
        setChanged();
        notifyObservers(result);
    }

    /**
     * Blocking, except on the main thread (e.g. a dialog's retry click), where it goes to the pool.
     * The path comes from ApiConstants.pathByCode; host and port are HttpService's API host.
     */
    public void executeRequest(final int actionType, final Map params, final Bundle userData) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            SdkRuntime.getInstance().getExecutor().getPrimaryPool().execute(new Runnable() {
                @Override
                public void run() {
                    executeRequest(actionType, params, userData);
                }
            });
        } else {
            HttpService http = SdkRuntime.getInstance().getHttpService();
            report(http.getHost(), http.getPort(), actionType, params, userData);
        }
    }

    /**
     * The same request to an explicit host and port. A 200 reply whose "code" is absent or 0
     * succeeds; otherwise the error is that code, else the HTTP status, else -2 when nothing came
     * back.
     */
    public void report(String host, int port, int actionType, Map params, Object userData) {
        HttpService.HttpResponse response = SdkRuntime.getInstance().getHttpService().post(host, port,
                SdkConstants.ApiConstants.pathByCode.get(actionType), SdkConstants.ApiConstants.buildQuery(params), null);
        JSONObject json = null;
        try {
            json = TextUtils.isEmpty(response.getBody()) ? null : new JSONObject(response.getBody());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        boolean succeed = response.isSuccess() && json != null && json.optInt("code", 0) == 0;
        int errCode = 0;
        if (!succeed) {
            errCode = json != null && json.has("code") ? json.optInt("code") : response.getStatus() > 0 ? response.getStatus() : -2;
        }
        onReportResult(actionType, params, userData instanceof Bundle ? (Bundle) userData : null, succeed, errCode, json);
    }

    /**
     * executeRequest on the SDK's pool, with no user data.
     */
    protected void sendRequest(final int actionType, final Map params) {
        SdkRuntime.getInstance().getExecutor().getPrimaryPool().execute(new Runnable() {
            @Override
            public void run() {
                executeRequest(actionType, params, null);
            }
        });
    }

    /**
     * A null value is left out.
     */
    protected void putParam(Map params, String key, String value) {
        if (value != null) {
            params.put(key, value);
        }
    }
}
