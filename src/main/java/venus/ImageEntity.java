package venus;

import android.support.annotation.Keep;

/** An image of a feed: its address and its high-quality address. */
@Keep
public class ImageEntity extends BaseEntity {
    public String url;
    public String urlHq;
}
