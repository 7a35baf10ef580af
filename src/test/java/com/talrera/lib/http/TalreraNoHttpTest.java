/*
 * Tests TalreraHttp get and post against an in-process HTTP server on a free loopback port that
 * records each request and answers by path. The handler appends the method, the URL-decoded query
 * (for GET) or body, and the sign header to the shared seen list; last() reads the newest entry
 * once await has seen onFinish. Replies are a small JSON object with a token, an HTML fragment for
 * /bad, and status 404 for /missing. expectedSign recomputes the signature separately so it can be
 * compared with the header the library sent.
 */
package com.talrera.lib.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.talrera.lib.upload.QiniuInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Requests through TalreraNoHttp against a small local server that records what arrives.
 */
@RunWith(RobolectricTestRunner.class)
public class TalreraNoHttpTest {

    /**
     * Shared by all tests in the class; created and started in startServer, stopped in stopServer.
     */
    static HttpServer server;
    static String base;
    /** method, decoded params ("k=v&..." from query or body), sign header */
    static final List<String[]> seen = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system pick a free port, read back into base after start; a backlog of 0
        // means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws java.io.IOException {
                // The body is drained for every request, GET included, before the reply is sent.
                InputStream in = ex.getRequestBody();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] b = new byte[4096];
                int n;
                while ((n = in.read(b)) != -1) {
                    body.write(b, 0, n);
                }
                // GET params come from the raw query and anything else from the body; both are
                // decoded below, so a body of a=b%20c is stored as a=b c.
                String raw = "GET".equals(ex.getRequestMethod()) ? ex.getRequestURI().getRawQuery() : body.toString("UTF-8");
                // The handler runs on the server's thread while tests read on theirs, so both
                // sides lock on seen.
                synchronized (seen) {
                    seen.add(new String[]{ex.getRequestMethod(), URLDecoder.decode(raw, "UTF-8"),
                            ex.getRequestHeaders().getFirst("sign")});
                }
                String path = ex.getRequestURI().getPath();
                // Every path but /bad gets the token JSON, /missing included, where it goes with a
                // 404.
                byte[] reply = (path.equals("/bad") ? "<html>" : "{\"token\":\"t-1\"}").getBytes("UTF-8");
                // Passing the exact reply size sends a fixed Content-Length instead of a chunked
                // body.
                ex.sendResponseHeaders(path.equals("/missing") ? 404 : 200, reply.length);
                OutputStream out = ex.getResponseBody();
                out.write(reply);
                out.close();
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    /**
     * Keeps the parsed value, the failing code (-1 until onFailed runs) and whether onFinish ran;
     * done is the only field await waits on.
     */
    static class Result<T> extends CommonResponseListenner<T> {
        boolean done;
        T value;
        int failedCode = -1;

        @Override
        public void onSucceed(TalreraResponse<T> response) {
            value = response.get();
        }

        @Override
        public void onFailed(Exception exception, int responseCode) {
            failedCode = responseCode;
        }

        @Override
        public void onFinish() {
            done = true;
        }
    }

    static void await(Result<?> r) throws InterruptedException {
        // Ten-second deadline in nanoseconds; nanoTime is monotonic, so clock changes don't cut or
        // stretch the wait.
        long end = System.nanoTime() + 10_000_000_000L;
        while (!r.done && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Fails the test on timeout so later assertions never read an unfinished Result.
        assertTrue("no reply", r.done);
    }

    /**
     * Sorts the k=v pairs as plain strings, joins them with &, appends the secret and hex-encodes
     * the SHA-1 digest; e.g. type=photo&page=1&timestamp=T sorts to page=1&timestamp=T&type=photo.
     */
    static String expectedSign(String params) throws Exception {
        String[] parts = params.split("&");
        Arrays.sort(parts);
        byte[] d = MessageDigest.getInstance("SHA-1").digest((String.join("&", parts) + "YOUR_SIGN_SECRET").getBytes("UTF-8"));
        StringBuilder hex = new StringBuilder();
        for (byte x : d) {
            // Two lowercase hex digits per byte, so the 20-byte digest gives 40 characters.
            hex.append(String.format("%02x", x));
        }
        return hex.toString();
    }

    static String[] last() {
        synchronized (seen) {
            // Needs at least one recorded request; on an empty list get throws.
            return seen.get(seen.size() - 1);
        }
    }

    @Test
    public void getSendsParamsWithTimestampAndSignOfTheSortedParams() throws Exception {
        TalreraRequestParams params = new TalreraRequestParams(base + "/token");
        params.add("type", "photo");
        params.add("page", 1);
        Result<QiniuInfo> r = new Result<>();
        TalreraHttp.createHttp().get(params, QiniuInfo.class, r);
        await(r);
        assertEquals("t-1", r.value.getToken());
        String[] got = last();
        assertEquals("GET", got[0]);
        // The library adds the timestamp to the caller's params object as a String, which is why
        // it can be read back here.
        String timestamp = (String) params.value("timestamp");
        assertTrue(Math.abs(Long.parseLong(timestamp) - System.currentTimeMillis()) < 60_000);
        // The query keeps insertion order with the timestamp last, while the sign covers the
        // sorted order checked next.
        assertEquals("type=photo&page=1&timestamp=" + timestamp, got[1]);
        assertEquals(expectedSign(got[1]), got[2]);
    }

    @Test
    public void postSendsAFormAndKeepsTheCallersSignUnlessTheLibHasPriority() throws Exception {
        TalreraRequestParams params = new TalreraRequestParams(base + "/token");
        params.add("phone", "13800000000");
        // A timestamp supplied by the caller is sent as given, as the body assertion below shows.
        params.add("timestamp", 1500000000L);
        params.addHeader("sign", "mine");
        Result<QiniuInfo> r = new Result<>();
        TalreraHttp.createHttp().post(params, QiniuInfo.class, r);
        await(r);
        assertEquals("POST", last()[0]);
        assertEquals("phone=13800000000&timestamp=1500000000", last()[1]);
        assertEquals("mine", last()[2]);

        // Static flag shared by every TalreraHttp, so finally resets it even when an assertion
        // fails and other tests see the default.
        TalreraHttp.isLibSignriority = true;
        try {
            TalreraRequestParams again = new TalreraRequestParams(base + "/token");
            again.add("phone", "13800000000");
            again.addHeader("sign", "mine");
            Result<QiniuInfo> r2 = new Result<>();
            TalreraHttp.createHttp().post(again, QiniuInfo.class, r2);
            await(r2);
            // With the flag set, the library's own sign replaces the caller's mine.
            assertEquals(expectedSign(last()[1]), last()[2]);
        } finally {
            TalreraHttp.isLibSignriority = false;
        }
    }

    @Test
    public void httpErrorGoesToOnFailedAndAnUnparsableBodyToANullResult() throws Exception {
        Result<QiniuInfo> missing = new Result<>();
        TalreraHttp.createHttp().get(new TalreraRequestParams(base + "/missing"), QiniuInfo.class, missing);
        await(missing);
        assertEquals(404, missing.failedCode);
        assertNull(missing.value);

        Result<QiniuInfo> bad = new Result<>();
        TalreraHttp.createHttp().get(new TalreraRequestParams(base + "/bad"), QiniuInfo.class, bad);
        await(bad);
        // A 200 with a body that can't be parsed does not call onFailed; failedCode keeps its
        // initial -1 and no value is set.
        assertEquals(-1, bad.failedCode);
        assertNull(bad.value);
    }
}
