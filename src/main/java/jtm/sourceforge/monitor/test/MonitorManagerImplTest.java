package jtm.sourceforge.monitor.test;

import java.util.logging.Level;
import java.util.logging.Logger;

import jtm.sourceforge.monitor.Monitor;
import jtm.sourceforge.monitor.manager.MonitorManagerImpl;

import junit.framework.TestCase;

public class MonitorManagerImplTest extends TestCase {

	protected void setUp() throws Exception {
	    super.setUp();
	    // These properties are set after JVM startup, so they only take effect if something read
	    // later by this code path consults them; the platform agent reads them at launch.
	    System.setProperty("com.sun.management.jmxremote", "true");
        System.setProperty("com.sun.management.jmxremote.port", "9999");
    }

    /*
	 * Test method for
	 * 'jtm.sourceforge.monitor.manager.MonitorManagerImpl.getMonitor(String)'
	 */
	public void testGetMonitor() {
	
        Monitor mn1 = MonitorManagerImpl.getInstance().getMonitor("test_1");
        MonitorManagerImpl.getInstance().getMonitor("test_2");
        MonitorManagerImpl.getInstance().getMonitor("test_1.subtest_1");

        // Ten million iterations with a 10 ms sleep each make this test run for more than a day of
        // wall time.
        for (int i=0;i<10000000; i++) {
            mn1.start();

            try {
                // The sleep gives each start/stop pair a measurable elapsed time for the averages
                // logged below.
                Thread.sleep(10, 0);
            } catch (InterruptedException ex) {
                if (log.isLoggable(Level.SEVERE)) {
                   log.log(Level.SEVERE, ex.toString(), ex);
                }
           }

            mn1.stop();
        }

        // The same five values are logged twice with no work in between, so both blocks should
        // print matching figures.
        log.info("name " + mn1.getName());
        log.info("avgtime " + mn1.getAvgTimeMs());
        log.info("hits " + mn1.getHits());
        log.info("lasttime " + mn1.getLastTimeNowMs());
        log.info("time " + mn1.getTimeMs());
        
        log.info("name " + mn1.getName());
        log.info("avgtime " + mn1.getAvgTimeMs());
        log.info("hits " + mn1.getHits());
        log.info("lasttime " + mn1.getLastTimeNowMs());
        log.info("time " + mn1.getTimeMs());
       
	}

	public void testReleaseMonitor() {
	}
   
	private static final Logger log = Logger.getLogger("jtm");
	
}
