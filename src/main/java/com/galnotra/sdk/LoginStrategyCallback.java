/*
 * Resumes a login that BaseLoginStrategy.executeAfterLogin took over. The fields hold what
 * onReportResult had worked out, and onComplete finishes through onLoginSuccess and
 * sendRegionIntent, the same steps as the direct path.
 */
package com.galnotra.sdk;

import android.os.Bundle;

import com.galnotra.sdk.base.model.User;
import com.galnotra.sdk.base.strategy.login.BaseLoginStrategy;

import java.util.Map;

import org.json.JSONObject;

class LoginStrategyCallback implements BaseLoginStrategy.AfterLoginCallback {
    final LoginHandler loginHandler;
    final ThirdPartyInfo thirdPartyInfo;
    final long thirdPartyUid;
    final String thirdPartyAccessToken;
    final int actionType;
    final Map extraParams;
    final JSONObject response;
    final String region;

    LoginStrategyCallback(LoginHandler loginHandler, ThirdPartyInfo thirdPartyInfo, long thirdPartyUid, String thirdPartyAccessToken, int actionType, Map extraParams, JSONObject response,
                          String region) {
        this.loginHandler = loginHandler;
        this.thirdPartyInfo = thirdPartyInfo;
        this.thirdPartyUid = thirdPartyUid;
        this.thirdPartyAccessToken = thirdPartyAccessToken;
        this.actionType = actionType;
        this.extraParams = extraParams;
        this.response = response;
        this.region = region;
    }

    @Override
    public void onComplete(boolean success, User user, Bundle result) {
        ThirdPartyInfo actualInfo = thirdPartyInfo;
        // A ThirdPartyInfo in the result Bundle replaces the one built from the callback Bundle,
        // and the cast throws if it is of another type. The success flag is not checked, so the
        // login completes either way, storing the user passed here.
        if (result != null && result.containsKey("ThirdPartyInfo")) {
            actualInfo = (ThirdPartyInfo) result.getSerializable("ThirdPartyInfo");
        }
        loginHandler.onLoginSuccess(user, this.thirdPartyUid, this.thirdPartyAccessToken, actualInfo, this.actionType, this.extraParams, this.response);
        loginHandler.sendRegionIntent(region);
    }
}
