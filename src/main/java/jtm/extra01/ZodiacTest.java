/*
 * Tests the static Zodiac.getZodiac(day, month) against fixed dates, with the day as the first
 * argument and the month as the second. Each result is upper-cased before comparison, so the
 * returned sign name may use any letter case. Most cases sit next to a sign boundary, so an
 * off-by-one day in any month fails here. Any exception is passed to TestUtils.handleErrorAndFail.
 */
package jtm.extra01;

import jtm.TestUtils;
import jtm.testsuite.JTMTest;

import org.junit.Assert;
import org.junit.Test;

/**
 * Test for Zodiac Java task.
 */
public class ZodiacTest extends JTMTest {

    @Test
    public void testGetZodiac() {
        try {
            // A first set of dates spread over the year, such as 25 January giving Aquarius and 21
            // March giving Aries.
            Assert.assertEquals("AQUARIUS", Zodiac.getZodiac(25, 1).toUpperCase());
            Assert.assertEquals("TAURUS", Zodiac.getZodiac(21, 4).toUpperCase());
            Assert.assertEquals("TAURUS", Zodiac.getZodiac(21, 5).toUpperCase());
            Assert.assertEquals("VIRGO", Zodiac.getZodiac(23, 9).toUpperCase());
            Assert.assertEquals("LEO", Zodiac.getZodiac(22, 8).toUpperCase());
            Assert.assertEquals("ARIES", Zodiac.getZodiac(21, 3).toUpperCase());

            // Boundary pairs: 19 March is Pisces but 20 April is still Aries, and 21 June is
            // Gemini while 22 June is Cancer.
            Assert.assertEquals("PISCES", Zodiac.getZodiac(19, 3).toUpperCase());
            Assert.assertEquals("ARIES", Zodiac.getZodiac(20, 4).toUpperCase());
            Assert.assertEquals("GEMINI", Zodiac.getZodiac(22, 5).toUpperCase());
            Assert.assertEquals("GEMINI", Zodiac.getZodiac(21, 6).toUpperCase());
            Assert.assertEquals("CANCER", Zodiac.getZodiac(22, 6).toUpperCase());
            Assert.assertEquals("CANCER", Zodiac.getZodiac(22, 7).toUpperCase());

            // 22 July is Cancer and 23 July is Leo. 22 September is still Virgo, and 22 November
            // is still Scorpio.
            Assert.assertEquals("LEO", Zodiac.getZodiac(23, 7).toUpperCase());
            Assert.assertEquals("VIRGO", Zodiac.getZodiac(23, 8).toUpperCase());
            Assert.assertEquals("VIRGO", Zodiac.getZodiac(22, 9).toUpperCase());
            Assert.assertEquals("LIBRA", Zodiac.getZodiac(22, 10).toUpperCase());
            Assert.assertEquals("LIBRA", Zodiac.getZodiac(23, 10).toUpperCase());
            Assert.assertEquals("SCORPIO", Zodiac.getZodiac(22, 11).toUpperCase());

            // The year wraps here: 21 December is Sagittarius, while 22 December through 20
            // January is Capricorn.
            Assert.assertEquals("SAGITTARIUS", Zodiac.getZodiac(23, 11).toUpperCase());
            Assert.assertEquals("SAGITTARIUS", Zodiac.getZodiac(21, 12).toUpperCase());
            Assert.assertEquals("CAPRICORN", Zodiac.getZodiac(22, 12).toUpperCase());
            Assert.assertEquals("CAPRICORN", Zodiac.getZodiac(19, 1).toUpperCase());
            Assert.assertEquals("CAPRICORN", Zodiac.getZodiac(20, 1).toUpperCase());
            Assert.assertEquals("AQUARIUS", Zodiac.getZodiac(21, 1).toUpperCase());

            // 19 February is the last Aquarius day and 20 February the first Pisces day, and
            // Pisces runs until at least 20 March.
            Assert.assertEquals("AQUARIUS", Zodiac.getZodiac(19, 2).toUpperCase());
            Assert.assertEquals("PISCES", Zodiac.getZodiac(20, 2).toUpperCase());
            Assert.assertEquals("PISCES", Zodiac.getZodiac(21, 2).toUpperCase());
            Assert.assertEquals("PISCES", Zodiac.getZodiac(20, 3).toUpperCase());
            logger.info("OK");
        } catch (Exception e) {
            TestUtils.handleErrorAndFail(e);
        }
    }
}
