package org.velreren.video.page.videoinfo.presenter;

import android.os.Bundle;

import org.velreren.video.page.videoinfo.contract.VideoInfoContract.VideoInfoPresenter;
import org.velreren.video.page.videoinfo.contract.VideoInfoContract.VideoInfoView;

/** Attaches itself to its view; once the view is created, finds its views, sets them up and loads the page. */
public class VideoInfoPresenterImpl implements VideoInfoPresenter {
    final VideoInfoView view;

    public VideoInfoPresenterImpl(VideoInfoView view) {
        this.view = view;
        view.attachPresenter(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        view.initViews();
        view.setupViews();
        view.loadFragment();
    }
}
