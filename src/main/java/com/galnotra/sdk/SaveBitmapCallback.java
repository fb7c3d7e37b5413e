/*
 * Handles the server reply for a share QR code. The reply must be JSON whose "msg" equals
 * "success" and whose "data" array has at least one element. The first element is rendered by
 * BitmapDecoder at the given width and height, and the image is saved through ImageStorage. The
 * saved path is passed to SdkRuntime.broadcastShareQrResult.
 */
package com.galnotra.sdk;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.galnotra.sdk.common.util.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every outcome ends in exactly one broadcastShareQrResult call: true with the saved path, or false
 * with an empty string.
 */
class SaveBitmapCallback implements HttpService.HttpCallback {
    final SdkRuntime owner;
    /**
     * Width and height are passed as they are to BitmapDecoder.createBitmap.
     */
    final int width;
    final int height;

    SaveBitmapCallback(SdkRuntime runtime, int width, int height) {
        owner = runtime;
        this.width = width;
        this.height = height;
    }

    @Override
    public void onResponse(int statusCode, String resp, Bundle extra) {
        // 服务器返回
        String qrcode = "";
        try {
            JSONObject json = new JSONObject(resp);
            // opt returns the raw value, so only a string equal to "success" passes; a missing key
            // or another value takes the else branch.
            if ("success".equals(json.opt("msg"))) {
                JSONArray data = json.optJSONArray("data");
                // Only the first element is used; any extra elements are ignored.
                if (data != null && data.length() >= 1) {
                    String content = data.getString(0);
                    Bitmap bitmap = BitmapDecoder.createBitmap(content, width, height);
                    qrcode = ImageStorage.saveBitmap(owner.getContext(), bitmap);
                    // An empty path from saveBitmap counts as a failed save.
                    if (!TextUtils.isEmpty(qrcode)) {
                        SdkRuntime.broadcastShareQrResult(owner, true, qrcode);
                    } else {
                        LogUtils.d("SDKRuntime", "save bitmap to inside path fail");
                        SdkRuntime.broadcastShareQrResult(owner, false, "");
                    }
                } else {
                    LogUtils.d("SDKRuntime", "data array is null " + resp);
                    // qrcode is still empty on this branch, so the failure carries an empty
                    // string.
                    SdkRuntime.broadcastShareQrResult(owner, false, qrcode);
                }
            } else {
                LogUtils.d("SDKRuntime", "server not success " + resp);
                SdkRuntime.broadcastShareQrResult(owner, false, qrcode);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.d("SDKRuntime", "parse Json for gm" + e.getMessage() + "  " + resp);
            // The whole reply is logged, which helps when it is not JSON at all.
            SdkRuntime.broadcastShareQrResult(owner, false, "");
        }
    }

    @Override
    public void onError(int statusCode, Exception ex, Bundle extra) {
        LogUtils.d("SDKRuntime", "server fail ");
        // Network errors carry no detail into the broadcast; status and exception are dropped.
        SdkRuntime.broadcastShareQrResult(owner, false, "");
    }
}
