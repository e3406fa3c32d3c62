/*
 * Models a negative-feedback category with an id, a label, a priority and a list of sub-items.
 * Both levels sort in ascending priority through Comparable. compareTo casts its argument, so
 * comparing against any other type throws ClassCastException.
 */
package com.iqiyi.video.qyplayersdk.cupid.data.model;

import android.support.annotation.NonNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

public class NegativeFeedbackCategoryData implements Comparable {
    public int id;
    public String label;
    public int priority;
    public ArrayList<Category2> items;

    @Override
    public int compareTo(@NonNull Object o) {
        return compareWith((NegativeFeedbackCategoryData)o);
    }

    public int compareWith(@NonNull NegativeFeedbackCategoryData category2) {
        if (category2 != null) {
            // The difference of the priorities gives the order: a priority of 3 compared with 5
            // returns -2, so this entry sorts first. A null argument returns 1, which places this
            // entry after it.
            return priority - category2.priority;
        }
        return 1;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface FeedbackId {
    }

    public static class Category2 implements Comparable{
        public int id;
        public String label;
        public int priority;
        public boolean selected = false;

        @Override
        public int compareTo(@NonNull Object o) {
            return compareWith((Category2)o);
        }

        public int compareWith(@NonNull Category2 category2) {
            if (category2 != null) {
                return priority - category2.priority;
            }
            return 1;
        }

    }
}
