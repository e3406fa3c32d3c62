package org.velreren.basecard.v3.config;

/** A card page's settings that its builder fills. */
public class CardPageConfig extends CardPageConfigBase {

    public CardPageConfig put(String key, String value) {
        params.put(key, value);
        return this;
    }
}
