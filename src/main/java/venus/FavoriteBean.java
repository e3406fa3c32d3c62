/*
 * Serializable holder of a single integer result code.
 */
package venus;

import java.io.Serializable;

public class FavoriteBean implements Serializable {

	public FavoriteBean() {
	}

	public int result;
}
