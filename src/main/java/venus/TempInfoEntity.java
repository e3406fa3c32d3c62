/*
 * Kept, serializable scratch state for one item, including a free-form string-keyed map.
 */
package venus;

import android.support.annotation.Keep;

import java.io.Serializable;
import java.util.HashMap;

@Keep
public class TempInfoEntity implements Serializable {

    public boolean hasTopDivide;// 需要显示顶部分割线
    public boolean hasBottomDivide;// 需要显示底部分割线
    public  int viewType;

    public boolean hasSendPingback;
    public HashMap<String, Object> mTempMap = new HashMap<>();


    /**
     * Overwrites any earlier value stored under the same key, because HashMap.put replaces it.
     */
    public void savetoMap(String key, Object value){
        mTempMap.put(key, value);
    }
}
