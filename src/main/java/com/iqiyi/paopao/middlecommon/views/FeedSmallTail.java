/*
 * Renders the small tail card under a feed item for a linked comet: an image, a title and two
 * counters, or a placeholder text when the comet is missing or deleted. bindFeed checks the feed's
 * source type and passes its extend type and CometInfo to bindComet, which picks one of three bind
 * methods. Each bind method records the tail type, styles the icon and switches between tailLayout
 * and shareEmptyLayout. The type, cometInfo and deleted flag left by binding decide which
 * FeedClickListener callback a later click fires. Clicks pass through PingbackAspect's around
 * advice into handleClick, and afterClick runs in a finally block.
 */
package com.iqiyi.paopao.middlecommon.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.iqiyi.paopao.common.R;
import com.iqiyi.paopao.middlecommon.entity.FeedDetailEntity;
import com.iqiyi.paopao.middlecommon.entity.FeedDetailEntity.CometInfo;
import com.iqiyi.paopao.middlecommon.ui.helper.TitleFlagHelper;
import com.iqiyi.paopao.tool.uitls.NumberFormatUtils;
import com.iqiyi.paopao.tool.uitls.ViewUtils;
import com.iqiyi.qiyipingback.aspect.PingbackAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class FeedSmallTail extends LinearLayout implements View.OnClickListener {
    static String tag="FeedSmallTail";
    Context context;
    SimpleDraweeView icon;
    TextView titleView;
    TextView leftView;
    TextView rightView;
    LinearLayout shareEmptyLayout;
    LinearLayout tailLayout;
    TextView deleteView;
    /**
     * Set by each bind method; handleClick switches on it to choose the callback.
     */
    TailType type;
    CometInfo cometInfo;
    /**
     * True while the placeholder layout is showing, so a click goes to onViewClicked instead of a
     * comet callback.
     */
    boolean deleted;
  /**
   * Receives the tail's clicks: onCometIdClicked for hot events, onCometClicked with id and comet
   * type for material collections, and onViewClicked for the deleted placeholder.
   */
  public   interface FeedClickListener{
        void onCometClicked(long cometId,int type);
        void onViewClicked(View v);
        void onCometIdClicked(String cometId);
    }
    FeedClickListener listener;
    /**
     * Vote is never assigned by the shown bind methods, and Reinforce is assigned but has no
     * branch in handleClick.
     */
    enum TailType {
        Vote,HotEvent,Reinforce,MaterialColletion;
    }

    public FeedSmallTail(Context context) {
        super(context);
        initView(context);
    }

    public FeedSmallTail(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FeedSmallTail(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
    /**
     * Shapes the icon as a wide thumbnail: with width set to WRAP_CONTENT, the drawee's aspect
     * ratio derives width from height, so a 90 px height gives about 160 px width. Placeholder and
     * failure images stretch to fill, while loaded images are center-cropped.
     */
    void applyImageStyle(){
        ViewGroup.LayoutParams lp=icon.getLayoutParams();
        lp.width=ViewGroup.LayoutParams.WRAP_CONTENT;
        icon.setAspectRatio(1.77778F);
        GenericDraweeHierarchy dh=icon.getHierarchy();
        dh.setPlaceholderImage(R.drawable.pp_common_general_default_bg,ScalingUtils.ScaleType.FIT_XY);
        dh.setFailureImage(R.drawable.pp_common_general_default_bg,ScalingUtils.ScaleType.FIT_XY);
        dh.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        icon.setHierarchy(dh);

    }
    /**
     * Dispatches on the feed's extend type: 3 binds a hot event, 4 a reinforce card and 5 a
     * material collection, and any other value throws IllegalArgumentException. cometInfo is
     * stored here first, so it is also set on the reinforce path, whose binder does not store it.
     */
    public void bindComet(long extendType,CometInfo cometInfo){
        this.cometInfo=cometInfo;
        if(extendType==3)
            bindHotEvent(cometInfo);
        else if(extendType==4)
            bindReinforce(cometInfo);
        else if(extendType==5)
            bindMaterial(cometInfo);
        else
            throw new IllegalArgumentException("feed类型不是投票、素材聚合或者热门事件小尾巴");
    }

    void initView(Context context){
        this.context=context;
        // Inflates the tail layout into this LinearLayout and attaches it, so the lookups below
        // find its children.
        LayoutInflater.from(context).inflate(R.layout.pp_feed_item_small_tail, this, true);
        icon=(SimpleDraweeView) ViewUtils.findView(this, R.id.pp_feed_tail_icon);
        titleView= (TextView) ViewUtils.findView(this, R.id.pp_feed_tail_title);
        leftView=(TextView) ViewUtils.findView(this, R.id.pp_feed_tail_left_tv);
        rightView =(TextView) ViewUtils.findView(this, R.id.pp_feed_tail_right_tv);
        shareEmptyLayout=(LinearLayout) ViewUtils.findView(this, R.id.rl_feed_share_empty_item);
        tailLayout=(LinearLayout) ViewUtils.findView(this, R.id.pp_show_small_tail_layout);
        deleteView = (TextView) ViewUtils.findView(this, R.id.tv_share_item_delete);
        // The whole tail is the click target, and onClick routes every click through the aspect.
        setOnClickListener(this);
    }



    public void bindHotEvent(CometInfo cometInfo){
        type=TailType.HotEvent;
        this.cometInfo=cometInfo;
        applyImageStyle();
        // A null comet means the linked content is gone, so the deleted placeholder is shown
        // instead.
        if(cometInfo!=null){
            // Resets the flag and swaps the layouts back, because an earlier showDeleted call may
            // have left the placeholder visible.
            deleted=false;
            ViewUtils.setGone(tailLayout, false);
            ViewUtils.setGone(shareEmptyLayout, true);
            icon.setImageURI(cometInfo.cometImg);
            ViewUtils.setText(titleView, cometInfo.cometTitle);
            TitleFlagHelper.addFlag(titleView,R.drawable.pp_qz_feed_flag_hot);
            // Counts are formatted by NumberFormatUtils before they are put into the localized
            // templates.
            String readCount= NumberFormatUtils.formatCount(cometInfo.readCount);
            leftView.setText(String.format(context.getString(R.string.pp_hot_event_read_count),readCount));
            String hotCount=NumberFormatUtils.formatCount(cometInfo.hotCount);
            rightView.setText(String.format(context.getString(R.string.pp_hot_event_hot_count),hotCount));
        }else{
            showDeleted();
        }

    }
    public void bindFeed(FeedDetailEntity feedDetailEntity){
        // Only feeds whose source type is 102 carry a comet tail; null and other feeds leave the
        // view as it was.
        if(feedDetailEntity!=null&&feedDetailEntity.getSourceType()==102L){
            bindComet(feedDetailEntity.getExtendType(),feedDetailEntity.mCometInfo);
        }
    }
    public void showDeleted() {
        // Switches to the placeholder with the feed-deleted text, and clicks then reach
        // onViewClicked.
        deleted=true;
        ViewUtils.setGone(tailLayout, true);
        ViewUtils.setGone(shareEmptyLayout, false);
        deleteView.setText(R.string.pp_qz_share_feed_delete);
    }

    public void bindReinforce(CometInfo cometInfo){
        this.type=TailType.Reinforce;
        applyImageStyle();
        if(cometInfo!=null){
            deleted=false;
            ViewUtils.setGone(tailLayout, false);
            ViewUtils.setGone(shareEmptyLayout, true);
            icon.setImageURI(cometInfo.cometImg);
            ViewUtils.setText(titleView, cometInfo.cometTitle);
            // The deadline text is shown as it is, and the right view fills the join-number
            // template with the fan count.
            leftView.setText(cometInfo.fundDeadLine);
            rightView.setText(String.format(context.getString(R.string.pp_feed_reinforce_join_number),cometInfo.fundFansCount));
        }else{
            showDeleted();
        }

    }

    /**
     * Same as showDeleted except for the placeholder text resource.
     */
    public void showAlreadyDeleted() {
        deleted=true;
        ViewUtils.setGone(tailLayout, true);
        ViewUtils.setGone(shareEmptyLayout, false);
        deleteView.setText(R.string.pp_alread_delete);
    }
    public void bindMaterial(CometInfo cometInfo){
        this.type=TailType.MaterialColletion;
        this.cometInfo=cometInfo;
        applyImageStyle();
        if(cometInfo!=null){
            deleted=false;
            ViewUtils.setGone(tailLayout, false);
            ViewUtils.setGone(shareEmptyLayout, true);
            icon.setImageURI(cometInfo.cometImg);
            ViewUtils.setText(titleView, cometInfo.cometTitle);
            leftView.setText(String.format(context.getString(R.string.pp_feed_material_feed_count),cometInfo.feedCount));
            // Cleared so that text from an earlier hot event or reinforce binding does not remain.
            rightView.setText("");
        }else{
            showDeleted();
        }

    }

    @Override
    public void onClick(View v) {
        // Builds a join point from the static onClick part and passes it, with this and v, in a
        // closure to PingbackAspect's aroundClick.
        JoinPoint joinPoint = Factory.makeJP(joinPointOnClick, this, this, v);
        PingbackAspect.aspectOf().aroundClick(new FeedSmallTailClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
    }
    // Body of onClick, run through the pingback aspect's closure
    static void handleClick(FeedSmallTail feedSmallTail, View v, JoinPoint joinPoint){
        // afterClick runs in finally, so the aspect is notified even if a listener throws.
        try {
            if (feedSmallTail.deleted) {
                if (feedSmallTail.listener != null) {
                    feedSmallTail.listener.onViewClicked(v);
                }
            } else {
                // Only HotEvent and MaterialColletion fire callbacks; clicks on Reinforce and Vote
                // tails do nothing.
                switch (feedSmallTail.type) {
                    case HotEvent:
                        if (feedSmallTail.listener != null) {
                            // The hot event's numeric id is passed on as a string.
                            feedSmallTail.listener.onCometIdClicked(String.valueOf(feedSmallTail.cometInfo.cometId));
                        }
                        break;
                    case MaterialColletion:
                        if (feedSmallTail.listener != null)
                            feedSmallTail.listener.onCometClicked(feedSmallTail.cometInfo.cometId, feedSmallTail.cometInfo.cometType);
                        break;
                }
            }
        }finally {
            PingbackAspect.aspectOf().afterClick(joinPoint);
        }

    }
    /**
     * A disabled view does not deliver clicks, so false keeps the tail from reaching onClick and
     * the listener.
     */
    public void setClickableCanJump(boolean b) {
        setEnabled(b);
    }

    public void setFeedClickListener(FeedClickListener listener) {
        this.listener = listener;
    }


    /**
     * Describes the onClick method execution; the static block fills it once at class load, before
     * any click can use it.
     */
    static JoinPoint.StaticPart joinPointOnClick;
    // Static join point describing the onClick execution
    static{
        Factory factory=new Factory("FeedSmallTail.java",FeedSmallTail.class);
        joinPointOnClick=factory.makeSJP("method-execution",factory.makeMethodSig("1","onClick","com.iqiyi.paopao.middlecommon.views.FeedSmallTail","android.view.View","v","","void"),255);
    }

}
