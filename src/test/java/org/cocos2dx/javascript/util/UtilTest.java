/*
 * Exercises the util helpers under Robolectric against a real local HTTP server that is started
 * before each test and stopped after it. The server has three routes: one echoes the raw query
 * string as JSON, one sends a gzip-encoded body and one answers 404. These routes let
 * HttpUtil.GetJson and TaskTool.get be checked on parameter encoding, decompression and failure.
 * The other tests set Android state through Robolectric shadows or system properties. They then
 * check VPN and proxy detection, app info, device id stability, click throttling, JSON parsing and
 * Bundle flattening.
 */
package org.cocos2dx.javascript.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import org.cocos2dx.javascript.TestHost;
import org.cocos2dx.javascript.login.ThirdLoginManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {
    /**
     * Recreated for every test by startServer, so no routes or connections carry over between
     * tests.
     */
    private HttpServer server;
    /**
     * Scheme, host and port of the running server; each test appends a route path to it.
     */
    private String base;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, read back below; a backlog of 0 means the
        // system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/plain", exchange -> {
            // Echoes the query exactly as sent, so the test sees how the client encoded its
            // parameters.
            byte[] body = ("{\"query\":\"" + exchange.getRequestURI().getRawQuery() + "\"}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.createContext("/gzip", exchange -> {
            exchange.getResponseHeaders().set("Content-Encoding", "gzip");
            // A length of 0 switches to chunked output, needed because the compressed size is
            // unknown until the stream is closed.
            exchange.sendResponseHeaders(200, 0);
            try (OutputStream out = new GZIPOutputStream(exchange.getResponseBody())) {
                out.write("zipped body".getBytes(StandardCharsets.UTF_8));
            }
        });
        server.createContext("/missing", exchange -> {
            // A length of -1 means the response has no body.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
        // System properties are JVM-wide, so the proxy settings from detectsVpnAndProxy are
        // cleared here to keep them out of later tests.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /**
     * Builds a one-entry parameter map for the request helpers.
     */
    private static HashMap<String, String> params(String key, String value) {
        HashMap<String, String> params = new HashMap<>();
        params.put(key, value);
        return params;
    }

    @Test
    public void getJsonReadsPlainAndGzipBodiesAndGivesEmptyOnError() {
        // The space becomes + and the & becomes %26, so "a b&c" arrives as the raw query
        // name=a+b%26c.
        assertEquals("{\"query\":\"name=a+b%26c\"}", HttpUtil.GetJson(base + "/plain", params("name", "a b&c")));
        // The body arrives inflated, which shows the client honours Content-Encoding: gzip.
        assertEquals("zipped body", HttpUtil.GetJson(base + "/gzip", new HashMap<>()));
        // A 404 is expected to yield an empty string rather than an exception.
        assertEquals("", HttpUtil.GetJson(base + "/missing", new HashMap<>()));
        // A null parameter map is expected to give an empty string even against a route that would
        // answer.
        assertEquals("", HttpUtil.GetJson(base + "/plain", null));
    }

    @Test
    public void taskToolDeliversTheBodyOnTheMainThread() throws Exception {
        // One-element arrays let the anonymous callback write results that the test reads
        // afterwards.
        final String[] got = new String[1];
        final boolean[] onMain = new boolean[1];
        TaskTool.get(base + "/plain", params("k", "v"), new TaskTool.RequestCallback() {
            @Override
            public void onGot(String json) {
                got[0] = json;
                // The thread is recorded inside the callback itself, since that is where delivery
                // happens.
                onMain[0] = Looper.myLooper() == Looper.getMainLooper();
            }

            @Override
            public void onProgress(Integer progress) {
            }

            @Override
            public void onCancel(String s) {
            }
        });
        // The callback arrives asynchronously, so the test waits through TestHost.idleUntil until
        // got[0] is filled.
        TestHost.idleUntil(() -> got[0] != null);
        assertEquals("{\"query\":\"k=v\"}", got[0]);
        assertTrue(onMain[0]);
    }

    @Test
    public void detectsVpnAndProxy() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Robolectric lets capabilities be built empty and given transports through the shadow.
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        // Both checks replace the capabilities of the same active network, so only the transport
        // type changes between them.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
        assertFalse(HttpUtil.isVpn(context));
        NetworkCapabilities vpn = ShadowNetworkCapabilities.newInstance();
        shadowOf(vpn).addTransportType(NetworkCapabilities.TRANSPORT_VPN);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), vpn);
        assertTrue(HttpUtil.isVpn(context));

        System.setProperty("http.proxyHost", "proxy.local");
        // A host with no port set is not yet counted as a proxy.
        assertFalse(HttpUtil.isProxy(context));
        System.setProperty("http.proxyPort", "8080");
        assertTrue(HttpUtil.isProxy(context));
        // A port that does not parse as a number makes the check false again.
        System.setProperty("http.proxyPort", "not-a-port");
        assertFalse(HttpUtil.isProxy(context));
    }

    @Test
    public void appNameVersionAndPersistentDeviceId() {
        Context context = RuntimeEnvironment.getApplication();
        // These are the label and version name expected of the test application.
        assertEquals("Game", Util.getAppName(context));
        assertEquals("1.0.0", Util.getMeVersionName(context));
        String id = Util.getDeviceId(context);
        assertNotNull(id);
        // A second call must return the same id, so the first one has to be stored rather than
        // regenerated.
        assertEquals(id, Util.getDeviceId(context));
    }

    @Test
    public void fastClicksWithin800msAreFast() throws InterruptedException {
        // The sleep leaves at least 800 ms since any call made by an earlier test, so the first
        // call below is not fast.
        Thread.sleep(800);
        assertFalse(Util.isFastClick());
        // This comes right after the previous call, well within 800 ms, so it counts as fast.
        assertTrue(Util.isFastClick());
        Thread.sleep(800);
        assertFalse(Util.isFastClick());
    }

    @Test
    public void parsesNestedJsonAndBadInputToAnEmptyMap() {
        // JSON numbers are expected as Integer, booleans as Boolean, objects as nested Maps and
        // arrays as Lists, at any depth.
        HashMap<String, Object> map = Util.parseJSONString("{\"a\":1,\"o\":{\"b\":\"x\"},\"l\":[1,{\"c\":true}],\"e\":{}}");
        assertEquals(1, map.get("a"));
        assertEquals("x", ((Map<?, ?>) map.get("o")).get("b"));
        List<?> list = (List<?>) map.get("l");
        assertEquals(1, list.get(0));
        assertEquals(true, ((Map<?, ?>) list.get(1)).get("c"));
        assertTrue(((Map<?, ?>) map.get("e")).isEmpty());
        // A top-level array, like text that is not JSON, gives an empty map rather than null.
        assertTrue(Util.parseJSONString("[1, 2]").isEmpty());
        assertTrue(Util.parseJSONString("not json").isEmpty());
    }

    @Test
    public void bundlesBecomeStringMaps() {
        Bundle bundle = new Bundle();
        bundle.putString("s", "v");
        bundle.putInt("i", 3);
        // Both managers are held to the same rules, and the int 3 comes back as the string "3".
        for (Map<String, String> map : Arrays.asList(ThirdLoginManager.getInstance().bundleToMap(bundle),
                AdmobManager.getInstance().bundleToMap(bundle))) {
            assertEquals(2, map.size());
            assertEquals("v", map.get("s"));
            assertEquals("3", map.get("i"));
        }
        // A null bundle gives an empty map rather than null.
        assertTrue(ThirdLoginManager.getInstance().bundleToMap(null).isEmpty());
        assertTrue(AdmobManager.getInstance().bundleToMap(null).isEmpty());
    }
}
