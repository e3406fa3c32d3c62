/*
 * Kept BaseDataBean typed with a ProductEntity payload; it adds no members.
 */
package venus;

import android.support.annotation.Keep;

@Keep
public class ProductBean extends BaseDataBean<ProductEntity> {
}
