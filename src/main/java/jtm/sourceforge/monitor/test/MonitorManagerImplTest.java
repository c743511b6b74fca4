/*
 * JUnit 3 tests of the MonitorManagerImpl singleton. They check that a name maps to one monitor
 * and that start/stop pairs add up hits and elapsed times. They also check that each monitor is
 * registered in, and released from, the platform MBean server. Both tests share the singleton's
 * state, so they use different monitor names.
 */
package jtm.sourceforge.monitor.test;

import java.lang.management.ManagementFactory;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.management.MBeanServer;
import javax.management.ObjectName;

import jtm.sourceforge.monitor.Monitor;
import jtm.sourceforge.monitor.jmx.MBeanHelper;
import jtm.sourceforge.monitor.manager.MonitorManagerImpl;
import jtm.sourceforge.monitor.utils.MonitorUtils;

import junit.framework.TestCase;

public class MonitorManagerImplTest extends TestCase {

	/**
	 * Runs before each test method and sets the JMX remote flag and port as JVM system properties.
	 */
	protected void setUp() throws Exception {
	    super.setUp();
	    System.setProperty("com.sun.management.jmxremote", "true");
        System.setProperty("com.sun.management.jmxremote.port", "9999");
    }

    /*
	 * Test method for
	 * 'jtm.sourceforge.monitor.manager.MonitorManagerImpl.getMonitor(String)'
	 */
	public void testGetMonitor() throws Exception {
	
        // The first request creates test_1; test_2 and the dotted child name are created only so
        // the manager holds several monitors, and they are not checked further.
        Monitor mn1 = MonitorManagerImpl.getInstance().getMonitor("test_1");
        MonitorManagerImpl.getInstance().getMonitor("test_2");
        MonitorManagerImpl.getInstance().getMonitor("test_1.subtest_1");
        // A name that has a monitor gives that monitor again.
        assertSame(mn1, MonitorManagerImpl.getInstance().getMonitor("test_1"));

        // Ten runs of at least 10 ms each.
        for (int i=0;i<10; i++) {
            mn1.start();

            try {
                // Sleeps 10 ms and 0 ns, so each run lasts at least 10 ms; an interruption is only
                // logged, and the stop below still runs.
                Thread.sleep(10, 0);
            } catch (InterruptedException ex) {
                if (log.isLoggable(Level.SEVERE)) {
                   log.log(Level.SEVERE, ex.toString(), ex);
                }
           }

            mn1.stop();
        }
        // One more run, timed by the monitor's name.
        MonitorUtils.startMonitor("test_1");
        Thread.sleep(10);
        MonitorUtils.stopMonitor("test_1");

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

        // The 10 loop runs plus the one started by name give 11 hits; this holds only if test_1
        // had no earlier runs in this JVM.
        assertEquals(11, mn1.getHits());
        assertTrue("last time " + mn1.getLastTimeNowMs(), mn1.getLastTimeNowMs() >= 10);
        // With 11 runs of at least 10 ms each, the total is at least 11 × 10 = 110 ms.
        assertTrue("time " + mn1.getTimeMs(), mn1.getTimeMs() >= 110);
        // The average must equal the total time divided by the 11 hits, within 1e-6.
        assertEquals(mn1.getTimeMs() / 11, mn1.getAvgTimeMs(), 1e-6);
        // Hits per second of the time measured: at most 100 for runs of 10 ms or more.
        assertTrue("hits per second " + mn1.getHitsPerSecond(),
                mn1.getHitsPerSecond() > 0 && mn1.getHitsPerSecond() <= 100);
        // Every start was matched by a stop, so no thread should still be counted inside the
        // monitor.
        assertEquals(0, mn1.getConcurrentThreadsNow());

        // Each monitor is an MBean of the platform server, labelled with its name.
        MBeanServer server = ManagementFactory.getPlatformMBeanServer();
        ObjectName name = MBeanHelper.getInstance().getObjectName(mn1, "test_1", "standalone");
        assertTrue(name + " is not registered", server.isRegistered(name));
        // Reads the Hits attribute through the MBean server as a Long; it must match the 11 hits
        // counted directly on the monitor.
        assertEquals(Long.valueOf(11), server.getAttribute(name, "Hits"));
	}

	public void testReleaseMonitor() {
        Monitor monitor = MonitorManagerImpl.getInstance().getMonitor("test_release");
        ObjectName name = MBeanHelper.getInstance().getObjectName(monitor, "test_release", "standalone");
        assertTrue(ManagementFactory.getPlatformMBeanServer().isRegistered(name));

        // Releasing a present name returns true; after that, lookup returns null and the MBean is
        // no longer registered.
        assertTrue(MonitorManagerImpl.getInstance().releaseMonitor("test_release"));
        assertNull(MonitorManagerImpl.getInstance().searchMonitor("test_release"));
        assertFalse(ManagementFactory.getPlatformMBeanServer().isRegistered(name));
        // A name that is gone, or none, releases nothing.
        assertFalse(MonitorManagerImpl.getInstance().releaseMonitor("test_release"));
        assertFalse(MonitorManagerImpl.getInstance().releaseMonitor(""));
	}
   
	private static final Logger log = Logger.getLogger("jtm");
	
}
