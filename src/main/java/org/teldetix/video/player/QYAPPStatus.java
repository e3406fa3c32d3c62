/*
 * Keeps process-wide player state in a lazily created singleton: a list of registered player hash
 * codes, the latest player and UI hash codes, and two display flags. Players register with addData
 * and unregister with removeData, and getPlayerNum and isValid read that list, where a code counts
 * as valid only while it is absent from it. getHashCode returns the UI code when it is above zero
 * and the player code otherwise: with UI 0 and player 77 it returns 77, and after setUIActivity(5)
 * it returns 5.
 */
package org.teldetix.video.player;

import com.iqiyi.video.qyplayersdk.util.TitleBar;
import com.velreren.baselib.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class QYAPPStatus {
    static QYAPPStatus _instance = null;

    boolean hasShowMobileTrafficTip = false;
    List<Integer> codeList = new ArrayList<Integer>();
    int mCurrentHashCode = 0;
    int mCurrentUIHashCode = 0;
    boolean needShowHideNetLayerToast = false;

    private QYAPPStatus() { }

    /**
     * Synchronized so that racing first calls still create a single instance; the fields
     * themselves are read and written without locking.
     */
    public static synchronized QYAPPStatus getInstance() {
        if (null == _instance) {
            _instance = new QYAPPStatus();
        }
        return _instance;
    }

    public void addData(int hashCode) {
        codeList.add(hashCode);
        mCurrentHashCode = hashCode;
    }

    public void removeData(int hashCode) {
        if (!codeList.isEmpty()) {
            // cnt is an int, so remove(cnt) uses the index overload and drops only the first
            // matching entry; since addData allows duplicates, each add needs its own remove.
            int cnt = codeList.indexOf(hashCode);
            if (cnt > -1) {
                codeList.remove(cnt);
            }
        }

    }

    public boolean isValid(int hashCode) {
        if (!StringUtils.isEmpty(codeList)) {
            return !codeList.contains(hashCode);
        }
        return true;
    }

    public void setShowMobileTrafficTip(boolean b) {
        hasShowMobileTrafficTip = b;
    }

    public boolean hasShowMobileTrafficTip() {
        return hasShowMobileTrafficTip;
    }

    public int getHashCode() {
        // 设置了界面 hash code 时优先使用
        int hashcode = mCurrentHashCode;
        if (mCurrentUIHashCode > 0) {
            hashcode = mCurrentUIHashCode;
        }
        return hashcode;
    }

    public void setHashCode(int code) {
        mCurrentHashCode = code;
    }

    public int getPlayerNum() {
        if (!StringUtils.isEmpty(codeList)) {
            return codeList.size();
        }
        return 0;
    }

    public void setUIActivity(int code) {
        mCurrentUIHashCode = code;
    }

    public void setNeedShowHideNetLayerToast(boolean b) {
        needShowHideNetLayerToast = b;
    }

    public boolean isNeedShowHideNetLayerToast() {
        return needShowHideNetLayerToast;
    }

    public boolean isNeedShowNetLayer() {
        if (TitleBar.isNetLayerDisabled()) {
            return false;
        }
        return !hasShowMobileTrafficTip();
    }
}
