package com.galnotra.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.os.Bundle;
import android.provider.Settings;

import com.galnotra.sdk.SdkConstants.ApiConstants;
import com.galnotra.sdk.base.model.User;
import com.galnotra.sdk.common.constant.PayType;
import com.galnotra.sdk.stub.StandInServer.Request;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;

public class PayAndPushTest extends SdkTestBase {
    private final PayHandler pay = new PayHandler();
    /**
     * The observer is registered while the test instance is built, so every result the handler
     * sends during a test lands in this list.
     */
    private final List<Object[]> results = results(pay);

    /**
     * Indexing is 1-based and waits until that many results exist; next(2) waits for a second
     * result and returns results.get(1).
     */
    private Object[] next(int count) {
        waitFor(() -> results.size() >= count);
        return results.get(count - 1);
    }

    @Test
    public void payApplyAndChargeLimitCheckForUser() throws Exception {
        User user = signUp("pay" + System.nanoTime(), "secret12");
        // The ANDROID_ID set here is expected back as device_id2 in the pay-apply request.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        Bundle bundle = new Bundle();
        pay.startPay(Map.of("pay_item_id", "gem_60", "app_uid", "1"), bundle);
        Object[] applied = next(1);
        // A pay-apply result holds action 40 and success at indexes 0 and 1, the caller's bundle
        // at index 3 and the order reply at index 4.
        assertEquals(Arrays.asList(40, true), Arrays.asList(applied).subList(0, 2));
        assertSame(bundle, applied[3]);
        JSONObject order = (JSONObject) applied[4];
        assertFalse(order.getBoolean("paid"));
        Request request = server.last(ApiConstants.payApplyPath);
        // The app_uid sent is the signed-in user's own id, not the "1" put in the params map.
        assertEquals(List.of("" + user.getAppUid(), "gem_60", "1", "a1b2c3"), List.of(request.params.get("app_uid"),
                request.params.get("pay_item_id"), request.params.get("plat_type"), request.params.get("device_id2")));
        assertFalse(request.params.containsKey("device_id1"));

        pay.requestPay(600, PayType.TYPE_ALIPAY, 7);
        assertEquals(Arrays.asList(303, true), Arrays.asList(next(2)).subList(0, 2));
        request = server.last(ApiConstants.checkChargeLimitPath);
        // The amount and id go as decimal strings and pay_type as the number from PayType, next to
        // the user's app token.
        assertEquals(List.of(user.getAppToken(), "600", "" + PayType.TYPE_ALIPAY.getPayType(), "7"), List.of(request.params.get("app_token"),
                request.params.get("amount"), request.params.get("pay_type"), request.params.get("id")));
    }

    @Test
    public void withoutUserPayFailsWithMinusThreeAndSendsNothing() {
        // The request count before the calls shows that neither call reaches the server.
        int before = server.requests().size();
        Map<String, String> params = Map.of("pay_item_id", "gem_60");
        pay.startPay(params, null);
        pay.requestPay(600, PayType.TYPE_ALIPAY, 7);
        // This is checked right after both calls, without waiting: startPay has reported already,
        // and requestPay has added no result.
        assertEquals(1, results.size());
        // The failure echoes the same params map and the null bundle, with code -3 as the last
        // entry.
        assertEquals(Arrays.asList(40, false, params, null, -3), Arrays.asList(results.get(0)));
        assertEquals(before, server.requests().size());
    }

    @Test
    public void pushIdGoesToPushHostWithOpenId() {
        User user = signUp("push" + System.nanoTime(), "secret12");
        setConfig(SdkConstants.ConfigKeys.pushServiceIdKey, "svc9");
        new PushReportInfoHandler().reportPushId("reg-" + user.getAppUid());
        waitFor(() -> ("reg-" + user.getAppUid()).equals(server.pushId("1001@official-" + user.getAppUid())));
        Request request = server.last(ApiConstants.pushUserUpdatePath);
        assertEquals(ApiConstants.getPushHost(), request.host);
        assertEquals("svc9", request.params.get("service_id"));
    }
}
