package venus;

import android.support.annotation.Keep;

import java.io.Serializable;

/** Base of the app's server entities. */
@Keep
public class BaseEntity implements Serializable {
}
