package com.galnotra.sdk.logalihelper;

import android.content.Context;

import com.aliyun.sls.android.producer.Log;
import com.aliyun.sls.android.producer.LogProducerCallback;
import com.aliyun.sls.android.producer.LogProducerClient;
import com.aliyun.sls.android.producer.LogProducerConfig;
import com.aliyun.sls.android.producer.LogProducerException;
import com.aliyun.sls.android.producer.LogProducerResult;
import com.galnotra.sdk.SdkConstants.ApiConstants;
import com.galnotra.sdk.logalihelper.base.AliLogerInteriorCallBack;

/**
 * Sends one diagnose report through the log producer to the push host's diagnose path and tells
 * the callback whether it arrived. https for port 443, http otherwise.
 */
public class AliLogerDiagnoseManager {
    private static final String PROJECT = "galnotra-sdk";
    private static final String LOGSTORE = "diagnose";

    private final Context context;
    private final AliLogerInteriorCallBack callback;

    public AliLogerDiagnoseManager(Context context, AliLogerInteriorCallBack callback) {
        this.context = context;
        this.callback = callback;
    }

    public void uploadInteriorLog(String reportId, String source, String result, boolean isDebug) throws LogProducerException {
        int port = ApiConstants.getPushPort();
        String endpoint = (port == 443 ? "https://" : "http://") + ApiConstants.getPushHost() + ":" + port + ApiConstants.getDiagPath();
        LogProducerClient client = new LogProducerClient(new LogProducerConfig(context, endpoint, PROJECT, LOGSTORE),
                new ReportCallback());

        Log log = new Log();
        log.putContent("report_id", reportId);
        log.putContent("source", source);
        log.putContent("result", result);
        log.putContent("is_debug", String.valueOf(isDebug));
        client.addLog(log);
    }

    private class ReportCallback implements LogProducerCallback {
        @Override
        public void onCall(int resultCode, String reqId, String errorMessage, int logBytes, int compressedBytes) {
            if (LogProducerResult.fromInt(resultCode) == LogProducerResult.LOG_PRODUCER_OK) {
                callback.onSuccess();
            } else {
                callback.onFailure();
            }
        }
    }
}
