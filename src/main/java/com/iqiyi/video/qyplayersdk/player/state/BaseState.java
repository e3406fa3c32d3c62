/*
 * Abstract base for player states: a subclass supplies an int code through getState, and every
 * isXxx predicate here compares that code with a fixed number or a range. The action and query
 * methods (start, prepare, pause, seek, stop, resume, changeVideo and the canXxx checks) default
 * to refusing. They return false, null or 0, and log an error under the PLAY_SDK tag only when
 * debug logging is on. A concrete state overrides only the operations it allows. onEnter is an
 * empty hook, so a subclass need not override it.
 */
package com.iqiyi.video.qyplayersdk.player.state;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import com.iqiyi.video.qyplayersdk.player.PlayerCore;
import com.iqiyi.video.qyplayersdk.player.data.model.PlayerVideoInfo;

import org.teldetix.video.mode.PlayData;
import org.velreren.android.corejar.log.CoreLog;

public abstract class BaseState implements IState {

    // 当前状态值, 下列 isXxx 方法都基于该值判断
    public abstract int getState();

    /**
     * Default refusal: false tells the caller the operation is not allowed here; the debug log
     * flags that the call reached a state that never overrode it.
     */
    public boolean canSeek() {
        if (CoreLog.isDebug()) {
            CoreLog.e("PLAY_SDK", "Should not be called! current state = " + this);
        }
        return false;
    }

    /**
     * Returns false without touching the player, so a caller reading false must treat the start as
     * not done; the other PlayerCore operations below behave the same way.
     */
    public boolean start(PlayerCore player) {
        if (CoreLog.isDebug()) {
            CoreLog.e("PLAY_SDK", "Should not be called! current state = " + this);
        }
        return false;
    }

    public boolean prepare(PlayerCore player, PlayData data) {
        if (CoreLog.isDebug()) {
            CoreLog.e("PLAY_SDK", "Should not be called! current state = " + this);
        }
        return false;
    }

    /**
     * Empty by default; a subclass may put entry work here, and nothing in this base depends on
     * it.
     */
    public void onEnter() {

    }

    public boolean pause(PlayerCore player) {
        if (CoreLog.isDebug()) {
            CoreLog.e("PLAY_SDK", "Should not be called! current state = " + this);
        }
        return false;
    }

    public boolean isIdle() {
        return getState() == 1;
    }

    public boolean seek(PlayerCore player) {
        if (CoreLog.isDebug()) {
            CoreLog.e("PLAY_SDK", "Should not be called! current state = " + this);
        }
        return false;
    }

    public boolean isReady() {
        return getState() == 2;
    }

    public boolean stop(PlayerCore player) {
        if (CoreLog.isDebug()) {
            CoreLog.e("PLAY_SDK", "Should not be called! current state = " + this);
        }
        return false;
    }

    public boolean isPlaying() {
        return getState() == 3;
    }

    public boolean resume(PlayerCore player) {
        if (CoreLog.isDebug()) {
            CoreLog.e("PLAY_SDK", "Should not be called! current state = " + this);
        }
        return false;
    }

    public boolean isPaused() {
        return getState() == 4;
    }

    public boolean changeVideo(PlayerCore player) {
        if (CoreLog.isDebug()) {
            CoreLog.e("PLAY_SDK", "Should not be called! current state = " + this);
        }
        return false;
    }

    /**
     * Returns null unless a subclass overrides it, so callers must handle a missing video info in
     * such states.
     */
    public PlayerVideoInfo getVideoInfo(PlayerCore player) {
        if (CoreLog.isDebug()) {
            CoreLog.e("PLAY_SDK", "getVideoInfo should not be called! current state = " + this);
        }
        return null;
    }

    /**
     * Range check: true for code 4 and every higher code, so it overlaps isPaused, isBuffering and
     * all higher codes; for example, code 13 gives true here and in isInAdState.
     */
    public boolean isStarted() {
        return getState() >= 4;
    }

    /**
     * Returns 0 by default, the same as getDuration below, so a 0 position cannot be told apart
     * from a state that does not report one.
     */
    public long getCurrentPosition(PlayerCore player) {
        if (CoreLog.isDebug()) {
            CoreLog.e("PLAY_SDK", "getCurrentPosition should not be called! current state = " + this);
        }
        return 0;
    }

    public boolean isBuffering() {
        return getState() == 5;
    }

    public long getDuration(PlayerCore player) {
        if (CoreLog.isDebug()) {
            CoreLog.e("PLAY_SDK", "getDuration should not be called! current state = " + this);
        }
        return 0;
    }

    /**
     * Stricter than isStarted: code 4 makes isStarted true but this false, while code 5 makes both
     * true.
     */
    public boolean isAtLeastReady() {
        return getState() >= 5;
    }

    public boolean isAtLeastPlaying() {
        return getState() >= 6;
    }

    public boolean isState6() {
        return getState() == 6;
    }

    public boolean isState7() {
        return getState() == 7;
    }

    public boolean isState8() {
        return getState() == 8;
    }

    public boolean isState10() {
        return getState() == 10;
    }

    public boolean isState12() {
        return getState() == 12;
    }

    /**
     * For any code exactly one of this and isAtLeastState12 is true; the error code -1 counts as
     * below 12.
     */
    public boolean isBeforeState12() {
        return getState() < 12;
    }

    public boolean isAtLeastState12() {
        return getState() >= 12;
    }

    /**
     * True only for codes 13, 14 and 20, built from the predicates below.
     */
    public boolean isInAdOrLive() {
        return isInAdState() || isState20();
    }

    public boolean isInAdState() {
        return isState13() || isState14();
    }

    public boolean isState13() {
        return getState() == 13;
    }

    public boolean isState14() {
        return getState() == 14;
    }

    /**
     * -1 lies below every range, so in the error state isStarted, isAtLeastReady and
     * isAtLeastPlaying are false and isBeforeState12 is true.
     */
    public boolean isStateError() {
        return getState() == -1;
    }

    public boolean isState20() {
        return getState() == 20;
    }

    public boolean canPause() {
        if (CoreLog.isDebug()) {
            CoreLog.e("PLAY_SDK", "Should not be called! current state = " + this);
        }
        return false;
    }

    public boolean canResume() {
        if (CoreLog.isDebug()) {
            CoreLog.e("PLAY_SDK", "Should not be called! current state = " + this);
        }
        return false;
    }

    public boolean canStop() {
        if (CoreLog.isDebug()) {
            CoreLog.e("PLAY_SDK", "Should not be called! current state = " + this);
        }
        return false;
    }

    /**
     * Source-retained marker annotation with no members; it is separate from the same-named
     * annotation in IState.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface videoType {
    }
}
