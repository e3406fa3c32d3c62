package com.iqiyi.wow;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers player presenters: add(...) collects presenters and player views, commit() registers
 * the presenters and binds each committed view to the presenters of its context. Player views
 * deliver their events through dispatch to the presenters of their context, in commit order.
 */
public class PlayerEventBus {
    private static final PlayerEventBus INSTANCE = new PlayerEventBus();

    interface Event {
        boolean deliver(BasePresenter presenter);
    }

    private final List<BasePresenter> presenters = new ArrayList<>();
    private final List<Object> pending = new ArrayList<>();

    public static PlayerEventBus getInstance() {
        return INSTANCE;
    }

    public synchronized PlayerEventBus add(Object listener) {
        pending.add(listener);
        return this;
    }

    public synchronized void commit() {
        for (Object o : pending) {
            if (o instanceof BasePresenter && !presenters.contains(o)) {
                presenters.add((BasePresenter) o);
            }
        }
        for (Object o : pending) {
            if (o instanceof FloatingController) {
                FloatingController view = (FloatingController) o;
                for (BasePresenter p : presenters) {
                    if (p.playerControl == view.getControl()) {
                        p.bindView(view);
                    }
                }
            }
        }
        pending.clear();
    }

    /** Drops the presenters of a released player. */
    public synchronized void remove(PlayerContext control) {
        for (int i = presenters.size() - 1; i >= 0; i--) {
            if (presenters.get(i).playerControl == control) {
                presenters.remove(i);
            }
        }
    }

    void dispatch(PlayerContext control, Event event) {
        List<BasePresenter> targets;
        synchronized (this) {
            targets = new ArrayList<>(presenters);
        }
        for (BasePresenter p : targets) {
            if (p.playerControl == control && (event.deliver(p) || p.shouldIntercept())) {
                return;
            }
        }
    }
}
