package jtm.testsuite.test;

import jtm.activity02.ConfigAndHelloTest;
import jtm.activity031.GitTest;

import org.junit.Assert;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;

/**
 * Runs the parts of the by-request checkers that need no lab, exports or user's files: the Hello
 * check and the check of the project's .gitignore.
 */
public class ByRequestCheckersTest {

	static void assertPasses(Class<?> checker, String method) {
		Result result = new JUnitCore().run(Request.method(checker, method));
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
}
