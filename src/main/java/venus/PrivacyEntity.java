/*
 * BaseEntity with a show flag and an integer version; toString prints the flag inside single
 * quotes.
 */
package venus;

public class PrivacyEntity extends BaseEntity {

    public boolean isShow;

    public int version;

    @Override
    public String toString() {
        return "PrivacyEntity{" +
                "isShow='" + isShow + '\'' +
                ", version=" + version +
                '}';
    }
}
