/*
 * Relays page lifecycle calls from a host to two registries and to tagged child views of the
 * content view. initialize stores the activity, host and views and, when the host is a
 * LoginResultHolder, binds it: the instance registers itself as a service on the adapter, becomes
 * its page lifecycle, and adds a ConfigHandler observer that schedules a delayed data refresh
 * after configuration changes. Observers receive create, resume, pause, stop, destroy, visibility,
 * configuration and key callbacks, while listeners receive view state and layout changes. Key
 * events go first to the pager's current fragment, then to observers from newest to oldest.
 */
package org.velreren.card.v3.page.helper;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArrayList;

import org.velreren.basecard.common.view.CardItemView;
import org.velreren.basecard.common.lifecycle.CardViewComponent;
import org.velreren.basecard.common.lifecycle.IPageLifeCycleObserver;
import org.velreren.basecard.common.lifecycle.LongClickHandler;
import org.velreren.basecard.common.statics.CardStatics;
import org.velreren.basecard.common.utils.CardLog;
import org.velreren.basecard.common.utils.CustomProgressView;
import org.velreren.basecard.common.video.actions.abs.PageActionsHandler;
import org.velreren.basecard.common.video.player.abs.VideoPlayerHost;
import org.velreren.basecard.v3.adapter.LoginResultHolder;
import org.velreren.basecard.v3.exception.CardExceptionHandler;
import org.velreren.basecard.v3.aspect.AspectClosure;
import org.velreren.card.v3.binder.CardAdapterBinder;
import org.velreren.android.bizexception.reporter.BizExceptionReporter;
import org.velreren.android.card.helper.CardHelper;
import org.velreren.basecard.common.event.CardEvent;
import org.velreren.basecard.common.event.CardEventReceiver;
import org.velreren.basecard.v3.page.CardPageKeyHandler;
import org.velreren.video.card.R;

public class CardPageDoppelganger implements CardViewComponent, LongClickHandler, PageActionsHandler, AspectClosure {

    /**
     * Looked up under rootView in dispatchKeyEvent to find the pager whose current fragment gets
     * the first chance at a key.
     */
    static int pagerId = R.id.card_pager;

    public VideoPlayerHost card;
    public Activity activity;
    ViewGroup rootView;
    CardItemView lifecycleService;
    ViewGroup contentView;

    /**
     * Copy-on-write lists iterate over a snapshot, so an observer or listener may add or remove
     * entries during a dispatch without a ConcurrentModificationException; the running loop does
     * not see the change until the next dispatch.
     */
    CopyOnWriteArrayList<IPageLifeCycleObserver> observers = new CopyOnWriteArrayList<>();
    CopyOnWriteArrayList<LongClickHandler> lifeCycleListeners = new CopyOnWriteArrayList<>();


    public CardPageDoppelganger(Activity activity, VideoPlayerHost card, ViewGroup rootView, ViewGroup contentView) {
        initialize(activity, card, rootView, contentView);
    }

    /**
     * Observers get onDestroy before tagged children get ON_DESTROY; children are reached only
     * when a content view was given.
     */
    public void destroy() {
        dispatchDestroy();
        if (this.contentView != null) {
            dispatchEventToChildren(this.contentView, CardEvent.ON_DESTROY);
        }
    }


    /**
     * Fields are assigned before binding because bindCardAdapter reads contentView to decide
     * whether to attach the binders. Any exception is reported with its message and the
     * application info, then rethrown, so a failed bind still fails construction.
     */
    public void initialize(Activity activity, VideoPlayerHost card, ViewGroup rootView, ViewGroup contentView) {
        try {
            this.card = card;
            this.activity = activity;
            this.rootView = rootView;
            this.contentView = contentView;
            if (card instanceof LoginResultHolder) {
                bindCardAdapter((LoginResultHolder)card);
            }
        } catch (Exception ex) {
            CardExceptionHandler.report(ex, ex.getLocalizedMessage() + "\n" + CardStatics.getContext().getApplicationInfo(), "card_player");
            throw ex;
        }

    }


    /**
     * On API 24 and above the multi-window flag is refreshed from the activity before observers
     * run, so they see the current mode; older releases leave it untouched. The shared progress
     * view is updated before observers too.
     */
    public void handleConfigurationChanged(Configuration newConfig) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            CardStatics.setInMultiWindowMode(activity.isInMultiWindowMode());
        }
        CustomProgressView.getInstance().onConfigurationChanged(newConfig);
        dispatchConfigurationChanged(newConfig);
    }

    @Override
    public void onViewStateChanged(ViewGroup root, int changeType) {
        dispatchViewStateChanged(root, changeType);
    }

    @Override
    public void onViewLayoutChanged(ViewGroup root, int width, int height, int newWidth) {
        dispatchViewLayoutChanged(root, width, height, newWidth);
    }

    /**
     * Only direct children are visited, not deeper descendants, and only those whose tag is a
     * CardEventReceiver; a null or other tag fails the instanceof check and the child is skipped.
     */
    void dispatchEventToChildren(ViewGroup parent, CardEvent event) {
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            if (child.getTag() instanceof CardEventReceiver) {
                ((CardEventReceiver)child.getTag()).onEvent(event);
            }
        }
    }

    @Override
    public void setLifecycleService(CardItemView observer) {
        this.lifecycleService = observer;
    }

    /**
     * Null and already registered listeners are ignored, so adding the same listener twice still
     * gives one callback per event.
     */
    @Override
    public void addLifeCycleListener(LongClickHandler listener) {

        if (listener != null && !lifeCycleListeners.contains(listener))
            lifeCycleListeners.add(listener);
    }

    /**
     * Same rule as for listeners: null and duplicates are dropped, keeping one callback per
     * observer.
     */
    @Override
    public void addObserver(org.velreren.basecard.common.video.actions.abs.IPageLifeCycleObserver observer) {
        if (observer != null && !observers.contains(observer))
            observers.add(observer);
    }

    public void attachCardHelper(LoginResultHolder cardAdapter) {
        new CardHelper(activity, cardAdapter);
    }

    /**
     * 卡界面显示
     */
    public void setUserVisible(boolean visible) {

        // Observers hear onVisibilityChanged first, then tagged children get ON_VISIBLETOUSER for
        // true or ON_INVISIBLETOUSER for false.
        dispatchVisibility(visible);
        if (this.contentView != null) {
            dispatchEventToChildren(this.contentView, visible ? CardEvent.ON_VISIBLETOUSER : CardEvent.ON_INVISIBLETOUSER);
        }
    }

    /**
     * Returns true as soon as a handler consumes the key, asking the pager's current fragment
     * first and then observers; false means nobody consumed it. In debug mode an exception
     * propagates to the caller, otherwise it is reported and the method returns false.
     */
    public boolean dispatchKeyEvent(int keyCode, KeyEvent event) {
        try {
            if (rootView != null) {
                View view = rootView.findViewById(pagerId);
                if (view instanceof ViewPager) {
                    ViewPager pager = (ViewPager) view;
                    PagerAdapter adapter = pager.getAdapter();
                    if (adapter instanceof FragmentStatePagerAdapter) {
                        // getItem is called with the pager's current index, and only a result that
                        // is a CardPageKeyHandler is offered the key.
                        Fragment current = ((FragmentStatePagerAdapter) adapter).getItem(pager.getCurrentItem());
                        if (current instanceof CardPageKeyHandler &&
                                ((CardPageKeyHandler) current).handleKey(keyCode, event)) {
                            return true;
                        }
                    }
                }
            }
            if (dispatchKeyToObservers(keyCode, event)) {
                return true;
            }
        } catch (Exception ex) {
            if (CardStatics.isDebugMode()) {
                throw ex;
            } else {
                BizExceptionReporter.report("card_player", ex);
            }
        }
        return false;
    }

    @Override
    public CardViewComponent getLifeCycle() {
        return this;
    }


    void dispatchConfigurationChanged(Configuration newConfig) {
        if (observers != null) {
            for (IPageLifeCycleObserver observer : observers) {
                observer.handleConfigChange(newConfig);
            }
        }
    }

    void dispatchViewStateChanged(ViewGroup root, int changeType) {
        for (LongClickHandler listener : lifeCycleListeners) {
            listener.onViewStateChanged(root, changeType);
        }
    }

    void dispatchViewLayoutChanged(ViewGroup root, int width, int height, int newWidth) {
        for (LongClickHandler listener : lifeCycleListeners) {
            listener.onViewLayoutChanged(root, width, height, newWidth);
        }
    }

    @Override
    public void removeLifeCycleListener(LongClickHandler listener) {
        lifeCycleListeners.remove(listener);

    }

    @Override
    public void removeObserver(org.velreren.basecard.common.video.actions.abs.IPageLifeCycleObserver observer) {
        if (observers != null) {
            observers.remove(observer);
        }
    }

    /**
     * Order: register as ICardPageLifecycleService, set this as the adapter's page lifecycle, then
     * add a ConfigHandler observer holding the adapter weakly. Each call creates a new handler, so
     * binding twice on one instance leaves two ConfigHandler observers.
     */
    public void bindCardAdapter(LoginResultHolder cardAdapter) {
        attachCardHelper(cardAdapter);
        CardLog.e("ICardPageLifecycleService", "cardAdapter : " + cardAdapter);
        cardAdapter.getServiceManager().registerService("ICardPageLifecycleService", this);
        cardAdapter.setPageLifecycle(this);
        ConfigHandler handler = createConfigHandler();
        handler.setCard(cardAdapter);

        addObserver(handler);
        new CardAdapterWatcher(cardAdapter);


        // The two binders are attached only when a content view exists; without one the adapter is
        // bound without them.
        if (this.contentView != null)
        {
            new ContentViewBinder(contentView, cardAdapter);
            new CardAdapterBinder(this.contentView, cardAdapter);
        }
    }

    void dispatchVisibility(boolean visible) {
        if (observers != null) {
            for (IPageLifeCycleObserver observer : observers) {
                observer.onVisibilityChanged(visible);
            }
        }
    }

    /**
     * Walks from the last added observer to the first and stops at the first that returns true, so
     * later observers get priority. Example: with observers A, B, C, C is asked first; if C
     * returns true, A and B never see the key.
     */
    boolean dispatchKeyToObservers(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (observers != null) {
            for (int i = observers.size() - 1; i >= 0; i--) {
                if (observers.get(i).onKeyEvent(keyCode, event)) {
                    handled = true;
                    break;
                }
            }
        }
        return handled;
    }


    /**
     * A new handler per call; a subclass may override this to supply its own ConfigHandler subtype
     * to bindCardAdapter.
     */
    public ConfigHandler createConfigHandler() {
        return new ConfigHandler();
    }

    /**
     * Unlike setUserVisible, this forwards only onHiddenChanged with the same flag and sends
     * nothing to child views.
     */
    public void setUserVisibleState(boolean visible) {

        notifyVisibilityChanged(visible);
    }


    public void create() {

        dispatchCreate();
    }

    void notifyVisibilityChanged(boolean visible) {

        if (observers != null) {
            for (IPageLifeCycleObserver observer : observers) {
                observer.onHiddenChanged(visible);
            }
        }
    }


    void dispatchCreate() {
        if (observers != null) {
            for (IPageLifeCycleObserver observer : observers) {
                observer.onCreate();
            }
        }
    }

    /**
     * Reports valid in every case; no state is checked.
     */
    public boolean isValid() {
        return true;
    }


    /**
     * When resume is globally blocked, neither observers nor children are told. Otherwise
     * observers run before children get ON_RESUME, the reverse of the order in pause.
     */
    public void resume() {
        if (CardStatics.isResumeBlocked()) {
            return;
        }
        dispatchResume();
        if (this.contentView != null) {
            dispatchEventToChildren(this.contentView, CardEvent.ON_RESUME);
        }
    }

    @Override
    public CardItemView getLifecycleService() {
        return lifecycleService;
    }

    void dispatchResume() {
        if (observers != null) {
            for (IPageLifeCycleObserver observer : observers) {
                observer.onResume();
            }
        }
    }


    /**
     * Children get ON_PAUSE before observers get onPause, mirroring resume in reverse.
     */
    public void pause() {
        if (this.contentView != null) {
            dispatchEventToChildren(this.contentView, CardEvent.ON_PAUSE);
        }
        dispatchPause();
    }

    void dispatchPause() {
        if (observers != null) {
            for (IPageLifeCycleObserver observer : observers) {
                observer.onPause();
            }
        }
    }

    void dispatchDestroy() {
        if (observers != null) {
            for (IPageLifeCycleObserver observer : observers) {
                observer.onDestroy();
            }
        }
    }


    /**
     * An exception from any observer's onStop leaves the loop, so the remaining observers are
     * skipped. Debug mode rethrows; otherwise the exception is reported and swallowed.
     */
    public void stop() {
        try {
            dispatchStop();
        } catch (Exception ex) {
            if (CardStatics.isDebugMode()) {
                throw ex;
            } else {
                BizExceptionReporter.report("card_player", ex);
            }
        }
    }

    void dispatchStop() {
        if (observers != null) {
            for (IPageLifeCycleObserver observer : observers) {
                observer.onStop();
            }
        }
    }

    /**
     * Turns configuration changes into a delayed data refresh of the adapter. The adapter is held
     * weakly, so a pending message does not keep it reachable, and a collected or empty adapter
     * gets no refresh. The no-argument Handler constructor binds to the looper of the constructing
     * thread, so the instance must be built on a thread that has one.
     */
    protected static class ConfigHandler extends Handler implements org.velreren.basecard.common.video.actions.abs.IPageLifeCycleObserver {
        public WeakReference<LoginResultHolder> cardRef;

        public ConfigHandler() {
        }

        @Override
        public void handleConfigChange(final Configuration newConfig) {
            // Landscape uses one message code and every other orientation another; removeMessages
            // only cancels a pending message with the same code.
            final int code;
            if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
                code = 100001;
            } else{
                code = 100002;
            }
            if (cardRef == null) return;
            LoginResultHolder hostInstance = cardRef.get();
            if (hostInstance != null && !hostInstance.isEmpty()) {
                // Cancelling before re-posting collapses bursts: two landscape changes 40 ms apart
                // leave one message, fired 100 ms after the second. A landscape change followed by
                // a portrait change leaves both pending, since their codes differ.
                removeMessages(code);
                sendEmptyMessageDelayed(code, 100);

            }

        }

        public void setCard(LoginResultHolder card) {

            this.cardRef = new WeakReference<>(card);

        }

        @Override
        public void onVisibilityChanged(final boolean visible) {

        }

        @Override
        public boolean onKeyEvent(int keyCode, KeyEvent event) {

            return false;
        }

        @Override
        public void onHiddenChanged(boolean visible) {
        }

        @Override
        public void handleMessage(Message msg) {
            // The message code is not read; either orientation leads to the same
            // notifyDataChanged(true) call, made only if the adapter is still reachable and not
            // empty.
            super.handleMessage(msg);
            if (cardRef == null) return;
            LoginResultHolder cardAdapter = cardRef.get();
            if (cardAdapter != null && !cardAdapter.isEmpty()) {
                cardAdapter.notifyDataChanged(true);
            }
        }

        @Override
        public boolean onCreate() {
            return false;
        }

        @Override
        public void onResume() {
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onStop() {
        }

        @Override
        public void onDestroy() {
        }
    }

}
