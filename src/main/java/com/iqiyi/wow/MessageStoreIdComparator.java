/*
 * Orders messages by ascending store id through one shared comparator instance; the raw compare
 * casts both arguments to BaseMessage, so any other type throws ClassCastException.
 */
package com.iqiyi.wow;

import android.support.annotation.NonNull;

import com.iqiyi.hcim.entity.BaseMessage;

import java.util.Comparator;

public class MessageStoreIdComparator implements Comparator {

    private static MessageStoreIdComparator instance = new MessageStoreIdComparator();
    public static MessageStoreIdComparator getInstance() {
        return instance;
    }

    public int compareStoreId(@NonNull BaseMessage lhs, @NonNull BaseMessage rhs) {
        long lhsStoreId = lhs.getStoreId();
        long rhsStoreId = rhs.getStoreId();
        // A zero store id on either side yields 0, so such a message counts as equal to every
        // other message.
        if(lhsStoreId == 0 || rhsStoreId == 0) {
            return 0;
        }
        // Ascending by store id: 3 against 5 gives -1, so 3 comes first.
        return Long.compare(lhsStoreId, rhsStoreId);
    }


    @Override
    public int compare(@NonNull Object lhs, @NonNull Object rhs) {
        return compareStoreId((BaseMessage) lhs, (BaseMessage) rhs);
    }
}
