/*
 * Holds one HTTP request, built through Builder and carried out by the INetworkOperator registered
 * with NetworkManager. execute, sendRequest and cancel each check NetworkManager.isInit first.
 * Before initialization, execute returns null, sendRequest reports "Not Initialized." to its
 * callback, and cancel only sets the flag. The constructor copies the builder's settings and
 * records a Looper. convertRequest, followUpInfo and the performance entity are attached
 * afterwards through their setters.
 */
package com.velreren.net.adapter;

import android.os.Looper;
import android.text.TextUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class HttpRequest<T> {

    boolean autoAddCommonParams;
    boolean autoAddSecNetParams;
    Class<T> genericType;
    int connectTimeout;
    int readTimeout;
    INetworkCallback<T> networkCallback;
    int retryTime;
    int writeTimeout;
    PostBody body;
    Map<String, String> headers;
    Method method;
    Map<String, String> params;
    String url;
    Map<String, Object> extraParams;
    IResponseParser responseParser;

    boolean cancelled;
    Object convertRequest;
    JSONArray followUpInfo;
    Looper looper;
    boolean callBackOnWorkThread;

    boolean retryOnSslError;
    IDnsPolicy dnsPolicy;
    StaticPerformanceEntity performanceEntity;

    /**
     * The flag is set even when the manager is not initialized, so isCancel reports true whether
     * or not the operator was told.
     */
    public void cancel() {
        this.cancelled = true;
        if (NetworkManager.getInstance().isInit()) {
            NetworkManager.getInstance().getNetworkOperator().cancel(this);
        }
    }

    /**
     * Runs through the operator on the calling thread and returns its response; the result is null
     * when NetworkManager has not been initialized.
     */
    public HttpResponse<T> execute() {
        HttpResponse<T> result = null;
        if (NetworkManager.getInstance().isInit()) {
            result = NetworkManager.getInstance().getNetworkOperator().execute(this);
        }
        return result;
    }

    public PostBody getBody() {
        return body;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public Object getConvertRequest() {
        return convertRequest;
    }

    public IDnsPolicy getDnsPolicy() {
        return dnsPolicy;
    }

    public Map<String, Object> getExtraParams() {
        return extraParams;
    }

    public JSONArray getFollowUpInfo() {
        return followUpInfo;
    }

    public Class<T> getGenericType() {
        return genericType;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public Looper getLooper() {
        return looper;
    }

    public Method getMethod() {
        return method;
    }

    public INetworkCallback<T> getNetworkCallback() {
        return networkCallback;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public IResponseParser<T> getResponseParser() {
        return responseParser;
    }

    public int getRetryTime() {
        return retryTime;
    }

    /**
     * Comes from the entity attached by setStaticPerformanceEntity, and is null until one is
     * attached.
     */
    public String getServerIp() {
        return (performanceEntity == null) ? null : performanceEntity.serverIp;
    }

    public String getUrl() {
        return url;
    }

    public int getWriteTimeout() {
        return writeTimeout;
    }

    public boolean isAutoAddCommonParams() {
        return autoAddCommonParams;
    }

    public boolean isAutoAddNetSecParams() {
        return autoAddSecNetParams;
    }

    public boolean isCallBackOnWorkThread() {
        return callBackOnWorkThread;
    }

    public boolean isCancel() {
        return cancelled;
    }

    public boolean isRetryOnSslError() {
        return retryOnSslError;
    }

    /**
     * The given callback replaces the builder's callback only when the request is actually
     * dispatched. Before initialization it is called once with an error, and with a null callback
     * that failure goes unreported.
     */
    public void sendRequest(INetworkCallback<T> __networkCallback) {
        if (NetworkManager.getInstance().isInit()) {
            this.networkCallback = __networkCallback;
            NetworkManager.getInstance().getNetworkOperator().sendRequest(this);
        } else if (__networkCallback != null) {
            __networkCallback.onErrorResponse(new Exception("Not Initialized."));
        }
    }

    public void setConvertRequest(Object convertRequest) {
        this.convertRequest = convertRequest;
    }

    public void setFollowUpInfo(JSONArray followUpInfo) {
        this.followUpInfo = followUpInfo;
    }

    public void setStaticPerformanceEntity(StaticPerformanceEntity performanceEntity) {
        this.performanceEntity = performanceEntity;
    }

    /**
     * Every field is first reset to a default and then overwritten from the builder, so the
     * builder's values win; retryOnSslError defaults to true both here and in Builder.
     * followUpInfo and convertRequest are not taken from the builder, and performanceEntity starts
     * as null.
     */
    public HttpRequest(Builder<T> builder) {
        this.url = null;
        this.headers = null;
        this.method = null;
        this.params = null;
        this.body = null;
        this.connectTimeout = 0;
        this.readTimeout = 0;
        this.writeTimeout = 0;
        this.autoAddCommonParams = false;
        this.autoAddSecNetParams = false;
        this.retryTime = 0;
        this.genericType = null;
        this.networkCallback = null;
        this.extraParams = null;
        responseParser = null;
        this.cancelled = false;
        this.convertRequest = null;

        this.retryOnSslError = true;
        this.dnsPolicy = null;
        this.performanceEntity = null;

        this.url = builder.url;
        this.headers = builder.headers;
        this.method = builder.method;
        this.params = builder.params;
        this.body = builder.body;
        this.connectTimeout = builder.connectTimeout;
        this.readTimeout = builder.readTimeout;
        this.writeTimeout = builder.writeTimeout;
        this.retryTime = builder.retryTime;
        this.autoAddCommonParams = builder.autoAddCommonParams;
        this.autoAddSecNetParams = builder.autoAddSecNetParams;
        this.genericType = builder.genericType;
        this.networkCallback = builder.networkCallback;
        this.extraParams = builder.extraParams;
        this.responseParser = builder.responseParser;
        // Looper.myLooper is null on a thread that has no looper, such as a plain worker thread,
        // and the main looper is stored in that case.
        this.looper = (Looper.myLooper() != null) ? Looper.myLooper() : Looper.getMainLooper();
        this.callBackOnWorkThread = builder.callBackOnWorkThread;

        this.retryOnSslError = builder.retryOnSslError;
        this.dnsPolicy = builder.dnsPolicy;
    }

    public enum Method {
        GET, POST, PUT, DELETE, HEAD;
        static Method[] ALL_METHODS = new Method[]{GET, POST, PUT, DELETE, HEAD};
    }

    /**
     * Collects request settings through chained setters. build requires either genericType or a
     * resolved template type, and it also requires a response parser whenever genericType is null.
     */
    public static class Builder<T> {
        String url;
        Map<String, String> headers;
        Method method;
        Map<String, String> params;
        PostBody body;
        int connectTimeout;
        int readTimeout;
        int writeTimeout;
        int retryTime;
        boolean autoAddCommonParams;
        boolean autoAddSecNetParams;
        Class<T> genericType;
        INetworkCallback<T> networkCallback;
        Map<String, Object> extraParams;
        IResponseParser responseParser;
        boolean autoCheckGenericType;
        Type genericTemplateType;
        boolean callBackOnWorkThread;

        // 默认开启重试开关
        boolean retryOnSslError;
        IDnsPolicy dnsPolicy;

        /**
         * Defaults are GET, no params or body, zero timeouts and retries, and retryOnSslError on.
         * The header map is created here so addHeader can put without a null check, while params
         * and extraParams are created on first add.
         */
        public Builder() {
            this.url = null;
            this.method = null;
            this.params = null;
            this.body = null;
            this.connectTimeout = 0;
            this.readTimeout = 0;
            this.writeTimeout = 0;
            this.autoAddCommonParams = false;
            this.autoAddSecNetParams = false;
            this.retryTime = 0;
            this.genericType = null;
            this.networkCallback = null;
            this.extraParams = null;
            this.callBackOnWorkThread = false;

            this.retryOnSslError = true;
            this.dnsPolicy = null;

            this.method = Method.GET;
            this.headers = new HashMap(3);
        }

        public Builder<T> addExtraParams(String key, Object value) {
            if (this.extraParams == null) {
                this.extraParams = new HashMap<>();
            }
            this.extraParams.put(key, value);
            return this;
        }

        public Builder<T> addHeader(String key, String value) {
            // A header whose key or value is null or empty is dropped without notice.
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                this.headers.put(key, value);
            }
            return this;
        }

        /**
         * An empty key is ignored, while a null or empty value is stored as "", so addParam("a",
         * null) leaves the mapping a -> "".
         */
        public Builder<T> addParam(String key, String value) {
            if (!TextUtils.isEmpty(key)) {
                if (TextUtils.isEmpty(value)) {
                    value = "";
                }
                if (this.params == null) {
                    this.params = new HashMap<>();
                }
                this.params.put(key, value);
            }
            return this;
        }

        public Builder<T> autoAddCommonParams(boolean enable) {
            this.autoAddCommonParams = enable;
            return this;
        }

        public Builder<T> autoAddSecNetParams(boolean enable) {
            this.autoAddSecNetParams = enable;
            return this;
        }

        /**
         * Resolution runs right away, whatever the flag, and finds a type argument only when the
         * builder is an anonymous subclass such as new Builder<Foo>(){}; the flag itself is only
         * stored.
         */
        public Builder<T> autoCheckGenericType(boolean enable) {
            this.autoCheckGenericType = enable;
            resolveGenericType();
            return this;
        }

        /**
         * Example: if resolution found only a parameterized template type such as List<Foo>,
         * genericType stays null, so the first check passes but the second throws unless a parser
         * was set.
         */
        public HttpRequest<T> build() {
            if (this.genericType == null && this.genericTemplateType == null) {
                throw new IllegalArgumentException("genericType can't be null");
            }
            if (this.genericType == null && this.responseParser == null) {
                throw new IllegalArgumentException("Response parser can't be null when genericType is null.");
            }
            return new HttpRequest<T>(this);
        }

        public Builder<T> callBackOnWorkThread() {
            this.callBackOnWorkThread = true;
            return this;
        }

        public Builder<T> connectTimeout(int timeout) {
            this.connectTimeout = timeout;
            return this;
        }

        public Builder<T> dnsPolicy(IDnsPolicy dns) {
            this.dnsPolicy = dns;
            return this;
        }

        public Builder<T> genericType(Class<T> clazz) {
            this.genericType = clazz;
            return this;
        }

        public PostBody getBody() {
            return body;
        }

        public Type getGenericTemplateType() {
            return genericTemplateType;
        }

        public Map<String, String> getHeaders() {
            return headers;
        }

        public Method getMethod() {
            return method;
        }

        public Map<String, String> getParams() {
            return params;
        }

        public String getUrl() {
            return url;
        }

        public Builder<T> method(Method m) {
            this.method = m;
            return this;
        }

        public Builder<T> parser(IResponseParser<T> parser) {
            this.responseParser = parser;
            return this;
        }

        public Builder<T> readTimeout(int timeout) {
            this.readTimeout = timeout;
            return this;
        }

        // 默认开启重试开关
        public Builder<T> retryOnSslError(boolean retry) {
            this.retryOnSslError = retry;
            return this;
        }

        public Builder<T> retryTime(int i) {
            this.retryTime = i;
            return this;
        }

        public Builder<T> setBody(PostBody body) {
            this.body = body;
            return this;
        }

        public Builder<T> url(String url) {
            this.url = url;
            return this;
        }

        public Builder<T> writeTimeout(int timeout) {
            this.writeTimeout = timeout;
            return this;
        }

        /**
         * Reads the type argument of the runtime class's direct superclass. For a plain new
         * Builder<Foo>() that superclass is Object, which is not parameterized, so nothing is set.
         * A Class argument also becomes genericType, while a parameterized argument sets only
         * genericTemplateType. The method returns the template type, or null when nothing was
         * resolved.
         */
        Type resolveGenericType() {
            Type localType = getClass().getGenericSuperclass();
            if (localType instanceof ParameterizedType) {
                Type[] arrayOfType = ((ParameterizedType) localType).getActualTypeArguments();
                if ((arrayOfType != null) && (arrayOfType.length > 0)) {
                    genericTemplateType = arrayOfType[0];
                    if (arrayOfType[0] instanceof Class) {
                        try {
                            //noinspection unchecked
                            genericType = (Class<T>) arrayOfType[0];
                        } catch (Exception localException) {
                            genericType = null;
                        }
                    }
                }
            }
            return this.genericTemplateType;
        }
    }
}
