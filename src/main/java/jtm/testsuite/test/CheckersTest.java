package jtm.testsuite.test;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;

import jtm.TestUtils;
import jtm.activity11.ArrayFillerManagerTest;
import jtm.extra14.JNIClassTest;

import org.junit.Assert;
import org.junit.Test;

/**
 * Rules and error paths of the checkers in mvn test that their passing runs against the project's
 * own classes do not reach.
 */
public class CheckersTest {

	@Test
	public void testFillWithinOneClockTickIsFastest() throws Exception {
		// ArrayFillerManagerTest.test5FillingTimes: a parallel fill of 100000 cells may end within
		// the clock tick it started in.
		Method getSpeed = ArrayFillerManagerTest.class.getDeclaredMethod("getSpeed", long.class, long.class);
		getSpeed.setAccessible(true);
		ArrayFillerManagerTest checker = new ArrayFillerManagerTest();
		// Elapsed 0 must rate faster than 1, so a fill ending within one tick does not fail.
		Assert.assertTrue((Float) getSpeed.invoke(checker, 100000L, 0L) > (Float) getSpeed.invoke(checker, 100000L, 1L));
	}

	@Test
	public void testJNIClassTestBuildsTheLibraryItLoads() throws Exception {
		// A checkout whose lib/ holds no jnifunctions.so yet: check1C builds it for the tests after.
		File folder = Files.createTempDirectory("jni").toFile();
		// lib is there but empty, so the test run has to build jnifunctions.so itself.
		new File(folder, "lib").mkdir();
		new File(folder, "src/main/c").mkdirs();
		Files.copy(Paths.get("src/main/c/jnifunctions.c"), folder.toPath().resolve("src/main/c/jnifunctions.c"));
		// Under Surefire java.class.path may hold only its booter jar, so the test class path is
		// taken first.
		String classpath = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
		// A separate JVM in the temporary folder, so the relative lib and src paths resolve there
		// and the project's own lib is left as it is.
		Process run = new ProcessBuilder("java", "-cp", classpath, "org.junit.runner.JUnitCore",
				JNIClassTest.class.getName()).directory(folder).redirectErrorStream(true).start();
		// Output is read before waitFor, so a full pipe cannot stall the child.
		String output = TestUtils.getOutput(run);
		// Deleted before the assertion, so a failure leaves no folder behind.
		TestUtils.executeCmd(new String[] { "rm", "-rf", folder.getPath() });
		Assert.assertEquals(output, 0, run.waitFor());
	}
}
