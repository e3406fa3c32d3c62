/*
 * Shows the comment messages in the shared message list. It sets msgType to 0 and rpage before the
 * base class builds its presenter, then requests the first page when the initial state is shown.
 * When the view is created it marks one fixed message category as read. It also sets
 * comment-specific text and a comment-specific image on the empty-state view.
 */
package com.iqiyi.wow;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.message.R;

public class CommentMessageFragment extends MessageListFragment {
    public static MessageListFragment newInstance(Bundle arguments) {
        MessageListFragment fragment = new CommentMessageFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    void initViews() {
        // These two fields must be set before super.initViews(), because the base creates
        // MsgListPresenter with msgType there and then calls showInitialState().
        msgType = 0;
        rpage = "comment_mes";
        onInitialize();
        super.initViews();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 标记此类消息为已读
        MessageStore.getInstance().markAllRead("1066000087");
    }

    public void onInitialize() {

    }

    @Override
    public void showInitialState() {
        super.showInitialState();
        // This runs from the base initViews(), after pageLoader exists. The argument 0 matches
        // this fragment's msgType.
        pageLoader.fetchPage(0);
    }

    @Override
    public void configureBlankView(TextView blankText, ImageView blankImage) {
        super.configureBlankView(blankText, blankImage);
        // The base has just set its generic empty text, so this line replaces it.
        blankText.setText(getResources().getString(R.string.no_comment));
        blankImage.setImageResource(R.drawable.ic_message_nocomment);
    }

    @Override
    protected int getBlankLayoutId() {
        return R.layout.msg_blank_view_layout;
    }

    @Override
    public String getRpage() {
        return "comment_mes";
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
