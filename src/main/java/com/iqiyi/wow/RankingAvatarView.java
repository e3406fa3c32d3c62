/*
 * Avatar widget with an optional level icon that also holds the pingback and routing data used
 * when the avatar is clicked. Construction inflates the layout and installs a
 * RankingAvatarClickListener bound to this view. setPingbackInfo supplies the route, block, rseat
 * and params, and setUserAvatar or setWemdiaEntity supplies the entity whose uploaderId a click
 * navigates to. Level icons are shown either directly through setAvatarRankLevel or indirectly by
 * passing the entity's userLevel to an AvatarLevelListener.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iqiyi.comment.R;

import java.util.Map;

import venus.WeMediaEntity;

public class RankingAvatarView extends FrameLayout {
    public int rankType;
    public int rank;

    protected SimpleDraweeView avatarView;
    protected SimpleDraweeView  levelIconView;
    protected AvatarLevelListener levelIconListener;
    String avatarRoute;
    String blockName;
    String rseatName;
    Map<String,String> pingbackParams;
    WeMediaEntity wemediaEntity;
    public RankingAvatarView(@NonNull Context context) {
        super(context);
        initViews();
    }

    /**
     * Only the constructors that receive attributes apply the rankHeight style; the
     * single-argument one keeps the layout's icon size.
     */
    public RankingAvatarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
        applyRankIconStyle(context, attrs);
    }

    public RankingAvatarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();

        applyRankIconStyle(context, attrs);
    }

    private void initViews() {
        View.inflate(getContext(), R.layout.ranking_avatar_layout, this);
        avatarView = (SimpleDraweeView) findViewById(R.id.iv_user_Avatar);
        setOnClickListener(new RankingAvatarClickListener(this));
        levelIconView = (SimpleDraweeView) findViewById(R.id.iv_user_level);

    }
    /**
     * A rankHeight of 24.7px, for example, becomes a 24px square level icon; a missing or zero
     * value keeps the layout size.
     */
    private void applyRankIconStyle(Context context, AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.RankIcon);
        float h = typedArray.getDimension(R.styleable.RankIcon_rankHeight,0);
        if(h!=0){

            int size= (int) h;
            levelIconView.getLayoutParams().height=size;
            levelIconView.getLayoutParams().width=size;
        }
        typedArray.recycle();
    }
    /**
     * uuid must parse as a decimal long, otherwise Long.valueOf throws before the image is set.
     * Reusing the existing entity keeps any earlier userLevel, while a fresh entity reports its
     * default level to the listener.
     */
    public void setUserAvatar(String uuid, String url) {
        if (wemediaEntity == null) {
            wemediaEntity = new WeMediaEntity();
        }
        wemediaEntity.avatarImageUrl = url;
        wemediaEntity.uploaderId=Long.valueOf(uuid);
        avatarView.setImageURI(url);
        if(levelIconListener!=null){
            levelIconListener.showLevelIcon(wemediaEntity.userLevel);
            Log.d("jsmith","onSetAvatarLevelIcon1:"+wemediaEntity.userLevel);
        }
    }

    public void setPingbackInfo(String pageRouter,String blockName,String rseatName,Map<String,String> params){
        this.avatarRoute=pageRouter;
        this.blockName=blockName;
        this.rseatName=rseatName;
        this.pingbackParams=params;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * rankLevel is used as a drawable resource id: a positive id is shown, and zero or below hides
     * the icon.
     */
    public void setAvatarRankLevel(int rankLevel) {
        if (levelIconView != null) {
            if (rankLevel > 0) {
                levelIconView.setVisibility(VISIBLE);
                levelIconView.setImageResource(rankLevel);
            } else {
                levelIconView.setVisibility(GONE);
            }
        }
    }

    public void setAvatarRankLevel(String resName){

    }
    public void setImageResource(int resId) {
        avatarView.setImageResource(resId);
    }

    public void setOnSetAvatarLevelIcon(AvatarLevelListener listener) {
        levelIconListener = listener;
    }
    /**
     * The entity must be non-null and replaces any earlier one, including one that setUserAvatar
     * may have created.
     */
    public void setWemdiaEntity(WeMediaEntity wemediaEntity) {
        avatarView.setImageURI(wemediaEntity.avatarImageUrl);
        this.wemediaEntity = wemediaEntity;

        if(levelIconListener!=null){
            levelIconListener.showLevelIcon(wemediaEntity.userLevel);
            Log.d("jsmith","onSetAvatarLevelIcon2:"+wemediaEntity.userLevel);
        }
    }

    /**
     * Lets the host decide how a user level is shown; showLevelIcon receives the raw userLevel
     * number.
     */
    public interface AvatarLevelListener {
        void showLevelIcon(int num);
        void hideLevelIcon();
    }
}
