/*
 * Runs Request against a local HttpServer on a loopback port that echoes each request's method,
 * raw query and body back as JSON, answering 500 for the /fail path. A GET must get the common
 * params after its own query, and a POST must send its form body without them. A 500 must reach
 * the async callback's error on the main thread. A refused connection must be retried maxRetry
 * times, with one follow-up entry per attempt and a connect errno. The server is started before
 * each test and stopped after it.
 */
package org.velreren.net;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.exception.Errno;
import org.velreren.net.exception.HttpException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RequestTest {

    HttpServer server;
    /**
     * Scheme, host and port of the running server, with no trailing slash.
     */
    String base;

    /** Echoes the method, query and body as JSON; "/fail" answers 500. */
    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, and a backlog of 0 takes the default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                try (InputStream in = ex.getRequestBody()) {
                    byte[] buf = new byte[1024];
                    // Reads the whole body, stopping when read returns 0 or -1.
                    for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
                }
                Map<String, String> echo = new HashMap<>();
                echo.put("method", ex.getRequestMethod());
                // getRawQuery is null when there is no query; String.valueOf turns that into the
                // text "null", which the POST check expects.
                echo.put("query", String.valueOf(ex.getRequestURI().getRawQuery()));
                echo.put("body", body.toString("UTF-8"));
                byte[] out = new JSONObject(echo).toString().getBytes("UTF-8");
                ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                // The declared length must equal the body's byte count. The status depends only on
                // the path.
                ex.sendResponseHeaders(ex.getRequestURI().getPath().equals("/fail") ? 500 : 200, out.length);
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(out);
                }
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void aGetCarriesTheCommonParamsAndAPostItsFormAndBothConvert() throws Exception {
        Response<JSONObject> get = new Request.Builder<JSONObject>().url(base + "/page?page_st=1")
                .build(JSONObject.class).execute();
        assertNull(get.error);
        assertEquals(200, get.statusCode);
        String query = get.result.getString("query");
        // The request's own page_st=1 stays first and the common params follow it after "&".
        assertTrue(query, query.startsWith("page_st=1&app_k="));
        assertTrue(query, query.contains("&qyid="));

        Map<String, String> form = new HashMap<>();
        form.put("name", "a b");
        Request<JSONObject> post = new Request.Builder<JSONObject>().url(base + "/save")
                .method(Request.Method.POST).setParams(form).disableAutoAddParams().build(JSONObject.class);
        JSONObject echoed = post.execute().result;
        assertEquals("POST", echoed.getString("method"));
        assertEquals("name=a+b", echoed.getString("body"));
        assertEquals("null", echoed.getString("query"));
        // One follow-up entry for the single attempt.
        assertEquals(1, post.getFollowUpInfo().length());
    }

    @Test
    public void anErrorStatusReachesTheCallbackOnTheMainThread() throws Exception {
        final AtomicReference<HttpException> error = new AtomicReference<>();
        final AtomicReference<Thread> thread = new AtomicReference<>();
        // sendRequest returns at once, and the callback records the error and the thread it ran
        // on.
        new Request.Builder<String>().url(base + "/fail").build(String.class).sendRequest(new IHttpCallback<String>() {
            @Override
            public void onResponse(String result) {
            }

            @Override
            public void onErrorResponse(HttpException e) {
                error.set(e);
                thread.set(Thread.currentThread());
            }
        });
        // Polls up to 750 times at 20 ms, about 15 seconds, idling the main looper so callbacks
        // posted there can run.
        for (int i = 0; i < 750 && error.get() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(error.get());
        assertEquals(500, error.get().networkResponse.statusCode);
        // The error callback must run on the main looper's thread, not on the thread that made the
        // request.
        assertEquals(Looper.getMainLooper().getThread(), thread.get());
    }

    @Test
    public void aRefusedConnectionIsTriedAgainAndGetsItsErrno() throws Exception {
        int port;
        // A socket opened on port 0 and then closed leaves a port that was free and now has no
        // listener, so connecting to it is refused.
        try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = free.getLocalPort();
        }
        Request<String> request = new Request.Builder<String>().url("http://127.0.0.1:" + port + "/x")
                .maxRetry(2).build(String.class);
        Response<String> response = request.execute();

        assertNotNull(response.error);
        // Three follow-up entries: the first attempt plus two retries.
        assertEquals(3, request.getFollowUpInfo().length());
        assertEquals(Errno.ERRNO_ConnectException, request.getErrno());
    }
}
