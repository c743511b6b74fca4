/*
 * Tests the static battle bookkeeping and scripted replies of BlackKnight. setBattle resets the
 * class through BlackKnight.setBattle, creates startNo knights named from names starting at offset
 * shift, and checks the starting counters. Each test then cuts knights through the static
 * BlackKnight.knights array, in creation order. The expected values are kept in static fields
 * shared by both tests, so shift must be assigned before setBattle runs.
 */
package jtm.activity03;

import jtm.TestUtils;
import jtm.testsuite.JTMTest;

import org.junit.Assert;
import org.junit.Test;

public class BlackKnightTest extends JTMTest {
	static int startNo;
	static int aliveNo, deadNo;
	/**
	 * Offset into names for the first knight, and shift + startNo - 1 must stay below the eight
	 * entries.
	 */
	static int shift;
	static String[] names = new String[]{"Arthur", "Cnut", "Edward", "Edmund", 
		"Gilbert", "Henry", "William", "Zachary"};
	static BlackKnight knight;
	
	public static void setBattle(int startNo){
		aliveNo = startNo;
		deadNo = 0;	
		BlackKnight.setBattle(startNo);		
		// The assertions below expect each construction to be counted in both totalKnights and
		// aliveKnights.
		for(int i = 0; i < startNo; i++){		
			knight = new BlackKnight(names[shift + i]);
			logger.debug("Knight " + knight.name + " was created");
		}		
		Assert.assertEquals("Wrong initial number of total knights.", startNo, BlackKnight.totalKnights);
		Assert.assertEquals("Wrong initial number of total alive knights.", startNo, BlackKnight.aliveKnights);
		// Compared as longs through the long overload of assertEquals, with the int arguments
		// widened.
		Assert.assertEquals("Wrong initial number of total dead knights.", 0L, BlackKnight.deadKnights);
	}
		

	@Test
	public void testKnightResponses() {			
		try {		
			shift = TestUtils.randomInt(4, 0);			
			startNo = 3;
			setBattle(startNo);
			// The first two arm cuts expect one reply and later cuts "Haah!", and legs follow the
			// same pattern with two "Had worse!" replies first.
			Assert.assertEquals( "Wrong response for cut off arm.", "Tis but a scratch!", BlackKnight.knights[0].cutOffArm());
			Assert.assertEquals( "Wrong response for cut off arm.", "Tis but a scratch!", BlackKnight.knights[0].cutOffArm());
			Assert.assertEquals( "Wrong response for cut off arm.", "Haah!", BlackKnight.knights[0].cutOffArm());
			Assert.assertEquals( "Wrong response for cut off arm.", "Haah!", BlackKnight.knights[0].cutOffArm());
			Assert.assertEquals( "Wrong response for cut off leg.", "Had worse!", BlackKnight.knights[0].cutOffLeg());
			Assert.assertEquals( "Wrong response for cut off leg.", "Had worse!", BlackKnight.knights[0].cutOffLeg());
			Assert.assertEquals( "Wrong response for cut off leg.", "Haah!", BlackKnight.knights[0].cutOffLeg());
			Assert.assertEquals( "Wrong response for cut off leg.", "Haah!", BlackKnight.knights[0].cutOffLeg());
			Assert.assertEquals( "Wrong response for cut off leg.", "Haah!", BlackKnight.knights[0].cutOffLeg());
			// Beheading knights[0] should list the survivors in creation order, for example
			// names[shift + 1] and names[shift + 2] when three knights fought.
			Assert.assertEquals( "Wrong response for cut off head.", "You'l never win! " + names[shift + 1] + ", " + names[shift + 2] + " will still fight!", 
					BlackKnight.knights[0].cutOffHead());
			Assert.assertEquals( "Wrong response for cut off head.", "You'l never win! " + names[shift + 2] + " will still fight!", BlackKnight.knights[1].cutOffHead());
			// The last living knight gives a different reply, and beheading it again gives the
			// reply for an already dead knight.
			Assert.assertEquals( "Wrong response for cut off head.", "You'l burn in hell forever!", BlackKnight.knights[2].cutOffHead());
			Assert.assertEquals( "Wrong response for cut off head.", "Only chicken beats dead!", BlackKnight.knights[2].cutOffHead());
			logger.info("OK");
			
		} catch (Exception e) {
			// Only Exceptions reach this handler, while a failed assertion is an AssertionError
			// and propagates directly.
			TestUtils.handleErrorAndFail(e);
		}
	}

	
	@Test
	public void testStaticCounters() {			
		try {		
			shift = TestUtils.randomInt(2, 0);
			startNo = TestUtils.randomInt(5, 1);
			setBattle(startNo);
		
			BlackKnight.knights[0].cutOffHead(); 
			// Local counters track the expected totals after the first beheading.
			aliveNo--;
			deadNo++;
			Assert.assertEquals("Wrong amount of alive knights.", aliveNo, BlackKnight.aliveKnights);		
			if (aliveNo > 0){
				// aliveNo is not decremented here, so the loop beheads knights 1 through startNo -
				// 1, and with startNo 3 the expected alive and dead counts go 1/2 and then 0/3.
				for(int i = 1; i <= aliveNo; i++){
					BlackKnight.knights[i].cutOffHead(); 
					Assert.assertEquals("Wrong amount of alive knights.", 
						aliveNo - i,  BlackKnight.aliveKnights);
					Assert.assertEquals("Wrong amount of dead knights.", 
						deadNo + i, BlackKnight.deadKnights);
				}
			}
			Assert.assertEquals("Wrong amount of alive knights.", 0L, BlackKnight.aliveKnights);
			Assert.assertEquals("Wrong amount of dead knights.", startNo, BlackKnight.deadKnights);
			Assert.assertEquals("Wrong total amount of knights.", startNo, BlackKnight.totalKnights);
			logger.info("OK");			
		} catch (Exception e) {
			TestUtils.handleErrorAndFail(e);
		}
	}	
}
