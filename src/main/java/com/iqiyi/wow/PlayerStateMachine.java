package com.iqiyi.wow;

/**
 * Holds a player's current state, starting idle, and moves between states; status changes go to
 * the owner's listener.
 */
public class PlayerStateMachine {

    public interface StatusListener {
        void onStatusChanged(int status);
    }

    final StatusListener listener;
    PlayerState current;

    public PlayerStateMachine(PlayerStateContext context, StatusListener listener) {
        this.listener = listener;
        context.stateMachine = this;
        current = new PlayerState(context);
    }

    /** Leaves {@code from} for {@code to}; a state that is no longer current changes nothing. */
    public void changeState(PlayerState from, PlayerState to) {
        if (from != current) {
            return;
        }
        from.onStateExit();
        current = to;
        to.onStateEnter();
    }

    public void notifyPrepared() {
        listener.onStatusChanged(PlayerStatus.PREPARED.ordinal());
    }

    public void notifyStarted() {
        listener.onStatusChanged(PlayerStatus.STARTED.ordinal());
    }

    public void notifyPaused() {
        listener.onStatusChanged(PlayerStatus.PAUSED.ordinal());
    }

    public void notifyStopped() {
        listener.onStatusChanged(PlayerStatus.STOPED.ordinal());
    }
}
