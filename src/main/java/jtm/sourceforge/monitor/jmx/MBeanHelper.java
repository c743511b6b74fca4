/*
 * Registers and unregisters objects as MBeans on the platform MBean server, under a name built
 * from the object's class. The package becomes the domain and the simple class name the type key,
 * with optional appname and label keys. Both operations check isRegistered first, return early for
 * a null object or name, and log errors instead of throwing. A shared instance comes from
 * getInstance.
 */
package jtm.sourceforge.monitor.jmx;

import java.lang.management.ManagementFactory;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.management.MBeanServer;
import javax.management.ObjectName;

/**
 * This class is a helper that simplifies registering MBeans at MBeanServer.
 * Just go to {@link #getInstance()} and you will get it.
 * Then fulfill all the necessary values/preconditions and call registering/unregistering methods.
 * 
 * 
 */
public class MBeanHelper {
	
	/**
	 * Protected, so only subclasses and this package can construct one; other callers use
	 * getInstance.
	 */
	protected MBeanHelper(){};
	
	public MBeanServer getMBeanServer() {
		return ManagementFactory.getPlatformMBeanServer();
	}
	
	public void register(Object objValue, String appNameValue) {
		register(objValue, null, appNameValue);
	}

	/**
	 * A null label leaves the label key out of the name.
	 */
	public void register(Object objValue, String labelValue, String appNameValue) {
		if(objValue==null) {
			return;
		}
		
		try {
			final ObjectName name = getObjectName(objValue, labelValue, appNameValue);
			// A null name means building it failed and was already logged.
			if(name==null) return;
			
			final MBeanServer server = getMBeanServer();

			if(server!=null) {
				// Registering the same name twice logs a warning instead of failing.
				if(!server.isRegistered(name)) {
					server.registerMBean(objValue, name);
					if(log.isLoggable(Level.INFO)) {
						log.info(String.format("MBean %s registered", name));
					}
				}
				else {
					if(log.isLoggable(Level.WARNING)) {
						log.warning(String.format("MBean %s already registered", name));
					}
				}

			}
		}
		catch (Exception e) {
			if(log.isLoggable(Level.SEVERE)) {
				log.log(Level.SEVERE, e.toString(), e);
			}
		}
	}

	public void unregister(Object objValue, String labelValue, String appNameValue) {
		if(objValue==null) {
			return;
		}
		
		try {
			final ObjectName name = getObjectName(objValue, labelValue, appNameValue);
			if(name==null) return;

			final MBeanServer server = getMBeanServer();

			if(server!=null) {
				if(server.isRegistered(name)) {
					server.unregisterMBean(name);
					if(log.isLoggable(Level.INFO)) {
						log.info(String.format("MBean %s unregistered", name));
					}
				}
				else {
					if(log.isLoggable(Level.WARNING)) {
						log.warning(String.format("No MBean %s to unregister", name));
					}
				}
			}
		}
		catch (Exception e) {
			if(log.isLoggable(Level.SEVERE)) {
				log.log(Level.SEVERE, e.toString(), e);
			}
		}
	}
		
	public ObjectName getObjectName(Object objValue, String appNameValue) {
		return getObjectName(objValue, null, appNameValue);
	}

	/**
	 * For example, a MonitorImpl with label "db" and app name "standalone" gives
	 * "jtm.sourceforge.monitor:type=MonitorImpl,appname=standalone,label=db". Values are appended
	 * unescaped. If one contains ',', '=' or ':', ObjectName throws, and the catch makes the
	 * method return null.
	 */
	public ObjectName getObjectName(Object objValue, String labelValue, String appNameValue) {
		ObjectName res = null;
		
		if(objValue!=null) {
		    try
		    {
		    	final String clsName = objValue.getClass().getSimpleName();
		    	final String pkgName = objValue.getClass().getPackage().getName();
		    	
		    	if(clsName!=null && pkgName!=null) {
		    		final StringBuilder sb = new StringBuilder(256);
		    		sb.append(pkgName);
		    		sb.append(":type=");
		    		sb.append(clsName);
		    		
		    		if(appNameValue!=null) {
			    		sb.append(",appname=");
			    		sb.append(appNameValue);
		    		}
		    		
		    		if(labelValue!=null) {
		    			sb.append(",label=");
		    			sb.append(labelValue);
		    		}
		    		
		            res = new ObjectName(sb.toString());
		    	}
		    }
		    catch (Exception e) {
				if(log.isLoggable(Level.SEVERE)) {
					log.log(Level.SEVERE, e.toString(), e);
				}
			}
		}

		return res;
	}
	
	/**
	 * The instance is created on the first call and reused after that.
	 */
	public static MBeanHelper getInstance() {
		if(singleton==null) {
			singleton = new MBeanHelper();
		}
		
		return singleton;
	}
	
	private static MBeanHelper singleton = null;
	
	private static Logger log = Logger.getLogger("jtm.sf.jmx");
}
