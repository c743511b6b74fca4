/*
 * Checks a prebuilt color-slider JAR in the activity folder through shell commands run by
 * TestUtils. NAME_ASCENDING makes the three tests run in order: file exists, file size, then
 * launch. The launch test starts the JAR in the background, checks for it in the process list and
 * kills it again. The commands use ls, cut, tr, ps, grep and awk, so a Unix-like shell is needed.
 */
package jtm.activity16;

import java.io.File;
import java.io.IOException;

import jtm.TestUtils;
import jtm.testsuite.JTMTest;

import org.junit.Assert;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ColorSliderJarTest extends JTMTest {
    final static String jarName = "color-slider.jar";
    final static String path = "src/main/java/jtm/activity16/";
    final static String fullName = path + jarName;

    @Test
    public void test01File() {
        File jarFile = new File(fullName);
        Assert.assertTrue(jarName + " file is not created.", jarFile.exists());
        Assert.assertTrue(jarName + " file is not file.", jarFile.isFile());
    }

    @Test
    public void test02TestJarSize() throws IOException {
        // ls -l prints the size as the fifth space-separated field, and tr strips the newline so
        // the output can be parsed as an integer. Anything other than plain digits, such as an
        // error message, is reported as the failure text.
        String result = TestUtils.executeCmd("ls -l " + fullName + "|cut -d \" \" -f 5|tr -d \"\n\"");
        if (result.matches("^\\d+$")) {
            int jarSize = Integer.parseInt(result);
            int sizeLimit = 400000;
            Assert.assertTrue("Size of " + jarName + " is " + jarSize + " bytes, which is larger than necessary " + sizeLimit + " bytes. "
                + "Please export only necessary classes in it.", jarSize < 600000);
        } else {
            Assert.fail(result);
        }
    }

    @Test
    public void test03TestJarExecution() throws IOException {
        // Kills any instance left over from an earlier run first, so the process check below only
        // sees the one started here.
        TestUtils.killProcess("java -jar " + fullName);
        TestUtils.executeCmdInThread("java -jar " + fullName);
        TestUtils.sleep(TestUtils.longWait);

        // The tenth field of the matching ps line must equal the JAR path, which shows the JVM is
        // still running after the wait.
        Assert.assertTrue("Could not run " + jarName + " file", (fullName).equals(TestUtils.executeCmd("ps -efaw|grep \"java -jar " + fullName
            + "\"|grep -v grep|awk '{print $10}'|tr -d \"\\n\"")));

        TestUtils.killProcess("java -jar " + fullName);
    }
}
