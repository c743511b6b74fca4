/*
 * JUnit checks that a Linux workstation is set up for the course, each one running a shell command
 * through TestUtils.executeCmd and comparing the output text. beforeClass records the output of
 * hostname and whoami in actual, and when that equals skipped, the user, sudo and workspace checks
 * are bypassed. Methods run in name order, so test1User sets cuser before test2Password puts it in
 * its warning. Some problems only log a warning, while others fail an assertion.
 */
package jtm.activity01;

import jtm.TestUtils;
import jtm.testsuite.JTMTest;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ConfigurationTest extends JTMTest {
	/**
	 * Set only by test1User, so it stays null if that test is skipped or has not run yet.
	 */
	private static String cuser;
	// Output of "hostname; whoami" on machines where user and workspace checks are skipped
	private final static String skipped = "devhost\ndevuser\n";
	private static String actual = "";

	@Rule
	public Timeout globalTimeout = Timeout.seconds(TestUtils.timeout);
		

	@BeforeClass
	public static void beforeClass(){
		TestUtils.checkOS();
		// The output keeps the newline after each command, so it is compared whole against
		// skipped, trailing newlines included.
		actual = TestUtils.executeCmd("hostname; whoami");
	}
	
	@Test
	public void test1User() {
		if (!skipped.equals(actual)){
			// tr strips the newline so the name can be compared exactly with TestUtils.user.
			cuser = TestUtils.executeCmd("whoami|tr -d \"\n\"");
			if (!TestUtils.user.equals(cuser)){
				logger.warn("Username is not '" + TestUtils.user + "'.\n" +
					"Remember that you should always use '" + cuser + "' instead of '" + TestUtils.user + "'!");
			}
		}
	}

	@Test
	public void test2Password() {		
		if (!skipped.equals(actual)){
			// sudo -S reads the password from standard input, and echo $? prints sudo's exit
			// status, which is "0\n" only when the password worked.
			String status = TestUtils.executeCmd("echo '" + TestUtils.password + "' | sudo -S true 2>/dev/null; echo $?");
			if (!"0\n".equals(status)){
				logger.warn("\nPlease note that user '" + cuser + "' does not have sudo privileges!");
			}
		}
	}


	@Test
	public void test4Libreoffice() {
		Assert.assertEquals("LibreOffice is not installed. Install LibreOffice and set is as default for Documents and Spreadsheets.",
			"/usr/bin/libreoffice\n", TestUtils.executeCmd("which libreoffice"));
	}

	@Test
	public void test5Network() {
		// The newline is removed so the hostname can be spliced into the later commands and
		// messages.
		String hostname = TestUtils.executeCmd("hostname").replace("\n", ""); 
		Assert.assertTrue("localhost is not reachable. Check /etc/hosts file.",
			"0\n".equals(TestUtils.executeCmd("ping -c 1 -w 5 localhost >/dev/null 2>&1; echo $?"))
		);
		Assert.assertTrue(hostname + " is not reachable. Check /etc/hostname and /etc/hosts files.",
			"0\n".equals(TestUtils.executeCmd("ping -c 1 -w 5 " + hostname + " >/dev/null 2>&1; echo $?"))
		);
		Assert.assertEquals(
			"IP address 127.0.1.1 is not assigned for " + hostname + ". Check /etc/hosts file.",
			"127.0.1.1", 
			TestUtils.executeCmd("cat /etc/hosts|grep -E '\\s" + hostname + "$'|awk '{print $1}'|tr -d \"\n\" ")
		);
		Assert.assertTrue("labhost.example is not reachable. Check network settings and /etc/hosts file.",
			"0\n".equals(TestUtils.executeCmd("ping -c 1 -w 5 labhost.example >/dev/null 2>&1; echo $?"))
		);
	}
	
	@Test
	public void test6IDE() {
		String eclipse = TestUtils.executeCmd("pgrep eclipse");
		String idea = TestUtils.executeCmd("pgrep idea");
		String netbeans = TestUtils.executeCmd("pgrep -f netbeans");
		// Passes if any of the three process searches prints something, and pgrep -f searches full
		// command lines rather than process names alone.
		Assert.assertTrue("Neither Eclipse nor IDEA is running", !eclipse.isEmpty() || !idea.isEmpty() || !netbeans.isEmpty());	
		if (eclipse.isEmpty()){	
			logger.warn("Note that some tests may fail in other IDE than Eclipse");
		}
		
		Assert.assertEquals("Maven is not installed. Please install it!",
			"/usr/bin/mvn\n", TestUtils.executeCmd("which mvn"));
		
		if (!skipped.equals(actual)){
			String workspace = System.getProperty("user.dir");
			// Keeps the parent of the working directory, so a project in
			// /home/student/workspace/jtm yields /home/student/workspace.
			workspace = workspace.substring(0, workspace.lastIndexOf("/"));				
			if (!"/home/student/workspace".equals(workspace)){
				logger.warn("\nPlease note that your workspace is '" + workspace + "!");
			}	
		}
	}


	@Test
	public void test7TimeZone() {
		// Passes when the date output contains EET or EEST, because grep then prints a non-empty
		// line.
		Assert.assertFalse(
			"Wrong timezone. Select: Start— Settings —Time and Date, unlock, enter " 
			+ "password and set time zone to: Europe/Riga.", 			
			"".equals(TestUtils.executeCmd("date|grep -E \"EET|EEST\""))
		);
	}

}
