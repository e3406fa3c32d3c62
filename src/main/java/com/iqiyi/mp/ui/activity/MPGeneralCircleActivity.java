/*
 * Opens from a router path and shows the circle page for one circle and user pair. onCreate reads
 * ids and display settings from the intent into a PgcRegEntity and adds a CircleFragment over the
 * content view with that entity. It then asks the fragment for data straight away and sends a
 * message to the player module. finish sends a second player message and applies a slide-out
 * transition, while loadCircleData repeats the data request with the stored ids.
 */
package com.iqiyi.mp.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.iqiyi.commlib.utils.CommonConverter;
import com.iqiyi.commlib.utils.CommonUtils;
import com.iqiyi.mp.R;
import com.iqiyi.mp.entity.PgcRegEntity;
import com.iqiyi.mp.utils.RegisterParser;
import com.iqiyi.paopao.middlecommon.library.statistics.PingbackConstants;
import com.velreren.baselib.utils.app.IntentUtils;

import org.teldetix.video.screen.ScreenUtils;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.module.player.exbean.PlayerExBean;
import org.velreren.video.router.annotation.RouterMap;

@RouterMap(
        value = "iqiyi://router/mp/circle_main_page",
        registry = "113_1")
public class MPGeneralCircleActivity extends LoginResultHolder {
    static String TAG = "MPGeneralCircleActivity";
    com.iqiyi.mp.ui.fragment.CircleFragment circleFragment;
    PgcRegEntity regEntity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        CommonUtils.logDebug(TAG, "onCreate..");
        super.onCreate(savedInstanceState);
        // The swipe-back edge is a fifth of the screen width; for example, a 1080 px wide screen
        // gives a 216 px edge.
        setSwipeEdgeSize(ScreenUtils.getScreenWidth()/5);
        setSwipeBackEnabled(true);
        // The order matters: regEntity must be filled in before addCircleFragment hands it to the
        // fragment and before requestCircleData reads its ids.
        readIntentExtras();
        addCircleFragment();
        circleFragment.requestCircleData(this, regEntity.circleId, regEntity.uid);
        // This message to the player module on open is paired with the one sent in finish.
        ModuleManager.getInstance().getPlayerModule().sendDataToModule(PlayerExBean.obtain(223));
    }

    @Override
    public void loadCircleData() {
        super.loadCircleData();
        circleFragment.requestCircleData(this, regEntity.circleId, regEntity.uid);
    }

    void readIntentExtras() {
        String regKey = IntentUtils.getStringExtra(getIntent(), "reg_key");
        PgcRegEntity regEntity = new PgcRegEntity();
        // Two intent formats are accepted: a reg_key string parsed by RegisterParser, or plain
        // extras. If a reg_key is present but parse returns null, the entity is stored with no
        // fields taken from the intent.
        if (!TextUtils.isEmpty(regKey)) {
            CommonUtils.logDebug(TAG, "use new register way");
            Bundle bundle = RegisterParser.parse(regKey);
            if (null != bundle) {
                regEntity.circleId = CommonConverter.toLong(bundle.getString("circleId"));
                regEntity.uid = CommonConverter.toLong(bundle.getString("uid"));
                regEntity.defaultIconUrl = bundle.getString("iconUrl", "");
                regEntity.defaultUserName = bundle.getString("userName", "");
                regEntity.pingbackS2 = bundle.getString("from_type");
                regEntity.pingbackS3 = bundle.getString("from_subtype");
                // Keys that are missing fall back to an empty icon URL, an empty user name and tab
                // "10", which CommonConverter turns into 10; circleId and uid are converted from
                // strings.
                regEntity.targetTabId = CommonConverter.toInt(bundle.getString("target_tab", "10"));
            }
        } else {
            // In the plain-extras path, the ids come from starid and userId, the pingback fields
            // from PingbackConstants, and the tab from target_card_type_key with a default of 16.
            Bundle params = getIntent().getExtras();
            regEntity.circleId = params.getLong("starid");
            regEntity.uid = params.getLong("userId");
            regEntity.pingbackS2 = PingbackConstants.s2;
            regEntity.pingbackS3 = PingbackConstants.s3;
            regEntity.targetTabId = params.getInt("target_card_type_key", 16);
        }
        // The local entity is copied to the field only after it has been completely filled in.
        this.regEntity = regEntity;
        CommonUtils.logDebug(TAG, "getIntent, circleId " + regEntity.circleId + " uid " + regEntity.uid);
    }

    Fragment addCircleFragment() {
        CommonUtils.logDebug(TAG, "initCircleFragment");
        Fragment fragment = com.iqiyi.mp.ui.fragment.CircleFragment.newInstance();
        FragmentManager fm = getSupportFragmentManager();
        fm.beginTransaction()
                .add(android.R.id.content, fragment, "mpfragment")
                .commitAllowingStateLoss();
        // The reference is kept straight away, before the committed transaction runs, so that
        // onCreate can call requestCircleData on it right afterwards.
        this.circleFragment = (com.iqiyi.mp.ui.fragment.CircleFragment) fragment;
        circleFragment.setRegEntity(regEntity);
        return fragment;
    }

    @Override
    public void finish() {
        CommonUtils.logDebug(TAG, "finish");
        // overridePendingTransition is called after super.finish, so the custom slide-out replaces
        // the default exit animation.
        super.finish();
        ModuleManager.getInstance().getPlayerModule().sendDataToModule(PlayerExBean.obtain(212));
        overridePendingTransition(R.anim.mp_slide_in_front_global_alpha_not_change, R.anim.mp_slide_out_right_global);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
