package org.velreren.video.page.videoinfo.contract;

import android.os.Bundle;

/** The video info page: its view and the presenter that sets it up. */
public interface VideoInfoContract {

    interface VideoInfoView {
        void attachPresenter(Object presenter);

        void initViews();

        void setupViews();

        void loadFragment();
    }

    interface VideoInfoPresenter {
        void onCreate(Bundle savedInstanceState);
    }
}
