/*
 * Builds the home-page youth-mode title bar, with a background, logo, title, quit button and
 * filter icon, and passes each skin change on to all five children. Constructors run init and then
 * initView, which looks up the children, sets their fallback drawables and colours, and wires the
 * quit button to a "qy_home" click pingback and the youth-mode route. The filter icon has no click
 * behaviour until bindFilterClick runs. That method finds the card's item view and installs a
 * listener that builds a bundle from the card and page and hands the click to a
 * CardItemClickHandler created lazily on the first click.
 */
package org.velreren.android.video.skin.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.velreren.qypage.R;

import org.velreren.android.card.WindowClassLoader;
import org.velreren.android.pingback.builder.PingbackBuilder;
import org.velreren.android.video.handler.CardItemClickHandler;
import org.velreren.basecore.card.view.CardItemView;
import org.velreren.basecore.card.model.item.CardItem;
import org.velreren.context.QyContext;
import org.velreren.video.homepage.utils.card.HomeCardHelper;
import org.velreren.video.qyskin.base.SkinAware;
import org.velreren.video.qyskin.base.SkinConfig;
import org.velreren.video.qyskin.view.SkinImageView;
import org.velreren.video.qyskin.view.SkinTextView;
import org.velreren.video.qyskin.view.SkinView;
import org.velreren.video.router.intent.QYIntent;
import org.velreren.video.router.router.ActivityRouter;

public class SkinMainTeenagerTitleBar extends RelativeLayout implements SkinAware {
    SkinView bgView;
    SkinImageView logoView;
    SkinTextView titleView;
    SkinTextView quitView;
    SkinImageView filterView;
    /**
     * Stays null until the first filter click, then the same handler is reused for later clicks.
     */
    CardItemClickHandler clickHandler;

    public SkinMainTeenagerTitleBar(Context context) {
        super(context);
        init(context, null);
    }

    public SkinMainTeenagerTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SkinMainTeenagerTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(21)
    public SkinMainTeenagerTitleBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * The page and item view are captured when the listener is created, so a later bindFilterClick
     * call replaces them by installing a new listener.
     */
    View.OnClickListener createClickListener(org.velreren.basecard.v3.page.BasePage page, final CardItemView cardItemView) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickHandler == null) {
                    clickHandler = new CardItemClickHandler(getContext());
                    // The listener is attached before the first handleClick call, so the first
                    // click already has it.
                    clickHandler.setListener(new WindowClassLoader(getContext()));
                }
                // When no item view was found, the bundle stays null and the handler gets no
                // extras.
                Bundle bundle = null;
                if (cardItemView != null) {
                    bundle = new Bundle();
                    // The block id goes in only when the block exists and its id is non-empty.
                    // rpage goes in only when a page was given.
                    if (cardItemView.getBlock() != null && !TextUtils.isEmpty(cardItemView.getBlock().blockId)) {
                        bundle.putString("block", cardItemView.getBlock().blockId);
                    }
                    if (page != null) {
                        bundle.putString("rpage", page.getRpage());
                    }
                    HomeCardHelper.fillBundle(bundle, cardItemView);
                }
                clickHandler.handleClick(v, null, cardItemView, -1000000, bundle);
            }
        };
    }

    public void initView(Context context) {
        inflate(context, R.layout.main_teenager_title_bar_inner_layout, this);
        bgView = (SkinView)findViewById(R.id.teenager_bg_view);
        logoView = (SkinImageView)findViewById(R.id.teenager_qiyi_logo);
        titleView = (SkinTextView)findViewById(R.id.teenager_title);
        quitView = (SkinTextView)findViewById(R.id.teenager_quit);
        filterView = (SkinImageView)findViewById(R.id.teenager_filter);


        // The background is the same gradient as the hotspot teenager bar, with a filter icon
        // default added.
        bgView.setDefaultBgDrawable(getResources().getDrawable(R.drawable.titlebar_gradient_bg));

        filterView.setDefaultSrc(getResources().getDrawable(R.drawable.teenager_filter_icon_new));

        quitView.setBackgroundResource(R.drawable.teenager_new_button_bg);
        quitView.setDefaultBackgroundDrawable(getResources().getDrawable(R.drawable.teenager_new_button_bg));

        titleView.setTextColor(0xFFFFFFFF);
        titleView.setDefaultColor(0xFFFFFFFF);

        quitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PingbackBuilder.obtain().setType("20")
                        .setSeat("youth_mode_click").setBlock("youth_mode_entrance").setPage("qy_home").send();
                QYIntent qyIntent = new QYIntent("iqiyi://router/youth_model_main");
                ActivityRouter.getInstance().start(QyContext.getAppContext(), qyIntent);
            }
        });
    }


    public void init(Context context, AttributeSet attrs) {
        initView(context);
    }

    public void bindFilterClick(org.velreren.basecard.v3.page.BasePage page, CardItem mCard) {

        CardItemView cardItemView = HomeCardHelper.findItemView(mCard);
        filterView.setOnClickListener(createClickListener(page, cardItemView));

    }

    @Override
    public void applySkin(SkinConfig skinConfig) {
        // A null config leaves all five children unchanged.
        if (skinConfig == null) {
            return;
        }
        if (bgView != null) {
            bgView.applySkin(skinConfig);
        }
        if (logoView != null) {
            logoView.applySkin(skinConfig);
        }
        if (titleView != null) {
            titleView.applySkin(skinConfig);
        }
        if (quitView != null) {
            quitView.applySkin(skinConfig);
        }
        if (filterView != null) {
            filterView.applySkin(skinConfig);
        }
    }
}
