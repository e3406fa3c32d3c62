/*
 * An MVP activity for the VIP page that leaves fragment setup and item clicks to MyVipPresenter,
 * while it handles the other clicks itself. Each onResume reads the page type from the intent.
 * Unless that type is 2, it keeps the support fragment manager and asks the presenter to build
 * fragments from the intent. The same manager is passed back to the presenter when item_2 is
 * clicked.
 */
package org.velreren.video.myvip.view;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.velreren.baselib.utils.app.IntentUtils;
import com.velreren.qypage.R;

import org.velreren.android.video.pay.thirdparty.bean.PayExBean;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.mvp.BaseMvpActivity;
import org.velreren.video.mvp.BasePresenter;
import org.velreren.video.myvip.contract.MyVipView;
import org.velreren.video.myvip.presenter.MyVipPresenter;
import org.velreren.video.pingback.stats.PaoPaoStats;
import org.velreren.video.router.annotation.RouterMap;

/**
 * The route annotation lets the router open this activity from its address.
 */
@RouterMap("iqiyi://router/my_vip")
public class PhoneMyVIPActivity extends BaseMvpActivity implements
        View.OnClickListener, MyVipView {

    /**
     * Set only in onResume when the page type is not 2, so it is null on item_2 clicks if that
     * never happened.
     */
    FragmentManager fragmentManager;

    public MyVipPresenter createVipPresenter() {
        return new MyVipPresenter();
    }

    @Override
    public BasePresenter getPresenter() {
        // Each call creates a new presenter; the clicks use the one returned by getBoundPresenter.
        return createVipPresenter();
    }

    @Override
    public void onClick(View view) {
        int viewID = view.getId();
        if (viewID == R.id.my_vip_marketing_text) {
            // Sends request code 106 to the pay module, then records a click pingback with fixed
            // event values.
            ModuleManager.getInstance().getPayModule().sendDataToModule(PayExBean.obtain(106));
            PaoPaoStats.sendClickPingback(this, "IDcard_lxbygl", "", "", "IDcard", new String[0]);
        } else if (viewID == R.id.title_back_layout) {
            onBackPressed();
        } else if (viewID == R.id.item_2) {
            ((MyVipPresenter) getBoundPresenter())
                    .handleItemClick(fragmentManager);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_my_vip);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Defaults to 1 when the extra is missing, and only the value 2 skips fragment setup.
        int pageType = IntentUtils.getIntExtra(getIntent(), "KEY_PAGE_TYPE",
                1);
        IntentUtils.getStringExtra(getIntent(), "key_vip_pages_fv_push");
        if (pageType != 2) {

            // Runs on every resume, so initFragments is called again each time the activity comes
            // back to the foreground.
            fragmentManager = getSupportFragmentManager();
            ((MyVipPresenter) getBoundPresenter())
                    .initFragments(fragmentManager, getIntent());
        }
    }
}
