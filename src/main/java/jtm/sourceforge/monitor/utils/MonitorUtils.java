/*
 * Static helpers that start and stop monitors, either by name through the MonitorManagerImpl
 * singleton or directly on a Monitor instance. Starting by name goes through getMonitor, so a name
 * with no monitor yet gets one. Stopping by name uses searchMonitor and stops only an existing
 * monitor. Null or empty names and null monitors are not passed on; they produce a WARNING log
 * entry instead.
 */
package jtm.sourceforge.monitor.utils;

import java.util.logging.Level;
import java.util.logging.Logger;

import jtm.sourceforge.monitor.Monitor;
import jtm.sourceforge.monitor.manager.MonitorManagerImpl;

/**
 * Monitor utilities 
 */
public final class MonitorUtils {

    /**
     * Private so the class is used only through its static methods.
     */
    private MonitorUtils() {
    }

    /**
     * Start a monitor
     */
    public static void startMonitor(String nameValue) {
        if (nameValue != null && nameValue.length() > 0) {
            // getMonitor returns the monitor for this name, creating it when none exists yet.
            Monitor monitor = MonitorManagerImpl.getInstance().getMonitor(nameValue);
            if (monitor != null) {
                monitor.start();
            }
        } else { 
            if (log.isLoggable(Level.WARNING)) {
                log.warning("Monitor name not valid: monitoring n.a.");
            }
        }
    }

    /**
     * Start a monitor
     */
    public static void startMonitor(Monitor monitorValue) {
        if (monitorValue != null) {
            monitorValue.start();
        } else { 
            if (log.isLoggable(Level.WARNING)) {
                log.warning("Monitor not valid: monitoring n.a.");
            }
        }
    }

    /**
     * Stop a monitor
     */
    public static void stopMonitor(String nameValue) {
        if (nameValue != null && nameValue.length() > 0) {
            // searchMonitor only looks the name up, so an unknown name is logged rather than
            // creating a monitor that was never started.
            Monitor monitor = MonitorManagerImpl.getInstance().searchMonitor(nameValue);
            if (monitor != null) {
                monitor.stop();
            } else {
                if (log.isLoggable(Level.WARNING)) {
                    log.warning(String.format("Monitor not found %s", nameValue));
                }
            }
        } else { 
            if (log.isLoggable(Level.WARNING)) {
                log.warning("Monitor name not valid: monitoring n.a.");
            }
        }
    }

    /**
     * Stop a monitor
     */
    public static void stopMonitor(Monitor monitorValue) {
        if (monitorValue != null) {
            monitorValue.stop();
        } else { 
            if (log.isLoggable(Level.WARNING)) {
                log.warning("Monitor not valid: monitoring n.a.");
            }
        }
    }    
    
    private static Logger log = Logger.getLogger("jtm.sf.monitorutils");
       
}
