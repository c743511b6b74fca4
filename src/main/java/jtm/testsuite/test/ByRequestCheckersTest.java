package jtm.testsuite.test;

import java.lang.reflect.Field;

import jtm.TestUtils;
import jtm.activity02.ConfigAndHelloTest;
import jtm.activity031.GitTest;

import org.junit.Assert;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;

/**
 * Runs the parts of the by-request checkers that need no lab, exports or user's files: the Hello
 * check, the check of the project's .gitignore and the code weight's count of lines.
 */
public class ByRequestCheckersTest {

	static void assertPasses(Class<?> checker, String method) {
		// Request.method runs only this one test method.
		Result result = new JUnitCore().run(Request.method(checker, method));
		// Exactly one test must run, so the check cannot pass by running nothing.
		Assert.assertEquals(checker.getSimpleName() + "." + method + ": " + result.getFailures(), 1,
				result.getRunCount());
		Assert.assertTrue(checker.getSimpleName() + "." + method + ": " + result.getFailures(), result.wasSuccessful());
	}

	@Test
	public void testHello() {
		assertPasses(ConfigAndHelloTest.class, "test3Main");
	}

	@Test
	public void testGitignore() {
		assertPasses(GitTest.class, "test02Gitignore");
	}

	@Test
	public void testCodeWeightCountsClocCodeLines() throws Exception {
		// cloc's CSV columns: files, language, blank, comment, code.
		int code = Integer.parseInt(TestUtils.executeCmd("cloc --quiet --csv src/main|grep ,Java,|cut -d, -f5|tr -d '\n'"));
		// Both checkers must get cloc's count of Java code lines in src/main.
		for (Class<?> checker : new Class<?>[] { jtm.extra13.CodeWeightTest.class, jtm.extra20.CodeWeightTest.class }) {
			// checkCloc is static, hence invoke(null); it sets the private static field
			// linesActual read below.
			checker.getMethod("checkCloc").invoke(null);
			Field lines = checker.getDeclaredField("linesActual");
			lines.setAccessible(true);
			Assert.assertEquals(checker.getName(), code, lines.getInt(null));
		}
	}
}
