/*
 * Result of a subscribe call: a numeric result code and the follow state.
 */
package venus;

public class CircleSubEntity extends BaseEntity {

	public int result;
	public boolean isFollowed;
}
