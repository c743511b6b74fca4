/*
 * Shared JUnit test setup: a class-wide log4j logger and a per-test time limit.
 */
package jtm.testsuite;

import org.apache.log4j.Logger;
import org.junit.Rule;
import org.junit.rules.Timeout;

public class JTMTest {

	protected static Logger logger = Logger.getLogger(JTMTest.class);
	
	/**
	 * JUnit fails any test method here or in subclasses that runs past ten seconds.
	 */
	@Rule public Timeout globalTimeout = Timeout.seconds(10);

}
