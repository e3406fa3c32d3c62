/*
 * ObjectBox-stored record of when a circle was last read, keyed by dbId.
 */
package venus;

import io.objectbox.annotation.Entity;

@Entity
public class CircleReadRecordBoxEntity {
	public long dbId;
	public String circleId;
	public long lastReadTs;
}
