/*
 * Uses JUnit 3 to check that the helper returns a platform MBean server. Before each test, setUp
 * sets the com.sun.management.jmxremote system property.
 */
package jtm.sourceforge.monitor.jmx.test;

import java.util.logging.Logger;

import javax.management.MBeanServer;

import jtm.sourceforge.monitor.jmx.MBeanHelper;

import junit.framework.TestCase;

public class MBeanHelperTest extends TestCase {
	
    @Override
    protected void setUp() throws Exception {
        super.setUp();
    	// Enable remote JMX
        System.setProperty("com.sun.management.jmxremote", "true");
    }

	public void testGetMBeanServer() {
		MBeanServer server = MBeanHelper.getInstance().getMBeanServer();
		log.info("MBean server: "+server);
		assertNotNull(server);
	}
	
	private static Logger log = Logger.getLogger("jtm.sf.test");
}
