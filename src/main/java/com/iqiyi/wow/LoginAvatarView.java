/*
 * Avatar view that shows the signed-in user's icon, or a login drawable when signed out, and
 * follows login state through EventBus. It registers when attached and unregisters when detached,
 * so the subscriber methods receive events only while the view is in a window. A user change
 * reruns the same state check used at construction. Any StringEvent asks the level listener to
 * hide the level icon.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.iqiyi.comment.R;
import com.iqiyi.passportsdkagent.client.PassportUtil;
import com.iqiyi.passportsdkagent.client.login.LoginSuccessEvent;
import com.iqiyi.passportsdkagent.client.login.UserChangeEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginAvatarView extends RankingAvatarView {
    String className = getClass().getSimpleName();
    public LoginAvatarView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public LoginAvatarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public LoginAvatarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }


    /**
     * Runs after the superclass constructor has inflated the layout and looked up avatarView. When
     * the user is signed in but the icon URL is empty, the current image is left as it is.
     */
    void initViews(){
        if(avatarView==null)
            return ;
        if(!PassportUtil.isLogin()){
            avatarView.setImageResource(R.drawable.ic_home_mine_to_login);
        }else {
            if(!TextUtils.isEmpty(PassportUtil.getUserIcon()))
                avatarView.setImageURI(Uri.parse(PassportUtil.getUserIcon()));
        }
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBusHelper.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBusHelper.unregister(this);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLevelChange(StringEvent event){
        if(levelIconListener!=null){
            levelIconListener.hideLevelIcon();
        }
    }
    /**
     * Sets the icon only when the new session has a non-empty icon URL.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(LoginSuccessEvent event) {
        if(!TextUtils.isEmpty(PassportUtil.getUserIcon()))
            avatarView.setImageURI(Uri.parse(PassportUtil.getUserIcon()));

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserChange(UserChangeEvent event) {
        initViews();
    }

}
