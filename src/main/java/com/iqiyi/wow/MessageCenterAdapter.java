/*
 * Before the normal multi-type binding, each holder is handed the entity in the next list
 * position. The last row is handed null instead.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.List;

public class MessageCenterAdapter extends MultiTypeAdapter {

    public MessageCenterAdapter(Context context, List data, List delegates) {
        super(context, data, delegates);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // RecyclerView binding is routed through bindHolder so that the neighbour step below runs
        // for every row.
        bindHolder((BaseViewHolder) holder, position);
    }

    @Override
    public void bindHolder(BaseViewHolder holder, int position) {
        if (data != null) {
            // For a list of 5, position 4 gets null and position 2 gets the entity at index 3.
            try {
                // 把下一条数据交给条目；不是SysMessageHolder时转换失败，忽略
                ((SysMessageHolder) holder).setItem(position == data.size()-1 ? null : (MessageEntity) data.get(position+1));
            } catch (Exception e) {
            }
        }
        super.bindHolder(holder, position);
    }
}
