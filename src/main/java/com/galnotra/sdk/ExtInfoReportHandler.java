/*
 * Reports a third-party payment's item id and context to the server as command 307. The request is
 * tagged with the app id, the current time and the stored user's credentials when present. No
 * result is passed on, since onReportResult is empty.
 */
package com.galnotra.sdk;

import android.os.Bundle;
import android.text.TextUtils;

import com.galnotra.sdk.base.model.User;
import com.galnotra.sdk.common.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 支付相关功能接口
 *
 */
public class ExtInfoReportHandler extends BaseHandler {

	/**
	 * 上报第三方支付信息
	 * @param appId,从服务端获取各服务appid
	 * @param params,第三方支付传输数据
	 */
	public void reportExtInfo(String appId, Map<String, String> params) {

		if(params == null || TextUtils.isEmpty(appId)) return;

		try {

			Map iapparams = new HashMap();
			 SettingsStore settingsStore =
					 SdkRuntime.getInstance().getStore(0);
			User user = null;
			String appUid = "";
			 String appToken = "";
			// A missing store or user leaves app_uid and app_token as empty strings, and the
			// request is still sent.
			if(
					settingsStore != null &&
					(user= settingsStore.getUser())!=null){
				appUid = String.valueOf(user.getAppUid());
				appToken = user.getAppToken();
			}
			// String.valueOf turns an absent context into the text "null", while a missing
			// pay_item_id is put as null.
			String context = String.valueOf(params.get("context"));
			String proItemId = params.get("pay_item_id");
			iapparams.put("app_uid", appUid);
			iapparams.put("app_id",appId);
			iapparams.put("app_token", appToken);
			iapparams.put("time_stamp", System.currentTimeMillis()+"");
			iapparams.put("pay_item_id",proItemId);
			iapparams.put("context", context);
			// Only these six keys are sent: common params are not added, and the caller's other
			// entries are dropped.
			sendRequest(307, iapparams);
			LogUtils.d("ThirdPayHandler",">>> reportExtInfo end >>>");
		}catch (Exception e){
			LogUtils.e("ThirdPayHandler",e.toString());
		}
	}

	@Override
	protected void onReportResult(int commandId, Map<String, String> params,
			Bundle userData, boolean succeed, int errCode,
			JSONObject obj) {
	}
}
