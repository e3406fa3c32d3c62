package com.iqiyi.wow;

/**
 * A request's result together with where it came from, the network or the local cache.
 */
public class DataResult<R extends ApiResult> {
    private final R result;
    private final ResponseSource source;

    public DataResult(R result, ResponseSource source) {
        this.result = result;
        this.source = source;
    }

    public R getResult() {
        return result;
    }

    public ResponseSource getSource() {
        return source;
    }
}
