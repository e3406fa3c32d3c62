/*
 * Fragment that knows its own pager position and, when setCurrentPosition reports that position as
 * current, asks its exposure tracker to check after 350 ms. If no tracker is set yet, it only
 * records pendingPb. onStop cancels any scheduled check.
 */
package com.iqiyi.wow;

public class PingBackFragment extends BaseStatusBarFragment {

    /**
     * Both start at -1, but setCurrentPosition compares them only when a position is reported, so
     * an unset fragment does not match pager positions of 0 and up.
     */
    private int mPosition = -1;
    private int mCurrentPosition = -1;
    /**
     * pingback tool
     */
    protected ItemExposureTracker pingBackTool;
    protected boolean pendingPb = false;

    protected void onCurrentFragmentSelected() {
        if (pingBackTool == null) {
            pendingPb = true;
            return;
        }
        pingBackTool.scheduleCheck(350L);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (pingBackTool != null) {
            pingBackTool.cancelCheck();
        }
    }

    public void setCurrentPosition(int position) {
        mCurrentPosition = position;
        if (mCurrentPosition == mPosition) {
            onCurrentFragmentSelected();
        }
    }

    public void setPosition(int position) {
        mPosition = position;
    }
}
