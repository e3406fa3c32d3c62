/*
 * Represents one analytics report: a target URL, its parameters, a send policy, a batch type, an
 * HTTP method, and retry and delay state, all set through chained setters. Instances come from a
 * synchronized pool of ten through create or obtain, and recycle resets a pooled instance and
 * returns it to that pool. Common parameters are appended lazily by applyDefaults, which runs
 * through applyAll or, in debug mode, on every getParams call, using providers looked up from
 * PingbackConfig. PingbackManager drives the send side: it reads the policy and target time, and
 * after a failed send it calls scheduleRetry, which turns the report into a DELAY send with a
 * growing delay.
 */
package com.iqiyi.wow;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Pools;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Pingback的实体类
 */

public final class Pingback implements Serializable {
    private static final long serialVersionUID = 909050000L;
    private static final String PM_PINGBACK = "PingbackManager.PingbackClass";
    /**
     * Holds at most 10 idle instances; acquire returns null when the pool is empty, and obtain
     * then allocates a new instance.
     */
    private static final Pools.Pool<Pingback> POOL = new Pools.SynchronizedPool<>(10);
    private String url;
    private SendPolicy sendPolicy;
    private BatchType batchType;
    private HttpMethod method;
    private boolean addDefaultParams;
    private boolean needsCommonParams;

    // 以下字段可变
    private Map<String, String> params;
    private long createTime;
    private int retryCount;
    private int maxRetries;
    private long delayMs;
    private long trackId;
    private long targetTime = 0; // 注意重复利用的时候需要重置
    private long id = -1;
    /**
     * Guards in applyDefaults so that each provider appends at most once per use; clearState
     * resets them when an instance is reused.
     */
    private boolean commonParamsApplied;
    private boolean extraParamsAdded;
    /**
     * Cache filled by parseUrl; a null urlPath means the URL has not been split yet.
     */
    private Map<String, String> queryParams;
    private String urlPath;

    private transient boolean pooled = false; // 是否是POOL的实例
    private transient long storedTime = 0;

    /**
     * @deprecated 请使用{@link #create()}代替;
     */
    @Deprecated
    @SuppressWarnings("unused")
    protected Pingback(String url, @Nullable Map<String, String> params, SendPolicy sendPolicy, BatchType batchType,
                       HttpMethod method, boolean addDefaultParams) {
        // Delegates to init so that new and pooled instances go through the same initialization.
        init(url, params, sendPolicy, batchType, method, addDefaultParams);
    }

    private static HttpMethod defaultMethod() {
        return HttpMethod.GET;
    }

    /**
     * Restores every configurable field to its default (ACCUMULATE, BATCH, GET, default params on)
     * and clears per-send state, so a pooled instance keeps no URL or params from its previous
     * use.
     */
    private void reset() {
        url = null;
        params = null;
        sendPolicy = SendPolicy.ACCUMULATE;
        batchType = BatchType.BATCH;
        method = defaultMethod();
        addDefaultParams = true;
        needsCommonParams = false;
        createTime = -1;
        trackId = -1;
        clearState();
    }

    /**
     * Clears retry, delay, id, URL cache and parameter flags; shared by init and reset. It also
     * sets pooled to false, which obtain sets back to true after init.
     */
    private void clearState() {
        delayMs = 0;
        retryCount = 0;
        maxRetries = 0;
        targetTime = 0;
        queryParams = null;
        urlPath = null;
        pooled = false;
        storedTime = -1;
        id = -1;
        commonParamsApplied = false;
        extraParamsAdded = false;
    }

    /**
     * Runs in three steps: the URL-specific provider when default params are enabled, then the
     * global provider when setNeedsCommonParams(true) was called, then stime. Each flag is set
     * even when no provider is found, so the warning is logged only once per use.
     */
    private void applyDefaults() {
        if (addDefaultParams && !commonParamsApplied) {
            final CommonParamsProvider provider = PingbackConfig.getInstance().getParamsProvider(getUrl());
            if (provider != null) {
                provider.appendParams(this);
            } else {
                PingbackLogger.warn(PM_PINGBACK, "No common parameters registered for url: ", getUrl());
            }
            commonParamsApplied = true;
        }
        if (needsCommonParams && !extraParamsAdded) {
            ensureParams();
            final CommonParamsProvider provider = PingbackConfig.getInstance().getGlobalParamsProvider();
            if (provider != null) {
                provider.appendParams(this);
            }
            extraParamsAdded = true;
        }
        // Reads the url field directly, so an empty URL is skipped unless an earlier getUrl call
        // already filled in the default; stime is the creation time in milliseconds and never
        // replaces an existing key.
        if (!TextUtils.isEmpty(url) && !url.contains("stime="))
            addParamIfAbsent("stime", String.valueOf(createTime));
    }


    private void ensureParams() {
        if (params == null) {
            params = new LinkedHashMap<>();
        }
    }

    /**
     * Splits only at the first '?': "a/b?x=1&y=2" gives path "a/b" and query "x=1&y=2", while a
     * URL without '?' passes a null query to UrlQueryParser.
     */
    private void parseUrl() {
        if (urlPath == null) {
            final String fullUrl = getUrl();
            final String queryStr;
            if (fullUrl.indexOf('?') >= 0) {
                final String[] parts = fullUrl.split("\\?", 2);
                urlPath = parts[0];
                queryStr = parts[1];
            } else {
                urlPath = fullUrl;
                queryStr = null;
            }
            queryParams = UrlQueryParser.parse(queryStr);
        }
    }

    /**
     * Only logs in debug mode and never changes state.
     */
    private void checkConfig() {
        if (PingbackLogger.isDebug()) {
            if (!TextUtils.isEmpty(url) && url.indexOf('?') >= 0) {
                if (method == HttpMethod.GET) {
                    PingbackLogger.info(PM_PINGBACK, "Passing pingback parameters in Url query string! -- ", url);
                } else {
                    PingbackLogger.warn(PM_PINGBACK, "Passing pingback parameters in Url query string while Posting -- ", url);
                }
            }
            if (delayMs > 0 && sendPolicy != SendPolicy.DELAY) {
                PingbackLogger.verbose(PM_PINGBACK, new RuntimeException("Invalid Pingback config: Set a delay time but mSendPolicy is not DELAY!"));
            }
        }
    }

    /**
     * Returns a pooled instance with IMMEDIATELY policy, default params enabled, and a null URL
     * and params; getUrl resolves the URL later.
     */
    public static Pingback create() {
        return createWithPolicy(SendPolicy.IMMEDIATELY);
    }

    private static Pingback createWithPolicy(SendPolicy policy) {
        return obtain(null, null, policy, true);
    }

    /**
     * @param url 地址
     * @return 使用该url且不添加默认参数的Pingback
     * @deprecated 请使用{@link #create()}代替;
     */
    @Deprecated
    @SuppressWarnings("unused")
    public static Pingback createForUrl(String url) {
        return Pingback.create().setUrl(url).disableDefaultParams();
    }

    /**
     * @deprecated 请使用{@link #create()}代替;
     */
    @Deprecated
    @SuppressWarnings("unused")
    public static Pingback obtain(String url, @Nullable Map<String, String> params,
                                  SendPolicy sendPolicy, boolean addDefaultParams) {
        // Reuses a pooled instance when one is available, otherwise allocates one; in both cases
        // batch type is BATCH and method is GET.
        Pingback pingback = POOL.acquire();
        if (pingback == null) {
            PingbackLogger.verbose(PM_PINGBACK, "Create new");
            pingback = new Pingback(url, params, sendPolicy, BatchType.BATCH, defaultMethod(), addDefaultParams);
        } else {
            PingbackLogger.verbose(PM_PINGBACK, "Obtained from pool");
            pingback.init(url, params, sendPolicy, BatchType.BATCH, defaultMethod(), addDefaultParams);
        }
        // Must follow init, because init's clearState resets pooled to false.
        pingback.pooled = true;
        return pingback;
    }


    private void init(String url, @Nullable Map<String, String> params, SendPolicy sendPolicy, BatchType batchType,
                      HttpMethod method, boolean addDefaultParams) {
        this.url = url;
        this.params = params;
        this.sendPolicy = sendPolicy;
        this.batchType = batchType;
        this.method = method;
        this.addDefaultParams = addDefaultParams;
        this.createTime = System.currentTimeMillis();
        // trackId equals createTime. createTime also supplies the stime parameter and the one-week
        // age check in PingbackManager.onFailure.
        this.trackId = createTime;
        // Runs after the assignments so that a reused instance drops its old retry, delay, id and
        // URL cache.
        clearState();
        checkConfig();
    }

    /**
     * 设置重试次数，最多10次。
     * <p>
     * 发送Pingback失败后，如果设置了重试次数，重试延时为已重试次数乘以10秒，
     * 最长为300s，直至设置的重试次数用尽
     * 如果要用添加带重试的Pingback，请使用{@link #withRetries()}
     *
     * @param maxRetries 设置重试次数
     * @return this
     */
    public Pingback setMaxRetries(int maxRetries) {
        // Once retries are configured (retryCount becomes 1) or under way, later calls are
        // ignored. For example, setMaxRetries(15) stores 10, while a negative value is stored as
        // is.
        if (retryCount > 0) {
            return this;
        }
        // 最大不能超过10
        if (maxRetries >= 10) {
            this.maxRetries = 10;
        } else {
            this.maxRetries = maxRetries;
        }
        // Starting at 1 makes the first scheduleRetry wait 10 seconds rather than 0.
        this.retryCount = 1;
        return this;
    }

    /**
     * @param delay 延迟发送，单位毫秒，设置小于一秒的值是无效的
     * @return this
     */
    public Pingback setDelay(long delay) {
        // A delay of at least one second switches the policy to DELAY. Anything shorter forces
        // IMMEDIATELY and clears the target time, even if the policy was ACCUMULATE;
        // PingbackManager.handleEvent relies on setDelay(0) to send at once.
        if (delay >= 1000L) {
            this.delayMs = delay;
            this.sendPolicy = SendPolicy.DELAY;
            PingbackLogger.info(PM_PINGBACK, "Set delay: ", delay, " ms");
        } else {
            // Prevent bad delay value
            this.delayMs = 0;
            this.targetTime = 0;
            this.sendPolicy = SendPolicy.IMMEDIATELY;
        }
        return this;
    }

    /**
     * @param key   NAME
     * @param value VALUE
     * @return this
     */
    public Pingback addParam(@NonNull String key, @Nullable String value) {
        ensureParams();
        // A null value adds nothing, but the map is still created; an existing key is overwritten.
        if (value != null) {
            params.put(key, value);
        }
        return this;
    }

    public Pingback setNeedsCommonParams(boolean needsCommonParams) {
        this.needsCommonParams = needsCommonParams;
        return this;
    }

    /**
     * @param delaySecond 延迟发送，单位秒，设置小于一秒的值是无效的
     * @return this
     */
    @SuppressWarnings("unused")
    public Pingback setDelaySeconds(long delaySecond) {
        // Seconds are multiplied by 1000, so 0 (as from scheduleRetry when retryCount is 0) falls
        // below the one-second threshold and reverts to IMMEDIATELY.
        return setDelay(delaySecond * 1000);
    }

    /**
     * @param url 地址
     * @return this
     */
    @SuppressWarnings("unused")
    public Pingback setUrl(String url) {
        this.url = url;
        return this;
    }

    /**
     * 如果有同名参数使用先的参数的值，该方法无作用
     *
     * @param key   NAME
     * @param value VALUE
     * @return this
     */
    @SuppressWarnings({"UnusedReturnValue", "WeakerAccess"})
    public Pingback addParamIfAbsent(@NonNull String key, @Nullable String value) {
        // Keeps the first value for an existing key; otherwise it behaves like addParam, including
        // ignoring null values.
        if (params != null) {
            if (params.containsKey(key)) {
                return this;
            }
        }
        return addParam(key, value);
    }


    /**
     * 回收Pingback，如果不是从POOL获取的，什么都不做
     */
    public void recycle() {
        // Instances built with the constructor are left untouched. reset runs before release;
        // SynchronizedPool.release returns false when the pool is full and throws
        // IllegalStateException when the instance is already in it.
        if (pooled) {
            reset();
            try {
                PingbackLogger.verbose(PM_PINGBACK, POOL.release(this) ? "Pingback recycled." : "Pool is full.");
            } catch (IllegalStateException e) {
                PingbackLogger.verbose(PM_PINGBACK, "Already in pool.");
            }
        }
    }

    public Pingback usePost() {
        method = HttpMethod.POST;
        return this;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Replaces a null or empty URL with the configured default and writes it back, so later reads
     * of the field see the default.
     */
    public final String getUrl() {
        if (StringUtils3.isEmpty(url)) {
            url = PingbackConfig.getInstance().getDefaultUrl();
        }
        return url;
    }

    public void setStoredTime(long time) {
        storedTime = time;
    }

    /**
     * Never returns null. In debug mode it applies the defaults on each read (the flags keep the
     * providers from running twice), so logged params match what will be sent.
     */
    @NonNull
    public final Map<String, String> getParams() {
        ensureParams();
        if (PingbackLogger.isDebug()) {
            applyDefaults();
        }
        return params;
    }

    public Pingback disableDefaultParams() {
        this.addDefaultParams = false;
        return this;
    }

    public boolean getNeedsCommonParams() {
        return this.needsCommonParams;
    }

    /**
     * 设置默认重试次数 3次。见 {@link #setMaxRetries(int)}
     *
     * @return this
     */
    public Pingback withRetries() {
        return setMaxRetries(3);
    }

    /**
     * True for any nonzero maxRetries; the actual limit is checked in scheduleRetry.
     */
    boolean canRetry() {
        return maxRetries != 0;
    }

    /**
     * With DELAY and delayMs 20000, the target becomes now + 20000; any other policy yields 0.
     * PingbackManager uses the returned value to set scheduler alarms.
     */
    long updateTargetTime() {
        if (sendPolicy == SendPolicy.DELAY) {
            targetTime = System.currentTimeMillis() + delayMs;
            PingbackLogger.verbose(PM_PINGBACK, "Delay target time updated: ", targetTime);
        } else {
            targetTime = 0;
        }
        return targetTime;
    }

    void resetId() {
        id = -1;
    }

    public long getId() {
        return id;
    }

    public boolean hasId() {
        // Storage-assigned ids are positive; -1 means the report has not been persisted or its id
        // was cleared by resetId.
        return id > 0;
    }

    public SendPolicy getSendPolicy() {
        return sendPolicy;
    }

    public HttpMethod getMethod() {
        return method;
    }

    public BatchType getBatchType() {
        return batchType;
    }

    public long getTargetTime() {
        return targetTime;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public long getDelay() {
        return delayMs;
    }

    public boolean getAddDefaultParams() {
        return addDefaultParams;
    }

    public final String getUrlPath() {
        parseUrl();
        return urlPath;
    }

    public final Map<String, String> getQueryParams() {
        parseUrl();
        return queryParams;
    }

    public long getStoredTime() {
        return storedTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    /**
     * Trace with maxRetries 3: retryCount 1 gives a 10 s delay, retryCount 2 and retry_times "1";
     * then 20 s, retryCount 3 and "2"; then 3 >= 3 returns false. That is two retries. The delay
     * caps at 300 s once retryCount reaches 30.
     */
    boolean scheduleRetry() {
        if (retryCount >= maxRetries) {
            return false;
        } else {
            // 重试延时为已重试次数乘以10秒，最长300秒
            final long exponent = retryCount * 10L;
            final long power = exponent > 300L ? 300 : exponent;
            retryCount += 1;
            setDelaySeconds(power);
            // Records the number of retries made before this one; addParam overwrites the previous
            // value.
            addParam("retry_times", String.valueOf(retryCount - 1));
            return true;
        }
    }

    /**
     * Public entry point that appends the default and common parameters outside debug mode.
     */
    public final void applyAll() {
        applyDefaults();
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("Pingback{");
        sb.append("trackId=").append(trackId);
        sb.append(", id=").append(id);
        sb.append(", mSendPolicy=").append(sendPolicy);
        sb.append(", mBatchType=").append(batchType);
        sb.append(", mPbMethod=").append(method);
        sb.append(", mAddDefaultParams=").append(addDefaultParams);
        // maxRetries of 10 or more is shown as guaranteed, and 0 or less as disabled.
        if (maxRetries >= 10) {
            sb.append(", Retry=[Guaranteed], Requested=").append(retryCount);
        } else if (maxRetries <= 0) {
            sb.append(", Retry=[DISABLED]");
        } else {
            sb.append(", Retry=").append(retryCount).append("/").append(maxRetries);
        }
        sb.append(", mParams=").append(params);
        sb.append(", mUrl=").append(url);
        sb.append('}');
        return sb.toString();
    }
}
