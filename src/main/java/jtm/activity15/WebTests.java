package jtm.activity15;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

/**
 * Test suite for web tasks. Contains following tests: JettyApplicationTest and
 * SeleniumWebDriverTest.
 */
@RunWith(Suite.class)
@Suite.SuiteClasses({
   // Suite runs these in listed order, Jetty tests before Selenium tests.
   JettyApplicationTest.class,
   SeleniumWebDriverTest.class
})
public class WebTests {
}
