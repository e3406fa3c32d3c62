/*
 * Serializable set of feature switches, each a boolean, plus a message string.
 */
package venus;

import java.io.Serializable;

public class ControlConfig implements Serializable {
	public boolean loginEnable;
	public boolean inputBoxEnable;
	public boolean contentDisplayEnable;
	public boolean auditStrategyEnable;
	public boolean fakeWriteEnable;
	public String msg;
}
