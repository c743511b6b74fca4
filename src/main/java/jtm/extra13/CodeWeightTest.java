/*
 * Measures Java code under src/main with cloc once, before any test, and holds the file and
 * code-line counts in static fields. The tests then compare these counts with fixed targets, first
 * with slack and then exactly, so the first failure in name order shows how far over the code is.
 */
package jtm.extra13;

import jtm.TestUtils;
import jtm.testsuite.JTMTest;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Responsible for testing the code weight (filesNeeded and linesNeeded) is under the necessary number. 
 * 
 * <p>
 * This test requires cloc package to be installed with command: 
 * <code>sudo apt-get install cloc</code>.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CodeWeightTest extends JTMTest {

    /**
     * Targets the counts are compared against; the file tests allow up to 2 extra files, and the
     * line tests allow up to 100, then 20, then 0 extra lines.
     */
    private static final int filesNeeded = 103;
    private static final int linesNeeded = 819;

    private static int filesActual;
    private static int linesActual;
    private static String status;

    @BeforeClass
    public static void checkCloc() {
        TestUtils.checkOS();
        // If cloc is not on the path, the assertion in this @BeforeClass stops every test in the
        // class.
        status = TestUtils.executeCmd("which cloc|tr -d \"\\n\"");
        Assert.assertTrue("Please install cloc package by running command: sudo apt-get install cloc", status.contains("cloc"));

        logger.debug("\n  Total files needed: " + filesNeeded + "\n   Java lines needed: " + linesNeeded);

        // Get statistics by cloc
        status = TestUtils.executeCmd("cloc src/main|grep Java|cut -s -d\" \" -f 3-");

        // The counts are read from index 1: the text left by cut starts with whitespace, so split
        // yields an empty first element.
        String[] clocResults = status.split("\\s+");
        filesActual = Integer.parseInt(clocResults[1]);
        int blankLines = Integer.parseInt(clocResults[2]);
        int commentLines = Integer.parseInt(clocResults[3]);
        // cloc's last column counts the code lines alone, blank and comment lines left out.
        linesActual = Integer.parseInt(clocResults[4]);
        // The total is used for the log only; every test checks code lines alone.
        int totalLines = blankLines + commentLines + linesActual;

        logger.info("\n*** Code statistics ***"
                + "\n  Total files: " + filesActual
                + "\n  Blank lines: " + blankLines
                + "\nComment lines: " + commentLines
                + "\n  Total lines: " + totalLines
                + "\n   Java lines: " + linesActual);
    }

    @Test
    public void test02CheckNeededJavaFilesFiveOrMore() {
        final int over = 2;
        // With 104 files this passes, since 104 <= 103 + 2, while test04 fails with 1 more than
        // needed.
        Assert.assertTrue("Your implementation has " + filesActual + " Java files, that is " + (filesActual - filesNeeded) + " more than needed ("+ filesNeeded + "). Review your implementation and remove unneeded Java classes.", filesActual <= filesNeeded + over);
    }

    @Test
    public void test03CheckNeededJavaFileTwoOrMore() {
        final int over = 2;
        Assert.assertTrue("Your implementation has " + filesActual + " Java files, that is " + (filesActual - filesNeeded) + " more files than needed ("+ filesNeeded + "). Review your implementation and remove unneeded Java classes.", filesActual <= filesNeeded + over);
    }

    @Test
    public void test04CheckNeededJavaFiles() {
        // When this fails, filesActual exceeds filesNeeded, so the difference shown is at least 1.
        Assert.assertTrue("Your implementation has " + filesActual + " Java files, that is " + (filesActual - filesNeeded) + " more files than needed ("+ filesNeeded + "). Review your implementation and remove unneeded Java classes.", filesActual <= filesNeeded);
    }

    @Test
    public void test05CheckNeededJavaLinesHundredOrMore() {
        final int over = 100;
        // Example: 825 code lines pass here (825 <= 919) and in test06 (825 <= 839), but fail
        // test07 with 6 more than needed.
        Assert.assertTrue("Your implementation has " + linesActual + " lines of Java code, that is " + (linesActual - linesNeeded) + " more lines than needed (" + linesNeeded + "). Review your implementation and remove unneeded Java code.", linesActual <= linesNeeded + over);
    }

    @Test
    public void test06CheckNeededJavaLinesTwentyOrMore() {
        final int over = 20;
        Assert.assertTrue("Your implementation has " + linesActual + " lines of Java code, that is " + (linesActual - linesNeeded) + " more lines than needed (" + linesNeeded + "). Review your implementation and remove unneeded Java code.", linesActual <= linesNeeded + over);
    }

    @Test
    public void test07CheckNeededJavaLines() {
        // No slack: any count above 819 fails.
        Assert.assertTrue("Your implementation has " + linesActual + " lines of Java code, that is " + (linesActual - linesNeeded) + " more lines than needed (" + linesNeeded + "). Review your implementation and remove unneeded Java code.", linesActual <= linesNeeded);
    }
}
