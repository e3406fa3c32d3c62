/*
 * Header row for new-fan notifications. A click opens the current user's fans page, carrying the
 * pingback block and rseat from the header item, and binding picks the description string.
 */
package com.iqiyi.wow;

import android.text.TextUtils;
import android.view.View;

import com.iqiyi.message.R;
import com.iqiyi.passportsdkagent.client.PassportUtil;

import venus.push.MessageCenterBaseItem;

public class FansHolder extends MessageCenterHeaderViewHolder {

    public FansHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onHeaderClick(View v) {
        super.onHeaderClick(v);

        // Empty pingback values are sent when no header item is bound.
        String pbBlock = "";
        String pbRseat = "";
        if (headerItem != null) {
            pbBlock = headerItem.pingbackBlock;
            pbRseat = headerItem.pingbackRseat;
        }
        PageRouter.fansPage(PassportUtil.getUserId(), getRpageOf(v), pbBlock, pbRseat).navigation();
    }

    @Override
    public void bind(MessageCenterBaseItem item, int position) {
        super.bind(item, position);

        setDescription(headerItem.description);
    }

    /**
     * Only whether the text is empty matters; any non-empty value shows the fixed new-fans string.
     */
    public void setDescription(String text) {
        if (TextUtils.isEmpty(text)) {
            desc.setText(R.string.message_center_default_desc);
            return;
        }

        desc.setText(R.string.message_center_fans_new_msg_desc);
    }
}
