/*
 * BaseEntity holding upgrade details as plain fields, with no checks on versions or sizes.
 */
package venus;

public class UpgradeEntity extends BaseEntity {

    public String title;//标题
    public String desc;//描述
    public int versionCode;//版本号
    public String versionName;//版本名
    public String archive;//下载地址
    public long contentLength;//文件大小

    /**
     * Prints all six fields and single-quotes the four strings, so a null string shows as 'null'.
     */
    @Override
    public String toString() {
        return "UpgradeEntity{" +
                "title='" + title + '\'' +
                ", desc='" + desc + '\'' +
                ", versionCode=" + versionCode +
                ", versionName='" + versionName + '\'' +
                ", archive='" + archive + '\'' +
                ", contentLength=" + contentLength +
                '}';
    }
}
