/*
 * Checks BasicMathFunctions by calling each arithmetic method with random operands and comparing
 * the result against the same Java operator applied directly. The shared Random is created once in
 * beforeClass, and the static i and j are overwritten at the start of each test, so no test relies
 * on values left by another. Failed assertions are passed to TestUtils.handleErrorAndFail.
 */
package jtm.extra01;

import java.util.Random;

import jtm.TestUtils;

import org.apache.log4j.Logger;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class BasicMathFunctionsTest {
	private static Logger logger = Logger.getLogger(BasicMathFunctionsTest.class);
	private BasicMathFunctions testCase = new BasicMathFunctions();
	static Random rnd;
	static int i,j;
	
	@BeforeClass
	public static void beforeClass(){
		rnd = new Random();
	}
	
	
	@Test
	public void testAddition() {
		try{
			i = rnd.nextInt(10)+1;
			j = rnd.nextInt(10)+1;
			Assert.assertEquals("Numbers are added wrongly.", i+j, testCase.addition(i, j));
			logger.info("OK");
		}catch(AssertionError e){
			TestUtils.handleErrorAndFail(e);
		}
	}

	@Test
	public void testSubstraction() {
		try{
			// i is 10..19 and j is 1..5, so the expected difference is always positive, from 5 to
			// 18.
			i = rnd.nextInt(10)+10;
			j = rnd.nextInt(5)+1;
			Assert.assertEquals("Numbers are subtracted wrongly.", i-j, testCase.subtraction(i, j));
			logger.info("OK");
		}catch(AssertionError e){
			TestUtils.handleErrorAndFail(e);
		}
	}

	@Test
	public void testMultiplication() {
		try{
			i = rnd.nextInt(10)+1;
			j = rnd.nextInt(10)+1;
			Assert.assertEquals("Numbers are multiplied wrongly.", i*j, testCase.multiplication(i, j));
			logger.info("OK");
		}catch(AssertionError e){
			TestUtils.handleErrorAndFail(e);
		}
	}

	@Test
	public void testDivision() {
		try{
			// i is 100..199 and j is 10..19, so the expected value is Java's truncating integer
			// quotient, e.g. 157/12 gives 13.
			i = rnd.nextInt(100)+100;
			j = rnd.nextInt(10)+10;
			Assert.assertEquals("Numbers are divided wrongly.", i/j, testCase.division(i, j));
			logger.info("OK");
		}catch(AssertionError e){
			TestUtils.handleErrorAndFail(e);
		}
	}

	@Test
	public void testModulo() {
		try{
			// j starts at 1, so the modulo never divides by zero.
			i = rnd.nextInt(10)+1;
			j = rnd.nextInt(10)+1;
			Assert.assertEquals("Modulo of numbers is wrong.", i%j, testCase.modulo(i, j));
			logger.info("OK");
		}catch(AssertionError e){
			TestUtils.handleErrorAndFail(e);
		}
	}

	@Test
	public void testIncrement() {
		try{
			i = rnd.nextInt(10)+1;
			j = i+1;
			Assert.assertEquals("Number is incremented wrongly.", j, testCase.increment(i));
			logger.info("OK");
		}catch(AssertionError e){
			TestUtils.handleErrorAndFail(e);
		}
	}

}
