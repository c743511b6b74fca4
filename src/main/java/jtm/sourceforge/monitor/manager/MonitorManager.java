package jtm.sourceforge.monitor.manager;

import java.io.Serializable;
import java.util.Collection;

import jtm.sourceforge.monitor.Monitor;

/**
 * 
 * This interface is for {@link Monitor} management. This is where your monitors live.
 * 
 * 
 */
public interface MonitorManager  extends Serializable {

	/**
	 * Creates the monitor when it does not exist yet; searchMonitor only looks it up.
	 */
	public Monitor getMonitor(String nameValue);
	
	public Monitor searchMonitor(String nameValue);
	
	public boolean releaseMonitor(String nameValue);
	
	public Collection<Monitor> getAllMonitors();

}
