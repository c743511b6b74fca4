/*
 * Checks a learner's git setup with three JUnit tests run in name order: `~/.gitconfig` must exist
 * and carry a user email and name, `.gitignore` in the working directory must hold a fixed set of
 * entries, and the `origin` remote must point at the expected SSH address. Each check runs a shell
 * pipeline through `TestUtils.executeCmd` and inspects the captured text. `beforeClass` stores the
 * last folder of the working directory in `ConfigAndHelloTest.pwd`, and `test03RemoteRepo` uses it
 * to build the expected remote.
 */
package jtm.activity031;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jtm.TestUtils;
import jtm.activity02.ConfigAndHelloTest;
import jtm.testsuite.JTMTest;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GitTest extends JTMTest {

	@BeforeClass
	public static void beforeClass() {
		TestUtils.checkOS();
		ConfigAndHelloTest.pwd = System.getProperty("user.dir");
		// Keeps only the text after the last '/', e.g. "/home/user/JTM" becomes "JTM"; with no
		// '/', `lastIndexOf` gives -1 and the whole string is kept.
		ConfigAndHelloTest.pwd = ConfigAndHelloTest.pwd.substring(ConfigAndHelloTest.pwd.lastIndexOf("/")+1); //last folder name
	}

	@Test
	public void test01Gitconfig() {
		//check .gitconfig exists
		String actual = TestUtils.executeCmd("ls ~/.gitconfig| sed 's#.*/##'");
		// `sed` deletes everything up to the last '/', so an existing file yields exactly
		// ".gitconfig\n".
		Assert.assertEquals(".gitconfig file is not created in home folder", ".gitconfig\n", actual);
		//check that [user] section has email and name set
		actual = TestUtils.executeCmd("cat ~/.gitconfig|grep -E -A5 \"\\[user\\]\"|grep -E \"\\[user\\]|email\"");
		// `grep -A5` keeps the [user] header and the next five lines, and the second grep keeps
		// only the header and email lines; DOTALL lets `.*` cross the newline between them, and
		// `find()` accepts trailing text.
		Pattern pattern = Pattern.compile("\\[user\\].*\\s*email\\s*=\\s*" + ConfigAndHelloTest.emailPattern + "\\s*", Pattern.DOTALL);
		Matcher matcher = pattern.matcher(actual);
		if (!matcher.find()) {
			Assert.fail("User email is not set in .gitconfig file");
		}

		actual = TestUtils.executeCmd("cat ~/.gitconfig|grep -E -A5 \"\\[user\\]\"|grep -E \"\\[user\\]|name\"");
		// Any text after "name =" is accepted, including none.
		pattern = Pattern.compile("\\[user\\].*\\s*name\\s*=\\s*.*", Pattern.DOTALL);
		matcher = pattern.matcher(actual);
		if (!matcher.find()) {
			Assert.fail("User name is not set in .gitconfig file");
		}
		logger.info("~/.gitconfig OK");
	}

	@Test
	public void test02Gitignore() {
		// The order matters, because grep prints the matching lines in file order and the
		// comparison is on the whole string.
		String gitignoreContent = 		".classpath\n" +
										".idea/**\n" +
										"*.iml\n" +
										"**/.~lock*\n" +
										"*.log\n" +
										"logs/**\n" +
										".metadata/**\n" +
										".project\n" +
										".settings/**\n" +
										"target/**\n" +
										"wbp-meta/**";
		//let's consider that git project root is current folder.
		// grep's warnings about the leading '*' of some entries go to /dev/null, so they don't alter
		// the captured text.
		String actualContent = TestUtils.executeCmd("cat .gitignore|grep -E \".classpath|.idea/**|*.iml|**/.~lock*|*.log|logs/**|.metadata/**|.project|.settings/**|target/**|wbp-meta/**\" 2>/dev/null");
		// grep ends its output with a newline while the expected text has none; an empty result
		// (no file or no match) is left as it is.
		if (!actualContent.isEmpty() && actualContent.charAt(actualContent.length()-1) == '\n') { //remove last new line
			actualContent = actualContent.substring(0, actualContent.length() - 1);
		}
		if (!actualContent.equals(gitignoreContent)) {
			// Reached only on a mismatch, so this assertion always fails here and reports the
			// difference.
			Assert.assertEquals("Wrong content of .gitignore file.\nCheck, that you have created and it has proper content!\n", gitignoreContent, actualContent);
		}
		logger.info(System.getProperty("user.dir") + "/.gitignore OK");
	}

	@Test
	public void test03RemoteRepo() {
		//expected remote: ssh://<account>@<server>/home/<account>/<repo>, where account and repo equal the local folder name
		String folder;
		// The "JTM_teacher" folder expects the repository under /home/git/ instead of under the
		// account's own home.
		if ("JTM_teacher".equals(ConfigAndHelloTest.pwd)) {
			folder = "/home/git/";
		} else {
			folder = "/home/" + ConfigAndHelloTest.pwd + "/";
		}
		String pattern = "ssh://("+ ConfigAndHelloTest.pwd + "|teacher)@(labhost.example|repo.example)" + folder +
				ConfigAndHelloTest.pwd + "/?";
		// Takes the first origin line, keeps its second column (the URL) and drops the newline, so
		// a missing remote yields "".
		String actualEntry = TestUtils.executeCmd("git remote -v|grep origin|head -n1|awk '{print $2}'|tr -d \"\n\"");
		if ("".equals(actualEntry)) {
			Assert.fail("\nRemote repository entry to the server is not created.\n" +
					"Please create it!");
		}
		// A different address only logs a warning; the test still passes.
		if (!actualEntry.matches(pattern)) {
			logger.warn("\nAddres '" + actualEntry + "' to the remote repository 'origin' is different than expected.\n" +
			  "It may be wrong!");
		}
		logger.info("Remote repository entry 'origin' OK");
	}

}
