package com.galnotra.sdk;

import android.os.Bundle;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Blocking HTTP over HttpURLConnection: https for port 443, http for any other port. Call it off
 * the main thread.
 */
public class HttpService {
    private static final int TIMEOUT = 15000;

    public interface HttpCallback {
        void onResponse(int statusCode, String body, Bundle extra);

        void onError(int statusCode, Exception ex, Bundle extra);
    }

    public static class HttpResponse {
        int status;
        String body;
        IOException error;

        /**
         * True for a 2xx status.
         */
        public boolean isSuccess() {
            return status >= 200 && status < 300;
        }

        public String getBody() {
            return body;
        }

        public int getStatus() {
            return status;
        }
    }

    /**
     * The API host requests go to.
     */
    public String getHost() {
        return SdkConstants.ApiConstants.getPushHosts().get(0);
    }

    /**
     * The port of the API host: the test port number in the test environment, else getTestPort.
     */
    public int getPort() {
        return SdkRuntime.getInstance().isTestEnvironment() ? SdkConstants.ApiConstants.getTestPortNumber()
                : SdkConstants.ApiConstants.getTestPort();
    }

    /**
     * Posts params form-encoded and hands the reply to callback.
     */
    public void requestApi(String host, int port, String path, Map params, Map header, HttpCallback callback) {
        deliver(post(host, port, path, SdkConstants.ApiConstants.buildQuery(params), header), callback);
    }

    /**
     * Gets path, with params as its query, and hands the reply to callback.
     */
    public void requestResource(String host, int port, String path, Map params, Map header, HttpCallback callback) {
        String query = params == null || params.isEmpty() ? "" : "?" + SdkConstants.ApiConstants.buildQuery(params);
        deliver(send("GET", host, port, path + query, null, header, null), callback);
    }

    public HttpResponse post(String host, int port, String path, String form, Map header) {
        return send("POST", host, port, path, form, header, "application/x-www-form-urlencoded");
    }

    /**
     * Posts body up to tries times, until a 2xx reply; json picks the content type.
     */
    public HttpResponse postRequest(String host, int port, String path, String body, Map header, int tries, boolean json) {
        HttpResponse response = null;
        for (int i = 0; i < Math.max(1, tries) && (response == null || !response.isSuccess()); i++) {
            response = send("POST", host, port, path, body, header, json ? "application/json" : "text/plain");
        }
        return response;
    }

    /**
     * A 2xx reply goes to onResponse, any other status or an I/O failure to onError.
     */
    private void deliver(HttpResponse response, HttpCallback callback) {
        Bundle extra = new Bundle();
        if (response.isSuccess()) {
            callback.onResponse(response.status, response.body, extra);
        } else {
            callback.onError(response.status, response.error, extra);
        }
    }

    private HttpResponse send(String method, String host, int port, String path, String body, Map<String, String> header, String contentType) {
        HttpResponse response = new HttpResponse();
        HttpURLConnection connection = null;
        try {
            URL url = new URL(port == 443 ? "https" : "http", host, port, path);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setRequestMethod(method);
            if (header != null) {
                for (Map.Entry<String, String> entry : header.entrySet()) {
                    connection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", contentType + "; charset=utf-8");
                OutputStream out = connection.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            response.status = connection.getResponseCode();
            InputStream in = response.status < 400 ? connection.getInputStream() : connection.getErrorStream();
            response.body = in == null ? "" : StringHelper.read(in);
        } catch (IOException e) {
            response.error = e;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return response;
    }
}
