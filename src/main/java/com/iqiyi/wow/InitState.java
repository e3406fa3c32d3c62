package com.iqiyi.wow;

import android.content.Context;
import android.content.SharedPreferences;

import com.iqiyi.App;
import com.iqiyi.datasource.network.api.ApiFactory;
import com.iqiyi.datasource.network.reqapi.InitApi;

import io.reactivex.schedulers.Schedulers;

/**
 * The app's start-up init login: sends it, and remembers its answers in the "init_state"
 * preferences. isFirstLaunch tells whether this process started with no answer remembered; it
 * keeps that value for the whole process.
 */
public class InitState {

    private static final String PREFS = "init_state";

    public static boolean isFirstLaunch;

    private static SharedPreferences prefs() {
        return App.get().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void loadFromPrefs() {
        isFirstLaunch = prefs().getAll().isEmpty();
    }

    /** The answer is posted as an InitLoginEvent; a failed request posts one with success false. */
    public static void requestInitLogin() {
        ApiFactory.create(InitApi.class).initLogin().subscribeOn(Schedulers.io()).subscribe(
                event -> EventBusHelper.post(event),
                error -> {
                    InitLoginEvent event = new InitLoginEvent();
                    event.success = false;
                    event.msg = error.getMessage();
                    EventBusHelper.post(event);
                });
    }

    /** Remembers the server time of a successful answer under the given key. */
    public static void handleInitResponse(InitLoginEvent event, String key) {
        if (event.isSuccess() && event.data != null) {
            prefs().edit().putLong(key, event.data.timestamp).apply();
        }
    }
}
