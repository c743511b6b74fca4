package jtm.activity02;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;

import jtm.TestUtils;

import org.apache.log4j.Logger;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Name-ascending order runs test1, test2 and test3 in sequence, so configuration is checked before
 * the git and Hello checks.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ConfigAndHelloTest {
	private static Logger logger = Logger.getLogger(ConfigAndHelloTest.class);	
	/**
	 * JUnit 4 makes a new instance for each test method, so every test starts with an empty
	 * buffer.
	 */
	private final ByteArrayOutputStream outContent = new ByteArrayOutputStream();
	PrintStream prevOut = null;
	
	// The project folder's name; activity031.GitTest sets and reads it too.
	public static String pwd;
	// An e-mail address, as the [user] section of ~/.gitconfig must give it.
	public static final String emailPattern = "[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+";
	
	@BeforeClass
	public static void beforeClass() {
		// The checks below need bash, grep, ping and git, so the whole class fails at once
		// elsewhere.
		TestUtils.checkOS();        
        // user.dir is the directory the JVM started in. pom.xml, .project and .gitignore are read
        // relative to it, so the tests must start in the project folder.
        pwd = System.getProperty("user.dir");      
        // Keeps only the last path segment, e.g. "/home/user/AB12" gives "AB12"; only "/" is
        // treated as a separator.
        pwd = pwd.substring(pwd.lastIndexOf("/") + 1);	        
	}
		
	/**
	 * Each assertion stops the test, so later checks report only once the earlier ones pass.
	 */
	@Test
	public void test1Configuration() {
		// Check, that remote maven repository can be reached
		Assert.assertTrue(
				"Maven repository is not reachable. Check connection to local network and connection from local network to the internet.",
				"0\n".equals(
						TestUtils.executeCmd("ping -c 1 -w 1 repo.maven.apache.org >/dev/null 2>&1; echo $?")));

		// Check that project folder name is renamed
		if ("JTM".equals(pwd)) {
			// "JTM" is tested first so that a copy that was never renamed gets its own message,
			// not the generic format error.
			Assert.fail("Project folder is not renamed to unique name.\nPlease rename it to your unique code!");
		}

		// Check that renamed project folder name is correct
		Assert.assertTrue("Wrong project folder name '" + pwd
				+ "'.\nPlease rename to proper code (four digits or Latin letters)!",
				pwd.matches("^[0-9A-Za-z]{4}$|^JTM_teacher$"));
		
		// Get name for equality checks and for uniqueness check
		String pomname = TestUtils.executeCmd(
				"grep artifactId pom.xml 2>/dev/null|head -n1|cut -d \">\" -f2|cut -d \"<\" -f1|tr -d \"\n\"");
		// Output has its newline stripped by tr, so it compares directly with pwd and pomname.
		String name = TestUtils
				.executeCmd("grep name .project 2>/dev/null|head -n1|cut -d \">\" -f2|cut -d \"<\" -f1|tr -d \"\n\"");

		// Check that name in eclipse project is renamed
		if ("JTM".equals(name)) {
			// A missing .project gives "", which then fails the comparison with pomname.
			Assert.fail("Project is not renamed to unique name.\nPlease rename it to your unique code!");
		}
		// Check that Eclipse project and pom.xml are the same
		Assert.assertEquals("Project name '" + name + "' in .project file is different from artifactID '"
				+ pomname + "' in pom.xml file.\nPlease fix it!", name, pomname);

		// Check that project name has the required format
		Assert.assertTrue(
				"Project name doesn't follow required format (four digits or Latin letters).\nPlease rename it!",
				name.matches("^[0-9A-Za-z]{4}$|^JTM_teacher$"));

		// Check that folder name is the same as project name
		Assert.assertEquals("Project folder '" + pwd + "' is different from project name '" + name
				+ "'. Please fix it!", pwd, name);

		// Check, that you haven't changed default names of "artifactId" entries inside
		// pom.xml
		String artifactIdList = "<artifactId>assertj-swing-junit</artifactId>\n" +
				"<artifactId>build-helper-maven-plugin</artifactId>\n" +
				"<artifactId>h2</artifactId>\n" + 
				"<artifactId>hibernate-core</artifactId>\n" +
				"<artifactId>ibatis-sqlmap</artifactId>\n" + 
				"<artifactId>jacoco-maven-plugin</artifactId>\n" + 
				"<artifactId>junit</artifactId>\n" +
				"<artifactId>maven-compiler-plugin</artifactId>\n" +
				"<artifactId>miglayout</artifactId>\n" +
				"<artifactId>mysql-connector-java</artifactId>\n" +
				"<artifactId>mockito-all</artifactId>\n" +
				"<artifactId>org.jacoco.core</artifactId>\n" +
				"<artifactId>selenium-server</artifactId>\n" +
				"<artifactId>spring-boot-autoconfigure</artifactId>\n" +
				"<artifactId>spring-boot-maven-plugin</artifactId>\n" +
				"<artifactId>spring-boot-starter-web</artifactId>\n" +
				"<artifactId>spring-context</artifactId>\n" +
				"<artifactId>spring-test</artifactId>\n" +
				"<artifactId>spring-web</artifactId>";
		
		// tail skips the first artifactId, the project's own renamed one; tabs are stripped and
		// lines sorted so indentation and order in pom.xml don't matter.
		Assert.assertEquals(
			"Wrong values for other <artifactId> entries in pom.xml file.\n"+
			"Check, that you have changed only first <artifactId> in <project> element!\n",
			artifactIdList,
			TestUtils.checkLists(artifactIdList,
				TestUtils.executeCmd("grep artifactId pom.xml |tail -n +2|tr -d \"\t\"|sort")
		));
			
		// Check, that you have not changed default <groupId> entries inside pom.xml
		String groupIdList = "<groupId>com.h2database</groupId>\n" +
				"<groupId>com.miglayout</groupId>\n" +
				"<groupId>jtm</groupId>\n" +
				"<groupId>junit</groupId>\n" +
				"<groupId>mysql</groupId>\n" +
				"<groupId>org.apache.ibatis</groupId>\n" +
				"<groupId>org.apache.maven.plugins</groupId>\n" +
				"<groupId>org.assertj</groupId>\n" +
				"<groupId>org.codehaus.mojo</groupId>\n" +
				"<groupId>org.hibernate</groupId>\n" +
				"<groupId>org.jacoco</groupId>\n" +
				"<groupId>org.jacoco</groupId>\n" +
				"<groupId>org.mockito</groupId>\n" +
				"<groupId>org.seleniumhq.selenium</groupId>\n" +
				"<groupId>org.springframework.boot</groupId>\n" +
				"<groupId>org.springframework.boot</groupId>\n" +
				"<groupId>org.springframework.boot</groupId>\n" +
				"<groupId>org.springframework</groupId>\n" +
				"<groupId>org.springframework</groupId>\n" +
				"<groupId>org.springframework</groupId>";
		
		// Unlike the artifactId check, every groupId line counts, including the project's own,
		// which must stay unchanged.
		Assert.assertEquals(
				"Wrong values for <groupId> entries in pom.xml file.\nCheck, that you have not changed them!\n",
				groupIdList,
				TestUtils.checkLists(groupIdList,
					    TestUtils.executeCmd("grep groupId pom.xml|tr -d \"\t\"|sort -u")
		));

		// Check that "mvn compile" doesn't produce errors
		try {
			// Quiet mode means a clean build prints nothing, so any stdout or stderr text fails
			// the test.
			String command = "mvn -q compile";
			// Unlike executeCmd, this keeps standard error apart, so compile errors are told from
			// other output.
			Process process = TestUtils.createProcess(new String[] { "bash", "-c", command});
			String outContentStr = TestUtils.getOutput(process);
			// Standard output is read to its end first, then standard error.
			String errContentStr = TestUtils.getError(process);
			// Only the printed text is checked, never the exit code.
			process.waitFor();
			
			Assert.assertEquals(
					"Unwanted output for '" + command + "' Please check configuration!",
					"", outContentStr);
			Assert.assertEquals(
					"'" + command + "' didn't work. Please check code and project configuration!", 
					"", errContentStr);
		} catch (Exception e) {
			// Rethrows as an AssertionError, so JUnit reports a failure.
			TestUtils.handleErrorAndFail(e);
		}
		
		logger.info("Configuration OK");
	}
	
	@Test
	public void test2Git() {
		// The teacher copy has no per-student remote, so the git checks run only for renamed
		// projects.
		if (!"JTM_teacher".equals(pwd)) {
			// Check, that .gitignore have been created and its content is correct
			String gitignoreContent = ".classpath\n**/.~lock*\n*.log\nlogs/**\n.project\n.settings/**\ntarget/**\nwbp-meta/**\n";
			// Exact match, so line order and the final newline in .gitignore must be identical.
			Assert.assertEquals(
				"Wrong content of .gitignore file.\nCheck, that you have created and it has proper content!\n",
				gitignoreContent,
				TestUtils.executeCmd("cat .gitignore")
			);
					
	
			// Get remote repository data
			String actualRepoEntry = TestUtils.executeCmd("git remote -v|grep origin");
			
			// Check, that remote repository is created
			if(actualRepoEntry.equals("\n")) {
				// A lone newline is what comes back when grep finds no origin line.
				Assert.fail("Remote repository to gitserver.example is not created.\nPlease create it!");
			}
			
			// Check, that remote entry is correct
			String neededRepoEntry = "origin\tssh://user@gitserver.example/home/git/"+pwd+"/ (fetch)\n" +
									"origin\tssh://user@gitserver.example/home/git/"+pwd+"/ (push)\n";
			// Both the fetch and push lines must point at the folder name, including the tab and
			// trailing slash.
			Assert.assertEquals( 
					"Wrong URL for remote repository entry.",
					neededRepoEntry,
					actualRepoEntry);
		}
	}
	
	@Test
	public void test3Main() { 
		// Check, that main method works as expected
		try {
			// Kept so both the normal path and finally can put the console stream back.
			prevOut = System.out;
			System.setOut(new PrintStream(outContent)); // Replace standard output stream
			// Loaded by name, so a missing Hello class ends in the catch block rather than failing
			// to compile.
			Class<?> cls = Class.forName("jtm.activity02.Hello");
			// getMethod finds main only when it is public.
			Method meth = cls.getMethod("main", String[].class);
			// Hello ignores its arguments, so a null array is enough.
			String[] params = null;
			// Static method, so the target is null; the Object cast passes null as the single args
			// value instead of as the varargs array.
			meth.invoke(null, (Object) params);		
			// Restored before asserting, so failure output and logging reach the real console.
			System.setOut(prevOut); // Restore normal output stream
	
			// Line breaks are removed, so print and println both pass.
			Assert.assertEquals("Method should print: Hello world!",
								"Hello world!",
								TestUtils.stripLineBreaks(outContent.toString()));
			
			logger.info("Hello class OK");
		} catch (Exception e) {
			// Assertion failures are Errors and are not caught here; only exceptions such as
			// reflection failures get this message.
			Assert.fail("main method of Hello class should print: 'Hello world!'");
		} finally {
			// Runs even when an Error escapes, so later tests never write into outContent.
			System.setOut(prevOut);
		}
	}
}
