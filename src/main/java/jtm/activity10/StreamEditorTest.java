/*
 * Runs the StreamEditor program as a separate JVM from target/classes and checks its stdout,
 * stderr, exit status and the files it writes. Each call passes four arguments: a line number, the
 * text, the input file and the output file. "-" in the input or output place selects standard
 * input or output, and "-" as text with a negative line number deletes that line. The test feeds
 * standard input through TestUtils and reads the results back. putValue and getValue write and
 * read in.txt and out.txt in the working directory, and cleanFiles deletes both.
 */
package jtm.activity10;

import java.io.File;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Scanner;

import jtm.TestUtils;
import jtm.testsuite.JTMTest;

import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Name order makes test0 to test5 run in turn, so files left by one test are still there for the
 * next; test3 removes them before it starts.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StreamEditorTest extends JTMTest{
	/**
	 * Holds the random word of the current test and is overwritten at the start of each test that
	 * uses it.
	 */
	static String line;
	static String content;
	
	/**
	 * Set once in setUpClass and ends in "/"; the test prefixes it when it touches the files,
	 * while the child process gets only the bare names inFile and outFile.
	 */
	static String workDir;
	static String inFile = "in.txt";
	static String outFile = "out.txt";
	/**
	 * Expected texts are built with the platform separator, so the editor must end its lines the
	 * same way for the equality checks to pass.
	 */
	static String lf = System.lineSeparator();
	Runtime runtime = Runtime.getRuntime();

	
	/**
	 * JUnit 4 makes a new instance for each test method, so these per-process fields start fresh
	 * in every test.
	 */
	Process process = null;
	Scanner outputScanner = null;	
	Scanner errorScanner = null;
	PrintWriter inputWriter;
	String outContentStr = "";
	String errContentStr = "";
   
    
    @BeforeClass
    public static void setUpClass() {
  		TestUtils.checkOS();
   		// store run directory
   		StreamEditorTest.workDir = System.getProperty("user.dir") + "/";
 	}

	@Test
    public void test0EmptyArguments() {
        try {
            process = TestUtils.createProcess(new String[] {"java", "-cp", "target/classes","jtm.activity10.StreamEditor"});
			outContentStr = TestUtils.getOutput(process);
			errContentStr = TestUtils.getError(process);
            // The test waits for the process to end before calling exitValue, which throws if the
            // process is still running.
            process.waitFor();
            Assert.assertEquals("Null argument handling stdout error.", "", outContentStr);
            // With no arguments the only output allowed is this usage line on stderr, followed by
            // exit code 1.
            Assert.assertEquals("Null argument handling error.", "Please use arguments: [-]lineNo (TextToAdd/Replace|-) (inputFile|-) (outputFile|-)"+lf, errContentStr);
            Assert.assertEquals("Wrong null argument exit status.", 1, process.exitValue());
        } catch(Exception e) {
            TestUtils.handleErrorAndFail(e);
        }
    }

	@Test
    public void test1StdInToStdOut() {
		StreamEditorTest.line = TestUtils.randomWord();
		// For example, with the word "abc" the value is abc, lf, abc, lf; line number 0 is
		// expected to pass this input through unchanged.
		String value = line+lf+line+lf;
        try {
            process = TestUtils.createProcess(new String[] {"java", "-cp", "target/classes","jtm.activity10.StreamEditor", "0", "-", "-", "-"});
			TestUtils.setInput(process, value);
			outContentStr = TestUtils.getOutput(process);
			errContentStr = TestUtils.getError(process);
            process.waitFor();
            Assert.assertEquals("StdIn – StdOut error.", value, outContentStr);
            Assert.assertEquals("StdIn – StdOut stderr error", "", errContentStr);
            Assert.assertEquals("Wrong StdIn – StdOut exit status.", 0, process.exitValue());
        } catch(Exception e) {
            TestUtils.handleErrorAndFail(e);
        }
    }

	@Test
    public void test2StdinToFile() {
		StreamEditorTest.line = TestUtils.randomWord();
		String value = line+lf+line+lf;
        try {
            process = TestUtils.createProcess(new String[] {"java", "-cp", "target/classes","jtm.activity10.StreamEditor", "0", "-", "-", outFile});
			TestUtils.setInput(process, value);
			outContentStr = TestUtils.getOutput(process);
			errContentStr = TestUtils.getError(process);
            process.waitFor();
            // The result is read from the file through workDir, and stdout must stay empty because
            // output went to out.txt.
            Assert.assertEquals("StdIn – File error.", value, getValue(workDir+outFile));
            Assert.assertEquals("StdIn – File stdout error", "", outContentStr);
            Assert.assertEquals("StdIn – File stderr error", "", errContentStr);
            Assert.assertEquals("Wrong StdIn – File exit status.", 0, process.exitValue());
        } catch(Exception e) {
            TestUtils.handleErrorAndFail(e);
        }
    }

	@Test
    public void test3FileToStdout() {
		StreamEditorTest.line = TestUtils.randomWord();
		String value = line+lf+line+lf;
		logger.debug("File — StdOut value: " + value);
        try {
			// Deletes both files so that the first run below starts with no in.txt.
			cleanFiles();
            // This first run's streams are not read; it only checks that a missing input file gets
            // created by the editor.
            process = TestUtils.createProcess(new String[] {"java", "-cp", "target/classes","jtm.activity10.StreamEditor", "0", "-", inFile, "-"});
            process.waitFor();
			File inputFile = new File(inFile);
			Assert.assertTrue("Nonexistent input file was not created",inputFile.exists());
			// Fills the file that now exists, then runs the same command again and expects its
			// content echoed on stdout.
			putValue(workDir+inFile, value); 
            process = TestUtils.createProcess(new String[] {"java", "-cp", "target/classes","jtm.activity10.StreamEditor", "0", "-", inFile, "-"});
			outContentStr = TestUtils.getOutput(process);
			errContentStr = TestUtils.getError(process);
            process.waitFor();
            Assert.assertEquals("File — StdOut stdout error", value, outContentStr);
            Assert.assertEquals("File — StdOut stderr error", "", errContentStr);
            Assert.assertEquals("Wrong File — StdOut exit status.", 0, process.exitValue());
        } catch(Exception e) {
            TestUtils.handleErrorAndFail(e);
        }
    }

	@Test
    public void test4FileToFile() {
		StreamEditorTest.line = TestUtils.randomWord();
		String value = line+lf+line+lf;
		// putValue is outside the try block because it reports its own failures.
		putValue(workDir+inFile, value); 
		logger.debug("File — File value: " + value);
        try {
            process = TestUtils.createProcess(new String[] {"java", "-cp", "target/classes","jtm.activity10.StreamEditor", "0", "-", inFile, outFile});
			outContentStr = TestUtils.getOutput(process);
			errContentStr = TestUtils.getError(process);
            process.waitFor();
            // The message says stdout, but the check compares the content of out.txt with the
            // input.
            Assert.assertEquals("File — File stdout error", value, getValue(workDir+outFile));
            Assert.assertEquals("File — File stderr error", "", errContentStr);
            Assert.assertEquals("Wrong File — File exit status.", 0, process.exitValue());
        } catch(Exception e) {
            TestUtils.handleErrorAndFail(e);
        }
    }

	@Test
    public void test5Editing() {
		String value="";
		try {
			// Replace 1st line
			line = TestUtils.randomWord();
			// Each case rewrites the same three-line input, so every edit starts from 111, 222,
			// 333.
			value = "111"+lf+"222"+lf+"333"+lf;
			putValue(workDir+inFile, value); 
			// Line "1" with text X replaces the first line, giving X, 222, 333.
			getOutput("1", line, inFile, outFile);
			Assert.assertEquals("1st line editing error.", line+lf+"222"+lf+"333"+lf, getValue(workDir+outFile));
			// Replace middle line
			line = TestUtils.randomWord();
			value = "111"+lf+"222"+lf+"333"+lf;
			putValue(workDir+inFile, value); 
			getOutput("2", line, inFile, outFile);
			Assert.assertEquals("Middle line editing error.", "111"+lf+line+lf+"333"+lf, getValue(workDir+outFile));
			// Replace last line
			line = TestUtils.randomWord();
			value = "111"+lf+"222"+lf+"333"+lf;
			putValue(workDir+inFile, value); 
			getOutput("3", line, inFile, outFile);
			Assert.assertEquals("Last line editing error.", "111"+lf+"222"+lf+line+lf, getValue(workDir+outFile));
			// Delete 1st line
			value = "111"+lf+"222"+lf+"333"+lf;
			putValue(workDir+inFile, value); 
			// A negative number with "-" as text deletes that line: "-1" gives 222, 333.
			getOutput("-1", "-", inFile, outFile);
			Assert.assertEquals("First line deletion error.", "222"+lf+"333"+lf, getValue(workDir+outFile));
			// Delete middle line
			value = "111"+lf+"222"+lf+"333"+lf;
			putValue(workDir+inFile, value); 
			getOutput("-2", "-", inFile, outFile);
			Assert.assertEquals("Middle line deletion error.", "111"+lf+"333"+lf, getValue(workDir+outFile));
			// Delete last line
			value = "111"+lf+"222"+lf+"333"+lf;
			putValue(workDir+inFile, value); 
			getOutput("-3", "-", inFile, outFile);
			Assert.assertEquals("Last line deletion error.", "111"+lf+"222"+lf, getValue(workDir+outFile));
			// Add missing line (5th)
			value = "111"+lf+"222"+lf+"333"+lf;
			putValue(workDir+inFile, value); 
			getOutput("5", "555", inFile, outFile);
			Assert.assertEquals("Replace missing line error.", "111"+lf+"222"+lf+"333"+lf+lf+"555"+lf, getValue(workDir+outFile));
			logger.info("OK");
        } catch(Exception e) {
            TestUtils.handleErrorAndFail(e);
    	}
    }
	
	@AfterClass
	public static void cleanFiles() {
		try {
			File file = new File(workDir+inFile);
			file.delete();
			file = new File(workDir+outFile);
			file.delete();
		} catch(Exception e) {
            TestUtils.handleErrorAndFail(e);
    	}
	}
	
	/**
	 * Runs the editor with the given arguments and asserts that stderr is empty. The parameters
	 * hide the fields line, inFile and outFile, and the local outContentStr hides the field, while
	 * errContentStr still writes the field. The stdout it returns is ignored by test5.
	 */
	String getOutput(String line, String value, String inFile, String outFile) {
		String outContentStr = "";
 		try {
            process = TestUtils.createProcess(new String[] {"java", "-cp", "target/classes","jtm.activity10.StreamEditor", line, value, inFile, outFile});
			outContentStr = TestUtils.getOutput(process);
			errContentStr = TestUtils.getError(process);
            process.waitFor();
            Assert.assertEquals("Unwanted error output.", "", errContentStr);
		} catch(Exception e) {
            TestUtils.handleErrorAndFail(e);
		}
		return outContentStr;
	}

	String getValue(String path) {
		String value=null;
        try {
			// Decodes the bytes with the platform default charset.
			value = new String(Files.readAllBytes(Paths.get(path)));
        } 
		catch(Exception e) {
            TestUtils.handleErrorAndFail(e);
    	}
		return value;
	}

	void putValue(String path, String value) {
		// Creates or truncates the file, and print adds no line separator. Try-with-resources
		// closes and flushes the file before any process reads it.
		try (PrintWriter out = new PrintWriter(path)) {
			out.print(value);
        } 
		catch(Exception e) {
            TestUtils.handleErrorAndFail(e);
    	}
	}
}
