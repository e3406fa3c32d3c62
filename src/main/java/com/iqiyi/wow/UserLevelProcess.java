/*
 * Keeps the signed-in user's level data current in the main process. On start it subscribes to the
 * event bus, requests the level and the level config, loads a stored or bundled config and
 * installs text helpers. The subscriber methods copy level results into UserLevelManager's static
 * fields, reset them on logout, refetch on login or account change, and persist config text. On
 * stop it schedules a user-action report five minutes later.
 */
package com.iqiyi.wow;

import android.text.TextUtils;
import android.util.Log;

import com.iqiyi.App;
import com.iqiyi.apmq.msg.ProcessInfo;
import com.iqiyi.passportsdkagent.client.PassportUtil;
import com.iqiyi.passportsdkagent.client.login.LoginSuccessEvent;
import com.iqiyi.passportsdkagent.client.login.LogoutEvent;
import com.iqiyi.passportsdkagent.client.login.UserChangeEvent;
import com.iqiyi.spkit.DefaultSPKit;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.newslib.rx.SafeObserver;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import venus.userlevel.FetchUserLevelBean;
import venus.userlevel.UserLevelConfigBean;
import venus.userlevel.UserLevelEntity;

public class UserLevelProcess extends BaseAppInitializer {

    public UserLevelProcess() {

    }

    @Override
    public void onProcessStart(App app, ProcessInfo pi) {
        super.onProcessStart(app, pi);
        if (!App.isMainProcess(pi)) {
            return;
        }

        // Registering before the requests puts the subscriber methods below in place before any
        // response event can be posted.
        EventBusHelper.getInstance().register(this);

        UserLevelRequests.fetchCurrentUserLevel();
        UserLevelRequests.fetchUserLevelConfig2();

        // When no stored config loads, the bundled default_user_level_config.json is read through
        // the application context instead.
        if (!UserLevelManager.loadLocalUserLevelConfig()) {
            UserLevelManager.loadUserLevelConfig(app.getApplication().getApplicationContext(), "default_user_level_config.json");
        }

        ProcessCallbacks.setListener(new SpanTextProviderImpl());
        MainProcessHandler.setListener(new DefaultTextHelper());
    }

    @Override
    public void onProcessStop(App app, ProcessInfo pi)
    {
        super.onProcessStop(app, pi);
        if (!App.isMainProcess(pi)) {
            return;
        }
        // 5分钟后上报用户行为
        Observable.timer(5L, TimeUnit.MINUTES)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
        .doOnNext(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                // This runs on an io thread when the single timer tick fires, before the observer
                // sees it. An exception here ends the stream with an error instead of reaching the
                // tick handler.
                UserLevelRequests.reportUserAction2(PassportUtil.getUserId(), 2);
            }
        })
                .subscribe(new SafeObserver() {
                    @Override
                    public void a_(Object o) {
                        onTick((Long)o);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        Log.d("jdoe", "begin3");
                    }

                    public void onTick(Long aLong) {
                        Log.d("jdoe", "begin4");
                    }

                    @Override
                    public void a(Throwable e) {
                        Log.d("jdoe", "begin5");
                    }
                });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFetchUserLevel(final FetchUserLevelEvent fetchEvent) {
        // Each level of the event is null-checked, so an empty response is dropped without
        // touching the cached values.
        if (fetchEvent == null || fetchEvent.data == null) {
            return;
        }

        FetchUserLevelBean data = fetchEvent.data;
        if (data.data == null) {
            return;
        }

        UserLevelEntity entity = data.data;

        // A response for a user other than the one now signed in, such as one requested before an
        // account switch, is ignored.
        if (!TextUtils.equals(entity.uid,PassportUtil.getUserId())) {
            return;
        }

        UserLevelManager.powerValue = entity.userLevel;
        UserLevelManager.upgradeValue = entity.energy;

        // The notification is posted only after both fields are written, so listeners read the new
        // pair.
        EventBusHelper.getInstance().post(new StringEvent());
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onLoginSucc(final LoginSuccessEvent loginEvent) {
        // A failed login leaves the cached values and config as they are.
        if (!loginEvent.isSuccess()) {
            return;
        }
        UserLevelRequests.fetchCurrentUserLevel();
        UserLevelRequests.fetchUserLevelConfig2();
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onLogout(final LogoutEvent logoutEvent) {
        // Signing out zeroes both values and posts the same notification as a fetch.
        UserLevelManager.powerValue = 0;
        UserLevelManager.upgradeValue = 0;
        EventBusHelper.getInstance().post(new StringEvent());
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onUserChange(final UserChangeEvent userChangeEvent) {
        UserLevelRequests.fetchCurrentUserLevel();
        UserLevelRequests.fetchUserLevelConfig2();
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onUserLevelConfig(final UserLevelConfigEvent event) {
        // A failed or empty response keeps the previously stored config.
        if (event == null || !event.isSuccess() || event.data == null) {
            return;
        }
        UserLevelConfigBean bean = event.data;
        String text = bean.data;
        // The new config text is persisted under "local_user_level", and then the same loader
        // tried first at process start is run again.
        DefaultSPKit.getInstance().putString("local_user_level", text);
        UserLevelManager.loadLocalUserLevelConfig();
    }
}
