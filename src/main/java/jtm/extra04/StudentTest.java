/*
 * Checks that a Student built from an id, first name, last name and phone number gives each value
 * back unchanged through its getters. Any exception raised while checking goes to
 * TestUtils.handleErrorAndFail, which reports it as a failure.
 */
package jtm.extra04;

import jtm.TestUtils;

import org.apache.log4j.Logger;
import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class StudentTest {
	
	private static Logger logger = Logger.getLogger(StudentTest.class);

	@Before
	public void setUp() throws Exception {
	}

	@After
	public void tearDown() throws Exception {
	}

	/**
	 * Test method for the {@link jtm.extra04.Student} constructor.
	 */
	@Test
	public final void testStudentIntStringStringInt() {
		Student testCase = new Student(1, "Bob", "Bobson", 27123432);
		try {
			// The long literals 1L and 27123432L make the id and phone number compare as numbers.
			Assert.assertEquals("Student value comparison error.", 1L, testCase.getID());
			Assert.assertEquals("Student value comparison error.", "Bob", testCase.getFirstName());
			Assert.assertEquals("Student value comparison error.", "Bobson", testCase.getLastName());
			Assert.assertEquals("Student value comparison error.", 27123432L, testCase.getPhoneNumber());
			logger.info("OK");
		} catch (Exception e) {
			TestUtils.handleErrorAndFail(e);
		}
	}
}
