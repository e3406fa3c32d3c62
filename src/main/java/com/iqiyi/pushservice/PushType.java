/*
 * Gives each channel a fixed number, which value() returns and
 * PushTypeImplement.getSupportEntities uses as its key. Each channel also holds an id, key and
 * secret, which stay null until a setter runs.
 */
package com.iqiyi.pushservice;

/**
 * The phone makers' push channels, each with the credentials that the app sets on it.
 */
public enum PushType {
    MI_PUSH(1),
    HW_PUSH(2),
    FLYME_PUSH(7),
    OP_PUSH(9),
    VIVO_PUSH(11);

    private final int value;
    /**
     * Each constant exists once in the process, so credentials set on it are seen by all code
     * using that constant.
     */
    private String id;
    private String key;
    private String secret;

    PushType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }
}
