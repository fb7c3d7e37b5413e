/*
 * Collects the fixed keys, numeric codes, request paths and endpoint choices that the rest of the
 * SDK shares, plus a few helpers built on them. Most nested types hold only constants. The parts
 * with logic derive per-app names from the package name, map a Locale to a language index, and, in
 * ApiConstants, choose hosts and ports by asking SdkRuntime's singleton which environment is
 * active and by checking mutable static overrides. ApiConstants also fills pathByCode once in a
 * static block, linking EventCodes values to request paths, and offers query-string building, DNS
 * resolution and login-type parsing.
 */
package com.galnotra.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.galnotra.sdk.common.constant.LoginType;
import com.galnotra.sdk.common.util.LogUtils;

import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Serves only as a namespace for the nested types below; being final, it cannot be subclassed.
 */
public final class SdkConstants {
    /**
     * Each constant's value repeats the digits in its name, so the name adds nothing beyond the
     * number itself.
     */
    public interface ErrorCodes {
        public static final int errorCode100001 = 100001;
        public static final int errorCode100002 = 100002;

    }
    /**
     * Mixes numeric codes, string keys for key-value payloads and three helpers that build per-app
     * names from the package name.
     */
    public static final class SdkKeys {
        public static final String type = "type";

        /**
         * code1 through code24 equal their numeric suffix, and code25 to code45 continue the same
         * run further down; the 1000-range values form a separate block that does not overlap it.
         */
        public static final int code1 = 1;
        public static final int code2 = 2;
        public static final int code3 = 3;
        public static final int code4 = 4;
        public static final int code5 = 5;
        public static final int code6 = 6;
        public static final int code7 = 7;
        public static final int code8 = 8;
        public static final int code9 = 9;
        @Deprecated
        public static final int code10 = 10;
        public static final int code11 = 11;
        public static final int code12 = 12;
        public static final int code13 = 13;
        public static final int code14 = 14;
        public static final int code15 = 15;
        public static final int code16 = 16;
        public static final int code17 = 17;
        public static final int code18 = 18;
        public static final int code19 = 19;
        public static final int code20 = 20;
        public static final int code21 = 21;
        public static final int code22 = 22;
        public static final int code23 = 23;
        public static final int code24 = 24;
        /**
         * The 1000-range codes do not share any value with the 1 to 45 run, so both groups can
         * appear as case labels in the same switch.
         */
        public static final int code1008 = 1008;
        public static final int code1009 = 1009;
        public static final int code1010 = 1010;
        public static final int code1011 = 1011;
        public static final int code1012 = 1012;
        public static final int code1013 = 1013;
        public static final int code1014 = 1014;
        /**
         * altCode1 to altCode6 have exactly the same values as code1 to code6. One switch cannot
         * list both names for the same number, because Java rejects duplicate case constants.
         */
        public static final int altCode1 = 1;
        public static final int altCode2 = 2;
        public static final int altCode3 = 3;
        public static final int altCode4 = 4;
        public static final int altCode5 = 5;
        public static final int altCode6 = 6;

        public static final int code25 = 25;
        public static final int code26 = 26;
        public static final int code27 = 27;
        public static final int code28 = 28;
        public static final int code29 = 29;
        public static final int code30 = 30;
        public static final int code31 = 31;
        public static final int code32 = 32;
        public static final int code33 = 33;
        public static final int code34 = 34;
        public static final int code35 = 35;
        public static final int code36 = 36;
        public static final int code37 = 37;
        public static final int code38 = 38;
        public static final int code39 = 39;
        public static final int code40 = 40;
        public static final int code41 = 41;
        public static final int code42 = 42;
        public static final int code43 = 43;
        public static final int code44 = 44;
        public static final int code45 = 45;
        /**
         * These values fall in the same 1000 range as code1008 to code1014, apart from the small
         * codes.
         */
        public static final int code1000 = 1000;
        public static final int code1001 = 1001;

        public static final int code1004 = 1004;
        public static final int code1005 = 1005;
        public static final int code1006 = 1006;


        /**
         * String keys for result and request maps. The string value, not the field name, is what
         * gets written and read, so editing a value means entries stored under the old text are no
         * longer found.
         */
        public static final String successKey = "success";
        public static final String uidKey = "uid";
        public static final String tokenKey = "token";
        public static final String loginTypeKey = "login_type";
        public static final String emptyValue = "";
        public static final String errMsgKey = "err_msg";

        /**
         * Keys for pay payloads; the same texts appear again as fields in ApiConstants (for
         * example payTypeKey), so both names address the same map entry.
         */
        public static final String priceKey = "price";
        public static final String itemIdKey = "item_id";
        public static final String payTypeKey = "pay_type";
        public static final String regionKey = "region";



        public static final String eventKey = "event";

        /**
         * Share their texts with PrefKeys.onlineInterval and offlineInterval, so a map key and a
         * preference name built from either are identical.
         */
        public static final String onlineIntervalKey = "online_interval";
        public static final String offlineIntervalKey = "offline_interval";

        /**
         * Keys that carry a log category and its message or error text inside one payload map.
         */
        public static final String logTypeKey = "log_type";
        public static final String logInfoKey = "log_info";
        public static final String logErrorInfoKey = "log_error_info";

        /**
         * Keys for the texts of a two-button prompt: the message and the negative and positive
         * button titles.
         */
        public static final String alertMsgKey = "alert_msg";
        public static final String negativeTitleKey = "negative_title";
        public static final String positiveTitleKey = "positive_title";
        public static final String nameKey = "name";

        /**
         * Further payload keys; each value must match, character for character, whatever reads the
         * map on the other side.
         */
        public static final String clientIpKey = "client_ip";
        public static final String accountKey = "account";
        public static final String phoneNumKey = "phone_num";
        public static final String goodsSkusKey = "goods_skus";
        public static final String geeTestKey = "gee_test";


        public static final String qrcodeInsidePathKey = "qrcode_inside_path";
        public static final String pushInfoKey = "push_info";

        /**
         * Private suffixes appended to the package name by the three getters below. Since package
         * names are unique per installed app, each app gets its own set of names.
         */
        private static final String sdkSuffix = ".lilith.sdk";
        private static final String outsideSuffix = ".lilith.outside";
        private static final String errorLogSuffix = ".lilith.error.log";

        /**
         * Returns null for a null context instead of throwing; otherwise returns the package name
         * with sdkSuffix appended. For example, package com.example.game gives com.example.game
         * followed by that suffix.
         */
        public static final String getSdkName(Context context) {
            if (context == null) {
                return null;
            }
            return context.getPackageName() + sdkSuffix;
        }

        /**
         * Works the same way as getSdkName but with outsideSuffix, so for one context the two
         * results differ only in their suffix.
         */
        public static final String getOutsideName(Context context) {
            if (context == null) {
                return null;
            }
            return context.getPackageName() + outsideSuffix;
        }

        /**
         * Works the same way as getSdkName but with errorLogSuffix; a null context gives null, so
         * callers must check before using the result as a name.
         */
        public static final String getErrorLogName(Context context) {
            if (context == null) {
                return null;
            }
            return context.getPackageName() + errorLogSuffix;
        }

    }

    /**
     * Names under which configuration values are looked up. Renaming a field is harmless, but
     * editing its string breaks every lookup that relies on the old text.
     */
    public interface ConfigKeys {
        public static final String talkingDataAppIdKey = "lilith_sdk_talking_data_app_id";
        public static final String toutiaoAppIdKey = "lilith_sdk_toutiao_app_id";
        public static final String gdtAppIdKey = "lilith_sdk_gdt_app_id";
        public static final String gdtAppSecretKey = "lilith_sdk_gdt_app_secret";
        public static final String abroadShowProtocolBeforeRegisterKey = "lilith_sdk_abroad_show_protocol_before_register";
        public static final String facebookAppIdKey = "lilith_sdk_facebook_app_id";
        public static final String facebookAppInviteUrlKey = "lilith_sdk_facebook_app_invite_url";
        public static final String googleServerClientIdKey = "lilith_sdk_google_server_client_id";
        public static final String gmsVersionKey = "com.google.android.gms.version";
        public static final String thirdVersionKey = "lilith_third_version";
        public static final String matAdIdKey = "lilith_sdk_mat_ad_id";
        public static final String matConversationKeyKey = "lilith_sdk_mat_conversation_key";
        public static final String adjustAppTokenKey = "lilith_sdk_adjust_app_token";
        public static final String adjustAppSecretsKey = "lilith_sdk_adjust_app_secrets";
        public static final String appsFlyerTokenKey = "lilith_sdk_apps_flyer_token";
        public static final String playphoneSecretKeyKey = "lilith_sdk_playphone_secret_key";
        public static final String adwordsConversionIdKey = "lilith_sdk_adwords_conversion_id";
        public static final String adwordsInstallLabelKey = "lilith_sdk_adwords_install_label";
        public static final String adwordsLaunchLabelKey = "lilith_sdk_adwords_launch_label";
        public static final String adwordsPurchaseLabelKey = "lilith_sdk_adwords_purchase_label";
        public static final String huaweiAbroadAppIdKey = "lilith_sdk_huawei_abroad_app_id";
        public static final String lineChannelIdKey = "lilith_sdk_line_channel_id";
        public static final String twitterConsumerKeyKey = "com.twitter.sdk.android.CONSUMER_KEY";
        public static final String twitterConsumerSecretKey = "com.twitter.sdk.android.CONSUMER_SECRET";
        public static final String reyunAppKeyKey = "lilith_sdk_reyun_app_key";
        public static final String reyunIsSubpackageKey = "lilith_sdk_reyun_is_subpackage";
        public static final String isDevelopKey = "lilith_sdk_is_develop";
        public static final String reyunIsSplitchainKey = "lilith_sdk_reyun_is_splitchain";

        /**
         * One switch key for each login method; the string must match the configuration entry
         * exactly, since only the text is compared.
         */
        public static final String switcherLoginQuickKey = "lilith_sdk_switcher_login_quick";
        public static final String switcherLoginLilithKey = "lilith_sdk_switcher_login_lilith";
        public static final String switcherLoginMobileKey = "lilith_sdk_switcher_login_mobile";
        public static final String switcherLoginFbKey = "lilith_sdk_switcher_login_fb";
        public static final String switcherLoginGooglePlusKey = "lilith_sdk_switcher_login_google_plus";
        public static final String switcherLoginGoogleKey = "lilith_sdk_switcher_login_google";
        public static final String switcherLoginWechatKey = "lilith_sdk_switcher_login_wechat";
        public static final String switcherLoginQqKey = "lilith_sdk_switcher_login_qq";
        public static final String switcherLoginAutoKey = "lilith_sdk_switcher_login_auto";
        public static final String switcherLoginLineKey = "lilith_sdk_switcher_login_line";
        public static final String switcherLoginTwitterKey = "lilith_sdk_switcher_login_twitter";
        public static final String pushServiceIdKey = "PUSH_SERVICE_ID";
        public static final String channelNameKey = "lilith_sdk_channel_name";

        /**
         * Per-payment-method switch keys, looked up the same way as the login switches above.
         */
        public static final String switcherPayAliKey = "lilith_sdk_switcher_pay_ali";
        public static final String switcherPayWechatKey = "lilith_sdk_switcher_pay_wechat";
        public static final String switcherPayUnionKey = "lilith_sdk_switcher_pay_union";
        public static final String switcherPayGoogleKey = "lilith_sdk_switcher_pay_google";
        public static final String switcherPayPlayPhoneKey = "lilith_sdk_switcher_pay_play_phone";
        public static final String switcherPayMyCardKey = "lilith_sdk_switcher_pay_my_card";
        public static final String switcherPayHuaweiAbroadKey = "lilith_sdk_switcher_pay_huawei_abroad";
        public static final String switcherPayPaypalKey = "lilith_sdk_switcher_pay_paypal";
        public static final String switcherPaySamsungKey = "lilith_sdk_switcher_pay_samsung";

        /**
         * Keys for the login background resource id and the two protocol page URLs.
         */
        public static final String loginBgResIdKey = "lilith_sdk_login_bg_res_id";
        public static final String protocolTermsUrlKey = "lilith_sdk_protocol_terms_url";
        public static final String protocolPrivateUrlKey = "lilith_sdk_protocol_private_url";

        /**
         * Boolean-style flags read from configuration, such as debug, foreign and whether to show
         * the agreement.
         */
        public static final String isDebugKey = "lilith_sdk_is_debug";
        public static final String isForeignKey = "lilith_sdk_is_foreign";
        public static final String showAgreementKey = "lilith_sdk_show_agreement";
        public static final String showLilithKey = "lilith_sdk_show_lilith";
        public static final String showProtocolEnKey = "lilith_sdk_show_protocol_en";

        /**
         * Identity and version keys of the hosting app and game as configured.
         */
        public static final String appIdKey = "lilith_sdk_app_id";
        public static final String gameIdKey = "lilith_sdk_game_id";
        public static final String versionCodeKey = "lilith_sdk_version_code";
        public static final String versionNameKey = "lilith_sdk_version_name";
        public static final String hideLogoKey = "lilith_sdk_hide_logo";
        public static final String showTermViewByServerKey = "lilith_sdk_show_term_view_by_server";


        public static final String showOriProtocolKey = "lilith_sdk_show_ori_protocol";
        public static final String showProtocolKey = "lilith_sdk_show_protocol";

        /**
         * Three related keys, for the API key, domain and app id of one support integration, which
         * are read together.
         */
        public static final String helpshiftApiKeyKey = "lilith_sdk_helpshift_api_key";
        public static final String helpshiftDomainKey = "lilith_sdk_helpshift_domain";
        public static final String helpshiftAppIdKey = "lilith_sdk_helpshift_app_id";

        /**
         * A group of keys for one integration, holding its token, secret, app id, email address
         * and an email switch.
         */
        public static final String daikeTokenKey = "lilith_sdk_daike_token";
        public static final String daikeSecretKey = "lilith_sdk_daike_secret";
        public static final String daikeAppIdKey = "lilith_sdk_daike_app_id";
        public static final String daikeEmailAddrKey = "lilith_sdk_daike_email_addr";
        public static final String daikeEmailEnableKey = "lilith_sdk_daike_email_enable";

        public static final String reportTracKey = "lilith_sdk_report_trac";

        /**
         * App ids for two social login integrations, kept separate from the switcher keys that
         * turn those logins on or off.
         */
        public static final String wechatAppIdKey = "lilith_sdk_wechat_app_id";
        public static final String qqAppIdKey = "lilith_sdk_qq_app_id";

        public static final String payssionApiKeyKey = "lilith_sdk_payssion_api_key";

    }

    /**
     * Pay payload keys and pay type codes. payNoneCode (-1) lies outside every positive pay code,
     * so it can mark that no pay type was chosen without clashing with a real one.
     */
    public interface PayKeys {
        public static final String payValueKey = "pay_value";
        public static final String payNameKey = "pay_name";
        public static final String payDescKey = "pay_desc";
        public static final String payItemIdKey = "pay_item_id";
        public static final String payCurrencyKey = "pay_currency";
        public static final String payItemTypeKey = "pay_item_type";

        public static final int payNoneCode = -1;

        /**
         * The defined pay codes are 2 to 10, 15 and 100. A number outside this set, such as 11,
         * matches none of these constants.
         */
        public static final int payCode2 = 2;
        public static final int payCode3 = 3;
        public static final int payCode4 = 4;
        public static final int payCode5 = 5;
        public static final int payCode6 = 6;
        public static final int payCode7 = 7;
        public static final int payCode8 = 8;
        public static final int payCode9 = 9;
        public static final int payCode10 = 10;
        public static final int payCode15 = 15;
        public static final int payCode100 = 100;

    }

    /**
     * Language indexes run from 0 to 7 with no gaps. Simplified and other Chinese get separate
     * slots.
     */
    public static final class LanguageCodes {
        public static final int langChineseCn = 0;
        public static final int langChineseOther = 1;
        public static final int langEnglish = 2;
        public static final int langRussian = 3;
        public static final int langGerman = 4;
        public static final int langSpanish = 5;
        public static final int langFrench = 6;
        public static final int langPortuguese = 7;

        /**
         * English (2) is the result both for a null locale and for any language that is not
         * listed.
         */
        public static final int defaultLanguage = langEnglish;

        /**
         * Compares the locale's language, and for Chinese also its country, case-insensitively.
         * Examples: zh_CN gives 0, zh_SG gives 0, zh_TW gives 1, en_US gives 2, pt_BR gives 7,
         * ja_JP falls through to 2, and null gives 2.
         */
        public static int toLanguageIndex(Locale locale) {
            if (locale == null) {
                return defaultLanguage;
            }

            final String languageString = locale.getLanguage();
            final String countryString = locale.getCountry();

            // Checking Chinese first lets the country split it into two indexes; every other
            // language ignores the country, so en_GB and en_US both give 2.
            if ("zh".equalsIgnoreCase(languageString)) {
                // Only CN and SG count as langChineseCn. Any other country paired with zh, such as
                // HK or TW, goes to langChineseOther.
                if ("cn".equalsIgnoreCase(countryString)
                        || "sg".equalsIgnoreCase(countryString)) {
                    return langChineseCn;
                } else {
                    return langChineseOther;
                }
            } else if ("en".equalsIgnoreCase(languageString)) {
                return langEnglish;
            } else if ("ru".equalsIgnoreCase(languageString)) {
                return langRussian;
            } else if ("de".equalsIgnoreCase(languageString)) {
                return langGerman;
            } else if ("es".equalsIgnoreCase(languageString)) {
                return langSpanish;
            } else if ("fr".equalsIgnoreCase(languageString)) {
                return langFrench;
            } else if ("pt".equalsIgnoreCase(languageString)) {
                return langPortuguese;
            }

            // Reached for every language not tested above, so adding a language means adding both
            // a constant and a branch before this return.
            return defaultLanguage;
        }

    }

    /**
     * Names for stored preferences. Some are plain strings; others are prefixed with the app's
     * package name when this class is initialized.
     */
    public static final class PrefKeys {
        /**
         * Private prefix, reachable only through loginSuccessNoticedFor so that every per-user key
         * is built the same way.
         */
        private static final String loginSuccessNoticedPrefix = "login_success_noticed";

        public static final String isEmulator = "is_emulator";
        public static final String lastLoginId = "last_login_ID";
        /**
         * uuid and uuidKey hold the same text, so reading or writing through either name touches
         * one stored entry.
         */
        public static final String uuid = "uuid";
        public static final String lastRecordTime = "last_record_time";
        /**
         * These two hold the same texts as SdkKeys.onlineIntervalKey and offlineIntervalKey.
         */
        public static final String onlineInterval = "online_interval";
        public static final String offlineInterval = "offline_interval";
        public static final String recordSet = "record_set";
        public static final String recordTimestamp = "record_timestamp";
        public static final String uuidKey = "uuid";
        public static final String isIdentify = "is_identify";
        public static final String eulaVersion = "eula_version";


        /**
         * These names are computed once, the first time PrefKeys is initialized, by asking
         * SdkRuntime's singleton for the package name. SdkRuntime must be able to answer before
         * any PrefKeys member is first used. An exception at that point surfaces as
         * ExceptionInInitializerError, and later uses of the class then fail with
         * NoClassDefFoundError.
         */
        public static final String lastLoginAccountKey = SdkRuntime.getInstance().getPackageName() + ".lilith.sdk.last_login_account";
        public static final String loginSuccessKey = SdkRuntime.getInstance().getPackageName() + ".lilith.sdk.login_success";
        public static final String versionNotifyKey = SdkRuntime.getInstance().getPackageName() + ".lilith.sdk.version_notify";
        public static final String installReportKey = SdkRuntime.getInstance().getPackageName() + ".lilith.sdk.install_report";
        public static final String permissionRequestKey = SdkRuntime.getInstance().getPackageName() + ".lilith.sdk.permission_request";
        public static final String emulatorKey = SdkRuntime.getInstance().getPackageName() + ".lilith.sdk.emulator";
        public static final String localExtDataKey = SdkRuntime.getInstance().getPackageName() + ".lilith.sdk.local_ext_data";
        /**
         * The stored text is used exactly as written here; changing its spelling would orphan any
         * value already saved under it.
         */
        public static final String abusePreventionKey = SdkRuntime.getInstance().getPackageName() + ".lilith.sdk.abuse_prenvention";
        public static final String subscriptionsKey = SdkRuntime.getInstance().getPackageName() + ".lilith.sdk.subscriptions";
        public static final String oddDeviceKey = SdkRuntime.getInstance().getPackageName() + ".lilith.sdk.odd_device";

        /**
         * Plain names without the package prefix. They are meant to be unique only inside the
         * store that uses them.
         */
        public static final String installReportVersionCode = "install_report_version_code";
        public static final String installReportChannelId = "install_report_channel_id";
        /**
         * Both end in an underscore, ready to have a suffix appended to form one name per shown
         * item.
         */
        public static final String firstShownPrefix = "first_shown_";
        public static final String hasShownPrefix = "has_shown_";
        public static final String isOddDevice = "is_odd_device";

        /**
         * Appends the decimal user id directly after the private prefix with no separator. For
         * example, 42 gives the prefix followed by 42, and -7 gives it followed by -7, so each
         * user id yields its own key.
         */
        public static final String loginSuccessNoticedFor(long userId) {
            return loginSuccessNoticedPrefix + userId;
        }

    }
    /**
     * Groups request field names, server paths, mutable endpoint overrides and networking helpers.
     * Its static block runs on first use of the class and fills pathByCode.
     */
    public static final class ApiConstants {
        /**
         * Request parameter names sent to the server; the server matches them as exact strings.
         */
        public static final String contextKey = "context";
        public static final String assocTypeKey = "assoc_type";
        public static final String platTypeKey = "plat_type";
        public static final String deviceId1Key = "device_id1";
        public static final String deviceId2Key = "device_id2";
        public static final String thirdPartyOpenIdKey = "third_party_open_id";
        public static final String thirdPartyAccessTokenKey = "third_party_access_token";
        public static final String userExtraKey = "user_extra";

        /**
         * Common client parameters: package name, language, OS type and version.
         */
        public static final String packNameKey = "pack_name";
        public static final String langKey = "lang";
        public static final String osTypeKey = "os_type";
        public static final String versionKey = "version";

        public static final String tokenKey = "token";
        public static final String reqIdKey = "req_id";
        public static final String pageKey = "page";
        public static final String fileKey = "file";

        public static final String retryKey = "retry";
        public static final String activationCodeKey = "activation_code";
        public static final String fbIdsKey = "fb_ids";

        public static final String identityCodeKey = "identity_code";

        /**
         * Account detail fields; each nickname key stands for one linked account type.
         */
        public static final String nameKey = "name";
        public static final String restPointsKey = "rest_points";
        public static final String alipayAccountKey = "alipay_account";
        public static final String qqNicknameKey = "qq_nickname";

        public static final String wxNicknameKey = "wx_nickname";
        public static final String fbNicknameKey = "fb_nickname";


        /**
         * Request paths relative to the server root. The static block below maps many of them to
         * EventCodes values for lookup by code.
         */
        public static final String loginPath = "/api/sdk/login";
        public static final String registerPath = "/api/sdk/register";
        public static final String bindPath = "/api/sdk/account/bind";
        public static final String associatePath = "/api/sdk/account/associate";
        public static final String dissociatePath = "/api/sdk/account/dissociate";

        public static final String sendCodeLoginPath = "/api/sdk/send_code/login";
        public static final String sendCodeAssociatePath = "/api/sdk/send_code/associate";
        public static final String sendCodeBindPath = "/api/sdk/send_code/bind";
        public static final String sendCodeFindPassPath = "/api/sdk/send_code/find_pass";

        public static final String payApplyPath = "/api/sdk/pay/apply";
        public static final String payPurchasePath = "/api/sdk/pay/purchase";

        public static final String versionPath = "/api/sdk/version";

        public static final String findPassCheckPath = "/api/sdk/find_pass/check";

        public static final String findPassResetPath = "/api/sdk/find_pass/reset";
        /**
         * Paths for server lists, download, callbacks and other endpoints; these are not in
         * pathByCode, so they are used only by direct reference.
         */
        public static final String serverListPath = "/serverlist.txt";
        public static final String appRequestsPath = "/api/sdk/relation/app_requests";
        public static final String getRequestsPath = "/api/sdk/relation/get_requests";
        public static final String cdnDownloadPath = "/cdn/download";
        public static final String myCardCallbackPath = "/api/sdk/pay/cli_callback/mycard";
        public static final String queryAppUidPath = "/api/sdk/account/query_appuid";
        public static final String resetQuickPath = "api/sdk/account/reset_quick";
        public static final String logDebugPath = "/log/debug";
        public static final String giftCardQueryPath = "/api/sdk/pay/gift_card/query";
        public static final String shareLinkPath = "/sharelink";
        public static final String checkChargeLimitPath = "/api/sdk/account/check_charge_limit";
        public static final String captchaPath = "/api/sdk/account/captcha";
        public static final String twitterRequestTokenPath = "/api/sdk/account/twitter_request_token";
        public static final String twitterAccessTokenPath = "/api/sdk/account/twitter_access_token";
        public static final String deviceQueryPath = "/api/sdk/device/query";
        public static final String payExtensionPath = "/api/sdk/pay/extension";
        public static final String pushUserUpdatePath = "/api/v1/push/user_update";
        public static final String sdkLatestPath = "/sdk_latest.json";
        public static final String getIdsByFbIdsPath = "/api/sdk/relation/get_ids_by_fbids";
        public static final String updateRnInfoPath = "/api/sdk/account/update_rn_info";
        public static final String removeRnInfoPath = "/api/sdk/account/remove_rn_info";
        public static final String unbindPath = "/api/sdk/account/unbind";
        public static final String sendCodeFindPasswordPath = "/api/sdk/send_code/find_password";
        public static final String findPassResetPasswordPath = "/api/sdk/find_pass/reset_password";
        public static final String systimePath = "/api/sdk/account/systime";
        public static final String paypalClientTokenPath = "/api/sdk/pay/apply_client_token/paypal";
        public static final String paypalTransactionPath = "/api/sdk/pay/create_transaction/paypal";
        public static final String consumeLilithPointsPath = "/api/sdk/pay/consume_lilith_points";
        public static final String queryLilithPointsPath = "/api/sdk/pay/query_lilith_points";
        public static final String heartBeatPath = "/api/sdk/account/heart_beat";
        public static final String updateAlipayInfoPath = "/api/sdk/account/update_alipay_info";

        /**
         * The pair of captcha check endpoints, one for registering and one for validating a
         * challenge.
         */
        public static final String geetestRegisterPath = "/geetest/check/register";
        public static final String geetestValidatePath = "/geetest/check/validate";


        /**
         * Response and request field names. Several alt constants repeat the same text
         * (appUidAltKey and appUidKey are both app_uid), so either name reads the same map entry.
         */
        public static final String sdkVersionKey = "sdk_version";
        public static final String appUidKey = "app_uid";
        public static final String appTokenKey = "app_token";
        public static final String appUidAltKey = "app_uid";
        public static final String appTokenAltKey = "app_token";
        public static final String uidKey = "uid";
        public static final String accessTokenKey = "access_token";
        public static final String isRegKey = "is_reg";
        public static final String idKey = "id";
        public static final String isRegAltKey = "is_reg";
        public static final String idAltKey = "id";

        public static final String bindingsKey = "bindings";
        public static final String phoneKey = "phone";
        public static final String emailKey = "email";
        public static final String regionKey = "region";
        public static final String upgradeKey = "upgrade";

        public static final String notifyKey = "notify";
        public static final String msgKey = "msg";
        public static final String urlKey = "url";
        public static final String md5Key = "md5";

        public static final String serverListKey = "server_list";
        public static final String isCodeNecessaryKey = "is_code_necessary";
        public static final String codeUrlKey = "code_url";
        /**
         * errorKey, codeKey and messageKey name the parts of an error answer; codeAltKey has the
         * same text as codeKey.
         */
        public static final String errorKey = "error";
        public static final String codeKey = "code";
        public static final String codeAltKey = "code";
        public static final String messageKey = "message";
        public static final String lilithBindingsKey = "lilith_bindings";
        public static final String typeKey = "type";
        public static final String authTypeKey = "auth_type";
        public static final String typeAltKey = "type";
        public static final String idAlt2Key = "id";
        public static final String playerIdKey = "player_id";
        public static final String playerIdAltKey = "player_id";
        public static final String gplNicknameKey = "gpl_nickname";
        /**
         * The three fields of a captcha result: its type, ticket and random string.
         */
        public static final String captchaTypeKey = "captcha_type";
        public static final String captchaTicketKey = "captcha_ticket";
        public static final String captchaRandstrKey = "captcha_randstr";


        public static final String extKey = "ext";
        public static final String poolIdKey = "pool_id";
        public static final String langAltKey = "lang";
        public static final String amountKey = "amount";
        public static final String notifyUrlKey = "notify_url";
        /**
         * The trailing [] marks a repeated form field. When passed through buildQuery, URLEncoder
         * turns it into use_error%5B%5D.
         */
        public static final String useErrorKey = "use_error[]";
        public static final String verifyServiceTypeKey = "verify_service_type";
        public static final String notifyResultKey = "notify_result";
        public static final String tokenAltKey = "token";
        /**
         * tokenSecretKey and verifierKey, together with tokenAltKey, carry the three parts of a
         * token exchange.
         */
        public static final String tokenSecretKey = "token_secret";
        public static final String verifierKey = "verifier";
        public static final String openIdKey = "open_id";
        public static final String serviceIdKey = "service_id";
        public static final String passKey = "pass";
        public static final String regIdKey = "reg_id";
        public static final String channelIdKey = "channel_id";
        /**
         * Device description fields sent with device queries, covering ids, OS, app version,
         * model, ABI and SoC names.
         */
        public static final String androidIdKey = "android_id";
        public static final String googleAidKey = "google_aid";
        public static final String osTypeAltKey = "os_type";
        public static final String osVersionKey = "os_version";
        public static final String appVersionKey = "app_version";
        public static final String deviceModelKey = "device_model";
        public static final String deviceAbiKey = "device_abi";
        public static final String deviceModeNameKey = "device_mode_name";
        public static final String socModeNameKey = "soc_mode_name";
        public static final String tsKey = "ts";
        public static final String wxIdKey = "wx_id";
        public static final String wxTokenKey = "wx_token";
        public static final String identityKey = "identity";
        public static final String isAdultKey = "is_adult";
        public static final String isRnKey = "is_rn";
        /**
         * Maintenance, adult and real-name status fields read from server answers.
         */
        public static final String maintKey = "maint";
        public static final String isMaintKey = "is_maint";
        public static final String buttonKey = "button";
        public static final String chargeLimitKey = "charge_limit";
        public static final String isSafeKey = "is_safe";
        public static final String limitDevicesKey = "limit_devices";
        public static final String ipKey = "ip";
        public static final String purchaseIdKey = "purchase_id";
        public static final String normalKey = "normal";
        /**
         * Charge limit result fields; chargeLimitAltKey has the same text as chargeLimitKey.
         */
        public static final String totalLimitedKey = "total_limited";
        public static final String singleLimitedKey = "single_limited";
        public static final String onlineLimitKey = "online_limit";
        public static final String chargeLimitAltKey = "charge_limit";
        public static final String svrTimeKey = "svr_time";
        public static final String eulaVersionKey = "eula_version";
        public static final String payTypeKey = "pay_type";
        public static final String developerPayloadKey = "developer_payload";
        public static final String appIdKey = "app_id";
        public static final String gameIdKey = "game_id";
        public static final String userNameKey = "user_name";
        public static final String nikeNameKey = "nike_name";

        /**
         * Null or empty means no override. getPushHost checks this field first on every call, so
         * assigning it redirects the following calls immediately.
         */
        public static String pushHostOverride = null;
        /**
         * Also serves as the override for getPushPort: 80 means not overridden, while any other
         * value is returned as is. For example, 9000 gives 9000 in every environment.
         */
        public static int defaultPort = 80;

        /**
         * These two take effect only together. getPushHosts uses customHost when enabled is true
         * and customHost is non-null, and even then the test environment check comes first.
         */
        public static boolean enabled;
        public static String customHost = null;

        public static String primaryExtraHost = null;
        public static String secondaryExtraHost = null;
        public static String hostListCache = null;

        /**
         * A fixed resource host and port that, unlike the getters below, do not depend on the
         * environment.
         */
        public static final String platformResHost = "platform-res.example";
        public static final int platformResPort = 443;

        /**
         * retryModeNone is the starting state; setRetryMode accepts only the other two values.
         */
        public static final int retryModeNone = 0;
        public static final int retryModeOne = 1;
        public static final int retryModeTwo = 2;

        public static final int pushModeNone = 0;
        public static final int pushModeOne = 1;

        /**
         * Log tag passed to LogUtils.w when encoding fails in buildQueryWithOptions.
         */
        private static final String httpsTag = "HttpsConstants";
        /**
         * getDiagPath chooses the test path in test or develop environments and this one
         * otherwise.
         */
        private static final String diagPath = "/gear/diag";
        private static final String diagPathTest = "/gear/diag_test";

        /**
         * Filled once by the static block below. The map stays writable through this public
         * reference, so a put anywhere changes lookups for every caller. Codes with no entry, such
         * as event8, return null from get.
         */
        public static final Map<Integer, String> pathByCode = new HashMap<Integer, String>();

        /**
         * Stays retryModeNone (0) until setRetryMode succeeds.
         */
        private static int retryMode = SdkConstants.ApiConstants.retryModeNone;

        /**
         * String values for limit categories; limitNormal has the same text as normalKey above.
         */
        public static final class LimitTypes {
            public static final String limitNormal = "normal";
            public static final String limitGuestTimeout = "guest_timeout";
            public static final String limitChildrenTimeout = "children_timeout";
            public static final String limitChildrenForbidden = "children_forbidden";
        }

        static {
            // Runs once, when ApiConstants is first initialized, before any of its methods can
            // run. A later put with the same code would replace the path stored here.
            pathByCode.put(EventCodes.event1, loginPath);
            pathByCode.put(EventCodes.event2, registerPath);
            pathByCode.put(EventCodes.event3, bindPath);
            pathByCode.put(EventCodes.event20, sendCodeLoginPath);
            pathByCode.put(EventCodes.event40, payApplyPath);
            pathByCode.put(EventCodes.event21, sendCodeFindPassPath);
            pathByCode.put(EventCodes.event60, findPassCheckPath);
            pathByCode.put(EventCodes.event4, findPassResetPath);
            pathByCode.put(EventCodes.event22, sendCodeAssociatePath);
            pathByCode.put(EventCodes.event5, associatePath);
            // event23 maps to the same path as event20, so these two codes reach one endpoint.
            pathByCode.put(EventCodes.event23, sendCodeLoginPath);
            pathByCode.put(EventCodes.event24, sendCodeFindPasswordPath);
            // The 300-range codes map to account, pay and captcha paths; event500 is the only push
            // path in the table.
            pathByCode.put(EventCodes.event300, updateRnInfoPath);
            pathByCode.put(EventCodes.event302, removeRnInfoPath);
            pathByCode.put(EventCodes.event6, unbindPath);
            pathByCode.put(EventCodes.event7, findPassResetPasswordPath);
            pathByCode.put(EventCodes.event301, updateAlipayInfoPath);
            pathByCode.put(EventCodes.event303, checkChargeLimitPath);
            pathByCode.put(EventCodes.event304, captchaPath);
            pathByCode.put(EventCodes.event305, twitterRequestTokenPath);
            pathByCode.put(EventCodes.event306, twitterAccessTokenPath);
            pathByCode.put(EventCodes.event307, payExtensionPath);
            pathByCode.put(EventCodes.event500, pushUserUpdatePath);
        }

        /**
         * Accepts only retryModeOne (1) or retryModeTwo (2) and returns true. Any other value,
         * including retryModeNone (0), returns false and leaves the stored mode unchanged, so this
         * method cannot set the mode back to none.
         */
        public static boolean setRetryMode(int mode) {
            if (mode != retryModeOne && mode != retryModeTwo) {
                return false;
            }

            retryMode = mode;

            return true;
        }

        /**
         * Returns 0 until a call to setRetryMode has succeeded, and the last accepted mode after
         * that.
         */
        public static int getRetryMode() {
            return retryMode;
        }

        /**
         * Builds a new list on each call, so changing the returned list does not affect later
         * calls. The order of checks is test environment first (one fixed test host), then
         * customHost when enabled and non-null, then every entry of DomainConfig.defaultHosts. For
         * example, enabled true with customHost null falls through to the default hosts.
         */
        public static final List<String> getPushHosts() {
            List<String> hosts = new ArrayList<String>();

            if (SdkRuntime.getInstance().isTestEnvironment()) {
                hosts.add("apptest.example");
            } else if (enabled && (customHost != null)) {
                hosts.add(customHost);
            } else {
                hosts.addAll(DomainConfig.defaultHosts);
            }

            return hosts;
        }

        /**
         * TextUtils.isEmpty treats null and empty alike, so either leaves the override off and the
         * environment decides.
         */
        public static final String getPushHost() {
            if (!(TextUtils.isEmpty(pushHostOverride))) {
                return pushHostOverride;
            }

            // Test is checked before abroad, so a test environment that is also abroad still gets
            // the test push host.
            if (SdkRuntime.getInstance().isTestEnvironment()) {
                return "gear-push-test.example";
            } else if (SdkRuntime.getInstance().isAbroad()) {
                return "gear-push-us.example";
            } else {
                return "gear-push.example";
            }
        }

        /**
         * Any defaultPort other than 80 wins in every environment. With 80 left in place, the
         * environment chooses the port.
         */
        public static final int getPushPort() {
            if (defaultPort != 80) {
                return defaultPort;
            }

            // With no override, the test environment gets 80, and every other environment gets 443
            // whether or not it is abroad.
            if (SdkRuntime.getInstance().isTestEnvironment()) {
                return 80;
            } else if (SdkRuntime.getInstance().isAbroad()) {
                return 443;
            } else {
                return 443;
            }
        }

        /**
         * Develop is checked before test, so an environment reporting both gets 8443. Test and
         * production both get 443.
         */
        public static final int getTestPort() {
            if (SdkRuntime.getInstance().isDevelopEnvironment()) {
                return 8443;
            } else if (SdkRuntime.getInstance().isTestEnvironment()) {
                return 443;
            } else {
                return 443;
            }
        }

        /**
         * Either the test or the develop environment selects diagPathTest; only production uses
         * diagPath.
         */
        public static final String getDiagPath() {
            if (SdkRuntime.getInstance().isTestEnvironment() || SdkRuntime.getInstance().isDevelopEnvironment()) {
                return diagPathTest;
            } else {
                return diagPath;
            }
        }

        /**
         * Develop or test use a fixed numeric address, and production uses a named host.
         * getLedPort applies the same condition, so host and port always come from the same
         * environment.
         */
        public static final String getLedHost() {
            if (SdkRuntime.getInstance().isDevelopEnvironment() || SdkRuntime.getInstance().isTestEnvironment()) {
                return "203.0.113.10";
            } else {
                return "led.example";
            }
        }

        /**
         * 4000 in develop or test and 443 otherwise, matching the host chosen by getLedHost.
         */
        public static final int getLedPort() {
            if (SdkRuntime.getInstance().isDevelopEnvironment() || SdkRuntime.getInstance().isTestEnvironment()) {
                return 4000;
            } else {
                return 443;
            }
        }

        /**
         * Only isTestEnvironment is consulted, so a develop environment gets the production
         * fallback host.
         */
        public static final String getFallbackHost() {
            if (SdkRuntime.getInstance().isTestEnvironment()) {
                return "203.0.113.11";
            } else {
                return "203.0.113.12";
            }
        }

        /**
         * Pairs with getFallbackHost under the same single test check: 8882 in test, 80 otherwise.
         */
        public static final int getFallbackPort() {
            if (SdkRuntime.getInstance().isTestEnvironment()) {
                return 8882;
            } else {
                return 80;
            }
        }

        /**
         * The result is the same host in every environment, so the check here does not change what
         * callers receive.
         */
        public static final String getTestHost() {
            if (SdkRuntime.getInstance().isTestEnvironment()) {
                return "apptest.example";
            } else {
                return "apptest.example";
            }
        }

        /**
         * Returns 11090 in every environment.
         */
        public static final int getTestPortNumber() {
            if (SdkRuntime.getInstance().isTestEnvironment()) {
                return 11090;
            } else {
                return 11090;
            }
        }

        /**
         * Shortcut for URL-encoded pairs without quotes. For example, a map holding q mapped to a
         * b gives q=a+b.
         */
        public static String buildQuery(Map<String, String> args) {
            return buildQueryWithOptions(args, false, true);
        }

        /**
         * Joins key=value pairs with & and returns null for a null map. escapeWithQuotes wraps
         * each value in double quotes, and encoded runs keys and values through URLEncoder as
         * UTF-8. The result has no leading ? so the caller adds one when needed.
         */
        public static String buildQueryWithOptions(Map<String, String> args,
                                                   boolean escapeWithQuotes, boolean encoded) {
            if (args == null) {
                return null;
            }

            // Pairs appear in the map's iteration order; a HashMap gives no fixed order, so code
            // comparing whole query strings should not depend on it.
            Set<String> keys = args.keySet();
            if (keys == null) {
                return null;
            }

            StringBuilder builder = new StringBuilder();
            boolean first = true;
            for (String key : keys) {
                // Null keys are skipped before the separator is written, so they leave no stray &
                // behind.
                if (key == null) {
                    continue;
                }

                // The first written pair gets no leading &, and every later pair gets one in front
                // of it.
                if (first) {
                    first = false;
                } else {
                    builder.append("&");
                }

                // UTF-8 is a charset every Java platform must support, so this catch is only a
                // guard. If it ever fired, the key text would be dropped while its value was still
                // appended.
                if (encoded) {
                    try {
                        String encodedKey = URLEncoder.encode(key, "UTF-8");
                        builder.append(encodedKey);
                    } catch (UnsupportedEncodingException e) {
                        LogUtils.w(httpsTag, "warning:", e);
                    }
                } else {
                    builder.append(key);
                }

                // A null value writes the key alone with no = sign. For example, a mapped to 1 and
                // b mapped to null gives a=1&b, in map order.
                String value = args.get(key);
                if (value != null) {
                    builder.append("=");

                    // Quotes go around the already encoded value, so a mapped to x y gives a="x+y"
                    // when both options are on.
                    if (escapeWithQuotes) {
                        builder.append("\"");
                    }

                    if (encoded) {
                        try {
                            String encodedValue = URLEncoder.encode(value, "UTF-8");
                            builder.append(encodedValue);
                        } catch (UnsupportedEncodingException e) {
                            LogUtils.w(httpsTag, "warning:", e);
                        }
                    } else {
                        builder.append(value);
                    }

                    if (escapeWithQuotes) {
                        builder.append("\"");
                    }
                }
            }

            return builder.toString();
        }

        /**
         * Performs a blocking DNS lookup of the URL's host and returns its address as text; a
         * literal IPv4 host comes back unchanged without a lookup. Returns null for a null URL, or
         * after printing the stack trace for an unknown host. On Android a lookup on the main
         * thread can throw NetworkOnMainThreadException, which is not caught here.
         */
        public static String resolveHostAddress(URL url) {
            if (url == null) {
                return null;
            }

            String host = url.getHost();

            try {
                return InetAddress.getByName(host).getHostAddress();
            } catch (UnknownHostException e) {
                e.printStackTrace();
                return null;
            }
        }

        /**
         * Never returns null. An empty list means a null URL, a failed lookup or no addresses.
         * Results keep the resolver's order, and null entries are skipped.
         */
        public static List<String> resolveAllHostAddresses(URL url) {
            List<String> addresses = new ArrayList<String>();

            if (url == null) {
                return addresses;
            }

            try {
                InetAddress[] hostAddresses = InetAddress.getAllByName(url.getHost());
                if ((hostAddresses != null) && (hostAddresses.length > 0)) {
                    for (InetAddress addr : hostAddresses) {
                        if (addr != null) {
                            addresses.add(addr.getHostAddress());
                        }
                    }
                }
            } catch (UnknownHostException e) {
                // An unknown host only prints the trace, and the method still returns the empty
                // list built above.
                e.printStackTrace();
            }

            return addresses;
        }

        /**
         * Reads type and auth_type as decimal ints, each defaulting to -1 when its key is absent,
         * then lets LoginType.parseValue choose; a null map returns TYPE_NONE directly. Example: a
         * map holding only type set to 2 passes (2, -1). A key that is present with a non-numeric
         * or null value makes Integer.parseInt throw NumberFormatException to the caller.
         */
        public static LoginType parseLoginType(Map<String, String> map) {
            if (map == null) {
                return LoginType.TYPE_NONE;
            }

            int type = -1;
            if (map.containsKey(typeKey)) {
                type = Integer.parseInt(map.get(typeKey));
            }

            int authType = -1;
            if (map.containsKey(authTypeKey)) {
                authType = Integer.parseInt(map.get(authTypeKey));
            }

            return LoginType.parseValue(type, authType);
        }

    }

    /**
     * The version number and name that together identify the login interface.
     */
    public interface LoginInterfaceConstants {
        public static final int loginInterfaceVersion = 1;

        public static final String loginInterfaceName = "loginInterface";
    }

    /**
     * Share action codes and bundle keys. shareOneAlt equals shareOne, so the two cannot both be
     * case labels in one switch.
     */
    public interface ShareKeys {
        public static final int shareOne = 1;
        public static final int shareTwo = 2;
        public static final int shareThree = 3;
        public static final int shareFour = 4;
        public static final int shareNine = 9;
        public static final int shareTen = 10;
        public static final int shareEleven = 11;
        public static final int shareTwelve = 12;
        public static final int shareThirteen = 13;
        public static final int shareFourteen = 14;
        public static final int shareFifteen = 15;
        public static final int shareOneAlt = 1;

        /**
         * Keys for the parts of a share request: action ids, target, callback, URLs, file path and
         * texts.
         */
        public static final String actionIdKey = "action_id";
        public static final String subactionIdKey = "subaction_id";
        public static final String actionTypeKey = "action_type";
        public static final String actionBundleKey = "action_bundle";
        public static final String actionTargetKey = "action_target";
        public static final String actionCallbackKey = "action_callback_key";
        public static final String likeUrlKey = "like_url";
        public static final String withBrowserKey = "with_browser";
        public static final String previewUrlKey = "preview_url";
        public static final String shareUrlKey = "share_url";
        public static final String shareFilePathKey = "share_file_path";
        public static final String shareTitleKey = "share_title";
        public static final String shareDescKey = "share_desc";
        public static final String shareTextKey = "share_text";

        /**
         * Keys for the request target, extra data, type id and return app name. shareArrayImgKey's
         * value is used exactly as written, since the reader matches that text.
         */
        public static final String requestTargetFlagKey = "request_target_flag";
        public static final String requestExtKey = "request_ext";
        public static final String requestTypeIdKey = "request_type_id";
        public static final String backAppNameKey = "back_appname";
        public static final String shareArrayImgKey = "share_arryimg";


    }

    /**
     * StateConstants and ToggleConstants both use 0 for off and 1 for on, so their values coincide
     * even though the types are separate.
     */
    public interface StateConstants {
        public static final int stateOff = 0;
        public static final int stateOn = 1;
    }
    public interface ToggleConstants {
        public static final int toggleOff = 0;
        public static final int toggleOn = 1;
    }
    /**
     * Three plain mode numbers, 0 to 2.
     */
    public interface ModeConstants {
        public static final int mode0 = 0;
        public static final int mode1 = 1;
        public static final int mode2 = 2;
    }

    /**
     * resultOk is 0, resultFail is 1 and resultCancel is 2. The alt names repeat -1, 0, 1 and 11,
     * so they compare equal to their counterparts.
     */
    public interface ResultCodes {
        public static final int resultNone = -1;
        public static final int resultOk = 0;
        public static final int resultFail = 1;
        public static final int resultCancel = 2;
        public static final int resultError4 = 4;
        public static final int resultError5 = 5;
        public static final int resultError6 = 6;
        public static final int resultError7 = 7;
        public static final int resultError8 = 8;
        public static final int resultError9 = 9;
        public static final int resultError10 = 10;
        public static final int resultError11 = 11;
        public static final int resultError11Alt = resultError11;
        public static final int resultNoneAlt = -1;
        public static final int resultOkAlt = 0;
        public static final int resultOneAlt = 1;
    }

    /**
     * A field in an interface without modifiers is still implicitly public static final, like the
     * fields declared with them elsewhere here.
     */
    public interface PlatformConstants {
        String qqPlatform = "qq";
    }

    /**
     * The three oauth_ keys are the parameter names defined by OAuth 1.0a, so they must keep these
     * exact spellings.
     */
    public interface TwitterConstants {
        public static final String twitterAuthenticateUrl = "https://api.twitter.com/oauth/authenticate";

        public static final String oauthTokenKey = "oauth_token";
        public static final String oauthVerifierKey = "oauth_verifier";
        public static final String oauthTokenSecretKey = "oauth_token_secret";
        public static final String userIdKey = "user_id";
    }
    /**
     * Key naming the activation report switch, kept apart from ConfigKeys.
     */
    public interface AdjustConstants {
        public static final String adjustActivationReportKey = "lilith_sdk_report_adjust_activation";
    }
    /**
     * These values serve as keys of ApiConstants.pathByCode. event8, event100 to event102,
     * event200 and event201 have no path there, so looking them up yields null.
     */
    public interface EventCodes {
        public static final int event20 = 20;
        public static final int event21 = 21;
        public static final int event22 = 22;
        public static final int event23 = 23;
        public static final int event24 = 24;
        public static final int event40 = 40;
        public static final int event60 = 60;
        public static final int event100 = 100;
        public static final int event101 = 101;
        public static final int event102 = 102;
        public static final int event200 = 200;
        public static final int event201 = 201;
        public static final int event300 = 300;
        public static final int event301 = 301;
        public static final int event302 = 302;
        public static final int event303 = 303;
        public static final int event304 = 304;
        public static final int event305 = 305;
        public static final int event500 = 500;
        public static final int event306 = 306;
        public static final int event307 = 307;
        /**
         * event1 to event7 map to the account paths in pathByCode; event8 is the only value in
         * this low run with no entry.
         */
        public static final int event1 = 1;
        public static final int event2 = 2;
        public static final int event3 = 3;
        public static final int event4 = 4;
        public static final int event5 = 5;
        public static final int event6 = 6;
        public static final int event7 = 7;
        public static final int event8 = 8;

    }

}
