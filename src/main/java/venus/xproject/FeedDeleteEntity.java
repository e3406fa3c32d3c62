/*
 * Delete result: state is 1 for DELETE_SUCCESS and 0 for DELETE_FAIL.
 */
package venus.xproject;

import android.support.annotation.Keep;

import venus.BaseEntity;

@Keep
public class FeedDeleteEntity extends BaseEntity {

    public static int DELETE_SUCCESS = 1;
    public static int DELETE_FAIL = 0;
    public int state;
}
