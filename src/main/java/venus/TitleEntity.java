/*
 * BaseEntity carrying three string fields: summary, displayName and fantasyTitle.
 */
package venus;

public class TitleEntity extends BaseEntity {

    public String summary;
    public String displayName;
    public String fantasyTitle;

}
