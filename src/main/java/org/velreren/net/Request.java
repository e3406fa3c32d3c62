/*
 * Describes one HTTP call: Builder collects the URL, method, timeouts, parameters, headers, body,
 * response converter, DNS policy and retry count, and build freezes them into a Request. perform
 * is the single path for both execute and sendRequest: it builds the final URL (common and
 * security parameters, query parameters for GET, HEAD and DELETE), the body and a per-request
 * client, then loops over attempts, recording each one in followUpInfo. toResponse reads the whole
 * body, turns a non-2xx status or a failed parse into an error Response, and otherwise converts
 * the bytes into T. errno, canceled and call are shared between the worker thread and callers of
 * cancel.
 */
package org.velreren.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.context.utils.CommonParamsUtil;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.callback.MultiHeadersHttpCallback;
import org.velreren.net.convert.IResponseConvert;
import org.velreren.net.dns.BaseDnsPolicy;
import org.velreren.net.dns.DnsPolicy;
import org.velreren.net.entity.FormBody;
import org.velreren.net.entity.IBody;
import org.velreren.net.exception.Errno;
import org.velreren.net.exception.HttpException;
import org.velreren.net.toolbox.ConvertTool;

import java.io.IOException;
import java.net.InetAddress;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLException;

import okhttp3.Call;
import okhttp3.CacheControl;
import okhttp3.Dns;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * One HTTP request, made with {@link Builder}. {@link #execute()} runs it on the calling thread;
 * {@link #sendRequest(IHttpCallback)} runs it on HttpManager's threads and answers on the main
 * thread (or on the worker thread when asked). A failed attempt is tried again up to maxRetry
 * times; each attempt is written to the follow-up info.
 */
public class Request<T> {

    public enum Method {
        GET, POST, PUT, DELETE, HEAD
    }

    /**
     * The only mode; in perform it adds no-cache and no-store to the request, so okhttp neither
     * serves nor stores this response.
     */
    public enum CACHE_MODE {
        /** Always from the network; the cache is neither read nor written. */
        ONLY_NET
    }

    /** The source that the common parameters are appended for. */
    static final int COMMON_PARAMS_SOURCE = 3;

    final String url;
    final Method method;
    final int connectTimeout;
    final int readTimeout;
    final int writeTimeout;
    final int maxRetry;
    final IBody body;
    final Map<String, String> params;
    final Map<String, String> headers;
    final IResponseConvert<T> convert;
    final boolean retryOnSslError;
    final DnsPolicy dnsPolicy;
    final boolean autoAddParams;
    final boolean autoAddNetSecurityParams;
    final boolean callBackOnWorkThread;
    final CACHE_MODE cacheMode;
    final String cacheKey;
    final long cacheExpire;
    final Class<T> genericType;

    /**
     * The fields from here on change after construction; errno, canceled and call are volatile
     * because cancel and the getters may run on threads other than the one in perform.
     */
    String module;
    volatile int errno = Errno.ERRNO_DEFAULT;
    final JSONArray followUpInfo = new JSONArray();
    volatile boolean canceled;
    /**
     * The Call of the attempt in progress, replaced at each retry, so cancel stops whichever
     * attempt is running.
     */
    volatile Call call;

    Request(Builder<T> b, Class<T> genericType) {
        url = b.url;
        method = b.method;
        connectTimeout = b.connectTimeout;
        readTimeout = b.readTimeout;
        writeTimeout = b.writeTimeout;
        maxRetry = b.maxRetry;
        body = b.body;
        params = b.params;
        headers = b.headers;
        convert = b.convert;
        retryOnSslError = b.retryOnSslError;
        dnsPolicy = b.dnsPolicy;
        autoAddParams = b.autoAddParams;
        autoAddNetSecurityParams = b.autoAddNetSecurityParams;
        callBackOnWorkThread = b.callBackOnWorkThread;
        cacheMode = b.cacheMode;
        cacheKey = b.cacheKey;
        cacheExpire = b.cacheExpire;
        this.genericType = genericType;
    }

    public String getUrl() {
        return url;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public int getErrno() {
        return errno;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    /** One entry per attempt: the URL, the status or errno, and the time it took. */
    public JSONArray getFollowUpInfo() {
        return followUpInfo;
    }

    public boolean isCanceled() {
        return canceled;
    }

    /** Stops the request; a sent request then answers no callback. */
    public void cancel() {
        // The flag is set before the call is cancelled: a cancelled attempt surfaces as an
        // IOException, and perform checks the flag before the next attempt instead of retrying.
        canceled = true;
        Call c = call;
        if (c != null) {
            c.cancel();
        }
    }

    /** Runs the request on this thread. */
    public Response<T> execute() {
        return perform();
    }

    /** Runs the request on HttpManager's threads and passes its answer to the callback. */
    public void sendRequest(final IHttpCallback<T> callback) {
        HttpManager.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final Response<T> response = perform();
                // With a null callback the request still runs and its result is dropped.
                if (callback == null || canceled) {
                    return;
                }
                Runnable deliver = new Runnable() {
                    @Override
                    public void run() {
                        // Checked again at delivery, since cancel may come while the answer waits
                        // in the main thread's queue.
                        if (canceled) {
                            return;
                        }
                        // An error always wins; MultiHeadersHttpCallback also gets the response
                        // headers as a name-to-values multimap, or null when there is no cache
                        // entry.
                        if (response.error != null) {
                            callback.onErrorResponse(response.error);
                        } else if (callback instanceof MultiHeadersHttpCallback) {
                            ((MultiHeadersHttpCallback<T>) callback).onResponse(response.result,
                                    response.cacheEntry == null ? null : response.cacheEntry.multiHeaders);
                        } else {
                            callback.onResponse(response.result);
                        }
                    }
                };
                if (callBackOnWorkThread) {
                    deliver.run();
                } else {
                    // A Handler on the main looper is made per delivery; the answer arrives after
                    // perform has finished on the worker thread.
                    new Handler(Looper.getMainLooper()).post(deliver);
                }
            }
        });
    }

    String buildUrl(Context context) {
        String fullUrl = url;
        if (autoAddParams && context != null) {
            fullUrl = CommonParamsUtil.appendCommonParams(fullUrl, context, COMMON_PARAMS_SOURCE);
        }
        Map<String, String> query = new LinkedHashMap<>();
        if (autoAddNetSecurityParams && context != null) {
            Map<String, String> sec = CommonParamsUtil.getNetworkSecurityParams(context);
            if (sec != null) {
                query.putAll(sec);
            }
        }
        if (params != null && (method == Method.GET || method == Method.HEAD || method == Method.DELETE)) {
            // Put after the security parameters, so a param named qyid, sid or t overrides them;
            // for POST and PUT params go to the body instead.
            query.putAll(params);
        }
        if (query.isEmpty()) {
            return fullUrl;
        }
        HttpUrl parsed = HttpUrl.parse(fullUrl);
        // An unparsable URL is returned unchanged; okhttp's Request.Builder.url then throws
        // IllegalArgumentException, which perform turns into ERRNO_MalformedURLException.
        if (parsed == null) {
            return fullUrl;
        }
        HttpUrl.Builder ub = parsed.newBuilder();
        for (Map.Entry<String, String> e : query.entrySet()) {
            if (e.getKey() != null && e.getValue() != null) {
                ub.setQueryParameter(e.getKey(), e.getValue());
            }
        }
        return ub.build().toString();
    }

    /**
     * okhttp rejects a body on GET and HEAD and requires one for POST and PUT. An explicit body
     * wins over params; params become a form body for POST and PUT only; a POST or PUT with
     * neither gets an empty text/plain body, and DELETE is then sent without one.
     */
    RequestBody buildBody() {
        if (method == Method.GET || method == Method.HEAD) {
            return null;
        }
        if (body != null) {
            return body.create();
        }
        if (params != null && method != Method.DELETE) {
            FormBody form = new FormBody(params);
            if (form.getBody() != null) {
                return form.create();
            }
        }
        return method == Method.DELETE ? null : RequestBody.create(MediaType.parse("text/plain"), new byte[0]);
    }

    OkHttpClient buildClient() {
        // newBuilder keeps the shared client's cache, connection pool and other settings; only
        // positive timeouts replace its own.
        OkHttpClient.Builder cb = HttpManager.getInstance().getClient().newBuilder();
        if (connectTimeout > 0) {
            cb.connectTimeout(connectTimeout, TimeUnit.MILLISECONDS);
        }
        if (readTimeout > 0) {
            cb.readTimeout(readTimeout, TimeUnit.MILLISECONDS);
        }
        if (writeTimeout > 0) {
            cb.writeTimeout(writeTimeout, TimeUnit.MILLISECONDS);
        }
        if (dnsPolicy != null) {
            // A BaseDnsPolicy is used as okhttp's Dns directly; any other policy is wrapped, and a
            // null or empty address list falls back to the system resolver.
            cb.dns(dnsPolicy instanceof BaseDnsPolicy ? (BaseDnsPolicy) dnsPolicy : new Dns() {
                @Override
                public List<InetAddress> lookup(String hostname) throws java.net.UnknownHostException {
                    List<InetAddress> list = dnsPolicy.getIpAddressListByHostName(hostname);
                    return list == null || list.isEmpty() ? Dns.SYSTEM.lookup(hostname) : list;
                }
            });
        }
        return cb.build();
    }

    /**
     * Attempts number max(0, maxRetry) + 1: maxRetry 2 gives 3 attempts, a negative value gives 1.
     * Only an IOException leads to another attempt; any HTTP answer, even a 500, returns at once.
     */
    Response<T> perform() {
        okhttp3.Request.Builder rb;
        try {
            rb = new okhttp3.Request.Builder().url(buildUrl(HttpManager.getInstance().getContext()));
        } catch (IllegalArgumentException e) {
            errno = Errno.ERRNO_MalformedURLException;
            return new Response<>(null, new HttpException("bad url: " + url, e), 0, 0, url, null);
        }
        rb.method(method.name(), buildBody());
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    rb.header(e.getKey(), e.getValue());
                }
            }
        }
        if (cacheMode == CACHE_MODE.ONLY_NET) {
            rb.cacheControl(new CacheControl.Builder().noCache().noStore().build());
        }
        okhttp3.Request okRequest = rb.build();
        OkHttpClient client = buildClient();

        IOException lastError = null;
        for (int attempt = 0; attempt <= Math.max(0, maxRetry); attempt++) {
            if (canceled) {
                // A request cancelled before an attempt ends with a "canceled" error and no
                // further call.
                return new Response<>(null, new HttpException("canceled"), 0, 0, url, null);
            }
            long start = System.currentTimeMillis();
            Call c = client.newCall(okRequest);
            call = c;
            // try-with-resources closes the okhttp response after toResponse has read its body
            // into memory.
            try (okhttp3.Response raw = c.execute()) {
                addFollowUp(okRequest.url().toString(), raw.code(), System.currentTimeMillis() - start);
                return toResponse(raw);
            } catch (IOException e) {
                lastError = e;
                Errno.setErrno(this, e);
                // The follow-up result is the status code for an answer and the negated errno, as
                // Errno.setErrno left it, for a failure.
                addFollowUp(okRequest.url().toString(), -errno, System.currentTimeMillis() - start);
                NetLog.log("request %s failed: %s", okRequest.url(), e);
                // An SSL failure ends the loop unless retryOnSslError was set, as retrying the
                // same handshake is skipped.
                if (e instanceof SSLException && !retryOnSslError) {
                    break;
                }
            }
        }
        return new Response<>(null, new HttpException(lastError), 0, 0, url, null);
    }

    Response<T> toResponse(okhttp3.Response raw) throws IOException {
        ResponseBody rbody = raw.body();
        // The whole body is read into a byte array; its length is what every Response here reports
        // as the size.
        byte[] data = rbody == null ? new byte[0] : rbody.bytes();
        MediaType type = rbody == null ? null : rbody.contentType();
        // The content type's charset is used when it names one, else UTF-8.
        String encoding = type != null && type.charset() != null ? type.charset().name() : "UTF-8";
        Response.CacheEntry entry = new Response.CacheEntry(data, raw.headers().toMultimap());
        String finalUrl = raw.request().url().toString();
        if (!raw.isSuccessful()) {
            // A non-2xx answer becomes an error that carries a Response with the code, size, final
            // URL and headers, so callers can still inspect the body.
            Response<T> failed = new Response<>(null, null, raw.code(), data.length, finalUrl, entry);
            return new Response<>(null, new HttpException("HTTP " + raw.code(), failed), raw.code(),
                    data.length, finalUrl, entry);
        }
        T result;
        try {
            result = convert(data, encoding);
        } catch (Exception e) {
            errno = Errno.ERRNO_PARSE_RESPONSE_EXCEPTION;
            return new Response<>(null, new HttpException("parse failed", e), raw.code(), data.length,
                    finalUrl, entry);
        }
        // With a converter, isSuccessData decides; without one, any non-null result counts as
        // success.
        boolean success = convert != null ? convert.isSuccessData(result) : result != null;
        if (!success) {
            errno = Errno.ERRNO_PARSE_RESPONSE_EXCEPTION;
            return new Response<>(null, new HttpException("no data in the response"), raw.code(),
                    data.length, finalUrl, entry);
        }
        return new Response<>(result, null, raw.code(), data.length, finalUrl, entry);
    }

    @SuppressWarnings("unchecked")
    T convert(byte[] data, String encoding) throws Exception {
        if (convert != null) {
            return convert.convert(data, encoding);
        }
        if (genericType == null || genericType == String.class) {
            return (T) ConvertTool.convertToString(data, encoding);
        }
        if (genericType == byte[].class) {
            return (T) data;
        }
        if (genericType == java.io.InputStream.class) {
            return (T) new java.io.ByteArrayInputStream(data);
        }
        if (genericType == JSONObject.class) {
            return (T) ConvertTool.convertToJSONObject(data, encoding);
        }
        if (genericType == JSONArray.class) {
            return (T) ConvertTool.convertToJSONArray(data, encoding);
        }
        return new Gson().fromJson(ConvertTool.convertToString(data, encoding), genericType);
    }

    /**
     * Each entry is {url, result, time}; appends happen under the array's own lock.
     */
    void addFollowUp(String requestUrl, int result, long millis) {
        try {
            JSONObject info = new JSONObject();
            info.put("url", requestUrl);
            info.put("result", result);
            info.put("time", millis);
            synchronized (followUpInfo) {
                followUpInfo.put(info);
            }
        } catch (JSONException e) {
            NetLog.log("follow-up info: %s", e);
        }
    }

    /**
     * Defaults: GET, common parameters on, ONLY_NET cache mode, no retry (one attempt), timeouts 0
     * (the client's own), no security parameters, callbacks on the main thread.
     */
    public static class Builder<T> {
        String url;
        Method method = Method.GET;
        int connectTimeout;
        int readTimeout;
        int writeTimeout;
        int maxRetry;
        IBody body;
        Map<String, String> params;
        Map<String, String> headers;
        IResponseConvert<T> convert;
        boolean retryOnSslError;
        DnsPolicy dnsPolicy;
        boolean autoAddParams = true;
        boolean autoAddNetSecurityParams;
        boolean callBackOnWorkThread;
        CACHE_MODE cacheMode = CACHE_MODE.ONLY_NET;
        String cacheKey;
        long cacheExpire;

        public Builder<T> url(String url) {
            this.url = url;
            return this;
        }

        /**
         * A null method keeps the current one.
         */
        public Builder<T> method(Method method) {
            if (method != null) {
                this.method = method;
            }
            return this;
        }

        /** Timeouts in milliseconds; 0 keeps the client's own. */
        public Builder<T> timeOut(int connectTimeout, int readTimeout, int writeTimeout) {
            this.connectTimeout = connectTimeout;
            this.readTimeout = readTimeout;
            this.writeTimeout = writeTimeout;
            return this;
        }

        public Builder<T> maxRetry(int maxRetry) {
            this.maxRetry = maxRetry;
            return this;
        }

        public Builder<T> setBody(IBody body) {
            this.body = body;
            return this;
        }

        public Builder<T> setParams(Map<String, String> params) {
            this.params = params;
            return this;
        }

        public Builder<T> setHeaders(Map<String, String> headers) {
            this.headers = headers;
            return this;
        }

        public Builder<T> parser(IResponseConvert<T> convert) {
            this.convert = convert;
            return this;
        }

        public Builder<T> retryOnSslError(boolean retry) {
            this.retryOnSslError = retry;
            return this;
        }

        public Builder<T> setDnsPolicy(DnsPolicy dnsPolicy) {
            this.dnsPolicy = dnsPolicy;
            return this;
        }

        public Builder<T> disableAutoAddParams() {
            this.autoAddParams = false;
            return this;
        }

        public Builder<T> autoAddNetSecurityParams() {
            this.autoAddNetSecurityParams = true;
            return this;
        }

        public Builder<T> callBackOnWorkThread() {
            this.callBackOnWorkThread = true;
            return this;
        }

        /**
         * A null mode keeps the current mode; the key and expiry are stored whatever the mode.
         */
        public Builder<T> cacheMode(CACHE_MODE mode, String key, long expire) {
            if (mode != null) {
                this.cacheMode = mode;
            }
            this.cacheKey = key;
            this.cacheExpire = expire;
            return this;
        }

        /**
         * genericType picks the default conversion used when no parser was set.
         */
        public Request<T> build(Class<T> genericType) {
            return new Request<>(this, genericType);
        }
    }
}
