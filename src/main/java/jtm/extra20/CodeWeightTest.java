/*
 * Compares the size of the Java code under src/main, as counted by the `cloc` tool, together with
 * the number of passed tests taken from `JtmResults`, against fixed reference figures, giving two
 * ratios where 1.00 means equal to the reference. `checkCloc` reads the counts and computes the
 * first ratios. Each of the ten tests asserts a threshold, and when it passes it adds itself to
 * `passedTests` and recomputes, so later thresholds see slightly higher ratios. Name order puts
 * the testsPerCode tests before the testsPerFile tests. `afterClass` logs the final ratios.
 */
package jtm.extra20;

import java.util.Locale;

import jtm.TestUtils;
import jtm.testsuite.JTMTest;
import jtm.testsuite.JtmResults;

import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Name order runs testsPerCode00 to testsPerCode08 first, because 'C' sorts before 'F', and then
 * testsPerFile00 to testsPerFile08.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CodeWeightTest extends JTMTest {

	//Current status of reference (expected) amounts
	private final static int filesNeeded = 107;
	/**
	 * Reference counts: each ratio is (actual / needed) times (passedTests / passedTestsNeeded).
	 */
	private final static int linesNeeded = 849;
	private static int filesActual;
	private static int linesActual;
	private static final int passedTestsNeeded = 207;
	/**
	 * Static so that the increments survive across the separate test instances JUnit creates.
	 */
	private static int passedTests;
	private static float testsPerLine;
	private static float testsPerFile;
	private static String status;

	@BeforeClass
	public static void checkCloc() {
		TestUtils.checkOS();
		// `which` prints the tool's path, so a result containing "cloc" means the tool is
		// installed.
		status = TestUtils.executeCmd("which cloc|tr -d \"\\n\"");
		Assert.assertTrue("Please install cloc package by running command: sudo apt-get install cloc", status.contains("cloc"));
		logger.debug("\n  Total files needed: " + filesNeeded + "\n   Java lines needed: " + linesNeeded);
		status = TestUtils.executeCmd("cloc src/main|grep Java|cut -s -d\" \" -f 3-");
		// The `cut` output begins with spaces, so splitting on whitespace leaves an empty element
		// first: "  107  100  51  849" gives ["", "107", "100", "51", "849"], which is why reading
		// starts at index 1.
		String[] clocResults = status.split("\\s+");
		filesActual = Integer.parseInt(clocResults[1]);
		int blankLines = Integer.parseInt(clocResults[2]);
		int commentLines = Integer.parseInt(clocResults[3]);
		// cloc's last column counts the code lines alone: for example 849 of 1000 lines, of which
		// 100 are blank and 51 comments.
		linesActual = Integer.parseInt(clocResults[4]);
		// The total is rebuilt only for the log message.
		int totalLines = blankLines+commentLines+linesActual;
		// The count starts from the tests the suite has already passed before this class runs.
		passedTests = JtmResults.getTotalPassedResults();
		logger.info("\n***  Code statistics ***\n    Total files: " + filesActual + "\n    Total lines: " + totalLines + "\n    " +
				"Blank lines: " + blankLines + "\n  Comment lines: " + commentLines + "\n     Java lines: " + linesActual);
		getStatistics();
	}

	@Test
	public void testsPerFile00() {
		// Each test passes when the ratio exceeds the level in its name's digits, from 00 (0) to
		// 08 (0.8); a failing assertion throws, so that test is not counted.
		Assert.assertTrue("Passed tests per Java files is smaller than 20%", testsPerFile>0);
		// A passed threshold counts as a passed test, e.g. with 207 passed tests and 107 files the
		// ratio goes from 1.000 to 208/207 ≈ 1.005.
		updateStatictics();
	}

	@Test
	public void testsPerFile02() {
		Assert.assertTrue("Passed tests per Java files is smaller than 40%", testsPerFile>0.2);
		updateStatictics();
	}

	@Test
	public void testsPerFile04() {
		Assert.assertTrue("Passed tests per Java files is smaller than 60%", testsPerFile>0.4);
		updateStatictics();
	}

	@Test
	public void testsPerFile06() {
		Assert.assertTrue("Passed tests per Java files is smaller than 80%", testsPerFile>0.6);
		updateStatictics();
	}

	@Test
	public void testsPerFile08() {
		Assert.assertTrue("Passed tests per Java files is smaller than 100%", testsPerFile>0.8);
		updateStatictics();
	}

	@Test
	public void testsPerCode00() {
		Assert.assertTrue("Passed tests per Java lines is smaller than 20%", testsPerLine>0);
		updateStatictics();
	}

	@Test
	public void testsPerCode02() {
		Assert.assertTrue("Passed tests per Java lines is smaller than 40%", testsPerLine>0.2);
		updateStatictics();
	}

	@Test
	public void testsPerCode04() {
		Assert.assertTrue("Passed tests per Java lines is smaller than 60%", testsPerLine>0.4);
		updateStatictics();
	}

	@Test
	public void testsPerCode06() {
		Assert.assertTrue("Passed tests per Java lines is smaller than 80%", testsPerLine>0.6);
		updateStatictics();
	}

	@Test
	public void testsPerCode08() {
		Assert.assertTrue("Passed tests per Java lines is smaller than 100%", testsPerLine>0.8);
		updateStatictics();
	}

	@AfterClass
	public static void afterClass() {
		// `Locale.US` keeps the dot as the decimal separator whatever the machine's locale is.
		logger.info("\n***   Code quality   ***\n   Passed tests: " + passedTests +
			"\nComparing to reference implementation (1.00):\n" +
			"Tests per files: " + String.format(Locale.US, "%.2f", testsPerFile) + "\n" +
			"Tests per lines: " + String.format(Locale.US, "%.2f", testsPerLine));
	}

	private static void updateStatictics() {
		passedTests++;
		getStatistics();
	}

	private static void getStatistics() {
		// The float casts prevent integer division: 53/107 alone would give 0, while as floats
		// (53/107)·(103/207) ≈ 0.495·0.498 ≈ 0.246.
		testsPerFile = (filesActual/(float)filesNeeded) * (passedTests/(float)passedTestsNeeded);
		logger.trace(filesActual + "/" + filesNeeded + "*" + passedTests + "/" + passedTestsNeeded);
		testsPerLine = (linesActual/(float)linesNeeded) * (passedTests/(float)passedTestsNeeded);
		logger.trace(linesActual + "/" + linesNeeded + "*" + passedTests + "/" + passedTestsNeeded);
	}

}
