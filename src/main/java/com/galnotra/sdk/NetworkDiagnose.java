/*
 * Singleton that runs network diagnoses through LLCDiagnose, from either a remote config URL or a
 * local config body, and reports on them by broadcast. A DiagnoseProgressListener forwards
 * progress and errors. On completion it builds a report id and uploads the result through
 * AliLogerDiagnoseManager. If that upload fails, ReportRetryCallBack retries once with isDebug
 * set, and ReportResultListener then broadcasts the response or a reportFail error. Every
 * broadcast goes out twice: to the outside action with types 1011 to 1014, then to the SDK action
 * with types 42 to 45.
 */
package com.galnotra.sdk;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.aliyun.sls.android.producer.LogProducerException;
import com.galnotra.sdk.base.model.User;
import com.galnotra.sdk.common.util.AppUtils;
import com.galnotra.sdk.common.util.LogUtils;
import com.galnotra.sdk.logalihelper.AliLogerDiagnoseManager;
import com.galnotra.sdk.logalihelper.base.AliLogerInteriorCallBack;
import com.lilithclient.base.prots.IProgress;
import com.lilithclient.diagnose.LLCDiagnose;

import java.util.Random;

/**
 * 网络检测类,检测出的内容会自动上传到服务器
 *
 */
public class NetworkDiagnose {

    private final static String TAG = "CommNetworkDiagnose";

    /**
     * Created lazily by getInstance on first use.
     */
    private static NetworkDiagnose instance;

    /**
     * Cache of the normalized asset config; it is filled again whenever it is empty.
     */
    private String defaultDiagnose;
    /**
     * Report id most recently retried, shared by all uploads. ReportRetryCallBack sets it after
     * issuing a retry and compares against it by reference.
     */
    String retriedReportId;

    private NetworkDiagnose() {

    }

    public static NetworkDiagnose getInstance() {
        if (instance == null)
            instance = new NetworkDiagnose();

        return instance;
    }

    public String getDefaultDiagnoseConfig(Context context) {
        // An empty normalized result is not cached, so the asset is read again on the next call.
        if (TextUtils.isEmpty(defaultDiagnose)) {
            String config = AppUtils.readStringFromAssets(context.getApplicationContext(), "LLHDefaultDiagnose");
            defaultDiagnose = StringHelper.normalizeText(config);
        }
        return defaultDiagnose;
    }

    /**
     * Concatenates epoch seconds, app id and uid with no separator. Without a store or a user, or
     * on any exception, uid becomes "000" plus a number from 0 to 99; nextInt returning 7 gives
     * "0007". A null app id appears as "null".
     */
    public String buildReportId(Context applicationContext) {
        // 时间戳 + AppId + UID
        String uid;
        try {
            SettingsStore model = SdkRuntime.getInstance().getStore(0);
            if (model != null) {
                User currentUser = model.getUser();
                if (currentUser != null) {
                    uid = String.valueOf(currentUser.getAppUid());
                } else {
                    uid = "000" + new Random().nextInt(100);
                }
            } else {
                uid = "000" + new Random().nextInt(100);
            }
        } catch (Exception e) {
            uid = "000" + new Random().nextInt(100);
        }

        String appId = AppUtils.getConfigValue(applicationContext, "lilith_sdk_app_id", null);

        return (System.currentTimeMillis() / 1000) + appId + uid;

    }

    /**
     * 按远程配置地址检测,配置文件名作为上传标识
     */
    public void diagnoseUrl(String url, String source) {
        Context context = SdkRuntime.getInstance().getContext();
        // Takes the last path segment and keeps the part before its first dot, so
        // ".../cfg/net.v2.json" gives "net". Given the listener's (context, tag, source)
        // constructor order, the caller's source becomes the listener tag and the file name
        // becomes its upload source.
        String[] split = url.split("/");
        String[] file = split[split.length - 1].split("\\.");

        diagnoseRemote(context, url, new DiagnoseProgressListener(context, source, file[0]));
    }

    /**
     * 第三方的默认检测
     */
    public void diagnoseThirdParty(String url, String source) {
        Context context = SdkRuntime.getInstance().getContext();
        // The url argument is handed to diagnoseLocal as the config body. Uploads use source
        // "default_third", with the caller's source as the tag.
        diagnoseLocal(context, url, new DiagnoseProgressListener(context, source, "default_third"));
    }

    public void diagnoseLocal(Context context, String body, IProgress progress) {
        LLCDiagnose.shared().diagnoseForLocalConfig(body, progress);
    }

    public void diagnoseRemote(Context context, String url, IProgress progress) {
        LLCDiagnose.shared().diagnose(url, progress);
    }

    /**
     * 上传并回调成功或失败,失败时以 isDebug=true 再尝试一次
     */
    public void uploadLogWithCallback(String reportId, String diagnoseResponse, String source, DiagnoseCallback callback) {
        // The first attempt uses isDebug false. ReportRetryCallBack issues at most one debug retry
        // and then relays the outcome to callback.
        uploadLog(reportId, diagnoseResponse, source, false,
                new ReportRetryCallBack(this, callback, reportId, diagnoseResponse, source));
    }


    /**
     * 上传日志
     */
    public void uploadLog(String reportId, String result, String source,
                          boolean isDebug, AliLogerInteriorCallBack callback) {
        // A LogProducerException counts as a failed upload.
        try {
            // A LogProducerException calls onFailure synchronously, so with ReportRetryCallBack
            // the debug retry runs inside this same call.
            AliLogerDiagnoseManager manager = new AliLogerDiagnoseManager(SdkRuntime.getInstance().getContext(), callback);
            manager.uploadInteriorLog(reportId, source, result, isDebug);
        } catch (LogProducerException e) {
            e.printStackTrace();
            callback.onFailure();
        }
    }

    /********************** 广播发送，第三方APP注册即可拿到检测回调 ************************************/
    /**
     * 广播进度
     */
    public void broadcastProgress(Context context, int progress, String mTag) {
        // Sends to the outside action first, then mirrors the event to the SDK's own action with a
        // different type code.
        Intent intent = new Intent(SdkConstants.SdkKeys.getOutsideName(context));
        intent.putExtra("type", 1011);
        intent.putExtra("diagnose_progress", progress);
        intent.putExtra("diagnose_tag", mTag);
        context.sendBroadcast(intent);
        broadcastProgressLocal(context, progress, mTag);
    }

    public void broadcastProgressLocal(Context context, int progress, String mTag) {
        Intent intent = new Intent(SdkConstants.SdkKeys.getSdkName(context));
        intent.putExtra("type", 44);
        intent.putExtra("diagnose_progress", progress);
        intent.putExtra("diagnose_tag", mTag);
        context.sendBroadcast(intent);
    }

    /**
     * 广播错误
     */
    public void broadcastError(Context context, String error, String mTag) {
        // Same pairing as progress: type 1012 outside, type 42 local.
        Intent intent = new Intent(SdkConstants.SdkKeys.getOutsideName(context));
        intent.putExtra("type", 1012);
        intent.putExtra("diagnose_error", error);
        intent.putExtra("diagnose_tag", mTag);
        context.sendBroadcast(intent);
        broadcastErrorLocal(context, error, mTag);
    }

    public void broadcastErrorLocal(Context context, String error, String mTag) {
        Intent intent = new Intent(SdkConstants.SdkKeys.getSdkName(context));
        intent.putExtra("type", 42);
        intent.putExtra("diagnose_error", error);
        intent.putExtra("diagnose_tag", mTag);
        context.sendBroadcast(intent);
    }

    /**
     * 广播结果
     */
    public void broadcastResponse(Context context, String orderNo, String diagnoseResponse, String mTag) {
        // Type 1013 outside, type 43 local; orderNo is the report id.
        Intent intent = new Intent(SdkConstants.SdkKeys.getOutsideName(context));
        intent.putExtra("type", 1013);
        intent.putExtra("diagnose_orderNo", orderNo);
        intent.putExtra("diagnose_response", diagnoseResponse);
        intent.putExtra("diagnose_tag", mTag);
        context.sendBroadcast(intent);
        broadcastResponseLocal(context, orderNo, diagnoseResponse, mTag);
    }

    public void broadcastResponseLocal(Context context, String orderNo, String diagnoseResponse, String mTag) {
        Intent intent = new Intent(SdkConstants.SdkKeys.getSdkName(context));
        intent.putExtra("type", 43);
        intent.putExtra("diagnose_orderNo", orderNo);
        intent.putExtra("diagnose_response", diagnoseResponse);
        intent.putExtra("diagnose_tag", mTag);
        context.sendBroadcast(intent);
    }

    /**
     * 广播标签
     */
    public void broadcastTag(Context context, String mTag) {
        // Type 1014 outside, type 45 local; carries only the tag.
        Intent intent = new Intent(SdkConstants.SdkKeys.getOutsideName(context));
        intent.putExtra("type", 1014);
        intent.putExtra("diagnose_tag", mTag);
        context.sendBroadcast(intent);
        broadcastTagLocal(context, mTag);
    }

    public void broadcastTagLocal(Context context, String mTag) {
        Intent intent = new Intent(SdkConstants.SdkKeys.getSdkName(context));
        intent.putExtra("type", 45);
        intent.putExtra("diagnose_tag", mTag);
        context.sendBroadcast(intent);
    }

    /**
     * 判断是否为诊断url
     */
    public static boolean isDiagnoseUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return url.startsWith("http") && url.endsWith("json");
    }

    /**
     * Final outcome of an upload, after any retry.
     */
    public interface DiagnoseCallback {
        void onSuccess();
        void onFailure();
    }

    /**
     * 检测监听器,广播检测进度和错误，完成后上传结果
     */
    class DiagnoseProgressListener implements IProgress {

        /**
         * ReportResultListener reads context and mTag when it broadcasts the outcome. source is
         * only passed to the upload.
         */
        Context context;
        String mTag;
        private String source;

        public DiagnoseProgressListener(Context context, String tag, String source) {
            this.context = context;
            this.mTag = tag;
            this.source = source;
        }

        @Override
        public void onProgress(int progress) {
            broadcastProgress(context, progress, mTag);
            LogUtils.d(TAG, "OutsideProgree onProgress i=" + progress + "=mTag=" + mTag);
        }

        @Override
        public void onError(int code, String message) {
            broadcastError(context, message, mTag);
            LogUtils.d(TAG, "OutsideProgree onError s=" + message + "=mTag=" + mTag);
        }

        @Override
        public void onComplete(Object obj) {
            LogUtils.d(TAG, "OutsideProgree onComplete");
            // 生成一个带唯一id的的任务
            final String orderNo = buildReportId(context);
            // 拿到诊断结果，主动去创建日志，
            final String diagnoseResponse = obj.toString();
            // 创建任务，直接上传
            LogUtils.d(TAG, "OutsideProgree onComplete111=" + orderNo);
            // The report id is built once here, so the first upload, the retry and the broadcast
            // orderNo all share the same String instance. The retry check's reference comparison
            // relies on that.
            uploadLogWithCallback(orderNo, diagnoseResponse,
                    source, new ReportResultListener(this, orderNo, diagnoseResponse));
        }
    }

}
