/*
 * A Builder collects the host's parts, and a single constructor copies them into final fields. On
 * the way it reads the platform id from the base core and the application context from the context
 * provider. The other parts are kept as given.
 */
package com.iqiyi.passportsdk.external;

import android.content.Context;

import com.iqiyi.passportcore.config.BaseCoreImpl;
import com.iqiyi.passportcore.config.ContextProviderImpl;
import com.iqiyi.passportcore.config.PingbackImpl;
import com.iqiyi.passportcore.config.SwitchImpl;
import com.iqiyi.passportcore.config.UiConfigImpl;
import com.iqiyi.passportsdk.LoginResultHolder;
import com.iqiyi.passportsdk.api.PassportParams;

/**
 * What the host app gives the passport at its start, from its parts: its platform id, the
 * passport's request sender, its context, pingbacks, look and switches.
 */
public class PassportConfig extends PassportParams {
    public final LoginResultHolder.HttpClient httpRequest;
    public final Context context;
    public final PingbackImpl pingback;
    public final UiConfigImpl uiConfig;
    public final SwitchImpl switches;

    PassportConfig(Builder builder) {
        // baseCore must be set before build(), because its ptid goes to the PassportParams
        // constructor. A null baseCore throws NullPointerException here.
        super(builder.baseCore.getPtid());
        httpRequest = builder.httpRequest;
        // The context is read once, at build time, and the provider itself is not kept.
        // contextProvider must also be set before build().
        context = builder.contextProvider.getApplicationContext();
        pingback = builder.pingback;
        uiConfig = builder.uiConfig;
        switches = builder.switches;
    }

    public static class Builder {
        BaseCoreImpl baseCore;
        LoginResultHolder.HttpClient httpRequest;
        ContextProviderImpl contextProvider;
        PingbackImpl pingback;
        UiConfigImpl uiConfig;
        SwitchImpl switches;

        public Builder baseCore(BaseCoreImpl baseCore) {
            this.baseCore = baseCore;
            return this;
        }

        public Builder httpRequest(LoginResultHolder.HttpClient httpRequest) {
            this.httpRequest = httpRequest;
            return this;
        }

        public Builder contextProvider(ContextProviderImpl contextProvider) {
            this.contextProvider = contextProvider;
            return this;
        }

        public Builder pingback(PingbackImpl pingback) {
            this.pingback = pingback;
            return this;
        }

        public Builder uiConfig(UiConfigImpl uiConfig) {
            this.uiConfig = uiConfig;
            return this;
        }

        public Builder switches(SwitchImpl switches) {
            this.switches = switches;
            return this;
        }

        /**
         * Each call makes a new PassportConfig from the builder's current fields, and any part
         * never set stays null in it.
         */
        public PassportConfig build() {
            return new PassportConfig(this);
        }
    }
}
