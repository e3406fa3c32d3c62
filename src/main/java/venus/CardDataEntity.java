/*
 * Entity that carries a single feed payload as a FeedJSONObject.
 */
package venus;

public class CardDataEntity extends BaseEntity {

    public FeedJSONObject data;

}
