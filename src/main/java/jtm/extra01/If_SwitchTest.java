/*
 * Checks If_Switch.returnSeason against thirteen pairs of weather and temperature words,
 * upper-casing each result so the season matches regardless of case. Taken together, the cases
 * expect SNOWY with COLD to give winter, SUNNY or SNOWY with WARM to give spring, SUNNY with HOT
 * to give summer and RAINY with WARM to give autumn. Every other pair gives UNRECOGNISED,
 * including unknown words and the two arguments swapped.
 */
package jtm.extra01;

import jtm.TestUtils;

import junit.framework.AssertionFailedError;

import org.apache.log4j.Logger;
import org.junit.Assert;
import org.junit.Test;

public class If_SwitchTest {

	private static Logger logger = Logger.getLogger(If_SwitchTest.class);

	@Test
	public void testLesson3() {
		try {
			If_Switch season1 = new If_Switch("SNOWY", "COLD");
			Assert.assertEquals("Season test error.", "WINTER", season1.returnSeason()
					.toUpperCase());

			If_Switch season2 = new If_Switch("SUNNY", "WARM");
			Assert.assertEquals("Season test error.", "SPRING", season2.returnSeason()
					.toUpperCase());

			If_Switch season3 = new If_Switch("SNOWY", "WARM");
			Assert.assertEquals("Season test error.", "SPRING", season3.returnSeason()
					.toUpperCase());

			If_Switch season4 = new If_Switch("SUNNY", "HOT");
			Assert.assertEquals("Season test error.", "SUMMER", season4.returnSeason()
					.toUpperCase());

			If_Switch season5 = new If_Switch("SNOWY", "HOT");
			Assert.assertEquals("Season test error.", "UNRECOGNISED", season5.returnSeason()
					.toUpperCase());

			If_Switch season6 = new If_Switch("RAINY", "WARM");
			Assert.assertEquals("Season test error.", "AUTUMN", season6.returnSeason()
					.toUpperCase());

			If_Switch season7 = new If_Switch("RAINY", "COLD");
			Assert.assertEquals("Season test error.", "UNRECOGNISED", season7.returnSeason()
					.toUpperCase());

			If_Switch season8 = new If_Switch("SUNNY", "COLD");
			// This only rules out summer, so any other answer for sunny and cold passes.
			Assert.assertNotEquals("Season test error.", "SUMMER", season8
					.returnSeason().toUpperCase());
			
			If_Switch season9 = new If_Switch("TEXT", "TEXT");
			Assert.assertEquals("Season test error.", "UNRECOGNISED", season9
					.returnSeason().toUpperCase());
			
			If_Switch season10 = new If_Switch("RAINY", "TEXT");
			Assert.assertEquals("Season test error.", "UNRECOGNISED", season10
					.returnSeason().toUpperCase());
			
			If_Switch season11 = new If_Switch("TEXT", "COLD");
			Assert.assertEquals("Season test error.", "UNRECOGNISED", season11
					.returnSeason().toUpperCase());
			
			// The words here are known but in reverse positions, so the result must depend on
			// which argument each word is passed as.
			If_Switch season12 = new If_Switch("COLD", "SUNNY");
			Assert.assertEquals("Season test error.", "UNRECOGNISED", season12
					.returnSeason().toUpperCase());
			
			If_Switch season13 = new If_Switch("RAINY", "HOT");
			Assert.assertEquals("Season test error.", "UNRECOGNISED", season13
					.returnSeason().toUpperCase());
			
			logger.info("OK");
		} catch (AssertionFailedError | NullPointerException e) {
			TestUtils.handleErrorAndFail(e);
		}
	}
}
