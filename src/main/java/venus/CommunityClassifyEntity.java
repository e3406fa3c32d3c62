/*
 * A community category, given as a string id and a display name.
 */
package venus;

public class CommunityClassifyEntity extends BaseEntity {
	public String id;
	public String name;
}
