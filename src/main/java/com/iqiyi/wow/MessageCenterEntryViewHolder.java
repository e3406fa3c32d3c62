/*
 * A base view holder for message-center entry rows, plus a nested delegate that creates one of
 * four holder subclasses from an item's type code. All four subclasses are inflated from the same
 * message_center_entry layout. bind adds nothing to the base class, and getRpageOf asks the global
 * pingback parameter helper for the page name of any given view.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import venus.push.MessageCenterBaseItem;

/**
 * 消息中心入口Holder.
 *
 */

public class MessageCenterEntryViewHolder extends BaseViewHolder<MessageCenterBaseItem> {

    public MessageCenterEntryViewHolder(View view){
        super(view);
    }

    @Override
    public void bind(MessageCenterBaseItem data, int position) {
        super.bind(data, position);
    }

    /**
     * Takes the view as an argument instead of using itemView, so callers can ask for the rpage of
     * any view.
     */
    public String getRpageOf(View view){
        return PingbackGlobals.getParamHelper().getRpage(view);
    }


    public static class MessageCenterEntryAdapter extends ItemDelegate<MessageCenterBaseItem> {

        LayoutInflater inflater;
        int spanCount;
        Context context2;
        public MessageCenterEntryAdapter(Context context, int spanCount) {
            super(context);
            this.inflater = LayoutInflater.from(context);
            this.spanCount = spanCount;
            this.context2 = context;
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public boolean isForPosition(int position) {
            // Claims every position above 0, so position 0 is never served by this delegate.
            return position > 0;
        }

        @Override
        public int getItemViewType(MessageCenterBaseItem element, int position) {
            // The element's own type field becomes the view type, and createViewHolder switches on
            // that value.
            return element.type;
        }

        @Override
        public BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
            // For example, type 10003 gives a CommentHolder; any code other than the four listed
            // falls through and returns null.
            switch (viewType) {
                case 10002:
                    return new LikeHolder(inflater.inflate(com.iqiyi.message.R.layout.message_center_entry, parent, false));
                case 10003:
                    return new CommentHolder(inflater.inflate(com.iqiyi.message.R.layout.message_center_entry, parent, false));
                case 10007:
                    return new FansHolder(inflater.inflate(com.iqiyi.message.R.layout.message_center_entry, parent, false));
                case 10008:
                    return new SystemHolder(inflater.inflate(com.iqiyi.message.R.layout.message_center_entry, parent, false));
            }
            return null;
        }
    }
}
