/*
 * Stand-in for the game's servers (the SDK's account, pay and support servers cannot be had):
 * a small HTTP server on loopback, started in the test or example JVM. Requests reach it only
 * through JVM settings: http.proxyHost/http.proxyPort point at it, so plain-http requests to the
 * code's host names and fixed addresses arrive here without any connection to those addresses.
 * It keeps the accounts it is sent (register, log-in by player_id/pass or app_uid/app_token) and
 * pay orders, which stay unpaid unless a test's own call marks one paid. It sends codes (kept for
 * sentCode) that reset a password, issues and verifies OAuth token pairs, and answers the signed-in
 * user's reports (alipay, charge limit, captcha, pay extension). It keeps push ids by open_id,
 * debug-log uploads and diagnose reports, answers the version check and makes share links from the
 * asked params. It serves the files that ship with it in stubs/server/data (read from the project
 * directory, where tests and the example run): strings/<tag>.json at /sdk/strings/, and the
 * diagnose CDN's configs in cdn/ at the root. Other paths answer from routes a test registers.
 */
package com.galnotra.sdk.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StandInServer {
    private static StandInServer instance;
    private static final File DATA = new File("stubs/server/data");

    public interface Route {
        Reply handle(Request request) throws Exception;
    }

    public static final class Request {
        public String method;
        public String host;
        public String path;
        public String body;
        public Map<String, String> params = new LinkedHashMap<>();
        public Map<String, List<String>> headers = new HashMap<>();
    }

    public static final class Reply {
        public final int status;
        public final String body;
        public final Map<String, String> headers = new LinkedHashMap<>();

        public Reply(int status, String body) {
            this.status = status;
            this.body = body;
        }

        public Reply header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    private final HttpServer server;
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, JSONObject> accountsByPlayer = new ConcurrentHashMap<>();
    private final Map<Long, JSONObject> accountsByUid = new ConcurrentHashMap<>();
    private final Map<String, Boolean> orders = new ConcurrentHashMap<>();
    private final AtomicLong nextUid = new AtomicLong(100001);
    private volatile String activationCode;
    private final Map<String, JSONObject> loginFields = new ConcurrentHashMap<>();
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Map<String, String> tokenSecrets = new ConcurrentHashMap<>();
    private final Map<String, String> pushIds = new ConcurrentHashMap<>();
    private final List<JSONObject> debugReports = Collections.synchronizedList(new ArrayList<>());
    private final List<JSONObject> diagnoseReports = Collections.synchronizedList(new ArrayList<>());

    private StandInServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        System.setProperty("http.nonProxyHosts", "");
        route("/api/sdk/register", this::register);
        route("/api/sdk/login", this::login);
        route("/api/sdk/pay/apply", this::payApply);
        route("/api/sdk/version", this::version);
        route("/log/debug", this::debugLog);
        route("/gear/diag", this::diagnoseReport);
        route("/gear/diag_test", this::diagnoseReport);
        route("/sharelink", this::shareLink);
        serveFiles("strings", "/sdk/strings/");
        serveFiles("cdn", "/");
        for (String path : new String[] {"login", "find_pass", "associate", "find_password"}) {
            route("/api/sdk/send_code/" + path, this::sendCode);
        }
        route("/api/sdk/find_pass/reset", this::resetPass);
        route("/api/sdk/find_pass/reset_password", this::resetPass);
        for (String path : new String[] {"update_alipay_info", "check_charge_limit", "captcha"}) {
            route("/api/sdk/account/" + path, this::signedInOnly);
        }
        route("/api/sdk/pay/extension", this::signedInOnly);
        route("/api/sdk/account/twitter_request_token", this::requestToken);
        route("/api/sdk/account/twitter_access_token", this::accessToken);
        route("/api/v1/push/user_update", this::pushUpdate);
    }

    /**
     * Serves each file of DATA/dir at prefix + its name, with a Last-Modified header from the file.
     */
    private void serveFiles(String dir, String prefix) throws IOException {
        File[] files = new File(DATA, dir).listFiles();
        if (files == null) {
            throw new IOException("no stand-in data in " + new File(DATA, dir).getAbsolutePath());
        }
        for (File file : files) {
            route(prefix + file.getName(), request -> new Reply(200, Files.readString(file.toPath()))
                    .header("Last-Modified", DateTimeFormatter.RFC_1123_DATE_TIME.format(
                            Instant.ofEpochMilli(file.lastModified()).atZone(ZoneOffset.UTC))));
        }
    }

    /**
     * The one server of this JVM, started on first use.
     */
    public static synchronized StandInServer get() {
        if (instance == null) {
            try {
                instance = new StandInServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return instance;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    private SSLContext httpsContext;
    private HttpsServer httpsServer;

    /**
     * Also serves the routes over https on 127.0.0.1:443 until stopHttps, with a certificate for
     * host made on first use (keytool) that this JVM then trusts by default. The test JVM maps host
     * to 127.0.0.1 through jdk.net.hosts.file (pom.xml). Waits up to a minute while another test
     * JVM holds the port.
     */
    public synchronized void serveHttps(String host) throws Exception {
        if (httpsServer != null) {
            return;
        }
        if (httpsContext == null) {
            File store = File.createTempFile("standin", ".p12");
            store.delete();
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-alias", "standin", "-keyalg", "RSA", "-dname", "CN=" + host, "-ext", "SAN=dns:" + host,
                    "-validity", "2", "-storetype", "PKCS12", "-keystore", store.getPath(), "-storepass", "standin")
                    .redirectErrorStream(true).start();
            String output = readAll(keytool.getInputStream());
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool: " + output);
            }
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(store)) {
                keys.load(in, "standin".toCharArray());
            }
            store.delete();
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, "standin".toCharArray());
            TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagers.init(keys);
            httpsContext = SSLContext.getInstance("TLS");
            httpsContext.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
            SSLContext.setDefault(httpsContext);
            HttpsURLConnection.setDefaultSSLSocketFactory(httpsContext.getSocketFactory());
        }
        for (int tries = 1; httpsServer == null; tries++) {
            try {
                httpsServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            } catch (BindException e) {
                if (tries == 120) {
                    throw e;
                }
                Thread.sleep(500);
            }
        }
        httpsServer.setHttpsConfigurator(new HttpsConfigurator(httpsContext));
        httpsServer.createContext("/", this::serve);
        httpsServer.start();
    }

    public synchronized void stopHttps() {
        if (httpsServer != null) {
            httpsServer.stop(0);
            httpsServer = null;
        }
    }

    /**
     * Answers path with route from now on, in place of any earlier route for it, which is returned.
     */
    public Route route(String path, Route route) {
        return routes.put(path, route);
    }

    public List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /**
     * The newest request to path, or null.
     */
    public Request last(String path) {
        synchronized (requests) {
            for (int i = requests.size() - 1; i >= 0; i--) {
                if (requests.get(i).path.equals(path)) {
                    return requests.get(i);
                }
            }
        }
        return null;
    }

    /**
     * While set, register and log-in without this activation_code answer code 150.
     */
    public void requireActivationCode(String code) {
        activationCode = code;
    }

    /**
     * While set (null clears it), log-in replies also carry value under key: the server's upgrade
     * demand ("upgrade") or notice ("notify").
     */
    public void putLoginField(String key, JSONObject value) {
        if (value == null) {
            loginFields.remove(key);
        } else {
            loginFields.put(key, value);
        }
    }

    /**
     * A test's own call: the order was paid.
     */
    public void markPaid(String orderId) {
        orders.replace(orderId, true);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Request request = new Request();
        URI uri = exchange.getRequestURI();
        request.method = exchange.getRequestMethod();
        request.path = uri.getPath();
        request.host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
        request.headers.putAll(exchange.getRequestHeaders());
        request.body = readAll(exchange.getRequestBody());
        parseForm(uri.getRawQuery(), request.params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(request.body, request.params);
        }
        requests.add(request);
        Reply reply;
        Route route = routes.get(request.path);
        try {
            reply = route == null ? new Reply(404, "not found") : route.handle(request);
        } catch (Exception e) {
            reply = new Reply(500, String.valueOf(e));
        }
        byte[] bytes = reply.body.getBytes(StandardCharsets.UTF_8);
        reply.headers.forEach((k, v) -> exchange.getResponseHeaders().add(k, v));
        exchange.sendResponseHeaders(reply.status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Reply register(Request request) throws JSONException {
        String player = request.params.get("player_id");
        String pass = request.params.get("pass");
        if (player == null || pass == null) {
            return error(100, "player_id and pass are required");
        }
        if (activationCode != null && !activationCode.equals(request.params.get("activation_code"))) {
            return error(150, "activation code not correct");
        }
        if (accountsByPlayer.containsKey(player)) {
            return error(101, "account exists");
        }
        JSONObject account = new JSONObject();
        account.put("app_uid", nextUid.getAndIncrement());
        account.put("app_token", UUID.randomUUID().toString());
        account.put("player_id", player);
        account.put("pass", pass);
        account.put("auth_type", request.params.getOrDefault("auth_type", "0"));
        account.put("uid", nextUid.getAndIncrement());
        accountsByPlayer.put(player, account);
        accountsByUid.put(account.getLong("app_uid"), account);
        return ok(accountReply(account, true, true));
    }

    private Reply login(Request request) throws JSONException {
        if (activationCode != null && !activationCode.equals(request.params.get("activation_code"))) {
            return error(150, "activation code not correct");
        }
        JSONObject account = null;
        String player = request.params.get("player_id");
        if (player != null) {
            account = accountsByPlayer.get(player);
            if (account != null && !account.getString("pass").equals(request.params.get("pass"))) {
                account = null;
            }
        } else if (request.params.get("app_uid") != null) {
            account = accountsByUid.get(Long.parseLong(request.params.get("app_uid")));
            if (account != null && !account.getString("app_token").equals(request.params.get("app_token"))) {
                account = null;
            }
        }
        if (account == null) {
            return error(102, "wrong account or password");
        }
        JSONObject reply = accountReply(account, false, player != null);
        for (Map.Entry<String, JSONObject> field : loginFields.entrySet()) {
            reply.put(field.getKey(), field.getValue());
        }
        return ok(reply);
    }

    private Reply payApply(Request request) throws JSONException {
        if (signedIn(request) == null) {
            return error(102, "not logged in");
        }
        String orderId = UUID.randomUUID().toString();
        orders.put(orderId, false);
        JSONObject reply = new JSONObject();
        reply.put("order_id", orderId);
        reply.put("paid", false);
        return ok(reply);
    }

    /**
     * The account whose app_uid and app_token the request carries, or null.
     */
    private JSONObject signedIn(Request request) throws JSONException {
        String uid = request.params.get("app_uid");
        JSONObject account = uid == null || uid.isEmpty() ? null : accountsByUid.get(Long.parseLong(uid));
        return account != null && account.getString("app_token").equals(request.params.get("app_token")) ? account : null;
    }

    private Reply signedInOnly(Request request) throws JSONException {
        return signedIn(request) == null ? error(102, "not logged in") : ok(new JSONObject());
    }

    /**
     * Sends a new code to id, or to the account player_id names; with app_uid, only for that user.
     */
    private Reply sendCode(Request request) throws JSONException {
        String to = request.params.containsKey("id") ? request.params.get("id") : request.params.get("player_id");
        if (to == null || (request.params.containsKey("app_uid") ? signedIn(request) == null
                : !request.params.containsKey("id") && !accountsByPlayer.containsKey(to))) {
            return error(102, "no such account");
        }
        codes.put(to, String.valueOf(100000 + new Random().nextInt(900000)));
        return ok(new JSONObject());
    }

    /**
     * The code sent to id last and not used yet, or null.
     */
    public String sentCode(String id) {
        return codes.get(id);
    }

    private Reply resetPass(Request request) throws JSONException {
        String player = request.params.get("player_id");
        JSONObject account = player == null ? null : accountsByPlayer.get(player);
        if (account == null || !codes.remove(player, request.params.get("code"))) {
            return error(103, "wrong code");
        }
        account.put("pass", request.params.get("pass"));
        return ok(new JSONObject());
    }

    private Reply requestToken(Request request) throws JSONException {
        String token = UUID.randomUUID().toString();
        String secret = UUID.randomUUID().toString();
        tokenSecrets.put(token, secret);
        return ok(new JSONObject().put("token", token).put("token_secret", secret));
    }

    private Reply accessToken(Request request) throws JSONException {
        String token = request.params.get("token");
        if (token == null || request.params.get("verifier") == null || !tokenSecrets.remove(token, request.params.get("token_secret"))) {
            return error(104, "token not verified");
        }
        return ok(new JSONObject().put("access_token", UUID.randomUUID().toString()));
    }

    /**
     * The version check: answered when the common params name the app and its version.
     */
    private Reply version(Request request) throws JSONException {
        if (request.params.get("app_id") == null || request.params.get("version") == null) {
            return error(100, "app_id and version are required");
        }
        return ok(new JSONObject());
    }

    private Reply pushUpdate(Request request) throws JSONException {
        String openId = request.params.get("open_id");
        String regId = request.params.get("reg_id");
        if (openId == null || regId == null || regId.isEmpty()) {
            return error(100, "open_id and reg_id are required");
        }
        pushIds.put(openId, regId);
        return ok(new JSONObject());
    }

    /**
     * The push id last reported for openId, or null.
     */
    public String pushId(String openId) {
        return pushIds.get(openId);
    }

    private Reply debugLog(Request request) throws JSONException {
        JSONObject report = new JSONObject(request.body);
        if (report.optString("context").isEmpty()) {
            return new Reply(400, "context is required");
        }
        debugReports.add(report);
        return new Reply(200, "success");
    }

    public List<JSONObject> debugReports() {
        synchronized (debugReports) {
            return new ArrayList<>(debugReports);
        }
    }

    /**
     * Keeps the logs of a diagnose upload ({"logs": [{report_id, source, result, ...}]}), each
     * with its report id.
     */
    private Reply diagnoseReport(Request request) throws JSONException {
        JSONArray logs = new JSONObject(request.body).getJSONArray("logs");
        for (int i = 0; i < logs.length(); i++) {
            if (logs.getJSONObject(i).optString("report_id").isEmpty()) {
                return new Reply(400, "report_id is required");
            }
        }
        for (int i = 0; i < logs.length(); i++) {
            diagnoseReports.add(logs.getJSONObject(i));
        }
        return ok(new JSONObject());
    }

    /**
     * The diagnose logs kept so far, oldest first.
     */
    public List<JSONObject> diagnoseReports() {
        synchronized (diagnoseReports) {
            return new ArrayList<>(diagnoseReports);
        }
    }

    /**
     * A share link that carries the asked params, by name.
     */
    private Reply shareLink(Request request) throws JSONException {
        if (request.params.isEmpty()) {
            return ok(new JSONObject().put("msg", "params are required"));
        }
        StringBuilder link = new StringBuilder("https://share.example/s");
        char separator = '?';
        for (Map.Entry<String, String> param : new TreeMap<>(request.params).entrySet()) {
            link.append(separator).append(URLEncoder.encode(param.getKey(), StandardCharsets.UTF_8))
                    .append('=').append(URLEncoder.encode(String.valueOf(param.getValue()), StandardCharsets.UTF_8));
            separator = '&';
        }
        return ok(new JSONObject().put("msg", "success").put("data", new JSONArray().put(link)));
    }

    /**
     * Whether orderId was marked paid; null for an unknown order.
     */
    public Boolean isPaid(String orderId) {
        return orders.get(orderId);
    }

    /**
     * byPass: signed in with player_id and pass, so the reply also carries the account's uid and a
     * new access token.
     */
    private JSONObject accountReply(JSONObject account, boolean newReg, boolean byPass) throws JSONException {
        JSONObject reply = new JSONObject();
        if (byPass) {
            reply.put("uid", account.getLong("uid"));
            reply.put("access_token", UUID.randomUUID().toString());
        }
        reply.put("app_uid", account.getLong("app_uid"));
        reply.put("app_token", account.getString("app_token"));
        reply.put("is_reg", newReg);
        reply.put("region", "US");
        reply.put("bindings", new JSONArray().put(1));
        reply.put("lilith_bindings", new JSONArray().put(new JSONObject()
                .put("type", Integer.parseInt(account.getString("auth_type")))
                .put("id", account.getString("player_id"))));
        return reply;
    }

    public static Reply ok(JSONObject json) {
        return new Reply(200, json.toString());
    }

    public static Reply error(int code, String message) throws JSONException {
        return new Reply(200, new JSONObject().put("code", code).put("error", message).toString());
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            into.put(key, eq < 0 ? null : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }
}
