/*
 * Robolectric tests for work the app does in the background: uploading queued behaviour traces
 * when a screen pauses, choosing the trace host by the stored environment type, and signing the
 * user out on a 401. Each test gets a fresh backend replacement and an HTTPS listener on loopback.
 * The listener records the Host header of each trace post and relays the post to the backend, so
 * assertions can read both the host used and the trace the backend stored. tearDown stops both so
 * the port is free for the next test.
 */
package com.tordania.android;

import static com.tordania.android.TestApp.keep;
import static com.tordania.android.TestApp.open;
import static com.tordania.android.TestApp.started;
import static com.tordania.android.TestApp.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.tordania.android.app.BaseApplication;
import com.tordania.android.data.pro.mine.RoleItemBean;
import com.tordania.android.data.util.TraceEventUtil;
import com.tordania.android.data.util.UserInfo;
import com.tordania.android.ui.chatroom.RoleInfoActivity;
import com.tordania.android.ui.home.HomeActivity;
import com.tordania.android.util.PreferenceUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.security.KeyStore;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {
    private static final String BOT = "1682359954588135424";
    private BackendServer server;
    private HttpsServer traceHost;
    /**
     * Holds Host headers in arrival order; copy-on-write because the server's thread adds while
     * the test thread reads.
     */
    private final List<String> traceHosts = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = TestApp.startBackend();
        BaseApplication.init();
        traceHost = startTraceHost();
    }

    @After
    public void tearDown() {
        TestApp.stop(server);
        traceHost.stop(0);
    }

    /**
     * The trace hosts on this machine: the test hosts file names 127.0.0.1 for both, and this https
     * listener on port 443 (certificate src/test/resources/trace-host.p12, which the test JVM trusts)
     * hands each post on to the backend replacement.
     */
    private HttpsServer startTraceHost() throws Exception {
        char[] password = "trace-host".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = getClass().getResourceAsStream("/trace-host.p12")) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        // Relays each request as a POST (setDoOutput) to the same path and query on the backend
        // replacement, with the body and Content-Type, then returns the backend's status and body
        // unchanged.
        https.createContext("/", exchange -> {
            traceHosts.add(exchange.getRequestHeaders().getFirst("Host"));
            HttpURLConnection backend = (HttpURLConnection) new URL(server.baseUrl() + exchange.getRequestURI()).openConnection();
            backend.setDoOutput(true);
            backend.setRequestProperty("Content-Type", exchange.getRequestHeaders().getFirst("Content-Type"));
            try (OutputStream out = backend.getOutputStream()) {
                out.write(exchange.getRequestBody().readAllBytes());
            }
            // The answer is read in full before the headers are sent, because sendResponseHeaders
            // needs the exact length.
            byte[] answer = backend.getInputStream().readAllBytes();
            exchange.sendResponseHeaders(backend.getResponseCode(), answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        https.start();
        return https;
    }

    /** The trace the backend received for the page and event, or null. */
    private String traced(String pageId, String eventName) {
        // Matches by text, so it relies on the trace JSON having no space after the colons.
        return server.traces().stream().filter(t -> t.contains("\"pageId\":\"" + pageId + "\"")
                && t.contains("\"eventName\":\"" + eventName + "\"")).findFirst().orElse(null);
    }

    /** B1: pausing a screen posts the queued behaviour traces to the trace host and empties the queue. */
    @Test
    public void b1PauseUploadsTraces() {
        String userId = TestApp.signIn(server, "13800000001").data.id;
        // setup() then pause() drives the screen to onPause, which sends the queue; keep() lets
        // tearDown destroy the screen.
        keep(Robolectric.buildActivity(HomeActivity.class).setup().pause());
        // The queue is already empty right after pause, before the upload has reached the backend.
        assertTrue(TraceEventUtil.getData().isEmpty());
        TestApp.idleUntil(() -> traced("index", "page_show") != null);
        String trace = traced("index", "page_show");
        assertTrue(trace, trace.contains("\"userId\":\"" + userId + "\"") && trace.contains("\"client\":\"android\"") && trace.contains("\"runtime\":\"apk\""));
        // The first Host header recorded is the default trace host.
        assertEquals("trace.service.example", traceHosts.get(0));
    }

    /** B1: with the stored environment type 0 the traces go to the staging trace host. */
    @Test
    public void b1StagingEnvUsesStagingHost() {
        PreferenceUtil.getInstance().putInt("key_env_type", 0);
        try {
            keep(Robolectric.buildActivity(HomeActivity.class).setup().pause());
            TestApp.idleUntil(() -> traced("index", "page_show") != null);
            assertEquals("trace.test.staging.example", traceHosts.get(0));
        } finally {
            PreferenceUtil.getInstance().putInt("key_env_type", 1);
        }
    }

    /** B3: a 401 answer signs the user out, tells them to sign in again, and the role profile returns Home. */
    @Test
    public void b3UnauthorizedSignsOut() throws IOException {
        String token = TestApp.signIn(server, "13800000001").data.token;
        // Logging out on the backend directly ends the token the app still holds, so the app's
        // next call is answered with 401.
        HttpURLConnection logout = (HttpURLConnection) new URL(server.baseUrl() + "/user/logout.do").openConnection();
        logout.setRequestMethod("POST");
        logout.setRequestProperty("app-satoken", token);
        logout.getInputStream().close();
        RoleItemBean role = new RoleItemBean();
        role.id = BOT;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RoleInfoActivity.class);
        intent.putExtra("roleItemBean", role);
        RoleInfoActivity activity = open(RoleInfoActivity.class, intent);
        // The screen's request comes back on an OkHttp thread, so the looper is run until the 401
        // handling finishes the screen.
        TestApp.idleUntil(activity::isFinishing);
        assertFalse(UserInfo.getInstance().isLogin());
        assertEquals(HomeActivity.class.getName(), started(activity));
        // The toast may come after finish, so it gets its own wait.
        TestApp.idleUntil(() -> toast() != null);
        assertEquals("登录已失效，请重新登录", toast());
    }
}
