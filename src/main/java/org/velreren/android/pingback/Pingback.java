package org.velreren.android.pingback;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RestrictTo;
import android.support.annotation.VisibleForTesting;
import android.support.v4.util.Pools;
import android.text.TextUtils;

import org.velreren.android.pingback.SendPolicy.Merge;
import org.velreren.android.pingback.SendPolicy.Method;
import org.velreren.android.pingback.SendPolicy.Timing;
import org.velreren.android.pingback.exception.PingbackRuntimeException;
import org.velreren.android.pingback.internal.log.PingbackLog;
import org.velreren.android.pingback.internal.utils.UrlUtils;
import org.velreren.android.pingback.params.PingbackCommonParams;
import org.velreren.android.pingback.params.PingbackInterceptors;
import org.velreren.android.pingback.utils.QueryParser;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * A pingback request with its url, parameters and sending policies.
 */
public class Pingback implements Serializable, PingbackListener {
    private static final String TAG = "PingbackManager.PingbackClass";

    private static final String STIME_KEY = "stime";

    /**
     * Delays shorter than this many milliseconds count as no delay; see setDelay.
     */
    private static final long MIN_DELAY = 1000;

    private static final int DELAY = 0;

    private static final int IMMEDIATE = 1;

    private static final int MERGE_ALL = 2;

    private static final int GET = 0;

    private static final int POST = 1;
    /**
     * Pool, retrieve recycled pingbacks from it
     */
    static Pools.Pool<Pingback> sPool = new Pools.SynchronizedPool<>(10);

    /**
     * Request url
     */
    String url;

    /**
     * Url parameters
     */
    Map<String, String> params;

    /**
     * Path without query parameters
     */
    String path;

    /**
     * Query parameters
     */
    Map<String, String> queryParams;

    /**
     * Delay milliseconds
     */
    long delay;

    /**
     * Timing policy, also refer to as 'sendPolicy'
     */
    int timingPolicy = 2;

    /**
     * Merge policy
     */
    int mergePolicy = 0;

    /**
     * Pingback delay target
     */
    long delayTarget = 0;

    /**
     * Pingback create time in milliseconds
     */
    long createTime;

    /**
     * Request method, {@link #GET} or {@link #POST}
     */
    int method;

    /**
     * Whether add default parameters
     */
    boolean addDefaultParams;

    /**
     * Id of the pingback, -1 if not set
     */
    long serverId = -1;

    /**
     * Number of pingbacks merged
     */
    int mergeCount = 0;

    /**
     * Max retry times.
     * A {@code Pingback} will be sent at most this value after first send
     */
    int maxRetry;

    /**
     * -1 means retry is disabled. enableRetry and setGuaranteed set it to 0 to turn retry on.
     */
    int retryCount;

    /**
     * Signature built from the sign keys
     */
    String signature;

    /**
     * Signature clauses, are combined by extracting values from
     * Pingback's params and url query parameters.
     * eg. signKeys = [kiwi,uid] will lead to signature like "KIWI_VALUE||UID_VALUE"
     */
    transient String[] signKeys;

    /**
     * Uuid to distinguish Pingbacks
     */
    UUID uuid;

    /**
     * Cached text of uuid. setUuid stores the caller's string here as given.
     */
    String uuidString;

    /**
     * Pooled flag
     */
    transient boolean pooled = false;

    /**
     * Scheduled time to trigger sending
     */
    transient long scheduledTime = 0;

    /**
     * Not serialized. getSender assigns one lazily when it is empty.
     */
    transient String sessionId;

    /**
     * Built from sessionId on the first getSender call and then cached.
     */
    transient PingbackSender sender;

    transient PingbackCommonParams commonParams;

    String bizId;

    String extra;

    String originalUrl;

    boolean managerParamsDone;

    boolean commonParamsDone;

    boolean interceptorsDone;

    boolean localOnly;

    boolean needCommonParams;

    boolean guaranteed;

    boolean urgent;

    boolean persistent;

    /**
     * Whether this Pingback needs a signature
     */
    boolean needSignature;

    /**
     * Leaves createTime at -1 and uuid null, unlike obtained instances, which init stamps.
     */
    @VisibleForTesting
    public Pingback() {
        reset();
        resetFields();
    }

    private Pingback(String url, @Nullable Map<String, String> params,
                     @Timing int timing, @Merge int mergePolicy, @Method int method, boolean addDefault) {
        init(url, params, timing, mergePolicy, method, addDefault);
    }

    private static int defaultRequestMethod() {
        return GET;
    }

    /**
     * Obtain a pingback that is sent immediately.
     */
    public static Pingback obtainImmediate() {
        return obtain(IMMEDIATE);
    }

    /**
     * Obtain a pingback that is posted immediately.
     */
    public static Pingback obtainPost() {
        return obtain(IMMEDIATE).setPostMethod();
    }

    /**
     * Create a long delay pingback.
     *
     * @see #setDelay(long)
     * @param delay delayed duration in milliseconds
     */
    public static Pingback obtainDelayed(long delay) {
        return obtain(DELAY).setDelay(delay);
    }

    private static Pingback obtain(@Timing int timing) {
        // The pool may be empty; then a fresh instance is built with the same settings.
        Pingback pingback = sPool.acquire();
        if (pingback == null) {
            pingback = new Pingback(null, null, timing, MERGE_ALL, defaultRequestMethod(), true);
        } else {
            pingback.init(null, null, timing, MERGE_ALL, defaultRequestMethod(), true);
        }
        // Must come after init, because init calls resetFields, which clears pooled.
        pingback.pooled = true;
        return pingback;
    }

    public long getDelay() {
        return delay;
    }

    public boolean isAddDefaultParams() {
        return addDefaultParams;
    }

    public boolean isGuaranteed() {
        return guaranteed;
    }

    void parseUrl() {
        // Parsed once and cached; a null path means not parsed yet. getUrl first swaps an invalid
        // url for the manager default.
        if (path == null) {
            String fullUrl = getUrl();
            String query = null;
            if (fullUrl.indexOf('?') >= 0) {
                // Limit 2 splits only at the first '?', so any later '?' stays in the query.
                String[] split = fullUrl.split("\\?", 2);
                path = split[0];
                query = split[1];
            } else {
                path = fullUrl;
            }
            queryParams = QueryParser.parse(query);
        }
    }

    /**
     * Get Url path for pingback, the url query is not included
     * @return the url
     */
    public String getPath() {
        parseUrl();
        return path;
    }

    /**
     * Get parsed url query parameters
     * @return query parameter map
     */
    public Map<String, String> getQueryParams() {
        parseUrl();
        return queryParams;
    }

    void checkConfig() {
        if (PingbackLog.isEnabled()) {
            if (!TextUtils.isEmpty(url) && url.indexOf('?') >= 0) {
                if (method == GET) {
                    PingbackLog.logInfo(TAG, "Passing pingback parameters in Url query string! -- ", url);
                } else {
                    PingbackLog.logWarn(TAG, "Passing pingback parameters in Url query string while Posting -- ", url);
                }
            }
            // This only logs and the pingback is still built. A delay only takes effect through
            // setDelay, which also selects DELAY.
            if (delay > 0 && timingPolicy != DELAY) {
                PingbackLog.log(TAG, new RuntimeException("Invalid Pingback config: Set a delay time but mSendPolicy " +
                        "is not DELAY!"));
            }
        }
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getSignature() {
        // Built once and cached. Params added later do not change it until setSignature(null)
        // clears the cache.
        if (signature == null) {
            signature = buildSignature();
        }
        return signature;
    }

    public String getBizId() {
        return bizId;
    }

    public UUID getUuid() {
        return uuid;
    }

    @NonNull
    public String getUuidString() {
        // Instances from the public constructor or after reset have no uuid, so they return "".
        if (uuid == null) {
            return "";
        }
        if (uuidString == null) {
            uuidString = uuid.toString();
        }
        return uuidString;
    }

    /**
     * Get the merged count for this Pingback.
     *
     * @return the number stand for this Pingback is merged {@code getMergeCount()} times
     */
    public int getMergeCount() {
        return mergeCount;
    }

    /**
     * If this Pingback needs a signature
     * @return true if signature needed, false otherwise
     */
    public boolean isNeedSignature() {
        return needSignature;
    }

    @Nullable
    public String getSessionId() {
        return sessionId;
    }

    public boolean isLocalOnly() {
        return localOnly;
    }

    boolean isUrgent() {
        return urgent;
    }

    boolean retryIfAllowed() {
        final int newRetry = retryCount + 1;
        // Guaranteed pingbacks ignore maxRetry.
        if (isGuaranteed() || (retryCount >= 0 && newRetry <= maxRetry)) {
            retryCount = newRetry;
            // The backoff grows by 10 s per attempt and is capped at 300 s. The third retry waits
            // 30 s, and retries from the 30th on wait 300 s. Since 10 s reaches MIN_DELAY, this
            // also switches timing to DELAY.
            long delay = 10L * newRetry;
            setDelaySeconds(delay > 300 ? 300 : delay);
            // Overwrites any earlier retry_times value, so the request carries the current
            // attempt.
            addParam("retry_times", String.valueOf(newRetry));
            return true;
        }
        return false;
    }

    void incrementRetry() {
        // Unlike retryIfAllowed, this neither checks maxRetry nor changes the delay.
        retryCount++;
        addParam("retry_times", String.valueOf(retryCount));
    }

    @NonNull
    public PingbackSender getSender() {
        // Session id and sender are resolved lazily and cached. Changing sessionId afterwards does
        // not replace the sender already picked.
        if (TextUtils.isEmpty(sessionId)) {
            sessionId = PingbackIdProvider.getId();
        }
        if (sender == null) {
            sender = PingbackSenderFactory.create(sessionId);
        }
        return sender;
    }

    public void send() {
        getSender().send(this);
    }

    public boolean isPersistent() {
        return persistent;
    }

    /**
     * Builds the signature by joining the values of the sign keys with "||".
     *
     * @return the signature, empty if no sign keys are set
     */
    String buildSignature() {
        if (signKeys == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // User specified sign keys
        Map<String, String> paramsMap = getParams();
        Map<String, String> queryMap = getQueryParams();

        for (int i = 0; i < signKeys.length; i++) {
            String currentKey = signKeys[i];
            // Param value has priority over query value when they can co-exist
            String signValue = paramsMap.get(currentKey);
            // Params win over the url query; an empty param value falls back to the query.
            if (TextUtils.isEmpty(signValue)) {
                signValue = queryMap.get(currentKey);
            }
            if (!TextUtils.isEmpty(signValue)) {
                sb.append(signValue);
            }
            // The separator is added even for missing values, so keys [a,b] with only b set give
            // "||B".
            sb.append("||");
        }
        int len = sb.length();
        // Drops the trailing "||". A single key with no value gives "", and an empty key array
        // also gives "".
        return len > 1 ? sb.delete(len - 2, len).toString() : sb.toString();
    }

    public Pingback withRetry(int retry) {
        return enableRetry(retry);
    }

    public Pingback setUrl(String url) {
        this.url = url;
        return this;
    }

    /**
     * Add a new parameter to the params
     *
     * @param key   param key
     * @param value param value
     * @return Pingback
     */
    public Pingback addParam(@NonNull String key, @Nullable String value) {
        // The map is created even when value is null, but null values are never stored.
        ensureParams();
        if (value != null) {
            params.put(key, value);
        }
        return this;
    }

    public Pingback setParams(Map<String, String> paramMap) {
        if (paramMap != null) {
            if (params == null) {
                // Adopts the caller's map itself, so later changes through either reference are
                // shared.
                params = paramMap;
            } else {
                // With logging on, a second call fails loudly. Otherwise the maps are merged and
                // the new values win.
                if (PingbackLog.isEnabled()) {
                    throw new PingbackRuntimeException("Parameters already initialized");
                } else {
                    params.putAll(paramMap);
                }
            }
        }
        return this;
    }

    public Pingback setCommonParams(PingbackCommonParams params) {
        commonParams = params;
        return this;
    }

    public Pingback setGuaranteed(boolean isNeeded) {
        guaranteed = isNeeded;
        // 0 turns retry on and -1 turns it off. enableRetry returns early once this is 0, so
        // guaranteeing first keeps maxRetry at 0.
        retryCount = isNeeded ? 0 : -1;
        return this;
    }

    public Pingback setSignKeys(String[] keys) {
        signKeys = keys;
        return this;
    }

    public Pingback setMergePolicy() {
        this.mergePolicy = 1;
        return this;
    }

    void init(String url, @Nullable Map<String, String> params, @Timing int timing,
              @Merge int mergePolicy, @Method int method, boolean addDefault) {
        // Basic properties
        this.url = url;
        this.params = params;
        this.timingPolicy = timing;
        this.mergePolicy = mergePolicy;
        this.method = method;
        this.addDefaultParams = addDefault;
        // Config related
        this.needCommonParams = false;
        // Runtime status
        this.createTime = System.currentTimeMillis();
        // A new uuid on every init, so a recycled instance never keeps its previous identity.
        this.uuid = UUID.randomUUID();
        // Other settings or configs
        resetFields();
        checkConfig();
    }

    public void applyCommonParams(@Nullable PingbackCommonParams params, boolean dirty) {
        if (params != null) {
            params.apply(this);
            // Only a dirty apply marks common params done; otherwise prepareSend applies them
            // again.
            if (dirty) {
                commonParamsDone = true;
            }
        }
    }

    /**
     * Enable retry, does nothing if retry is already enabled.
     *
     * @param retry Max retry times, up to 10 retry
     * @return Pingback instance
     */
    public Pingback enableRetry(int retry) {
        // Only the first effective call counts; later calls cannot raise or lower maxRetry.
        if (retryCount >= 0) {
            return this;
        }
        // Capped at 10, and toString reports 10 or more as guaranteed.
        this.maxRetry = Math.min(retry, 10);
        retryCount = 0;
        return this;
    }

    public Pingback setDelay(long delay) {
        // For example, 500 ms falls below MIN_DELAY and makes the pingback immediate, clearing any
        // earlier delay and target.
        if (delay >= MIN_DELAY) {
            this.delay = delay;
            timingPolicy = DELAY;
            PingbackLog.logInfo(TAG, "Set delay: ", delay, " ms");
        } else {
            // Cancel any possible delay set
            this.delay = 0;
            this.delayTarget = 0;
            timingPolicy = IMMEDIATE;
        }
        return this;
    }

    public Pingback setSignature(String signature) {
        this.signature = signature;
        return this;
    }

    /**
     * Add a new parameter to the params if there isn't already existed one.
     *
     * @param key   param key
     * @param value param value
     * @return Pingback
     */
    public Pingback addParamIfAbsent(@NonNull String key, @Nullable String value) {
        // An existing key keeps its value even when the new value differs.
        if (params != null && params.containsKey(key)) {
            return this;
        }
        return addParam(key, value);
    }

    public Pingback addParams(Map<String, String> paramMap) {
        if (paramMap == null || paramMap.isEmpty()) {
            return this;
        }
        if (this.params == null) {
            // Presized map that keeps the insertion order of the added entries.
            this.params = new LinkedHashMap<>(paramMap.size());
        }
        this.params.putAll(paramMap);
        return this;
    }

    public Pingback setAddDefaultParams(boolean addDefaultParams) {
        this.addDefaultParams = addDefaultParams;
        return this;
    }

    public void release() {
        // Only pool-obtained instances go back to the pool. reset clears pooled, so a second
        // release does nothing.
        if (pooled) {
            reset();
            try {
                sPool.release(this);
            } catch (IllegalStateException ignored) {
                // just ignore Pingback release
            }
        }
    }

    public Pingback setDelaySeconds(long seconds) {
        // For example, 2 seconds becomes 2000 ms, which meets MIN_DELAY and selects DELAY timing.
        return setDelay(seconds * 1000);
    }

    public Pingback setBizId(String bizId) {
        this.bizId = bizId;
        return this;
    }

    public Pingback setNeedSignature(boolean needSignature) {
        this.needSignature = needSignature;
        return this;
    }

    public void setMergeCount(int mergeCount) {
        this.mergeCount = mergeCount;
    }

    void reset() {
        this.url = null;
        this.params = null;

        this.timingPolicy = 2;

        this.mergePolicy = MERGE_ALL;

        this.method = defaultRequestMethod();
        this.addDefaultParams = true;

        this.needCommonParams = false;

        this.createTime = -1L;
        this.uuid = null;
        this.uuidString = null;

        resetFields();
    }

    public Pingback setUrgent(boolean isUrgent) {
        this.urgent = isUrgent;
        return this;
    }

    void resetFields() {
        localOnly = false;
        urgent = false;
        persistent = false;
        guaranteed = false;
        delayTarget = 0;
        delay = 0;
        maxRetry = 0;
        retryCount = -1;
        scheduledTime = -1;
        pooled = false;

        queryParams = null;
        path = null;
        originalUrl = null;
        bizId = null;
        signature = null;
        signKeys = null;
        needSignature = false;
        extra = null;
        sessionId = null;
        sender = null;
        commonParams = null;
        serverId = -1;
        commonParamsDone = false;
        managerParamsDone = false;
        interceptorsDone = false;
        mergeCount = 0;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public void setServerId(long id) {
        this.serverId = id;
    }

    /**
     * Use an existing uuid for the pingback. Take care, the uuid string passed in must match with one
     * of a {@link #getUuidString()}
     *
     * @param uuid The uuid string
     */
    public void setUuid(String uuid) {
        this.uuidString = uuid;
        // UUID.fromString throws IllegalArgumentException for a malformed string.
        this.uuid = UUID.fromString(this.uuidString);
    }

    public Pingback setGetMethod() {
        this.method = GET;
        return this;
    }

    public Pingback setExtra(String extra) {
        this.extra = extra;
        return this;
    }

    public Pingback setPersistent(boolean persistent) {
        this.persistent = persistent;
        return this;
    }

    public Pingback setPostMethod() {
        this.method = POST;
        return this;
    }

    /**
     * Set sessionId of the Pingback, which is used to pick its sender
     *
     * @param sessionId id of the Pingback group that this Pingback should belongs to
     * @return this Pingback
     */
    public Pingback setSessionId(String sessionId) {
        this.sessionId = sessionId;
        return this;
    }

    void replaceUrl(String domain) {
        // Only replacements starting with "http" are used. The query string is kept and only the
        // part before '?' is replaced. A cached path is replaced too, while queryParams stay as
        // parsed.
        if (TextUtils.isEmpty(domain) || !domain.startsWith("http")) {
            if (PingbackLog.isEnabled()) {
                PingbackLog.logWarn(TAG, "Did not replace url, replacement is: ", domain);
            }
            return;
        }
        originalUrl = url;
        int dotIndex = originalUrl.indexOf("?");
        if (dotIndex > 0) {
            url = domain + url.substring(dotIndex);
        } else if (dotIndex < 0) {
            url = domain;
        }
        if (path != null) {
            path = domain;
        }
    }

    public String getUrl() {
        // An invalid url is replaced in place with the manager default, so later reads see that
        // default.
        if (UrlUtils.isInvalid(url)) {
            url = PingbackManager.getInstance().getDefaultUrl();
        }
        return url;
    }

    @NonNull
    public Map<String, String> getParams() {
        ensureParams();
        return params;
    }

    public void prepareSend() {
        // Each stage has its own done flag, so calling prepareSend again neither reapplies params
        // nor reruns interceptors.
        if (addDefaultParams && !commonParamsDone) {
            // Try apply local common params
            PingbackCommonParams localCommon = commonParams;
            // Else the CommonParams registered for this url in PingbackManager
            if (localCommon == null) {
                localCommon = PingbackManager.getInstance().getCommonParams(getUrl());
            }

            // Apply CommonParams
            if (localCommon != null) {
                localCommon.apply(this);
            } else {
                PingbackLog.logWarn(TAG, "No common parameters registered for url: ", getUrl());
            }
            // Marked done even when no params were found, so this stage and its warning are not
            // repeated.
            commonParamsDone = true;
        }
        if (needCommonParams && !managerParamsDone) {
            ensureParams();

            PingbackCommonParams managerCommon = PingbackManager.getInstance().getDefaultCommonParams();
            if (managerCommon != null) {
                managerCommon.apply(this);
            }
            managerParamsDone = true;
        }
        if (!interceptorsDone) {
            // Check if there is a Pingback interceptor set from sender
            PingbackInterceptors.PingbackInterceptor interceptor = getSender().getInterceptor();
            if (interceptor != null) {
                interceptor.intercept(this);
            }
            PingbackInterceptors.intercept(this);
            interceptorsDone = true;
        }
        // Appending local stime if needed
        if (!TextUtils.isEmpty(url) && !url.contains(STIME_KEY + "=")) {
            addParamIfAbsent(STIME_KEY, String.valueOf(createTime));
        }
    }

    void ensureParams() {
        if (params == null) {
            params = new LinkedHashMap<>();
        }
    }

    public Pingback disableDefaultParams() {
        this.addDefaultParams = false;
        return this;
    }

    public boolean isNeedCommonParams() {
        return needCommonParams;
    }

    public Pingback retryThrice() {
        return enableRetry(3);
    }

    boolean hasRetry() {
        // maxRetry is nonzero only after enableRetry with a nonzero value.
        return maxRetry != 0 || isGuaranteed();
    }

    /**
     * Compute the delay target time if set, and return it.
     *
     * @return target time in millis, 0 if not delayed
     */
    long computeDelayTarget() {
        if (timingPolicy == DELAY) {
            // The target counts from this call, not from createTime. A 5000 ms delay computed at
            // time T gives T + 5000.
            delayTarget = System.currentTimeMillis() + delay;
            PingbackLog.log(TAG, "Delay target time updated: ", delayTarget);
        } else {
            // Not delayed, no target time
            delayTarget = 0;
        }
        return delayTarget;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    void clearServerId() {
        this.serverId = -1;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public long getServerId() {
        return serverId;
    }

    public boolean isServerIdSet() {
        // Both the unset value -1 and 0 count as not set.
        return serverId > 0;
    }

    public
    @Timing
    int getTimingPolicy() {
        return timingPolicy;
    }

    @Override
    public String toString() {
        final StringBuilder out = new StringBuilder("Pingback{");
        out.append("uuid=").append(getUuidString()).append(", id=").append(serverId);
        out.append(", createAt=").append(createTime);
        out.append(", mTimingPolicy=").append(timingPolicy);
        out.append(", mMergePolicy=").append(isMergeAll() ? "MERGE" : "NONE");
        out.append(", mReqMethod=").append(method == GET ? "GET" : "POST");
        out.append(", mAddDefaultParams=").append(addDefaultParams);
        out.append(", mSignature=").append(signature);
        // maxRetry at the cap of 10 is shown as guaranteed even when guaranteed is false.
        if (maxRetry >= 10 || isGuaranteed()) {
            out.append(", Retry=[Guaranteed], Requested=").append(maxRetry);
        } else if (maxRetry > 0) {
            out.append(", Retry=").append(retryCount).append('/').append(maxRetry);
        } else {
            out.append(", Retry=[DISABLED]");
        }

        out.append(", mParams=").append(params);
        out.append(", mUrl=").append(url).append('}');
        return out.toString();
    }

    /**
     * Check if the pingback is {@link #DELAY} sending policy
     *
     * @return true if it is {@link #DELAY} sending policy
     */
    public boolean isDelay() {
        return timingPolicy == DELAY;
    }

    /**
     * If the pingback is using POST method to send.
     *
     * @return true if post request
     */
    public boolean isPost() {
        return method == POST;
    }

    /**
     * If the merge policy of this pingback is merge all.
     *
     * @return true if mergeable
     */
    public boolean isMergeAll() {
        return mergePolicy == MERGE_ALL;
    }

    public long getDelayTarget() {
        return delayTarget;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getMaxRetry() {
        return maxRetry;
    }
}
