/*
 * Stand-in for the app's backend server (and, under the same address, for the Qiniu upload host and
 * the WeChat sign-in web calls). It is not the real service: a small JDK-only HTTP server on
 * 127.0.0.1:18765 that keeps accounts in memory and serves its content from stubs/server/data.
 * Start it with `java stubs/server/com/talrera/standin/BackendStandIn.java` from the project root,
 * or from a test with BackendStandIn.ensureStarted().
 *
 * Envelope of every app endpoint (the paths of com.talrera.wetool.io.AppUrl):
 *   {"status": 200, "msg": "ok", "data": ...}
 * an object under data, a list under data.list (poster/kinds: data is the list itself). Any other
 * status is a refusal whose msg is shown to the user: 302 = the session (sid) is unknown, log in
 * again with the token; 304 = the login has expired (a token that is no longer valid); 508 = the
 * third-party account is bound to another user; 500 = any other refusal. The activation answers
 * {"status": 201, "msg": "success"}: the app stores its activated flag only on that reply.
 * Parameters come as query or form (GET or POST), channel as downfrom or downFrom, timestamps in
 * seconds or milliseconds (none is checked). SMS codes are printed to the log instead of being
 * texted. Nothing is credited that was not paid: a new account has no gold and no VIP; pay orders
 * are recorded unpaid.
 * Other replies: qiniu/upload_key answers {"token"}; POST / (multipart: token, key, file) answers
 * {"key", "hash"} and the file is then served at image/<last segment of key>; sns/oauth2/access_token
 * and sns/userinfo answer as the WeChat web API does, with no status.
 */
package com.talrera.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * All state lives in static fields, and handle() reads and changes the maps only while holding
 * LOCK. Each route method can therefore read and write the maps without locking on its own.
 */
public class BackendStandIn {
    public static final int PORT = 18765;
    /**
     * The folder can be changed with the system property standin.data. The default path is
     * relative and resolves against the working directory, so the server has to be started from
     * the project root to find its data.
     */
    static final File DATA = new File(System.getProperty("standin.data", "stubs/server/data"));
    /**
     * Used only by activate(), where the expected signature is md5(md5(imei + SIGN_SALT) + key).
     */
    static final String SIGN_SALT = "SIGN_SALT_PLACEHOLDER";
    /** System property holding the running server's current handler (an AtomicReference). */
    private static final String HANDLER = "com.talrera.standin.handler";

    /**
     * This flag belongs to this copy of the class. It is set before the bind is tried, so a copy
     * whose bind failed because the port was taken does not try again.
     */
    private static boolean started;
    /**
     * Every routed request holds this lock, and so do smsCode and accountByPhone, so a caller of
     * those two never sees a map halfway through a change.
     */
    private static final Object LOCK = new Object();
    /**
     * Supplies the six-digit SMS codes, the suffix of order ids and a missing WeChat nonce.
     */
    private static final Random RANDOM = new Random();

    /** What the server received, for tests: the last parameters and headers per path. */
    public static final Map<String, Map<String, String>> lastParams = new HashMap<>();
    /**
     * Keys are lower-cased header names, and each keeps only the first value of its header. Each
     * request to a path replaces the previous entry for that path.
     */
    public static final Map<String, Map<String, String>> lastHeaders = new HashMap<>();
    /** Accounts by user id. Tests may change an account (e.g. give it gold). */
    public static final Map<Integer, Account> accounts = new LinkedHashMap<>();
    /**
     * Filled by order(). Nothing in this class ever sets an entry's paid flag to true.
     */
    public static final List<Map<String, Object>> orders = new ArrayList<>();
    /**
     * Each entry holds userId and content. userId is 0 when the request had no known session.
     */
    public static final List<Map<String, Object>> feedback = new ArrayList<>();
    /**
     * Holds the IMEI of every correctly signed activation in arrival order, repeats included.
     */
    public static final List<String> activated = new ArrayList<>();
    /**
     * Counts hits per "product_type:product_id" key; a key that has not been seen yet starts from
     * 0.
     */
    public static final Map<String, Integer> statistics = new HashMap<>();

    /**
     * Maps a session id to its account. Every login adds a new sid, so several sids can point to
     * one account, and none is ever removed.
     */
    private static final Map<String, Account> sessions = new HashMap<>();
    /**
     * Maps "type:phone" to the latest code. A new sendCode for the same key overwrites the old
     * code, so only the newest code matches.
     */
    private static final Map<String, String> codes = new HashMap<>();
    /**
     * Holds one "type:phone" entry for each successful checkCode, so repeats pile up. register()
     * consumes one entry per account it creates.
     */
    private static final List<String> verified = new ArrayList<>();
    /**
     * Maps an upload token to {type, ext, bucket} as they were asked for. Tokens are kept forever
     * and can be used many times.
     */
    private static final Map<String, String[]> uploadTokens = new HashMap<>();
    /**
     * Maps the last segment of an upload key to the bytes received. image() looks here before it
     * looks in the data folder.
     */
    private static final Map<String, byte[]> uploads = new HashMap<>();
    /**
     * A counter shared by all new accounts: the first gets id 10001, the next 10002, and so on.
     */
    private static int nextUserId = 10001;

    /**
     * userInfo() writes out a mutable in-memory account. The field spelled avater is sent under
     * that same JSON key.
     */
    public static class Account {
        public int userId;
        public String phone = "", password = "", nick = "", avater = "", token, channel = "";
        public int gold, vipService, waterservice, ispush = 1;
        /**
         * A boxed Integer so that an account with no VIP end time writes vipEndTime as JSON null.
         */
        public Integer vipEndTime;
        /** Third-party accounts: type → {token, nick}. */
        public final Map<String, String[]> third = new LinkedHashMap<>();
        /** Purchases with gold: product_id, product_type, gold, time. */
        public final List<Map<String, Object>> purchases = new ArrayList<>();
    }

    /**
     * Joining the current thread blocks forever. Without it the JVM would exit, because the
     * server's worker threads are daemons.
     */
    public static void main(String[] args) throws InterruptedException {
        ensureStarted();
        Thread.currentThread().join();
    }

    /**
     * Starts the server once; if the port is taken, another developer's server is assumed there.
     * Robolectric loads this class once per sandbox, so a JVM may hold several copies of it: the
     * server dispatches to the copy that called this last, whose state its tests read.
     */
    @SuppressWarnings("unchecked")
    public static synchronized void ensureStarted() {
        // System properties are JVM-wide, so every copy of this class sees the same
        // AtomicReference. Setting it sends the next request to this copy's handle() and so to
        // this copy's static maps.
        Object current = System.getProperties().get(HANDLER);
        if (current instanceof AtomicReference) {
            ((AtomicReference<HttpHandler>) current).set(BackendStandIn::handle);
            return;
        }
        // Reached only when no handler has been published yet. This is either the first call, or a
        // repeat call in a copy whose earlier bind failed.
        if (started) return;
        started = true;
        try {
            // A backlog of 0 lets the system choose its default queue length.
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            AtomicReference<HttpHandler> handler = new AtomicReference<>(BackendStandIn::handle);
            // The handler is fetched again for every request, so a later swap in ensureStarted
            // takes effect from the next request on.
            server.createContext("/", ex -> handler.get().handle(ex));
            // A cached pool lets requests run in parallel, but routing is still serialised by LOCK
            // inside handle().
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend-stand-in");
                t.setDaemon(true);
                return t;
            }));
            server.start();
            // The handler is published only after start() succeeded, so a copy that failed to bind
            // never takes over dispatch.
            System.getProperties().put(HANDLER, handler);
            log("listening on http://127.0.0.1:" + PORT + "/, data " + DATA.getAbsolutePath());
        } catch (BindException e) {
            // No handler is published in this case; requests go to whichever process owns the
            // port.
            log("port " + PORT + " is taken: using the server already there");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The SMS code last generated for a phone and type (register, findpassword, ...), or null. */
    public static String smsCode(String type, String phone) {
        // Uses the same "type:phone" key that sendCode stores under. It returns null until a code
        // has been sent for that pair.
        synchronized (LOCK) {
            return codes.get(type + ":" + phone);
        }
    }

    /**
     * Unlike byPhone, an empty phone is not skipped here. It matches the first account whose phone
     * is still the default empty string.
     */
    public static Account accountByPhone(String phone) {
        synchronized (LOCK) {
            for (Account a : accounts.values()) if (phone.equals(a.phone)) return a;
            return null;
        }
    }

    /**
     * Every line goes to standard output with a fixed prefix, including the SMS codes.
     */
    static void log(String s) {
        System.out.println("[backend stand-in] " + s);
    }

    // ---------------------------------------------------------------- dispatch

    static class Reply extends RuntimeException {
        final int code;
        final String type;
        final byte[] body;
        /**
         * Extra response headers, copied onto the exchange after Content-Type, for example
         * Content-Range or X-Reqid.
         */
        final Map<String, String> headers = new HashMap<>();

        Reply(int code, String type, byte[] body) {
            super(null, null, false, false);
            this.code = code;
            this.type = type;
            this.body = body;
        }
    }

    /**
     * The HTTP code is always 200, even when the body carries a refusal status. The app reads the
     * outcome from the JSON, not from HTTP.
     */
    static Reply json(Object value) {
        return new Reply(200, "application/json; charset=utf-8", Json.write(value).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * When data is null the key is left out, so sendCode answers exactly
     * {"status":200,"msg":"ok"}.
     */
    static Reply ok(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", 200);
        m.put("msg", "ok");
        if (data != null) m.put("data", data);
        return json(m);
    }

    /**
     * Also builds non-error envelopes that carry no data, as activate does with status 201.
     */
    static Reply refuse(int status, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", status);
        m.put("msg", msg);
        return json(m);
    }

    /**
     * Wraps a list as {"list": [...]}, the data.list shape described for app endpoints.
     */
    static Map<String, Object> listOf(List<?> list) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("list", list);
        return m;
    }

    /**
     * The request is parsed before the lock is taken. Recording lastParams and lastHeaders and
     * routing then happen together under LOCK, so tests see a consistent snapshot for each path.
     */
    static void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Request req = new Request(ex);
            synchronized (LOCK) {
                lastParams.put(req.path, req.params);
                Map<String, String> h = new HashMap<>();
                for (String k : ex.getRequestHeaders().keySet()) h.put(k.toLowerCase(), ex.getRequestHeaders().getFirst(k));
                lastHeaders.put(req.path, h);
                reply = route(req);
            }
        } catch (Reply r) {
            reply = r;
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = refuse(500, "server error: " + e);
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        for (Map.Entry<String, String> e : reply.headers.entrySet()) ex.getResponseHeaders().set(e.getKey(), e.getValue());
        // HttpExchange takes -1 to mean that no body follows, which is how the empty 404 and 416
        // replies are sent.
        ex.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
        // Closing the response stream completes the exchange.
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    /**
     * Paths arrive with their leading and trailing slashes already trimmed. The three prefix
     * routes are checked before the exact-match switch, so any path under image/, font/ or page/
     * never reaches it.
     */
    static Reply route(Request r) {
        String p = r.path;
        // Drops the six characters of "image/"; name() then refuses a remainder that is empty or
        // contains a slash.
        if (p.startsWith("image/")) return image(p.substring(6));
        if (p.startsWith("font/")) return font(r, p.substring(5));
        // Pages are looked up by one plain file name under pages/ in the data folder and sent as
        // UTF-8 HTML.
        if (p.startsWith("page/")) return file(new File(DATA, "pages/" + name(p.substring(5))), "text/html; charset=utf-8");
        switch (p) {
            // A request to "/" trims to the empty path, which is the Qiniu form upload.
            case "": return upload(r);
            case "qiniu/upload_key": return uploadToken(r);
            case "sns/oauth2/access_token": return wxAccessToken(r);
            case "sns/userinfo": return wxUserInfo(r);
            case "user/activate": return activate(r);
            case "user/sendCode": return sendCode(r);
            case "user/checkCode": return checkCode(r);
            case "user/register": return register(r);
            case "user/login": return login(r);
            case "user/findPassword": return findPassword(r);
            case "user/modifyPassword": return modifyPassword(r);
            case "user/bindPhone": return bindPhone(r);
            case "user/bindThird": return bindThird(r);
            case "user/updateInfo": return updateInfo(r);
            case "user/info": return ok(userInfo(session(r)));
            case "user/feedback": return feedback(r);
            case "pay/productPrice": return ok(listOf(Json.readList("prices.json")));
            case "pay/wxpay": return wxPay(r);
            case "pay/alipay": return aliPay(r);
            case "pay/buy": return buy(r);
            case "pay/records": return ok(listOf(session(r).purchases));
            case "content/banner": return ok(listOf(Json.readList("banners.json")));
            case "content/fontInfo": return fontInfo(r);
            // Unlike the other lists, the kinds list is the data value itself, not data.list.
            case "poster/kinds": return ok(Json.readList("poster_kinds.json"));
            case "poster/list": return posterList(r);
            case "poster/item": return posterItem(r);
            case "poster/statistics": return statistics(r);
            default:
                // refuse() always gives HTTP 200, so its type and body are copied into a new Reply
                // with HTTP 404.
                Reply none = refuse(404, "no such path: " + p);
                return new Reply(404, none.type, none.body);
        }
    }

    // ---------------------------------------------------------------- accounts

    static Account session(Request r) {
        // A missing sid becomes "", which matches no key, because every key loggedIn stores is a
        // 32-character UUID hex. The thrown Reply ends the route at once.
        Account a = sessions.get(r.get("sid"));
        if (a == null) throw refuse(302, "登录信息已失效，请重新登录");
        return a;
    }

    /**
     * Each new account gets the next id, a 32-character token from a random UUID with its dashes
     * removed, and a nick built from the id. Phone and password stay empty until the caller fills
     * them in.
     */
    static Account newAccount() {
        Account a = new Account();
        a.userId = nextUserId++;
        a.token = UUID.randomUUID().toString().replace("-", "");
        a.nick = "用户" + a.userId;
        accounts.put(a.userId, a);
        return a;
    }

    /**
     * An empty phone never matches, so accounts that have no phone cannot be found through it.
     */
    static Account byPhone(String phone) {
        for (Account a : accounts.values()) if (!phone.isEmpty() && phone.equals(a.phone)) return a;
        return null;
    }

    /**
     * Matches on the binding type and its token (element 0) only; the stored nick plays no part.
     */
    static Account byThird(String type, String token) {
        for (Account a : accounts.values()) {
            String[] t = a.third.get(type);
            if (t != null && t[0].equals(token)) return a;
        }
        return null;
    }

    /**
     * Third-party entries keep their insertion order and get the id userId * 10 + position. For
     * example, user 10001 with two bindings lists ids 100011 and 100012.
     */
    static Map<String, Object> userInfo(Account a) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("userId", a.userId);
        info.put("nick", a.nick);
        info.put("phone", a.phone);
        info.put("avater", a.avater);
        info.put("gold", a.gold);
        info.put("vipService", a.vipService);
        info.put("waterservice", a.waterservice);
        info.put("ispush", a.ispush);
        List<Object> third = new ArrayList<>();
        int id = 1;
        for (Map.Entry<String, String[]> e : a.third.entrySet()) {
            Map<String, Object> t = new LinkedHashMap<>();
            t.put("id", a.userId * 10 + id++);
            t.put("third_nick", e.getValue()[1]);
            t.put("third_token", e.getValue()[0]);
            t.put("third_type", e.getKey());
            t.put("user_id", a.userId);
            third.add(t);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("info", info);
        m.put("thirdLogin", third);
        m.put("vipEndTime", a.vipEndTime);
        return m;
    }

    /** A login reply: a new session id with the account's token and profile. */
    static Reply loggedIn(Account a) {
        // Every call makes a fresh sid and leaves the account's older sids valid. The token stays
        // the same across logins.
        String sid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sid, a);
        Map<String, Object> m = userInfo(a);
        m.put("sid", sid);
        m.put("token", a.token);
        return ok(m);
    }

    /**
     * The inner md5 yields lowercase hex, and the key is appended to that hex before the second
     * md5. The comparison ignores case, so an uppercase hex sign passes too.
     */
    static Reply activate(Request r) {
        String sign = md5(md5(r.get("imei") + SIGN_SALT) + r.get("key"));
        if (!sign.equalsIgnoreCase(r.get("sign"))) return refuse(500, "签名错误");
        activated.add(r.get("imei"));
        // The activation reply must carry status 201 with no data, which refuse() produces and
        // ok() cannot.
        return refuse(201, "success");
    }

    /**
     * The phone must be 11 digits beginning with 1. Each type except those checked below gets a
     * code whether or not the phone is registered.
     */
    static Reply sendCode(Request r) {
        String phone = r.get("phone"), type = r.get("type");
        if (!phone.matches("1\\d{10}")) return refuse(500, "手机号格式错误");
        Account owner = byPhone(phone);
        if (type.equals("register") && owner != null) return refuse(500, "该手机号已注册");
        if (type.equals("findpassword") && owner == null) return refuse(500, "该手机号未注册");
        if ((type.equals("bindphone") || type.equals("changePhone")) && owner != null) return refuse(500, "该手机号已被绑定");
        // Zero-padded to six digits: a draw of 4821 gives "004821".
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        codes.put(type + ":" + phone, code);
        log("SMS to " + phone + " (" + type + "): code " + code);
        return ok(null);
    }

    /**
     * An empty code never matches, even if no code was ever sent. A match does not use the code
     * up.
     */
    static boolean codeMatches(String type, String phone, String code) {
        return !code.isEmpty() && code.equals(codes.get(type + ":" + phone));
    }

    static Reply checkCode(Request r) {
        String phone = r.get("phone"), type = r.get("type");
        if (!codeMatches(type, phone, r.get("code"))) return refuse(500, "验证码错误");
        // Only marks the pair as checked. The code stays in codes and can be checked again.
        verified.add(type + ":" + phone);
        return ok(null);
    }

    /**
     * The registered-phone check comes before the verification is consumed, so a refusal for a
     * taken number leaves the verified entry in place.
     */
    static Reply register(Request r) {
        String phone = r.get("phone");
        if (byPhone(phone) != null) return refuse(500, "该手机号已注册");
        // remove() consumes one verification. Registering the same phone again needs a new
        // checkCode.
        if (!verified.remove("register:" + phone)) return refuse(500, "请先验证手机号");
        if (r.get("password").isEmpty()) return refuse(500, "密码不能为空");
        Account a = newAccount();
        a.phone = phone;
        a.password = r.get("password");
        // Takes downfrom first and falls back to downFrom; with neither present the channel is "".
        a.channel = r.get("downfrom", "downFrom");
        return loggedIn(a);
    }

    /**
     * Three modes are tried in order: a third-party token, then phone and password, then a bare
     * account token. The first mode whose parameter is non-empty decides the outcome, apart from
     * the token fallback at the end.
     */
    static Reply login(Request r) {
        if (!r.get("third_token").isEmpty()) {
            String type = r.get("third_type"), token = r.get("third_token");
            Account a = byThird(type, token);
            // An unknown third-party token signs up a new account bound to it, which has no phone
            // and no password.
            if (a == null) {
                a = newAccount();
                a.third.put(type, new String[]{token, r.get("third_nick")});
                if (!r.get("third_nick").isEmpty()) a.nick = r.get("third_nick");
                a.avater = r.get("third_avatar");
            }
            return loggedIn(a);
        }
        if (!r.get("phone").isEmpty()) {
            Account a = byPhone(r.get("phone"));
            if (a == null) return refuse(500, "该手机号未注册");
            if (!a.password.equals(r.get("password"))) return refuse(500, "密码错误");
            return loggedIn(a);
        }
        // Tokens created by newAccount are 32 characters long, so an empty token parameter matches
        // none of them and falls through to 304.
        for (Account a : accounts.values()) {
            if (a.token.equals(r.get("token"))) return loggedIn(a);
        }
        return refuse(304, "登录已过期，请重新登录");
    }

    /**
     * Checks the code itself rather than the verified list. The code is removed only after the
     * password has changed, so a refused attempt can be retried with the same code.
     */
    static Reply findPassword(Request r) {
        Account a = byPhone(r.get("phone"));
        if (a == null) return refuse(500, "该手机号未注册");
        if (!codeMatches("findpassword", r.get("phone"), r.get("code"))) return refuse(500, "验证码错误");
        if (r.get("newPassword").isEmpty()) return refuse(500, "密码不能为空");
        a.password = r.get("newPassword");
        codes.remove("findpassword:" + a.phone);
        return ok(null);
    }

    /**
     * The old password has to equal the stored string exactly, and the new one is stored just as
     * it was sent.
     */
    static Reply modifyPassword(Request r) {
        Account a = session(r);
        if (!a.password.equals(r.get("oldPassword"))) return refuse(500, "原密码错误");
        if (r.get("newPassword").isEmpty()) return refuse(500, "密码不能为空");
        a.password = r.get("newPassword");
        return ok(null);
    }

    /**
     * A code of either type, bindphone or changePhone, is accepted, and it is not removed
     * afterwards. Binding a phone the account already holds passes the owner check.
     */
    static Reply bindPhone(Request r) {
        Account a = session(r);
        String phone = r.get("phone"), code = r.get("code");
        if (!codeMatches("bindphone", phone, code) && !codeMatches("changePhone", phone, code)) return refuse(500, "验证码错误");
        Account owner = byPhone(phone);
        if (owner != null && owner != a) return refuse(500, "该手机号已被绑定");
        a.phone = phone;
        // The app sends this password as typed; it is kept in the form that login compares.
        if (!r.get("password").isEmpty()) a.password = encryptDES(r.get("password"));
        return ok(null);
    }

    /**
     * A binding of the same type on this account is replaced by the new token and nick.
     */
    static Reply bindThird(Request r) {
        Account a = session(r);
        String type = r.get("third_type"), token = r.get("third_token");
        if (type.isEmpty() || token.isEmpty()) return refuse(500, "参数错误");
        Account owner = byThird(type, token);
        if (owner != null && owner != a) return refuse(508, "该账号已绑定其他用户");
        a.third.put(type, new String[]{token, r.get("third_nick")});
        return ok(null);
    }

    /**
     * Only nick and avatar can be changed; any other paramType is refused and nothing is changed.
     */
    static Reply updateInfo(Request r) {
        Account a = session(r);
        String value = r.get("paramValue");
        switch (r.get("paramType")) {
            case "nick": a.nick = value; break;
            case "avatar": a.avater = value; break;
            default: return refuse(500, "参数错误");
        }
        return ok(null);
    }

    /**
     * Works without a session: an unknown or missing sid is recorded as user 0. Content made only
     * of whitespace is refused.
     */
    static Reply feedback(Request r) {
        if (r.get("content").trim().isEmpty()) return refuse(500, "内容不能为空");
        Map<String, Object> f = new LinkedHashMap<>();
        Account a = sessions.get(r.get("sid"));
        f.put("userId", a == null ? 0 : a.userId);
        f.put("content", r.get("content"));
        feedback.add(f);
        return ok(null);
    }

    // ---------------------------------------------------------------- gold, VIP, orders

    static Map<String, Object> product(String code) {
        for (Object o : Json.readList("prices.json")) {
            Map<String, Object> p = Json.map(o);
            if (code.equals(String.valueOf(p.get("code")))) return p;
        }
        throw refuse(500, "商品不存在");
    }

    /**
     * The session is checked first and the product second. Either failure throws before an order
     * is recorded.
     */
    static Map<String, Object> order(Request r, String payType) {
        Account a = session(r);
        Map<String, Object> p = product(r.get("productCode"));
        Map<String, Object> o = new LinkedHashMap<>();
        // The id is "SI", then the milliseconds, then an unpadded random number from 0 to 999.
        o.put("orderId", "SI" + System.currentTimeMillis() + RANDOM.nextInt(1000));
        o.put("userId", a.userId);
        o.put("productCode", p.get("code"));
        o.put("rmb", p.get("rmb"));
        o.put("payType", payType);
        o.put("channel", r.get("downfrom", "downFrom"));
        o.put("paid", false);
        orders.add(o);
        return o;
    }

    /**
     * The sign is the SHA-1 hex of partnerid + prepayid + noncestr + timestamp, with the timestamp
     * in seconds. An empty noncestr parameter is replaced by a random number.
     */
    static Reply wxPay(Request r) {
        Map<String, Object> o = order(r, "weixin");
        Map<String, Object> m = new LinkedHashMap<>();
        String nonce = r.get("noncestr").isEmpty() ? String.valueOf(RANDOM.nextInt(1000000)) : r.get("noncestr");
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        m.put("partnerid", "standin");
        m.put("prepayid", o.get("orderId"));
        m.put("packageValue", "Sign=WXPay");
        m.put("noncestr", nonce);
        m.put("timestamp", time);
        m.put("sign", sha1("standin" + o.get("orderId") + nonce + time));
        return ok(m);
    }

    /**
     * The order string quotes each value and uses the product's rmb as total_amount.
     */
    static Reply aliPay(Request r) {
        Map<String, Object> o = order(r, "alipay");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("ordersign", "app_id='standin'&out_trade_no='" + o.get("orderId") + "'&total_amount='" + o.get("rmb") + "'");
        return ok(m);
    }

    /**
     * A poster costs its own gold, and a watermark costs the shared waterGold once the poster id
     * has been checked to exist. A product of any other type is refused.
     */
    static Reply buy(Request r) {
        Account a = session(r);
        String id = r.get("product_id"), type = r.get("product_type");
        int price;
        if (type.equals("poster")) {
            price = Json.num(poster(id).get("gold"));
        } else if (type.equals("watermaker")) {
            poster(id);
            price = Json.num(Json.map(Json.readFile("posters.json")).get("waterGold"));
        } else {
            return refuse(500, "商品不存在");
        }
        // Buying something already owned answers ok and charges nothing, so repeat purchases are
        // free.
        if (bought(a, id, type)) return ok(null);
        // For example, with 5 gold and a price of 8 the purchase is refused and neither gold nor
        // purchases change.
        if (a.gold < price) return refuse(500, "金币不足");
        a.gold -= price;
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("product_id", Integer.parseInt(id));
        p.put("product_type", type);
        p.put("gold", price);
        p.put("time", System.currentTimeMillis());
        a.purchases.add(p);
        return ok(null);
    }

    /**
     * Returns false for a null account, so posterList can pass a missing session.
     */
    static boolean bought(Account a, String id, String type) {
        if (a == null) return false;
        for (Map<String, Object> p : a.purchases) {
            if (String.valueOf(p.get("product_id")).equals(id) && type.equals(p.get("product_type"))) return true;
        }
        return false;
    }

    // ---------------------------------------------------------------- content

    static Reply fontInfo(Request r) {
        List<Object> list = new ArrayList<>();
        if (r.get("page").isEmpty() || r.get("page").equals("1")) {
            for (Object o : Json.readList("fonts.json")) {
                Map<String, Object> f = Json.map(o);
                if (r.get("classid").isEmpty() || r.get("classid").equals(String.valueOf(f.get("classid")))) list.add(f);
            }
        }
        return ok(listOf(list));
    }

    /**
     * posters.json is parsed again on each call. Edits to the file therefore show up without a
     * restart, and flags set on the parsed maps are never kept.
     */
    static List<Object> posters() {
        return Json.list(Json.map(Json.readFile("posters.json")).get("posters"));
    }

    static Map<String, Object> poster(String id) {
        for (Object o : posters()) {
            Map<String, Object> p = Json.map(o);
            if (String.valueOf(p.get("material_id")).equals(id)) return p;
        }
        throw refuse(500, "商品不存在");
    }

    /**
     * Each page takes pageSize entries of the chosen kind. With pageSize 10 and 25 matching
     * posters, page 3 gives entries 20 to 24, and page 5 starts at min(40, 25) = 25 and gives an
     * empty list.
     */
    static Reply posterList(Request r) {
        Map<String, Object> all = Json.map(Json.readFile("posters.json"));
        int size = Json.num(all.get("pageSize"));
        int page = r.get("page").isEmpty() ? 1 : Integer.parseInt(r.get("page"));
        Account a = sessions.get(r.get("sid"));
        List<Object> kind = new ArrayList<>();
        for (Object o : Json.list(all.get("posters"))) {
            Map<String, Object> p = Json.map(o);
            if (String.valueOf(p.get("postertype_id")).equals(r.get("postertype_id"))) {
                String id = String.valueOf(p.get("material_id"));
                // These flags depend on the caller's session; without a known sid both are 0.
                p.put("ispay", bought(a, id, "poster") ? 1 : 0);
                p.put("isBuyWater", bought(a, id, "watermaker") ? 1 : 0);
                kind.add(p);
            }
        }
        int from = Math.min((page - 1) * size, kind.size());
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("waterGold", all.get("waterGold"));
        m.put("list", kind.subList(from, Math.min(from + size, kind.size())));
        return ok(m);
    }

    /**
     * Each ids parameter is a comma list that may have spaces around the commas. An element is
     * kept when its id, as a string, is in that list, and the three result lists keep the order of
     * elements.json.
     */
    static Reply posterItem(Request r) {
        Map<String, Object> elements = Json.map(Json.readFile("elements.json"));
        Map<String, Object> m = new LinkedHashMap<>();
        String[][] kinds = {{"fixedelement", "fixids"}, {"imageelement", "imgids"}, {"textelement", "textids"}};
        for (String[] k : kinds) {
            List<String> ids = Arrays.asList(r.get(k[1]).split("\\s*,\\s*"));
            List<Object> found = new ArrayList<>();
            for (Object o : Json.list(elements.get(k[0]))) {
                if (ids.contains(String.valueOf(Json.map(o).get("id")))) found.add(o);
            }
            m.put(k[0], found);
        }
        return ok(m);
    }

    static Reply statistics(Request r) {
        String key = r.get("product_type") + ":" + r.get("product_id");
        statistics.put(key, statistics.getOrDefault(key, 0) + 1);
        return ok(null);
    }

    // ---------------------------------------------------------------- files, upload, WeChat

    static String name(String s) {
        if (s.isEmpty() || s.contains("/") || s.contains("\\") || s.startsWith(".")) throw new Reply(404, "text/plain", new byte[0]);
        return s;
    }

    /**
     * A missing file gives an empty 404. A read error becomes an IllegalStateException, which
     * handle() sends as a 500 refusal.
     */
    static Reply file(File f, String type) {
        if (!f.isFile()) return new Reply(404, "text/plain", new byte[0]);
        try {
            return new Reply(200, type, Files.readAllBytes(f.toPath()));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Uploaded bytes take precedence and are labelled image/jpeg whatever their content; otherwise
     * the PNG in data/images is served.
     */
    static Reply image(String name) {
        byte[] b = uploads.get(name(name));
        if (b != null) return new Reply(200, "image/jpeg", b);
        return file(new File(DATA, "images/" + name), "image/png");
    }

    /** A font file; honours "Range: bytes=N-" so that a download can resume. */
    static Reply font(Request r, String fileid) {
        Reply whole = file(new File(DATA, "fonts/" + name(fileid)), "application/octet-stream");
        String range = r.headers.get("range");
        if (whole.code != 200 || range == null || !range.matches("bytes=\\d+-")) return whole;
        // Strips the six characters of "bytes=" and the trailing dash, leaving the start offset.
        int from = Integer.parseInt(range.substring(6, range.length() - 1));
        if (from >= whole.body.length) return new Reply(416, "text/plain", new byte[0]);
        Reply part = new Reply(206, whole.type, Arrays.copyOfRange(whole.body, from, whole.body.length));
        part.headers.put("Content-Range", "bytes " + from + "-" + (whole.body.length - 1) + "/" + whole.body.length);
        return part;
    }

    /**
     * The reply is bare JSON with no status envelope. The deadline is one hour ahead, in seconds,
     * and the scope defaults to "upload" when no bucket is given.
     */
    static Reply uploadToken(Request r) {
        // Qiniu's form, which the SDK checks before it uploads: name:sign:base64url({"scope","deadline"}).
        String policy = "{\"scope\":\"" + (r.get("bucket").isEmpty() ? "upload" : r.get("bucket")) + "\",\"deadline\":" + (System.currentTimeMillis() / 1000 + 3600) + "}";
        // Uses the URL-safe Base64 alphabet with padding kept.
        String token = "standin:" + UUID.randomUUID() + ":" + java.util.Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8));
        uploadTokens.put(token, new String[]{r.get("type"), r.get("ext"), r.get("bucket")});
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("token", token);
        return json(m);
    }

    /** The Qiniu form upload: fields token, key (optional) and file. */
    static Reply upload(Request r) {
        String[] scope = uploadTokens.get(r.get("token"));
        byte[] data = r.files.get("file");
        Map<String, Object> m = new LinkedHashMap<>();
        Reply reply;
        if (scope == null) {
            m.put("error", "bad token");
            reply = new Reply(401, "application/json", Json.write(m).getBytes(StandardCharsets.UTF_8));
        } else if (data == null) {
            m.put("error", "no file");
            reply = new Reply(400, "application/json", Json.write(m).getBytes(StandardCharsets.UTF_8));
        } else {
            String key = r.get("key").isEmpty() ? scope[0] + "/" + UUID.randomUUID().toString().replace("-", "") + "." + scope[1] : r.get("key");
            uploads.put(key.substring(key.lastIndexOf('/') + 1), data);
            m.put("key", key);
            m.put("hash", sha1(data));
            reply = json(m);
        }
        // Added to every reply from this route, error replies included.
        reply.headers.put("X-Reqid", "standin" + System.nanoTime());
        return reply;
    }

    /**
     * The answer is derived from the code alone: code "abc" gives access_token "at-abc" and openid
     * "openid-abc". An empty code yields WeChat's error object, still with HTTP 200.
     */
    static Reply wxAccessToken(Request r) {
        Map<String, Object> m = new LinkedHashMap<>();
        if (r.get("code").isEmpty()) {
            m.put("errcode", 40029);
            m.put("errmsg", "invalid code");
            return json(m);
        }
        m.put("access_token", "at-" + r.get("code"));
        m.put("expires_in", 7200);
        m.put("openid", "openid-" + r.get("code"));
        m.put("scope", "snsapi_userinfo");
        return json(m);
    }

    /**
     * Recovers the code by stripping "openid-" and accepts only the access token that
     * wxAccessToken would have issued for it. The avatar URL uses the request's Host header, so it
     * points back at this server.
     */
    static Reply wxUserInfo(Request r) {
        Map<String, Object> m = new LinkedHashMap<>();
        String code = r.get("openid").replaceFirst("^openid-", "");
        if (!r.get("access_token").equals("at-" + code)) {
            m.put("errcode", 40001);
            m.put("errmsg", "invalid credential");
            return json(m);
        }
        m.put("openid", r.get("openid"));
        m.put("nickname", "微信用户" + code);
        m.put("headimgurl", "http://" + r.headers.get("host") + "/image/avatar.png");
        m.put("unionid", "union-" + code);
        return json(m);
    }

    /** The app's DES form of a password (DES/ECB/PKCS5, the app's key, Base64): encrypts only. */
    static String encryptDES(String text) {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("YOUR_KEY".getBytes(StandardCharsets.UTF_8), "DES"));
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Lowercase hex of UTF-8 bytes: 32 characters for MD5, 40 for SHA-1.
     */
    static String md5(String s) {
        return hex("MD5", s.getBytes(StandardCharsets.UTF_8));
    }

    static String sha1(String s) {
        return sha1(s.getBytes(StandardCharsets.UTF_8));
    }

    static String sha1(byte[] b) {
        return hex("SHA-1", b);
    }

    /**
     * %02x on a byte prints its two low hex digits, so a negative byte such as -1 becomes "ff" and
     * every byte takes exactly two characters.
     */
    static String hex(String algorithm, byte[] b) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance(algorithm).digest(b)) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- request parsing

    static class Request {
        final String path;
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        final Map<String, String> headers = new HashMap<>();

        Request(HttpExchange ex) throws IOException {
            String p = ex.getRequestURI().getPath();
            // "/user/login/" becomes "user/login", and "/" becomes "".
            path = p.replaceAll("^/+|/+$", "");
            for (String k : ex.getRequestHeaders().keySet()) headers.put(k.toLowerCase(), ex.getRequestHeaders().getFirst(k));
            form(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            String type = headers.getOrDefault("content-type", "");
            if (type.startsWith("multipart/form-data")) {
                // Takes the boundary from the Content-Type and drops optional quotes:
                // boundary="XYZ" gives XYZ.
                multipart(body, type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1"));
            } else if (body.length > 0) {
                // Any other non-empty body is parsed as URL-encoded form data, whatever its
                // content type.
                form(new String(body, StandardCharsets.UTF_8));
            }
        }

        /** The first non-empty value among the names, or "". */
        String get(String... names) {
            for (String n : names) {
                String v = params.get(n);
                if (v != null && !v.isEmpty()) return v;
            }
            return "";
        }

        /**
         * A pair without '=' becomes a key with an empty value. URLDecoder turns '+' into a space,
         * and a repeated key keeps its last value.
         */
        void form(String s) throws IOException {
            if (s == null || s.isEmpty()) return;
            for (String pair : s.split("&")) {
                int i = pair.indexOf('=');
                String k = i < 0 ? pair : pair.substring(0, i);
                String v = i < 0 ? "" : pair.substring(i + 1);
                params.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            }
        }

        /**
         * Each part starts after its delimiter and the CRLF that follows it (the +2). Its content
         * ends 2 bytes before the next delimiter, so the CRLF in front of that delimiter is
         * dropped. The closing "--boundary--" has no delimiter after it, which ends the loop.
         */
        void multipart(byte[] body, String boundary) {
            byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int at = indexOf(body, delimiter, 0);
            while (at >= 0) {
                int start = at + delimiter.length + 2;
                int next = indexOf(body, delimiter, start);
                if (next < 0 || start > body.length) break;
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(body, headEnd + 4, next - 2);
                String name = head.replaceFirst("(?s).*\\bname=\"([^\"]*)\".*", "$1");
                // A part whose headers name a filename goes to files as raw bytes; any other part
                // becomes a UTF-8 string parameter.
                if (head.contains("filename=")) {
                    files.put(name, content);
                } else {
                    params.put(name, new String(content, StandardCharsets.UTF_8));
                }
                at = next;
            }
        }

        /**
         * A plain byte-by-byte search that returns the first match at or after from, or -1. A
         * negative from is treated as 0.
         */
        static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
                return i;
            }
            return -1;
        }
    }

    /**
     * Reads until the stream ends. read() returns -1 at the end and never 0 for this non-empty
     * buffer.
     */
    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- JSON

    /** A small JSON reader and writer: objects are LinkedHashMaps, arrays ArrayLists. */
    static class Json {
        private final String s;
        private int i;

        private Json(String s) {
            this.s = s;
        }

        /**
         * Casts the parsed top-level value to a list, so the file has to hold a JSON array.
         */
        static List<Object> readList(String name) {
            return list(readFile(name));
        }

        static Object readFile(String name) {
            try {
                return parse(new String(Files.readAllBytes(new File(DATA, name).toPath()), StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }

        static Object parse(String s) {
            return new Json(s).value();
        }

        /**
         * An unchecked cast: a value of another shape fails later with a ClassCastException, which
         * handle() sends as a 500 refusal.
         */
        @SuppressWarnings("unchecked")
        static Map<String, Object> map(Object o) {
            return (Map<String, Object>) o;
        }

        @SuppressWarnings("unchecked")
        static List<Object> list(Object o) {
            return (List<Object>) o;
        }

        /**
         * Null, for example a missing "gold" key, counts as 0. A Double is cut to its integer
         * part.
         */
        static int num(Object o) {
            return o == null ? 0 : ((Number) o).intValue();
        }

        /**
         * Skips whitespace and returns the current character without consuming it.
         */
        private char next() {
            while (Character.isWhitespace(s.charAt(i))) i++;
            return s.charAt(i);
        }

        /**
         * In objects, string() consumes the quoted key and the following i++ steps over the colon.
         * The condition ++i > 0 is always true, so it only consumes the comma, and the loop runs
         * for as long as a comma follows a value.
         */
        private Object value() {
            char c = next();
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                i++;
                if (next() == '}') {
                    i++;
                    return m;
                }
                do {
                    next();
                    String k = string();
                    next();
                    i++;
                    m.put(k, value());
                } while (next() == ',' && ++i > 0);
                // Consumes the character that ended the member loop, normally the closing brace.
                i++;
                return m;
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                i++;
                if (next() == ']') {
                    i++;
                    return l;
                }
                do {
                    l.add(value());
                } while (next() == ',' && ++i > 0);
                i++;
                return l;
            }
            if (c == '"') return string();
            int start = i;
            while (i < s.length() && ",}] \t\r\n".indexOf(s.charAt(i)) < 0) i++;
            String t = s.substring(start, i);
            if (t.equals("true") || t.equals("false")) return Boolean.valueOf(t);
            if (t.equals("null")) return null;
            // Nine digits always fit in an int. "1700000000000" has thirteen, so it becomes a
            // Long.
            if (t.matches("-?\\d{1,9}")) return Integer.parseInt(t);
            if (t.matches("-?\\d+")) return Long.parseLong(t);
            return Double.parseDouble(t);
        }

        private String string() {
            StringBuilder sb = new StringBuilder();
            i++;
            for (char c; (c = s.charAt(i++)) != '"'; ) {
                if (c == '\\') {
                    c = s.charAt(i++);
                    if (c == 'u') {
                        c = (char) Integer.parseInt(s.substring(i, i + 4), 16);
                        i += 4;
                    } else if (c == 'n') c = '\n';
                    else if (c == 't') c = '\t';
                    else if (c == 'r') c = '\r';
                    else if (c == 'b') c = '\b';
                    else if (c == 'f') c = '\f';
                }
                sb.append(c);
            }
            return sb.toString();
        }

        /**
         * Writes maps, lists, numbers, booleans and null as JSON. Any other object is written as
         * its quoted toString().
         */
        static String write(Object o) {
            StringBuilder sb = new StringBuilder();
            write(o, sb);
            return sb.toString();
        }

        private static void write(Object o, StringBuilder sb) {
            if (o == null) {
                sb.append("null");
            } else if (o instanceof Map) {
                sb.append('{');
                String sep = "";
                for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                    sb.append(sep);
                    // Keys pass through String.valueOf, so an Integer key is written as a quoted
                    // string.
                    write(String.valueOf(e.getKey()), sb);
                    sb.append(':');
                    write(e.getValue(), sb);
                    sep = ",";
                }
                sb.append('}');
            } else if (o instanceof List) {
                sb.append('[');
                String sep = "";
                for (Object v : (List<?>) o) {
                    sb.append(sep);
                    write(v, sb);
                    sep = ",";
                }
                sb.append(']');
            } else if (o instanceof Number || o instanceof Boolean) {
                // Numbers use toString(): a Double 2.0 is written as "2.0", and Long and Integer
                // values as plain digits.
                sb.append(o);
            } else {
                sb.append('"');
                for (char c : o.toString().toCharArray()) {
                    if (c == '"' || c == '\\') sb.append('\\').append(c);
                    else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                    else sb.append(c);
                }
                sb.append('"');
            }
        }
    }
}
