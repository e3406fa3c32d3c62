/*
 * Holds the level configuration: upgradeDesc and powerDesc text plus the list of GradeEntity
 * levels.
 */
package venus.userlevel;

import java.util.List;

import venus.BaseEntity;

public class UserLevelConfigEntity extends BaseEntity {
    public String upgradeDesc;
    public List<GradeEntity> grades;
    public String powerDesc;


    @Override
    public String toString() {
        return "UserLevelConfigBean{" +
                "upgradeDesc='" + upgradeDesc + '\'' +
                ", grades=" + grades +
                '}';
    }
}
