/*
 * Builds the youth-mode entrance title bar from an inflated layout that holds a background, a
 * title and a quit button, and passes each skin change on to those three children. Every
 * constructor ends in init, which only calls initView, so the children exist once construction
 * returns. initView also sets the fallback drawables and the white title colour, and wires the
 * quit button to send a click pingback and then route to the youth-mode main screen. Each attach
 * to a window sends a separate type "21" pingback for the same block and page.
 */
package org.velreren.android.video.skin.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.velreren.qypage.R;

import org.velreren.android.pingback.builder.PingbackBuilder;
import org.velreren.context.QyContext;
import org.velreren.video.qyskin.base.SkinAware;
import org.velreren.video.qyskin.base.SkinConfig;
import org.velreren.video.qyskin.view.SkinTextView;
import org.velreren.video.qyskin.view.SkinView;
import org.velreren.video.router.intent.QYIntent;
import org.velreren.video.router.router.ActivityRouter;

public class SkinHotTeenagerTitleBar extends RelativeLayout implements SkinAware {
    SkinView bgView;
    SkinTextView titleView;
    SkinTextView quitView;

    public SkinHotTeenagerTitleBar(Context context) {
        super(context);
        init(context, null);
    }

    public SkinHotTeenagerTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SkinHotTeenagerTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(21)
    public SkinHotTeenagerTitleBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);

    }

    public void initView(Context context) {
        // Inflating with this bar as the root puts the layout's children directly inside it, which
        // the findViewById lookups below depend on.
        inflate(context, R.layout.hot_teenager_title_bar_inner_layout, this);
        bgView = (SkinView) findViewById(R.id.teenager_bg_view);
        titleView = (SkinTextView) findViewById(R.id.teenager_title);
        quitView = (SkinTextView) findViewById(R.id.teenager_quit);

        bgView.setDefaultBgDrawable(getResources().getDrawable(R.drawable.titlebar_gradient_bg));

        // The first call shows the button background at once; the second hands the same drawable
        // to the skin view as its default.
        quitView.setBackgroundResource(R.drawable.teenager_new_button_bg);
        quitView.setDefaultBackgroundDrawable(getResources().getDrawable(R.drawable.teenager_new_button_bg));

        // 0xFFFFFFFF is opaque white in ARGB, set both as the current colour and as the recorded
        // default.
        titleView.setTextColor(0xFFFFFFFF);
        titleView.setDefaultColor(0xFFFFFFFF);

        quitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page value "504091_findnew" sets this bar apart from the home-page teenager
                // bar, which reports "qy_home" for the same seat and block.
                PingbackBuilder.obtain().setType("20")
                        .setSeat("youth_mode_click").setBlock("youth_mode_entrance").setPage("504091_findnew").send();
                QYIntent qyIntent = new QYIntent("iqiyi://router/youth_model_main");
                // Routing goes through the application context, not this view's context.
                ActivityRouter.getInstance().start(QyContext.getAppContext(), qyIntent);
            }
        });
    }


    public void init(Context context, AttributeSet attrs) {
        initView(context);
    }

    @Override
    public void applySkin(SkinConfig skinConfig) {
        // A null config leaves every child as it is.
        if (skinConfig == null) {
            return;
        }
        if (bgView != null) {
            bgView.applySkin(skinConfig);
        }
        if (titleView != null) {
            titleView.applySkin(skinConfig);
        }
        if (quitView != null) {
            quitView.applySkin(skinConfig);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // This runs on every attach, so a bar that is detached and attached again sends the
        // pingback again.
        PingbackBuilder.obtain().setType("21").
                setBlock("youth_mode_entrance").setPage("504091_findnew").send();
    }
}
