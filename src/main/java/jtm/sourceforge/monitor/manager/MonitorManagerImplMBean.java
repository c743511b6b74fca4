/*
 * Management interface that reports how many monitors the manager holds.
 */
package jtm.sourceforge.monitor.manager;

import java.io.Serializable;

public interface MonitorManagerImplMBean extends Serializable {

	public int getTotalMonitors();
}
