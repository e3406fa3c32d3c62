package venus;

import android.support.annotation.Keep;

/** One module entry of the dynamic (server-driven) configuration. */
@Keep
public class DynamicEntity extends BaseEntity {
}
