/*
 * List row for one system message. bind shows the message text followed by a clickable link in a
 * rounded bubble, shows or hides the time label, adjusts padding by position and marks the message
 * read. The time label depends on the previous message passed in through setItem, so setItem
 * should be called before bind; otherwise a recycled holder compares against whatever it held
 * last. SysMessageAdapter creates these rows from one layout.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.iqiyi.libraries.utils.DateUtils;
import com.iqiyi.libraries.utils.SizeUtils;
import com.iqiyi.message.R;

public class SysMessageHolder extends BaseViewHolder<MessageEntity> {
    @BindView(R.id.sys_msg_item)
    View sysItem;

    @BindView(R.id.sys_msg_time)
    TextView timeText;

    @BindView(R.id.sys_msg_icon)
    ImageView iconView;

    @BindView(R.id.sys_msg_content)
    TextView contentText;

    /**
     * Five minutes in milliseconds: 5 * 60 * 1000 = 300000.
     */
    final long recentWindowMs = 5 * 60 * 1000;
    MessageEntity item;
    Context context;

    public SysMessageHolder(View itemView) {
        super(itemView);

        context = itemView.getContext();
    }

    private void applyPadding(int position) {
        // Only the first row gets 15dp of top padding; later rows get none.
        if (position == 0) {
            sysItem.setPadding(SizeUtils.dp2px(10), SizeUtils.dp2px(15),
                    SizeUtils.dp2px(20), SizeUtils.dp2px(15));
        } else {
            sysItem.setPadding(SizeUtils.dp2px(10), 0, SizeUtils.dp2px(20), SizeUtils.dp2px(15));
        }
    }

    // Hides the time label when this message arrived within five minutes of the previous one
    private void updateTime(long receiveTime) {

        // data is this message and item is the previous one, and a null item always shows the
        // time. Example: previous at 10:00:00 and this at 10:03:00 gives 180000 < 300000, so the
        // label is hidden. A negative difference also hides it.
        if (item != null && data._getReceiveTime() - item._getReceiveTime() < recentWindowMs) {
            timeText.setVisibility(View.GONE);
        } else {
            timeText.setVisibility(View.VISIBLE);
            timeText.setText(DateUtils.getMessageTimeStr(receiveTime));
        }
    }

    public void onLinkClick(View view) {
        RouteNavigator.getPostcard(data._getFullSchemaUri()).navigation();
    }

    public void setItem(MessageEntity item) {
        this.item = item;
    }

    @Override
    public void bind(final MessageEntity item, int position) {
        super.bind(item, position);
        updateTime(data._getReceiveTime());

        // The bind parameter shadows the item field, so the content comes from the argument while
        // the link text comes from data.
        String link = data._getClickableText();
        SpannableString strBuilder = new SpannableString(item._getContent() + link);

        ForegroundColorSpan contentSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.color2222));
        strBuilder.setSpan(contentSpan, 0, item._getContent().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The link color span and the click span both run from the end of the content to the end
        // of the string. So only the link text is blue, bold, not underlined and clickable, while
        // the content keeps color2222.
        ForegroundColorSpan linkSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.default_blue));
        strBuilder.setSpan(linkSpan, item._getContent().length(), strBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        strBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                onLinkClick(view);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(context.getResources().getColor(R.color.default_blue));
                ds.setFakeBoldText(true);
                ds.setUnderlineText(false);
            }
        }, item._getContent().length(), strBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is needed for the ClickableSpan to receive taps.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        contentText.setText(strBuilder);
        contentText.setBackgroundResource(R.drawable.shape_radius_5dp_white);
        // The line count is known only after layout, so the background is chosen just before
        // drawing: multi-line text keeps the 5dp corner shape and a single line gets the round
        // shape. The listener removes itself and returns false, which cancels that one drawing
        // pass so the new background is used.
        contentText.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                int res = contentText.getLineCount() > 1 ? R.drawable.shape_radius_5dp_white : R.drawable.shape_radius_round_white;
                contentText.setBackgroundResource(res);
                contentText.getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        });
        applyPadding(position);
        markRead();
    }

    /**
     * Only unread messages are written to MessageStore.
     */
    void markRead() {
        if (data != null && !data._getHasRead()) {
            MessageStore.getInstance().setMessageRead(data, true);
        }
    }

    /**
     * Delegate that reports count 1 and view type 0 for every entity and inflates
     * wow_sys_message_item without attaching it to the parent.
     */
    public static class SysMessageAdapter extends ItemDelegate<MessageEntity> {

        LayoutInflater inflater;

        public SysMessageAdapter(@NonNull Context context) {
            super(context);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public int getItemViewType(MessageEntity s, int i) {
            return 0;
        }

        @Override
        public BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
            return new SysMessageHolder(inflater.inflate(R.layout.wow_sys_message_item, parent, false));
        }
    }
}
