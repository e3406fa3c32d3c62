/*
 * Shows the like messages in the shared message list. It sets msgType to 1 and rpage before the
 * base class builds its presenter, then fetches the first page once the initial state is shown.
 * When the view is created it marks one fixed message category as read. It also sets like-specific
 * text and a like-specific image on the empty-state view.
 */
package com.iqiyi.wow;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.message.R;

public class LikeMessageFragment extends MessageListFragment {
    public static MessageListFragment newInstance(Bundle arguments) {
        MessageListFragment fragment = new LikeMessageFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    void initViews() {
        // This must happen before super.initViews(), because msgType is passed to the
        // MsgListPresenter constructor and showInitialState() is called from there.
        msgType = 1;
        rpage = "like_mes";
        super.initViews();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 标记此类消息为已读
        MessageStore.getInstance().markAllRead("1066000086");
    }

    @Override
    public void showInitialState() {
        super.showInitialState();
        // pageLoader is already built at this point, since this runs inside the base initViews().
        // The argument 1 equals msgType.
        pageLoader.fetchPage(1);
    }

    @Override
    public void configureBlankView(TextView blankText, ImageView blankImage) {
        super.configureBlankView(blankText, blankImage);
        // This overrides the generic empty text the base set just before.
        blankText.setText(getResources().getString(R.string.no_like));
        blankImage.setImageResource(R.drawable.ic_message_nolike);
    }

    @Override
    protected int getBlankLayoutId() {
        return R.layout.msg_blank_view_layout;
    }

    @Override
    public String getRpage() {
        return "like_mes";
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
