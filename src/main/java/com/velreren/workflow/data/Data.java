package com.velreren.workflow.data;

import java.util.HashMap;
import java.util.Map;

/**
 * The values handed to a worker of a chain and passed on from it to the next one.
 */
public class Data {
    final Map<String, String> values;

    Data(Map<String, String> values) {
        this.values = values;
    }

    public String getString(String key) {
        return values.get(key);
    }

    public static class Builder {
        final Map<String, String> values = new HashMap<>();

        /** Starts from all the values of data. */
        public Builder from(Data data) {
            values.putAll(data.values);
            return this;
        }

        public Builder putString(String key, String value) {
            values.put(key, value);
            return this;
        }

        public Data build() {
            return new Data(new HashMap<>(values));
        }
    }
}
