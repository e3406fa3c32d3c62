/*
 * Plain data holder for an activity's title, description, image, start and end time, and
 * headcount.
 */
package venus;

public class ActivityEntity extends BaseEntity {
    public String title;
    public String desc;
    public String image;
    public long startTime;
    public long endTime;
    public int headcount;
    public String descUrl;
}
