package org.velreren.video.myvip.presenter;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.velreren.qypage.R;

import org.velreren.android.video.activitys.fragment.FragmentFactory;
import org.velreren.context.QyContext;
import org.velreren.video.mvp.BasePresenter;
import org.velreren.video.myvip.contract.MyVipView;

/** The "my VIP" page's presenter: it puts the VIP card pages into the page's container. */
public class MyVipPresenter extends BasePresenter<MyVipView> {
    static final String MY_VIP_URL = "https://cards.video.example/views_category/3.0/my_vip?from_type=57&page_st=vip&card_v=3.0";
    static final String VIP_INFO_URL = "https://cards.video.example/views_category/3.0/fun_vip_info?from_type=57&page_st=info&card_v=3.0";

    /** The member page, unless a page is shown already. */
    public void initFragments(FragmentManager fragmentManager, Intent intent) {
        if (fragmentManager.findFragmentById(R.id.my_vip_container) == null) {
            show(fragmentManager, MY_VIP_URL);
        }
    }

    /** The second item: the VIP info page. */
    public void handleItemClick(FragmentManager fragmentManager) {
        show(fragmentManager, VIP_INFO_URL);
    }

    void show(FragmentManager fragmentManager, String url) {
        Fragment page = FragmentFactory.createFragment(QyContext.getAppContext(), url);
        fragmentManager.beginTransaction().replace(R.id.my_vip_container, page).commitAllowingStateLoss();
    }
}
