package com.iqiyi.wow;

import android.view.View;

/**
 * A presenter that puts its views over the player in the container given to onViewCreated.
 */
public class BarragePresenter extends BasePresenter {
    View containerView;

    public BarragePresenter(PlayerContext playerContext) {
        super(playerContext);
    }

    public void onViewCreated(View container) {
        containerView = container;
    }

    public View getContainerView() {
        return containerView;
    }
}
