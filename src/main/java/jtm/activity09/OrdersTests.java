/*
 * Groups the four order design and behaviour test classes into one JUnit suite.
 */
package jtm.activity09;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

@RunWith(Suite.class)
@Suite.SuiteClasses({OrderDesignTest.class, OrdersDesignTest.class, OrderTest.class, OrdersTest.class})
public class OrdersTests {

}
