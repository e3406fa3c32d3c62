/*
 * Result of an unsubscribe call, as a single boolean flag.
 */
package venus;

public class CircleUnSubEntity extends BaseEntity {

	public boolean result;
}
