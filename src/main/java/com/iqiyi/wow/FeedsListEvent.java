/*
 * Event with a FeedsBean payload whose helpers guard the nested data.data.cards path. isEmpty is
 * true, and getCards returns null, when any step on that path is null or the card list is empty.
 */
package com.iqiyi.wow;

import com.iqiyi.libraries.utils.CollectionUtils;

import java.util.List;

import org.greenrobot.eventbus.BaseEvent;

import venus.FeedsBean;
import venus.FeedsInfo;

public class FeedsListEvent extends BaseEvent<FeedsBean> {

    public boolean loaded;

    public boolean isEmpty() {
        return data == null || data.data == null || CollectionUtils.isNullOrEmpty(data.data.cards);
    }

    public List<? extends FeedsInfo> getCards() {
        return (data == null || data.data == null || CollectionUtils.isNullOrEmpty(data.data.cards)) ? null : data.data.cards;
    }
}
