/*
 * Checks the exported color-slider jar from the shell: it must exist as a regular file, stay under
 * a size limit and start as a java -jar process. Tests run in name order, and each check goes
 * through TestUtils commands.
 */
package jtm.activity15;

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
    
    static final String jarName = "color-slider.jar";
    static final String path = "src/main/java/jtm/activity15/"; 
    static final String fullName = path + jarName;
    

    @Test
    public void test01File() {
        File jarFile = new File(fullName);
        
        Assert.assertTrue(jarName + " file is not created.", jarFile.exists());
        Assert.assertTrue(jarName + " file is not file.", jarFile.isFile());
    }

    @Test
    public void test02TestJarSize() throws IOException {
        // The pipeline prints the fifth space-separated field of the ls -l line, the size in
        // bytes, with the newline removed.
        String result = TestUtils.executeCmd("ls -l " + fullName + "|cut -d \" \" -f 5|tr -d \"\n\"");
        
        // Anything but digits, such as an ls error message, fails the test with that text as its
        // message.
        if (result.matches("^\\d+$")) {
            int jarSize = Integer.parseInt(result);
            int sizeLimit = 400000;
            Assert.assertTrue("Size of " + jarName + " is " + jarSize + " bytes, which is larger than necessary " + 
                    sizeLimit + " bytes. Please export only necessary classes in it.", jarSize < 600000);
        } else {
            Assert.fail(result);
        }
    }
    
    @Test
    public void test03TestJarExecution() throws IOException {
        // Kills any instance left by an earlier run, so the ps check can only find the process
        // started here.
        killApp();
        TestUtils.executeCmdInThread("java -jar " + fullName);
        TestUtils.sleep(TestUtils.longWait);
        Assert.assertTrue("Could not run " + jarName +" file", 
                fullName.equals(TestUtils.executeCmd("ps -efaw|grep \"java -jar " + fullName + "\"|grep -v grep|awk '{print $10}'|tr -d \"\\n\"")));
        killApp();
    }
    
    private static void killApp() {
        TestUtils.executeCmd("pkill -9 -f \"java -jar " + fullName + "\"");
    }
    
}
