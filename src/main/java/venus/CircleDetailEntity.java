/*
 * Entity that carries one community record.
 */
package venus;

public class CircleDetailEntity extends BaseEntity {

	public CommunityEntity community;
}
