/*
 * Creates a new log producer client for each report, aimed at the push host, port and diagnose
 * path from ApiConstants, and adds one log of four text fields to it. The client's completion
 * callback passes its result to the AliLogerInteriorCallBack given at construction, as onSuccess
 * or onFailure.
 */
package com.galnotra.sdk.logalihelper;

import android.content.Context;

import com.aliyun.sls.android.producer.LogProducerClient;
import com.aliyun.sls.android.producer.LogProducerException;
import com.galnotra.sdk.SdkConstants.ApiConstants;
import com.galnotra.sdk.logalihelper.base.AliLogerInteriorCallBack;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Sends one diagnose report through the log producer to the push host's diagnose path and tells
 * the callback whether it arrived. https for port 443, http otherwise.
 */
public class AliLogerDiagnoseManager {
    private static final String PROJECT = "galnotra-sdk";
    private static final String LOGSTORE = "diagnose";

    private final AliLogerInteriorCallBack callback;

    public AliLogerDiagnoseManager(Context context, AliLogerInteriorCallBack callback) {
        this.callback = callback;
    }

    public void uploadInteriorLog(String reportId, String source, String result, boolean isDebug) throws LogProducerException {
        int port = ApiConstants.getPushPort();
        String endpoint = (port == 443 ? "https://" : "http://") + ApiConstants.getPushHost() + ":" + port + ApiConstants.getDiagPath();
        LogProducerClient client = new LogProducerClient(endpoint, PROJECT, LOGSTORE, (success, error) -> {
            if (success) {
                callback.onSuccess();
            } else {
                callback.onFailure();
            }
        });

        Map<String, String> log = new LinkedHashMap<>();
        log.put("report_id", reportId);
        log.put("source", source);
        log.put("result", result);
        // Every field is text, so the flag is sent as "true" or "false".
        log.put("is_debug", String.valueOf(isDebug));
        client.addLog(log);
    }
}
