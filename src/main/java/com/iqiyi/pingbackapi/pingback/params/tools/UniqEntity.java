package com.iqiyi.pingbackapi.pingback.params.tools;

/**
 * One key/value pair of the pingback cache, kept on disk (see UniqEntityInfo).
 */
public class UniqEntity {
    public long id;
    public String key;
    public String value;

    public UniqEntity() {
    }

    public UniqEntity(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
