package jtm.testsuite;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

/**
 * Results of the project's latest "mvn test", read from the reports that Surefire writes.
 */
public class JtmResults {

	/** Where Surefire writes its reports. */
	public static String reportsDir = "target/surefire-reports";

	/**
	 * The number of checker tests that passed: tests less failures, errors and skipped, summed over
	 * all reports; 0 where there are none.
	 */
	public static int getTotalPassedResults() {
		int passed = 0;
		// Only TEST-*.xml files count; other XML files in the folder are skipped.
		File[] reports = new File(reportsDir).listFiles((dir, name) -> name.startsWith("TEST-") && name.endsWith(".xml"));
		// listFiles gives null when the folder is missing or unreadable.
		if (reports == null) {
			return 0;
		}
		for (File report : reports) {
			try {
				Element suite = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(report)
						.getDocumentElement();
				passed += count(suite, "tests") - count(suite, "failures") - count(suite, "errors")
						- count(suite, "skipped");
			} catch (Exception e) {
				// An unreadable report is logged and skipped; the others still count.
				JTMTest.logger.warn("Could not read " + report + ": " + e);
			}
		}
		return passed;
	}

	private static int count(Element suite, String attribute) {
		String value = suite.getAttribute(attribute);
		// A missing attribute reads as empty and counts 0; a non-number throws
		// NumberFormatException, caught by the caller.
		return value.isEmpty() ? 0 : Integer.parseInt(value);
	}
}
