/*
 * A card widget that lets the user pick interest tags. setTagFlowEntity fills in the title, the
 * icon and a TagFlowLayout whose TagAdapter items come from splitting the entity's comma-separated
 * tag string. The adapter calls back into this class, which forwards tag clicks to the
 * TagFlowListener and switches the submit button between a dimmed, unclickable state and an
 * opaque, clickable one. The close and submit listeners pass clicks through PingbackAspect, set a
 * preference flag, reset two show counters and report to onSubmitted. Submit first URL-encodes the
 * selected tags into the static encodedTags. setRowViewHolder and setAbsRowModel must be called
 * before any selection, because onHasSelection scrolls through them.
 */
package org.velreren.basecard.v3.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velreren.baselib.utils.ui.UIUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.velreren.android.corejar.log.CoreLog;
import org.velreren.basecard.common.utils.CardLog;
import org.velreren.basecard.v3.adapter.TagAdapter;
import org.velreren.basecard.v3.utils.ScrollUtils;
import org.velreren.basecard.v3.viewholder.RowViewHolder;
import org.velreren.basecard.v3.viewmodel.row.AbsRowModel;
import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.basecore.widget.flowlayout.TagFlowLayout;
import org.velreren.card.v3.R;
import com.iqiyi.qiyipingback.aspect.PingbackAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.velreren.basecore.widget.ToastUtils;

public class UserInterestTagFlowLayout extends FrameLayout implements TagAdapter.Callback {
    static String TAG = "UserInterestTagLayout";


    TagFlowEntity tagFlowEntity;
    TagAdapter tagAdapter;

    SimpleDraweeView titleIcon;
    TextView titleView;
    ImageView closeIcon;
    TextView submitButton;
    TagFlowLayout tagFlowLayout;
    Context context;

    GradientDrawable submitBackground;

    TagFlowListener listener;
    /**
     * Static, so it is shared by every instance: the last submit wins, and the value stays null
     * until the first successful encode.
     */
    public static String encodedTags;
    AbsRowModel absRowModel;
    RowViewHolder rowViewHolder;

    ValueAnimator showAnimator;
    ValueAnimator hideAnimator;

    public UserInterestTagFlowLayout(Context context) {
        this(context, null);
    }

    public UserInterestTagFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public UserInterestTagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    /**
     * A null or empty string yields an empty list, as does any exception. split drops trailing
     * empty pieces: "a,b," gives two unselected items at positions 0 and 1, while ",a" gives a
     * leading empty tag.
     */
    ArrayList<TagAdapter.TagItem> parseTags(String tags) {
        if (!TextUtils.isEmpty(tags)) {
            try {
                String[] single = tags.split(",");
                ArrayList<TagAdapter.TagItem> rets = new ArrayList<>();
                for (int i = 0; i < single.length; i++) {
                    TagAdapter.TagItem tagItem = new TagAdapter.TagItem();
                    tagItem.selected = false;
                    tagItem.position = i;
                    tagItem.text = single[i];
                    rets.add(tagItem);
                }
                return rets;

            } catch (Exception e) {
                CardLog.error(TAG, e);
            }
        }
        return new ArrayList<>();
    }


    @Override
    public void onHasSelection() {
        // Makes the button clickable and its background fully opaque (255), then fades the whole
        // button in from 0.3 to 1 over 500 ms.
        submitButton.setClickable(true);
        submitBackground.setAlpha(255);
        submitButton.setAlpha(0.3f);
        submitButton.setVisibility(VISIBLE);
        submitButton.animate().alpha(1f).setDuration(500).start();

        final UserInterestTagFlowLayout layout = this;
        // Scrolls only when the last visible item's model has view type 197. It then positions the
        // row before latestAdd at offset = container height − this layout's height − 150 px; for
        // example, 1920 − 600 − 150 = 1170.
        ScrollUtils.scrollToRow(rowViewHolder, absRowModel, new ScrollUtils.ScrollCallback() {
            @Override
            public void scrollRecyclerView(RecyclerView recycler, LinearLayoutManager layoutManager, int latestAdd) {
                if (ScrollUtils.isViewType(layout.rowViewHolder.getAdapter().getItemModel(layoutManager.findLastVisibleItemPosition()), 197)) {
                    int offset = recycler.getHeight() - layout.getHeight() - 150;
                    layoutManager.scrollToPositionWithOffset(latestAdd - 1, offset);
                }

            }

            @Override
            public void scrollListView(ListView listView, int latestAdd) {
                if (ScrollUtils.isViewType(layout.rowViewHolder.getAdapter().getItemModel(listView.getLastVisiblePosition()), 197)) {
                    int offset = listView.getHeight() - layout.getHeight() - 150;
                    // The ListView path uses the same offset, but scrolls smoothly over 200 ms.
                    listView.smoothScrollToPositionFromTop(latestAdd - 1, offset, 200);
                }
            }
        });


    }

    /**
     * Joins the tag texts in SparseArray key order, separated by commas, then URL-encodes the
     * result. For example, "a" and "b" become "a,b", then "a%2Cb". No selection encodes to an
     * empty string, and on failure encodedTags keeps its previous value.
     */
    void encodeSelectedTags(SparseArray<TagAdapter.TagItem> items) {

        StringBuilder selectTags = new StringBuilder();

        for (int i = 0; i < items.size(); i++) {
            selectTags.append(items.valueAt(i).text);
            if (i != items.size() - 1)
                selectTags.append(",");
        }
        try {
            encodedTags = URLEncoder.encode(selectTags.toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            CardLog.error("UserInterestTagFlowLayout", e);
        }
    }

    /**
     * Notifies the listener when one is set, then resets both show-count preferences to 0 in every
     * case.
     */
    public void onViewClicked(View v) {
        if (listener != null) {
            listener.onViewClick(v);
        }
        SharedPreferencesFactory.set(getContext(), "view_point_page_show_times", 0);
        SharedPreferencesFactory.set(getContext(), "view_point_tag_card_show_times", 0);
    }


    @Override
    public void onTagClick(boolean isSelected, View tv, String tag) {
        // Forwards without a null check, so a listener must be set before any tag can be clicked.
        listener.onSelectionChanged(isSelected, tv, tag);

    }

    /**
     * Restores the disabled look: background alpha 77 of 255, and the button unclickable. The
     * button's own alpha and visibility are left as onHasSelection set them.
     */
    @Override
    public void onNoSelection() {
        submitBackground.setCornerRadius(UIUtils.dip2px(30.0F));
        submitBackground.setAlpha(77);
        submitButton.setBackgroundDrawable(submitBackground);
        submitButton.setClickable(false);

    }

    void initViews() {
        inflate(context, R.layout.card_custom_user_interest_tag_flow, this);

        titleIcon = (SimpleDraweeView) findViewById(R.id.tag_flow_title_icon);
        titleView = (TextView) findViewById(R.id.tag_flow_title);
        closeIcon = (ImageView) findViewById(R.id.tag_flow_close_icon);
        submitButton = (TextView) findViewById(R.id.tag_flow_submit_btn);

        // The background starts at the same dimmed alpha of 77 that onNoSelection uses, so the
        // button begins looking disabled until a tag is selected.
        submitBackground = new GradientDrawable();
        submitBackground.setColor(Color.parseColor("#23D41e"));
        submitBackground.setCornerRadius(UIUtils.dip2px(30.0F));
        submitBackground.setAlpha(77);
        submitButton.setBackgroundDrawable(submitBackground);
        tagFlowLayout = (TagFlowLayout) findViewById(R.id.tag_flow_layout);

        closeIcon.setOnClickListener(new CloseClickListener(this));

        submitButton.setOnClickListener(new SubmitClickListener(this));

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (hideAnimator != null) {
            hideAnimator.end();
        }
        if (showAnimator != null) {
            showAnimator.end();
        }
    }

    public void setAbsRowModel(AbsRowModel absRowModel) {
        this.absRowModel = absRowModel;
    }

    public void setListener(TagFlowListener listener) {
        this.listener = listener;
    }

    public void setRowViewHolder(RowViewHolder rowViewHolder) {
        this.rowViewHolder = rowViewHolder;
    }

    /**
     * A null entity is stored, but the views keep their old contents. Each non-null call builds a
     * fresh TagAdapter and registers this class as its callback. A null iconUrl makes Uri.parse
     * throw, which skips the title and tags; the exception message is only logged.
     */
    public void setTagFlowEntity(TagFlowEntity tagFlowEntity) {
        this.tagFlowEntity = tagFlowEntity;
        if (tagFlowEntity != null) {
            try {
                titleIcon.setImageURI(Uri.parse(tagFlowEntity.iconUrl));
                titleView.setText(tagFlowEntity.title);
                tagAdapter = new TagAdapter(context, parseTags(tagFlowEntity.tags));
                tagFlowLayout.setAdapter(tagAdapter);
                tagAdapter.setCallback(this);
            } catch (Exception e) {
                CoreLog.e(TAG, e.getMessage());
            }
        }
    }

    public static class TagFlowEntity {
        public String title;
        public String iconUrl;
        public String tags;
    }

    /**
     * onSubmitted receives true with the encoded tags from submit, or false with an empty string
     * from close.
     */
    public interface TagFlowListener {
        void onSubmitted(boolean isSelected, View view, String enco);

        void onViewClick(View view);

        void onSelectionChanged(boolean isSelected, View view, String enco);
    }

    /**
     * onClick wraps the click in a join point and hands a closure to PingbackAspect.aroundClick;
     * the click handling itself lives in handleClick.
     */
    static class CloseClickListener implements View.OnClickListener {
        static JoinPoint.StaticPart joinPoint;
        UserInterestTagFlowLayout layout;

        CloseClickListener(UserInterestTagFlowLayout uitfl) {
            this.layout = uitfl;

        }

        /**
         * onViewClicked runs on every click. The close preference and onSubmitted(false, …) follow
         * only once a tag adapter exists, which means setTagFlowEntity got that far. The finally
         * block makes afterClick run even if handling throws.
         */
        static void handleClick(CloseClickListener clickListener, View v, JoinPoint pjp) {
            try {
                clickListener.layout.onViewClicked(clickListener.layout.closeIcon);
                if (clickListener.layout.tagAdapter != null) {
                    SharedPreferencesFactory.set(clickListener.layout.getContext(), "view_point_tag_card_close", 1);
                    if (clickListener.layout.listener != null) {
                        clickListener.layout.listener.onSubmitted(false, clickListener.layout.closeIcon, "");
                    }
                }
            } finally {
                PingbackAspect.aspectOf().afterClick(pjp);
            }
        }

        static {
            Factory itjp = new Factory("UserInterestTagFlowLayout.java", CloseClickListener.class);
            joinPoint = itjp.makeSJP("method-execution", itjp.makeMethodSig("1", "onClick", "org.velreren.basecard.v3.widget.UserInterestTagFlowLayout$1", "android.view.View", "v", "", "void"), 115);
        }

        @Override
        public void onClick(View v) {
            JoinPoint pjp = Factory.makeJP(joinPoint, this, this, v);
            PingbackAspect aspect = PingbackAspect.aspectOf();
            aspect.aroundClick(new ClickAspectClosure(new Object[]{this, v, pjp}).linkClosureAndJoinPoint(69648));
        }
    }

    static class SubmitClickListener implements View.OnClickListener {
        static JoinPoint.StaticPart joinPoint;
        UserInterestTagFlowLayout layout;

        SubmitClickListener(UserInterestTagFlowLayout uitfl) {
            this.layout = uitfl;
        }

        /**
         * Encodes before calling onSubmitted, so the listener receives the current selection
         * through the static field. The tip toast is shown whether or not a listener is set, but
         * only when a tag adapter exists. afterClick runs in finally, as in the close handler.
         */
        static void handleClick(SubmitClickListener clickListener, View v, JoinPoint pjp) {
            try {
                clickListener.layout.onViewClicked(clickListener.layout.submitButton);
                if (clickListener.layout.tagAdapter != null) {
                    SharedPreferencesFactory.set(clickListener.layout.getContext(), "view_point_tag_card_choose", 1);
                    clickListener.layout.encodeSelectedTags(clickListener.layout.tagAdapter.getSelectedItems());
                    if (clickListener.layout.listener != null) {
                        clickListener.layout.listener.onSubmitted(true, clickListener.layout.submitButton, UserInterestTagFlowLayout.encodedTags);
                    }
                    ToastUtils.makeTipToast(clickListener.layout.getContext(), "兴趣已收到,往下翻翻看", 1, 17).show();
                }
            } finally {
                PingbackAspect.aspectOf().afterClick(pjp);
            }
        }

        static {
            Factory itjp = new Factory("UserInterestTagFlowLayout.java", SubmitClickListener.class);
            joinPoint = itjp.makeSJP("method-execution", itjp.makeMethodSig("1", "onClick", "org.velreren.basecard.v3.widget.UserInterestTagFlowLayout$2", "android.view.View", "v", "", "void"), 132);
        }

        @Override
        public void onClick(View v) {
            JoinPoint pjp = Factory.makeJP(joinPoint, this, this, v);
            PingbackAspect aspect = PingbackAspect.aspectOf();
            aspect.aroundClick(new SubmitAspectClosure(new Object[]{this, v, pjp}).linkClosureAndJoinPoint(69648));
        }
    }
}
