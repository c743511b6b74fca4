package jtm.testsuite.test;

import jtm.TestUtils;

import org.junit.Assert;
import org.junit.Test;

/**
 * Rules of jtm.TestUtils that the by-request checkers rest on and that no checker in mvn test
 * goes through.
 */
public class TestUtilsTest {

	@Test
	public void testCheckLists() {
		// As in ConfigAndHelloTest: the expected list repeats a line that "sort -u" gives once, and
		// the actual list holds lines that are not expected.
		String expected = "<a>\n<b>\n<b>\n<c>";
		// Gives the expected lines found in the actual list, in expected order with repeats kept;
		// all found gives the whole expected list.
		Assert.assertEquals(expected, TestUtils.checkLists(expected, "<b>\n<x>\n<c>\n<a>\n"));
		Assert.assertEquals("<a>\n<c>", TestUtils.checkLists(expected, "<c>\n<a>"));
	}

	@Test
	public void testExecuteCmdKeepsStandardError() {
		// As gcc's errors in JNIClassTest.check1C: what goes to stderr is part of the result.
		Assert.assertEquals("out\nerr\n", TestUtils.executeCmd("echo out; echo err >&2"));
	}

	@Test
	public void testBytesToHex() {
		// GitMergeTest compares upper case prefixes such as the UTF-8 byte order mark.
		Assert.assertEquals("EFBBBF0A", TestUtils.bytesToHex(new byte[] { (byte) 0xEF, (byte) 0xBB, (byte) 0xBF, 10 }));
	}
}
