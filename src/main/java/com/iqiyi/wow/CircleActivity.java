/*
 * Opens a circle screen. The static starters put the circle id and the s2, s3 and s4 strings into
 * an Intent. onCreate then hosts a CircleFragment that receives all of those extras as its
 * arguments. The route annotation also lets the screen be opened by path, with subType injected
 * into the field.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.Map;

@Route(path = "/app/1006")
public class CircleActivity extends PingbackBaseActivity {

    public static final String EXTRA_CIRCLE_INFO = "circleInfo";
    public static final String EXTRA_CIRCLE_ID = "circleId";

    @Autowired(name = "subType")
    public String subType;

    @BindView(R.id.main_container)
    View mainContainer;

    /**
     * Like the shorter overload, but it also adds subType2 as an int extra under the subType key.
     */
    public static void startCircle(Context context, long circleId, String s2, String s3, String s4, int subType2, Map extra) {
        Intent intent = new Intent(context, CircleActivity.class);
        intent.putExtra("s2", s2);
        intent.putExtra("s3", s3);
        intent.putExtra("s4", s4);
        intent.putExtra(EXTRA_CIRCLE_ID, circleId);
        intent.putExtra("subType", subType2);
        context.startActivity(intent);
    }

    /**
     * No subType extra is added, so the fragment receives only circleId and the three strings.
     */
    public static void startCircle(Context context, long circleId, String s2, String s3, String s4, Map extra) {
        Intent intent = new Intent(context, CircleActivity.class);
        intent.putExtra("s2", s2);
        intent.putExtra("s3", s3);
        intent.putExtra("s4", s4);
        intent.putExtra(EXTRA_CIRCLE_ID, circleId);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_container);
        CircleFragment circleFragment = new CircleFragment();
        // getExtras() is dereferenced directly, so this screen must be started with extras
        // present.
        LevelLogger.log("CircleActivity", "args " + getIntent() + " subType " + subType + " " + getIntent().getExtras().get("subType") + "  " + getIntent().getData());
        // The whole extras bundle is passed through, so CircleFragment reads the same keys the
        // starters write, such as circleId.
        circleFragment.setArguments(getIntent().getExtras());
        // commitAllowingStateLoss lets the replace go through even after state has been saved; the
        // transaction is then not kept across a restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_container, circleFragment).commitAllowingStateLoss();
    }

}
