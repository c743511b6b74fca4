package jtm.testsuite.test;

import java.lang.reflect.Method;

import jtm.activity11.ArrayFillerManagerTest;

import org.junit.Assert;
import org.junit.Test;

/**
 * Rules and error paths of the checkers in mvn test that their passing runs against the project's
 * own classes do not reach.
 */
public class CheckersTest {

	@Test
	public void testFillWithinOneClockTickIsFastest() throws Exception {
		// ArrayFillerManagerTest.test5FillingTimes: a parallel fill of 100000 cells may end within
		// the clock tick it started in.
		Method getSpeed = ArrayFillerManagerTest.class.getDeclaredMethod("getSpeed", long.class, long.class);
		getSpeed.setAccessible(true);
		ArrayFillerManagerTest checker = new ArrayFillerManagerTest();
		Assert.assertTrue((Float) getSpeed.invoke(checker, 100000L, 0L) > (Float) getSpeed.invoke(checker, 100000L, 1L));
	}
}
