/*
 * Tests SdkConstants' static helpers: query building, mapping a locale to a language index,
 * choosing hosts and ports, parsing login types, the retry mode and lookup tables. The host tests
 * change public statics on ApiConstants and the manifest flags. resetStatics puts those statics
 * back after each test so that later tests start from the defaults.
 */
package com.galnotra.sdk;

import static org.junit.Assert.*;

import com.galnotra.sdk.SdkConstants.ApiConstants;
import com.galnotra.sdk.SdkConstants.EventCodes;
import com.galnotra.sdk.SdkConstants.LanguageCodes;
import com.galnotra.sdk.common.constant.LoginType;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.After;
import org.junit.Test;

public class SdkConstantsTest extends SdkTestBase {
    @After public void resetStatics() throws Exception {
        ApiConstants.pushHostOverride = null;
        ApiConstants.defaultPort = 80;
        ApiConstants.enabled = false;
        ApiConstants.customHost = null;
        // setRetryMode refuses retryModeNone, as the retry test shows, so the private field is
        // reset by reflection instead.
        Field f = ApiConstants.class.getDeclaredField("retryMode");
        f.setAccessible(true);
        f.setInt(null, ApiConstants.retryModeNone);
    }

    /**
     * Flags are written as the strings "true" and "false", and init runs again because config
     * values are read only at init.
     */
    private void env(boolean debug, boolean develop, boolean foreign) {
        setConfig(SdkConstants.ConfigKeys.isDebugKey, "" + debug);
        setConfig(SdkConstants.ConfigKeys.isDevelopKey, "" + develop);
        setConfig(SdkConstants.ConfigKeys.isForeignKey, "" + foreign);
        LilithSDK.getInstance().init(app);
    }

    // A null key leaves no stray "&", a null value gives the bare key; quotes wrap the (un)encoded value.
    @Test public void buildQuerySkipsNullKeyAndBaresNullValue() {
        Map<String, String> m = new LinkedHashMap<>();
        m.put(null, "x");
        m.put("a b", "c&d");
        m.put("k", null);
        // Worked: the null key is dropped, "a b" becomes "a+b", "c&d" becomes "c%26d", and k with
        // a null value stays as the bare "k".
        assertEquals("a+b=c%26d&k", ApiConstants.buildQuery(m));
        assertEquals("a b=\"c&d\"&k", ApiConstants.buildQueryWithOptions(m, true, false));
        // A null map gives null, not an empty string.
        assertNull(ApiConstants.buildQuery(null));
    }

    // zh with CN or SG is mainland Chinese, any other zh is the other Chinese; unknown or null is English.
    @Test public void languageIndexSplitsChineseByCountry() {
        assertEquals(LanguageCodes.langChineseCn, LanguageCodes.toLanguageIndex(Locale.SIMPLIFIED_CHINESE));
        assertEquals(LanguageCodes.langChineseCn, LanguageCodes.toLanguageIndex(new Locale("zh", "SG")));
        assertEquals(LanguageCodes.langChineseOther, LanguageCodes.toLanguageIndex(Locale.TRADITIONAL_CHINESE));
        assertEquals(LanguageCodes.langChineseOther, LanguageCodes.toLanguageIndex(Locale.CHINESE));
        assertEquals(LanguageCodes.langPortuguese, LanguageCodes.toLanguageIndex(new Locale("pt", "BR")));
        assertEquals(LanguageCodes.langEnglish, LanguageCodes.toLanguageIndex(Locale.JAPANESE));
        assertEquals(LanguageCodes.langEnglish, LanguageCodes.toLanguageIndex(null));
    }

    // Override and non-80 port beat the test environment, which beats the custom host; develop beats test for getTestPort.
    @Test public void hostsAndPortsFollowOverrideThenEnvironment() {
        // Debug and foreign: the test push hosts win even though enabled is on and a custom host
        // is set.
        env(true, false, true);
        ApiConstants.enabled = true;
        ApiConstants.customHost = "custom.example";
        assertEquals(List.of("apptest.example"), ApiConstants.getPushHosts());
        assertEquals("gear-push-test.example", ApiConstants.getPushHost());
        assertEquals(80, ApiConstants.getPushPort());
        // A non-empty override and a non-80 default port take priority over the test environment.
        ApiConstants.pushHostOverride = "o.example";
        ApiConstants.defaultPort = 8080;
        assertEquals("o.example", ApiConstants.getPushHost());
        assertEquals(8080, ApiConstants.getPushPort());

        env(false, false, true);
        // An empty override counts as unset, so the push host falls back to the US host of the
        // release environment, on port 443.
        ApiConstants.pushHostOverride = "";
        ApiConstants.defaultPort = 80;
        // In release, with enabled on, the push host list is the custom host alone; once enabled
        // is turned off it is DomainConfig.defaultHosts.
        assertEquals(List.of("custom.example"), ApiConstants.getPushHosts());
        assertEquals("gear-push-us.example", ApiConstants.getPushHost());
        assertEquals(443, ApiConstants.getPushPort());
        ApiConstants.enabled = false;
        assertEquals(DomainConfig.defaultHosts, ApiConstants.getPushHosts());

        // Develop without foreign selects the domestic push host and the fixed fallback address.
        env(false, true, false);
        assertEquals("gear-push.example", ApiConstants.getPushHost());
        assertEquals("203.0.113.12", ApiConstants.getFallbackHost());
        env(true, true, false);
        assertEquals(8443, ApiConstants.getTestPort());
    }

    // Missing keys pass -1 (type 1 without auth_type is account log-in); null map is NONE; bad numbers throw.
    @Test public void parseLoginTypeReadsTypeAndAuthType() {
        Map<String, String> m = new HashMap<>(Map.of("type", "1", "auth_type", "1"));
        // Type 1 together with auth_type 1 is mobile log-in.
        assertEquals(LoginType.TYPE_MOBILE_LOGIN, ApiConstants.parseLoginType(m));
        m.remove("auth_type");
        assertEquals(LoginType.TYPE_LILITH_LOGIN, ApiConstants.parseLoginType(m));
        // An empty map, like a null map, gives TYPE_NONE.
        assertEquals(LoginType.TYPE_NONE, ApiConstants.parseLoginType(new HashMap<>()));
        assertEquals(LoginType.TYPE_NONE, ApiConstants.parseLoginType(null));
        m.put("type", "x");
        // A type that is not a number is not caught and surfaces as NumberFormatException.
        assertThrows(NumberFormatException.class, () -> ApiConstants.parseLoginType(m));
    }

    // Only modes one and two are accepted; a refused value leaves the mode as it was.
    @Test public void setRetryModeAcceptsOnlyOneOrTwo() {
        assertFalse(ApiConstants.setRetryMode(ApiConstants.retryModeNone));
        assertEquals(ApiConstants.retryModeNone, ApiConstants.getRetryMode());
        assertTrue(ApiConstants.setRetryMode(ApiConstants.retryModeTwo));
        // Mode 3 is refused and the earlier mode two stays set.
        assertFalse(ApiConstants.setRetryMode(3));
        assertEquals(ApiConstants.retryModeTwo, ApiConstants.getRetryMode());
    }

    // Lookup tables: codes sharing a path, unmapped codes, case-sensitive currency codes, unseparated user id.
    @Test public void lookupTables() {
        assertEquals(ApiConstants.loginPath, ApiConstants.pathByCode.get(EventCodes.event1));
        assertEquals(ApiConstants.sendCodeLoginPath, ApiConstants.pathByCode.get(EventCodes.event23));
        // event8 has no entry, so the lookup gives null rather than a default path.
        assertNull(ApiConstants.pathByCode.get(EventCodes.event8));
        assertEquals("$", CurrencySymbols.symbols.get("USD"));
        assertEquals("\u00a3", CurrencySymbols.symbols.get("GBP"));
        assertNull(CurrencySymbols.symbols.get("usd"));
        assertEquals("login_success_noticed-5", SdkConstants.PrefKeys.loginSuccessNoticedFor(-5));
    }
}
