/*
 * Runs the account handlers against the test server from SdkTestBase and checks two things: the
 * results each handler's callback reports, and the requests the server received. results()
 * collects a handler's callbacks as Object arrays, and next() blocks until the wanted number have
 * arrived. Most checks compare only a result's first three entries, e.g. (21, true, 0), plus the
 * parameters of the matching request. Tests that need a user sign one up first; the others check
 * that calls made without a user fail or send nothing.
 */
package com.galnotra.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galnotra.sdk.SdkConstants.ApiConstants;
import com.galnotra.sdk.base.model.User;
import com.galnotra.sdk.stub.StandInServer.Request;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Test;

public class AccountHandlersTest extends SdkTestBase {
    /**
     * nanoTime gives each test instance its own account name, so a sign-up does not reuse a name
     * from another test.
     */
    private final String account = "acc" + System.nanoTime();

    private static Object[] next(List<Object[]> results, int count) {
        // Waits until at least count results exist, then returns the count-th one, 1-based:
        // next(r, 2) gives r.get(1).
        waitFor(() -> results.size() >= count);
        return results.get(count - 1);
    }

    private static List<Object> head(Object[] result) {
        // Only the first three entries are compared; later entries, such as a payload at index 3
        // or 4, differ from call to call.
        return Arrays.asList(result).subList(0, 3);
    }

    private List<Request> sent(String path, String key, String value) {
        // Filters on both path and one parameter value, so only requests for this test's account
        // or user are counted.
        return server.requests().stream().filter(r -> r.path.equals(path) && value.equals(r.params.get(key))).collect(Collectors.toList());
    }

    @Test
    public void codeSentToAccountResetsItsPassword() {
        signUp(account, "secret12");
        AccountAssocHandler assoc = new AccountAssocHandler();
        List<Object[]> sentCodes = results(assoc);
        assoc.bindAssoc(account, 1);
        // Asking for a code for the account reports 21 with success, and the request carries the
        // assoc_type 1 passed to bindAssoc.
        assertEquals(Arrays.asList(21, true, 0), head(next(sentCodes, 1)));
        assertEquals("1", server.last("/api/sdk/send_code/find_pass").params.get("assoc_type"));
        AccountBindHandler bind = new AccountBindHandler();
        List<Object[]> resets = results(bind);
        bind.verifyAccount(account, "newpass1", "000000");
        // The wrong code "000000" fails with error 103; the real code is then taken from the
        // server and accepted.
        assertEquals(Arrays.asList(7, false, 103), head(next(resets, 1)));
        bind.bindAccount(account, "newpass1", server.sentCode(account), 1);
        assertEquals(Arrays.asList(4, true, 0), head(next(resets, 2)));
        // The server receives the digest of the new password with the suffix PassHandler rather
        // than the plain text, and logging in with that same digest succeeds.
        assertEquals(StringHelper.digest("newpass1PassHandler"), server.last("/api/sdk/find_pass/reset").params.get("pass"));
        LoginHandler login = new LoginHandler();
        List<Object[]> logins = results(login);
        login.requestLogin(new HashMap<>(Map.of("player_id", account, "pass", StringHelper.digest("newpass1PassHandler"))), null, null);
        assertEquals(true, next(logins, 1)[1]);
    }

    @Test
    public void signedInAssocCallsAndCaptchaReachServer() {
        User user = signUp(account, "secret12");
        String uid = "" + user.getAppUid();
        AccountAssocHandler assoc = new AccountAssocHandler();
        List<Object[]> results = results(assoc);
        assoc.queryAssoc(account + "@example.com");
        assoc.unbindAssoc(account + "@example.com");
        assoc.removeAssoc(account + "@example.com");
        assoc.queryPlayerAssoc(account);
        assoc.verifyCaptcha("tc", "ticket1", "rand1", null, null);
        // Waits for five results, one for each call above, then requires every one of them to have
        // succeeded.
        next(results, 5);
        for (Object[] result : results) {
            assertEquals(true, result[1]);
        }
        // The five calls are told apart by path and parameter: two send_code/login requests carry
        // the email as id, one carries the uid, and the captcha request carries the ticket.
        assertEquals(2, sent("/api/sdk/send_code/login", "id", account + "@example.com").size());
        assertEquals(1, sent("/api/sdk/send_code/login", "app_uid", uid).size());
        assertEquals("0", sent("/api/sdk/send_code/associate", "app_uid", uid).get(0).params.get("assoc_type"));
        assertEquals(1, sent("/api/sdk/send_code/find_password", "player_id", account).size());
        assertEquals("ticket1", sent(ApiConstants.captchaPath, "app_uid", uid).get(0).params.get("captcha_ticket"));
        assertTrue(results.stream().anyMatch(r -> r[0].equals(304) && r[4] instanceof JSONObject));
    }

    @Test
    public void withoutUserFailsWithMinusThreeAndEmptyInputSendsNothing() {
        // No user is signed in here, so the request count taken now must be unchanged at the end.
        int before = server.requests().size();
        AccountAssocHandler assoc = new AccountAssocHandler();
        List<Object[]> results = results(assoc);
        AlipayAccountHandler alipay = new AlipayAccountHandler();
        List<Object[]> alipayResults = results(alipay);
        assoc.unbindAssoc("x@example.com");
        assoc.removeAssoc("x@example.com");
        assoc.verifyCaptcha("tc", "ticket1", "rand1", null, null);
        assoc.queryAssoc("");
        alipay.bindAlipay("Zhang San", "zs@example.com");
        new AccountBindHandler().bindAccount(account, "newpass1", "", 1);
        new ExtInfoReportHandler().reportExtInfo("", Map.of());
        // Only unbindAssoc and removeAssoc report back, each with -3; verifyCaptcha without a user
        // and queryAssoc with empty input add no result.
        assertEquals(List.of(Arrays.asList(22, false, -3), Arrays.asList(23, false, -3)), results.stream().map(AccountHandlersTest::head).collect(Collectors.toList()));
        // bindAlipay without a user fails with -3 as well; bindAccount with an empty code and
        // reportExtInfo with an empty app id send no request.
        assertEquals(Arrays.asList(301, false, -3), head(alipayResults.get(0)));
        assertEquals(before, server.requests().size());
    }

    @Test
    public void alipayAndExtInfoReachServerForUser() {
        User user = signUp(account, "secret12");
        AlipayAccountHandler alipay = new AlipayAccountHandler();
        List<Object[]> results = results(alipay);
        alipay.bindAlipay("Zhang San", "zs@example.com");
        assertEquals(Arrays.asList(301, true, 0), head(next(results, 1)));
        Request request = server.last("/api/sdk/account/update_alipay_info");
        assertEquals("Zhang San", request.params.get("name"));
        assertEquals("zs@example.com", request.params.get("alipay_account"));
        ExtInfoReportHandler ext = new ExtInfoReportHandler();
        List<Object[]> extResults = results(ext);
        ext.reportExtInfo("2002", Map.of("context", "order-9", "pay_item_id", "gem_60"));
        // reportExtInfo reports no callback, so the test waits on the server's request list
        // instead, and extResults stays empty.
        waitFor(() -> !sent("/api/sdk/pay/extension", "app_uid", "" + user.getAppUid()).isEmpty());
        Map<String, String> params = sent("/api/sdk/pay/extension", "app_uid", "" + user.getAppUid()).get(0).params;
        // The first argument is sent as app_id, and the user's token is sent along with the
        // entries of the given map.
        assertEquals(List.of("2002", user.getAppToken(), "gem_60", "order-9"),
                List.of(params.get("app_id"), params.get("app_token"), params.get("pay_item_id"), params.get("context")));
        assertTrue(extResults.isEmpty());
    }

    @Test
    public void oauthTokenIsVerifiedOnce() throws Exception {
        signUp(account, "secret12");
        OAuthHandler oauth = new OAuthHandler();
        List<Object[]> results = results(oauth);
        oauth.requestAuthToken();
        // The token JSON comes back as the fourth result entry; its token and token_secret are
        // passed back to verifyOAuth.
        JSONObject token = (JSONObject) next(results, 1)[3];
        oauth.verifyOAuth("v1", token.getString("token"), token.getString("token_secret"));
        assertEquals(Arrays.asList(306, true), Arrays.asList(next(results, 2)).subList(0, 2));
        oauth.verifyOAuth("v1", token.getString("token"), token.getString("token_secret"));
        // A second verify with the same token fails with 104 at index 3, so a token is accepted
        // once only.
        assertEquals(Arrays.asList(306, false), Arrays.asList(next(results, 3)).subList(0, 2));
        assertEquals(104, next(results, 3)[3]);
    }
}
