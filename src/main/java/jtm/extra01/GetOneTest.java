/*
 * Tests GetOne through one shared instance, comparing iterations and theMostComplexNo against
 * fixed input and output pairs and one random input each. Any exception from the methods under
 * test is passed to TestUtils.handleErrorAndFail instead of being thrown out of the test.
 */
package jtm.extra01;

import jtm.TestUtils;
import jtm.testsuite.JTMTest;

import org.junit.Assert;
import org.junit.Test;

/**
 * Test for GetOne task.
 */
public class GetOneTest extends JTMTest {

	private GetOne test = new GetOne();

	@Test
	public final void testIterations() {
		try {
			// Expected pairs: input 1 gives 0, 2 gives 1, 7 gives 16 and 327 gives 143, so an
			// input of 1 needs no iterations.
			Assert.assertEquals("Wrong iteration count", 0, test.iterations(1));
			Assert.assertEquals("Wrong iteration count", 1, test.iterations(2));
			Assert.assertEquals("Wrong iteration count", 16, test.iterations(7));
			Assert.assertEquals("Wrong iteration count", 143, test.iterations(327));
			// Any input from 100 to 200 must need at least one iteration.
			Assert.assertNotEquals("Wrong iteration count", 0, test.iterations(TestUtils.randomInt(100, 200)));
			logger.info("OK");
		} catch (Exception e) {
			TestUtils.handleErrorAndFail(e);
		}
	}

	@Test
	public final void testMostComplexNo() {
		try {
			// Expected results never exceed the input: 1, 2 and 3 map to themselves, 4 maps to 3,
			// 200 maps to 171 and 351 maps to 327.
			Assert.assertEquals("Wrong the most complicated number", 1, test.theMostComplexNo(1));
			Assert.assertEquals("Wrong the most complicated number", 2, test.theMostComplexNo(2));
			Assert.assertEquals("Wrong the most complicated number", 3, test.theMostComplexNo(3));
			Assert.assertEquals("Wrong the most complicated number", 3, test.theMostComplexNo(4));
			Assert.assertEquals("Wrong the most complicated number", 6, test.theMostComplexNo(6));
			Assert.assertEquals("Wrong the most complicated number", 171, test.theMostComplexNo(200));
			Assert.assertEquals("Wrong the most complicated number", 327, test.theMostComplexNo(351));
			// A random input from TestUtils.randomInt(100, 100) must not yield 1.
			Assert.assertNotEquals("Wrong the most complicated number", 1, test.theMostComplexNo(TestUtils.randomInt(100, 100)));
			logger.info("OK");
		} catch (Exception e) {
			TestUtils.handleErrorAndFail(e);
		}
	}
}
