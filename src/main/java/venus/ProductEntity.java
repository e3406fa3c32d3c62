/*
 * Kept serializable payload holding a list of FeedJSONObject feeds and a GlobleDataEntity named
 * globalData.
 */
package venus;

import android.support.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class ProductEntity implements Serializable {

   public List<FeedJSONObject> feeds;
   public GlobleDataEntity globalData;
}
