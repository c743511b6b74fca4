/*
 * Checks JtmResults.getTotalPassedResults against report files written into a temporary folder.
 * setUp points the static reportsDir at that folder and tearDown restores it, so each test sees
 * only the reports it writes itself.
 */
package jtm.testsuite.test;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Files;

import jtm.testsuite.JtmResults;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

/**
 * The passed tests that extra20.CodeWeightTest reads from Surefire's reports.
 */
public class JtmResultsTest {
	private String reportsDir;
	private File folder;

	@Before
	public void setUp() throws IOException {
		// Keeps the static value so that tearDown can put it back for later tests.
		reportsDir = JtmResults.reportsDir;
		folder = Files.createTempDirectory("reports").toFile();
		JtmResults.reportsDir = folder.getPath();
	}

	@After
	public void tearDown() {
		JtmResults.reportsDir = reportsDir;
		// The folder stays flat because report writes straight into it, so deleting its files lets
		// folder.delete succeed.
		for (File file : folder.listFiles()) {
			file.delete();
		}
		folder.delete();
	}

	void report(String name, String attributes) throws IOException {
		try (PrintWriter out = new PrintWriter(new File(folder, name))) {
			out.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			out.println("<testsuite name=\"x\" " + attributes + "><testcase name=\"a\"/></testsuite>");
		}
	}

	@Test
	public void testPassedTestsAreSummed() throws IOException {
		// Passed counts as tests minus failures, errors and skipped: 7 - 1 - 2 - 1 = 3.
		report("TEST-a.xml", "tests=\"7\" failures=\"1\" errors=\"2\" skipped=\"1\"");
		report("TEST-b.xml", "tests=\"4\"");
		// Not a report of a test class.
		report("b.xml", "tests=\"9\"");
		Assert.assertEquals(3 + 4, JtmResults.getTotalPassedResults());
	}

	@Test
	public void testNoReports() {
		Assert.assertEquals(0, JtmResults.getTotalPassedResults());
		// A folder that does not exist also gives 0.
		JtmResults.reportsDir = new File(folder, "missing").getPath();
		Assert.assertEquals(0, JtmResults.getTotalPassedResults());
	}
}
