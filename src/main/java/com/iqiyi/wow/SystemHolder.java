/*
 * Header row for system notifications. A click opens the system message page and then sends a
 * click pingback with fixed block and rseat values; binding shows the description, or a default
 * string when it is empty.
 */
package com.iqiyi.wow;

import android.text.TextUtils;
import android.view.View;

import com.iqiyi.message.R;
import com.iqiyi.pingbackapi.pingback.params.ClickPbParam;

import venus.push.MessageCenterBaseItem;

public class SystemHolder extends MessageCenterHeaderViewHolder {

    public SystemHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onHeaderClick(View v) {
        super.onHeaderClick(v);
        PageRouter.sysMsgPage().navigation();

        //rseat：systerm
        ClickPbParam clickPbParam = new ClickPbParam(v);
        clickPbParam.setBlock("systerm_news").setRseat("systerm").send();

    }

    @Override
    public void bind(MessageCenterBaseItem item, int position) {
        super.bind(item, position);
        desc.setText(TextUtils.isEmpty(headerItem.description) ? itemView.getContext().getResources().getString(R.string.message_center_default_desc) : headerItem.description);
    }
}
