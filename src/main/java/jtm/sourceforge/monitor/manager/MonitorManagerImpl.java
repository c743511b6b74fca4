package jtm.sourceforge.monitor.manager;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import jtm.sourceforge.monitor.Monitor;
import jtm.sourceforge.monitor.MonitorImpl;
import jtm.sourceforge.monitor.jmx.MBeanHelper;

/**
 * 
 * This implements {@link MonitorManager} interface. It is in singleton pattern.
 * In order to get it you must call {@link #getInstance()} method.
 * 
 * In the context of {@link #getMonitor(String)} and {@link #searchMonitor(String)} 
 * you should use monitor names like "beginning-of-X" "end-of-X" for the sake of readability
 * in order to get elapsed time of method X for some monitor like {@link MonitorImpl}
 * and do not forget to pair start() and stop() methods.
 * 
 * 
 */
public class MonitorManagerImpl implements MonitorManager, MonitorManagerImplMBean {
	
	/**
	 * The manager registers itself as an MBean while its constructor is still running.
	 */
	private MonitorManagerImpl(){
		initMonitorsMap();
		
		registerMBean();
	}

	private void registerMBean() {
		final MBeanHelper helper = MBeanHelper.getInstance();
		helper.register(this, "standalone");
	}

	public static synchronized MonitorManager getInstance() {
		if(singleton==null) {
			singleton = new MonitorManagerImpl();
		}
		
		return singleton;
	}
	
	public Collection<Monitor> getAllMonitors() {
		// This is a live view of the concurrent map, so it reflects later additions and removals.
		return getMonitors().values();
	}
	
	public int getTotalMonitors() {
		return getMonitors().size();
	}
	
	public Monitor getMonitor(String nameValue) {
		Monitor res = null;
		
		if(nameValue!=null && nameValue.length()>0) {
			res = getMonitors().get(nameValue);
			if(res==null) {
				res=new MonitorImpl(nameValue);
				
				// Of concurrent first calls with one name, only the first put keeps its monitor and
				// registers it; the others return that monitor.
				final Monitor first = getMonitors().putIfAbsent(nameValue, res);
				if(first!=null) {
					return first;
				}
				
				if(log.isLoggable(Level.FINEST)) {
					log.finest(String.format("Monitor %s created", nameValue));
				}
				
				// The MBean label is the monitor name, so two monitors with the same name cannot
				// both be registered.
				registerMonitorMBean(res);
			}
		}
		else {
			if(log.isLoggable(Level.SEVERE)) {
				log.severe(String.format("Monitor name not valid: %s", nameValue));
			}
		}
		
		return res;
	}
	
	public Monitor searchMonitor(String nameValue) {
		Monitor res = null;
		
		if(nameValue!=null && nameValue.length()>0) {
			res = getMonitors().get(nameValue);
		}
		
		return res;
	}
	
	private void registerMonitorMBean(Monitor monitorValue) {
		final MBeanHelper helper = MBeanHelper.getInstance();
		helper.register(monitorValue, monitorValue.getName(), "standalone");
	}

	private void unregisterMonitorMBean(Monitor monitorValue) {
		final MBeanHelper helper = MBeanHelper.getInstance();
		helper.unregister(monitorValue, monitorValue.getName(), "standalone");
	}

	/**
	 * Returns true only when the monitor existed; it is removed from the map before its MBean is
	 * unregistered.
	 */
	public boolean releaseMonitor(String nameValue) {
		boolean res = false;
		
		if(nameValue!=null && !nameValue.equals("")) {
			final Monitor mon = getMonitors().remove(nameValue);
			if(mon==null) {
				if(log.isLoggable(Level.WARNING)) {
					log.warning(String.format("Monitor name %s not found", nameValue));
				}
			}
			else {
				unregisterMonitorMBean(mon);
				res = true;
				
				if(log.isLoggable(Level.FINEST)) {
					log.finest(String.format("Monitor %s released", nameValue));
				}
			}
		}
		else {
			if(log.isLoggable(Level.SEVERE)) {
				log.severe(String.format("Monitor name not valid: %s", nameValue));
			}
		}
		
		return res;
	}
	
	private Map<String, Monitor> getMonitors() {
		return monitors;
	}

	private void setMonitors(Map<String, Monitor> monitorsValue) {
		monitors = monitorsValue;
	}

	private void initMonitorsMap() {
		setMonitors(new ConcurrentHashMap<String, Monitor>());
	}

	private Map<String, Monitor> monitors = null;
	
	private static MonitorManager singleton = null;
	
	private static Logger log = Logger.getLogger("jtm.sf.monitormanager");
}
