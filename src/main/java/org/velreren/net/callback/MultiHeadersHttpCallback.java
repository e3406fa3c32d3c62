package org.velreren.net.callback;

import java.util.List;
import java.util.Map;

/**
 * A callback that also receives the response's headers, each name with all of its values.
 */
public abstract class MultiHeadersHttpCallback<T> implements IHttpCallback<T> {

    public abstract void onResponse(T result, Map<String, List<String>> multiHeaders);

    @Override
    public void onResponse(T result) {
        onResponse(result, null);
    }
}
