/*
 * Share payload of string fields: title, desc, cover, url, type, path and sharePath.
 */
package venus;

public class ShareEntity extends BaseEntity {

    public String title;
    public String desc;
    public String cover;
    public String url;
    public String type;
    public String path;
    public String sharePath;
}
