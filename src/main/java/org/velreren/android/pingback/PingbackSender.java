/*
 * Sends the pingbacks of one session id on a single scheduled thread, so sends run one after
 * another and off the caller's thread. send prepares a pingback and schedules it at its delay
 * target. deliver applies the host override from PingbackManager, builds the query from the params
 * and makes one HTTP request. The scheduled task then releases the pingback on success, or
 * schedules it again while retryIfAllowed agrees, or logs it and releases it once retries are
 * refused.
 */
package org.velreren.android.pingback;

import android.net.Uri;

import org.velreren.android.pingback.internal.log.PingbackLog;
import org.velreren.android.pingback.params.PingbackInterceptors;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Sends the pingbacks of one session, one at a time off the caller's thread: at once, or after
 * their delay; a failed send is tried again as the pingback's retry policy allows.
 */
public class PingbackSender {

    private static final String TAG = "PingbackManager.Sender";

    private final String sessionId;
    private final ScheduledExecutorService executor;
    private PingbackInterceptors.PingbackInterceptor interceptor;

    PingbackSender(String sessionId) {
        this.sessionId = sessionId;
        // With one thread, a pingback waiting for its delay does not hold the thread, but a slow
        // HTTP call holds up every later pingback of the session.
        this.executor = Executors.newSingleThreadScheduledExecutor();
    }

    public PingbackInterceptors.PingbackInterceptor getInterceptor() {
        return interceptor;
    }

    public void setInterceptor(PingbackInterceptors.PingbackInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    public void send(final Pingback pingback) {
        if (pingback == null) {
            return;
        }
        // prepareSend runs on the caller's thread, before any delay or retry.
        pingback.prepareSend();
        schedule(pingback);
    }

    private void schedule(final Pingback pingback) {
        long target = pingback.computeDelayTarget();
        // A target of 0 or less means send now, and a target already past also gives a wait of 0;
        // for example, a target of now+3000 waits 3000 ms.
        long wait = target > 0 ? Math.max(0, target - System.currentTimeMillis()) : 0;
        executor.schedule(new Runnable() {
            @Override
            public void run() {
                if (deliver(pingback)) {
                    pingback.release();
                } else if (pingback.retryIfAllowed()) {
                    schedule(pingback);
                } else {
                    PingbackLog.logWarn(TAG, "Dropped ", pingback);
                    pingback.release();
                }
            }
        }, wait, TimeUnit.MILLISECONDS);
    }

    private boolean deliver(Pingback pingback) {
        // The override is read on every attempt, so a change to the host setting also applies to
        // retries.
        String domain = PingbackManager.getInstance().getReplacementDomain();
        if (domain != null) {
            pingback.replaceUrl(domain);
        }
        Uri.Builder query = new Uri.Builder();
        for (Map.Entry<String, String> param : pingback.getParams().entrySet()) {
            query.appendQueryParameter(param.getKey(), param.getValue());
        }
        // getEncodedQuery is null when there are no params; a GET then keeps its url unchanged and
        // a POST sends an empty body.
        String encoded = query.build().getEncodedQuery();
        String url = pingback.getUrl();
        HttpURLConnection connection = null;
        try {
            if (!pingback.isPost() && encoded != null) {
                url += (url.indexOf('?') >= 0 ? "&" : "?") + encoded;
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (pingback.isPost()) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                out.write((encoded == null ? "" : encoded).getBytes(Charset.forName("UTF-8")));
                out.close();
            }
            int code = connection.getResponseCode();
            // The response stream is opened and closed without being read; only the status code
            // decides the result.
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            if (in != null) {
                in.close();
            }
            PingbackLog.log(TAG, "Sent ", pingback, " -> ", code, " session ", sessionId);
            // A status below 400 counts as delivered, so 3xx answers are not retried. An
            // IOException, including a timeout after 10 s, counts as failed.
            return code < 400;
        } catch (IOException e) {
            PingbackLog.logWarn(TAG, "Send failed ", e);
            return false;
        } finally {
            if (connection != null) {
                // disconnect runs on every path, failures included.
                connection.disconnect();
            }
        }
    }
}
