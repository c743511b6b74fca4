/*
 * Checks that pom.xml sets Java 1.8 as source and target for the Maven compiler plugin.
 */
package jtm.extra11;

import jtm.TestUtils;
import jtm.testsuite.JTMTest;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Test pom file configuration changes.
 */
public class ConfigurationTest extends JTMTest {

    @BeforeClass
    public static void beforeClass() {
        TestUtils.checkOS();
    }

    
    @Test
    public void test01pom() {
        // awk prints the matching line and the four lines after it, and tr strips spaces, tabs and
        // newlines, so the regex needs source directly followed by target.
        String result = TestUtils.executeCmd("awk '/maven-compiler-plugin/ {for(i=0; i<5; i++) {print; getline}}' pom.xml|tr -d \" \\t\\n\"");
        Assert.assertTrue("pom.xml file is not configured. Check that source and target is set to 1.8 for maven-compiler-plugin and recompile project.", 
                result.matches(".*<source>1.8</source><target>1.8</target>.*"));
    }
    
}
