/*
 * Carries the passport's HTTP requests over the app's HttpRequest builder and reports their
 * results. sendRequest copies method, URL, retries, timeouts, multipart form data, query
 * parameters and headers from RequestParams into the builder, and installs a parser that first
 * checks the JSON "code" before handing the object to the request's own parser. Success with a
 * non-null result goes to the request callback; a null result or a transport error goes through
 * onError, which records a pingback, calls the callback and appends to a per-request log. The
 * request text plus each outcome accumulate in one StringBuilder, and the whole text is re-sent as
 * a log after every append.
 */
package com.iqiyi.wow;

import okhttp3.MultipartBody;

import android.os.Bundle;

import com.iqiyi.passportsdk.model.PassportExBean;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class GphoneHttpProxy implements RequestSender {

    /**
     * 上报请求日志
     */
    private void reportLog(String msg) {
        // Sends the log text through the passport module in a bean obtained with code 315 under
        // the bundle key "log".
        PassportExBean bean = PassportExBean.obtain(315);
        bean.bundle = new Bundle();
        bean.bundle.putString("log", msg);
        ModuleManager.getInstance().getPassportModule().send(bean);
    }

    /**
     * Builds the pingback fields for a failed request: fc and ec stay empty, emsg is the error's
     * toString().
     */
    private void reportError(String url, RequestError error) {
        AppLogger.info("abnormalPingback", "onErrorResponse");
        String fc = "";
        // "-1" is kept when there is no error object or it carries no response; otherwise sc
        // becomes the HTTP status, e.g. a 502 response gives "502".
        String sc = "-1";
        String ec = "";
        String emsg = "";
        if(error != null) {
            if(error.getResponse() != null)
                sc = "" + error.getResponse().statusCode;
            emsg = error.toString();
        }

        String uri = url;
        reportPingback(uri, fc, sc, ec, emsg);
    }

    private void reportPingback(String uri, String fc, String sc, String ec, String emsg) {
        // All five fields are sent as bundle strings in a bean obtained with code 316.
        PassportExBean bean = PassportExBean.obtain(316);
        bean.bundle = new Bundle();

        bean.bundle.putString("uri", uri);
        bean.bundle.putString("fc", fc);
        bean.bundle.putString("sc", sc);
        bean.bundle.putString("ec", ec);
        bean.bundle.putString("emsg", emsg);
        ModuleManager.getInstance().getPassportModule().send(bean);
    }

    /**
     * Used when the HTTP call succeeded but the JSON code was not "A00000", so sc is fixed at
     * "200" and ec/emsg come from the body's "code" and "msg" (empty strings if absent, via
     * optString).
     */
    private void reportBadCode(String url, JSONObject response) {
        AppLogger.info("abnormalPingback", "code is not A00000");
        String uri = url;
        String fc = "";
        String sc = "200";
        String ec = response.optString("code");// 业务方错误码
        String emsg = response.optString("msg");
        reportPingback(uri, fc, sc, ec, emsg);
    }

    @Override
    public <T> void sendRequest(RequestParams request) {
        // The public entry passes a null override URL.
        sendRequest(request, null);
    }

    private <T> void sendRequest(final RequestParams request, final String url) {
        // Starts the per-request log with the request's own text; the parser and the error
        // callback both append to it.
        StringBuilder sb = new StringBuilder();
        sb.append(request.toString());

        final Parser<T> boxParser = new Parser<T>() {

            @Override
            public T parse(byte[] response, String dataName) throws Exception {
                // Decodes the raw bytes into a JSONObject for the named data field, then applies
                // the checks below.
                return parse(JsonDecoder.decode(response, dataName));
            }

            public T parse(JSONObject object) {
                // Appended before any check, so every response, including a null object (logged as
                // "err"), is recorded.
                appendResponse(sb, object);

                // Responses from the error-reporting endpoint always parse to null; isValid then
                // fails and onError runs, but onError skips that endpoint, so such requests
                // neither report nor reach a callback.
                if (request.getUrl().contains("msg.stats.example/v5/yhy/stderr?")) {
                    return null;
                }

                // A null object skips both code checks and goes to the request's parser as is.
                if (object != null && (!"A00000".equals(object.optString("code")) )){
                    reportBadCode(request.getUrl(), object);
                }

                // Example: a body with code "A00101" is first reported as a bad code by the check
                // above, then returns null here, so onSuccess routes it to onError(null), which
                // reports again with sc "-1" and calls the callback's onError with null.
                if (object != null && "A00101".equals(object.optString("code"))) {
                    AppLogger.info("GphoneHttpProxy", "code:A00101");
                    return null;
                }

                // Any other code, "A00000" included, is parsed by the request's own parser.
                return (T) request.getParser().parse(object);
            }

            @Override
            public boolean isValid(T o) {
                // Validity is just non-null; onSuccess uses this to route null parse results to
                // onError.
                return o != null;
            }
        };

        HttpRequest.Builder<T> builder = new HttpRequest.Builder<>();
        // A method value of 1 means POST; every other value means GET.
        builder.method(request.getMethod() == 1 ?
                HttpRequest.Method.POST : HttpRequest.Method.GET)
                .url(request.getUrl())
                .parser(boxParser);
        // Retries are set only for positive counts, so zero or negative leaves the builder's
        // default.
        if (request.isRetryEnabled()) {
            builder.enableRetry();
        }
        if (request.getRetries() > 0) {
            builder.setRetries(request.getRetries());
        }

        if (request.getTimeout() > 0) {
            // The single timeout is used for all three timeouts, and only when positive.
            builder.setTimeouts(request.getTimeout(), request.getTimeout(), request.getTimeout());
        }

        if (request.getFormData() != null) {
            Map<String, Object> formData = request.getFormData();
            MultipartBody.Builder requestBodyBuilder = new MultipartBody.Builder();
            for (Map.Entry<String, Object> entry : formData.entrySet()) {
                // Null form values are skipped rather than sent as empty fields.
                if (entry.getValue() == null) {
                    continue;
                }
                // File values become file parts named by the file's own name; every other value is
                // sent as its toString().
                if (entry.getValue() instanceof File) {
                    File file = (File)entry.getValue();
                    requestBodyBuilder.addFile(entry.getKey(), file.getName(), file);
                } else {
                    requestBodyBuilder.addField(entry.getKey(), entry.getValue().toString());
                }
            }
            builder.body(requestBodyBuilder.build());
        }

        if (request.getParams() != null) {
            // Parameter and header keys and values are cast to String, so any non-String entry
            // throws ClassCastException here.
            for (Map.Entry entry : (Set<Map.Entry>) request.getParams().entrySet()) {
                builder.addParam((String) entry.getKey(), (String) entry.getValue());
            }
        }

        if (request.getHeaders() != null) {
            for (Map.Entry entry : (Set<Map.Entry>) request.getHeaders().entrySet()) {
                builder.addHeader((String) entry.getKey(), (String) entry.getValue());
            }
        }

        // When the override URL is not an http URL, the resolver answers only for the one passport
        // host, with that URL; every other host gets null.
        if (!UrlUtils.isHttpUrl(url)) {
            builder.hostResolver(new HostResolver() {
                @Override
                public String resolve(String host) {
                    if ("passport.vendor.example".equals(host)) {
                        return url;
                    }
                    return null;
                }
            });
        }

        AppLogger.debug("GphoneHttpProxy", "url is %1$s", request.getUrl());
        builder.tag(request.getTag()).callback(new ResponseListener<T>() {
            @Override
            public void onSuccess(T data, Map<String, List<String>> headers) {
                // Only non-null results reach the caller; a callback implementing
                // ResponseWithHeaders also receives the response headers.
                if (boxParser.isValid(data)) {
                    if (request.getCallback() != null) {
                        if (request.getCallback() instanceof ResponseWithHeaders) {
                            ((ResponseWithHeaders<T>) request.getCallback()).onResultWithHeaders(data, headers);
                        } else {
                            request.getCallback().onReply(data);
                        }
                    }
                } else {
                    // Null results are treated as errors with no error object.
                    onError(null);
                }
            }

            @Override
            public void onError(RequestError error) {
                // Errors from the error-reporting endpoint are dropped entirely: no pingback, no
                // callback, no log.
                if (!request.getUrl().contains("/v5/yhy/stderr?")) {
                    // 上报接口错误
                    reportError(request.getUrl(), error);

                    if (request.getCallback() != null) {
                        request.getCallback().onError(error);
                    }

                    // The toast appears only when the error text contains "SSL" or "ssl", and
                    // after the callback has been notified.
                    if(error != null && (error.toString().contains("SSL") || error.toString().contains("ssl"))) {
                        ToastUtils.show(AppEnv.appContext, "网络异常");
                    }

                    // Appended last, after the pingback and the callback.
                    appendError(sb, error);
                }
            }
        });
    }

    private void appendError(StringBuilder sb, RequestError error) {
        // %n adds a line separator, so after a request "R" fails the log reads "R", a new line,
        // then "r_err= ..."; the whole accumulated text is reported each time.
        sb.append(String.format("%nr_err= %s", error != null ? error.toString() : "onErrorResponse"));
        reportLog(sb.toString());
    }

    private void appendResponse(StringBuilder sb, JSONObject object) {
        sb.append(String.format("%nr_ok= %s", object != null ? object.toString() : "err"));
        reportLog(sb.toString());
    }
}
