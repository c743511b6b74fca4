/*
 * Checks RandomPerson through TestUtils reflection helpers, first that its fields are private and
 * then that each getter returns a default and gives back what its setter stored. setUp builds one
 * shared instance and random values for age, name, gender, smile and weight. testMethods expects
 * untouched defaults, so no earlier test may call a setter on vars, and testFields only tries to
 * read the fields.
 */
package jtm.activity03;

import java.util.Random;

import jtm.TestUtils;
import jtm.testsuite.JTMTest;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class RandomPersonTest extends JTMTest {
	private static RandomPerson vars;
	private static Object result;
	private static String name = "";
	private static Integer age;
	private static Float weight;
	private static Boolean isFemale;
	private static Character smile;
	private static Random rnd;
	/**
	 * Candidates for smile, one of which is chosen at random in setUp.
	 */
	private static char[] smileys = {'\u263A', '\u2639', '\u263B'};		

	@BeforeClass
	public static void setUp(){
		vars = new RandomPerson();
		rnd = new Random();
		name = TestUtils.randomWord();
		// nextInt(50) gives 0 to 49, so the age ranges from 1 to 50 and never equals the default
		// 0.
		age = rnd.nextInt(50) + 1;
		// Weight falls in [2.5, 102.5), which keeps it clear of the default 0.
		weight = rnd.nextFloat() * 100 +2.5f;
		isFemale = rnd.nextBoolean();
		smile = smileys[rnd.nextInt(smileys.length)];
	}
	
	@Test
	public void testFields(){
		TestUtils tu = new TestUtils();
		try{
			logger.debug(tu.listFields(vars));
			// Reached only if listFields could read the fields, and since fail throws an
			// AssertionError, the catch below does not swallow it.
			Assert.fail("Random person fields are not private.");
		} catch(Exception e){
			// The exact reflection access message is required, so any other exception or wording
			// fails here.
			Assert.assertEquals("Random person fields are not private.", 
				"class jtm.TestUtils cannot access a member of class "
				+ "jtm.activity03.RandomPerson with modifiers \"private\"", e.getMessage());
		}

	}
	
	@Test
	public void testMethods(){
		try {
			result = TestUtils.invokeGetMethod(vars, "jtm.activity03.RandomPerson", "getAge");
			// The getter result is boxed by reflection, so it must equal an Integer 0, not a Long
			// or Short.
			Assert.assertEquals("Wrong default age.", Integer.valueOf(0), result);
			TestUtils.invokeSetMethod(vars, "jtm.activity03.RandomPerson", "setAge", age);
			result = TestUtils.invokeGetMethod(vars, "jtm.activity03.RandomPerson", "getAge");
			Assert.assertEquals("Wrong retrieved age.", age, result);

			result = TestUtils.invokeGetMethod(vars, "jtm.activity03.RandomPerson", "getName");
			// A String field that was never set defaults to null.
			Assert.assertEquals("Wrong default name", null, result);
			TestUtils.invokeSetMethod(vars, "jtm.activity03.RandomPerson", "setName", name);
			result = TestUtils.invokeGetMethod(vars, "jtm.activity03.RandomPerson", "getName");
			Assert.assertEquals("Wrong retrieved name", name, result);

			result = TestUtils.invokeGetMethod(vars, "jtm.activity03.RandomPerson", "isFemale");
			Assert.assertEquals("Wrong default gender.", Boolean.valueOf(false), result);
			TestUtils.invokeSetMethod(vars, "jtm.activity03.RandomPerson", "setFemale", isFemale);
			result = TestUtils.invokeGetMethod(vars, "jtm.activity03.RandomPerson", "isFemale");
			Assert.assertEquals("Wrong retrieved gender.", isFemale, result);

			result = TestUtils.invokeGetMethod(vars, "jtm.activity03.RandomPerson", "getSmile");
			// A char field that was never set defaults to the zero character.
			Assert.assertEquals("Wrong default smile.", Character.valueOf((char)0), result);
			TestUtils.invokeSetMethod(vars, "jtm.activity03.RandomPerson", "setSmile", smile);
			result = TestUtils.invokeGetMethod(vars, "jtm.activity03.RandomPerson", "getSmile");
			Assert.assertEquals("Wrong retrieved smile.", smile, result);

			result = TestUtils.invokeGetMethod(vars, "jtm.activity03.RandomPerson", "getWeight");
			Assert.assertEquals("Wrong default weight", Float.valueOf(0), result);
			TestUtils.invokeSetMethod(vars, "jtm.activity03.RandomPerson", "setWeight", weight);
			result = TestUtils.invokeGetMethod(vars, "jtm.activity03.RandomPerson", "getWeight");
			// A tolerance of 0.1 is used, and the cast needs getWeight to return a float or a
			// Float.
			Assert.assertEquals("Wrong retrieved weight.", weight.floatValue(), ((Float) result).floatValue(), 0.1f);
			logger.info("OK " + name + " " + smile);	
		} catch (Exception e) {
			// Exceptions from reflection, such as a missing getter or setter, are passed to the
			// helper instead of propagating.
			TestUtils.handleErrorAndFail(e);
		} 					
		
	}
}
