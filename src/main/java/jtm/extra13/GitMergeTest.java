/*
 * Verifies catb.txt against a fixed hashes.txt using shell commands and MD5. beforeClass first
 * confirms hashes.txt still has its expected MD5, so a changed reference file fails before any
 * test runs. The tests run in name order: test1 checks that the file exists and that each line
 * starts with its own number, test2 compares each line's MD5 with the matching line of hashes.txt,
 * and test3 checks the whole file's MD5.
 */
package jtm.extra13;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.security.MessageDigest;

import jtm.TestUtils;

import org.apache.log4j.Logger;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GitMergeTest {
	private static Logger logger = Logger.getLogger(GitMergeTest.class);
	private static final String contentFile = "src/main/java/jtm/extra13/catb.txt";
	private static final String contentfileHash = "d714b1cadaf0d5dbde8d0b3cb092aa6a";
	private static final String hashFile = "src/main/java/jtm/extra13/hashes.txt";
	private static final String hashFileHash = "b5a3bb54cfbfa80acb47df12a22ef79f";
	private static final String encoding = "UTF-8";
	
	@BeforeClass
	public static void beforeClass(){
		TestUtils.checkOS();
		// The pipeline keeps only the digest field of the md5sum output and strips the newline, so
		// the result compares as a plain string.
		Assert.assertEquals("Wrong hash sum of hashes.txt file. Check that it has not changed!", hashFileHash, TestUtils.executeCmd("md5sum "+hashFile+"|cut -d \" \" -f1|tr -d \"\n\""));
	}
	
	@Test
	public void test1LineNumbers(){
		Assert.assertEquals("File catb.txt is not created.", contentFile, TestUtils.executeCmd("ls "+contentFile+"|tr -d \"\n\""));
		int controlLineNo = 0;
		int actualLineNo = 0;
		try(BufferedReader contentReader = new BufferedReader(new InputStreamReader(new FileInputStream(contentFile), Charset.forName(encoding)))){
			String line;
			while((line = contentReader.readLine())!=null){
				controlLineNo++;
				Assert.assertNotEquals("Empty line No:" +controlLineNo+". Please remove it!", "", line);
				// The number is the text before the first space, or the whole line if there is
				// none; e.g. "7 text" parses as 7. A line starting with a space gives index 0, so
				// the whole line is parsed, which throws and fails the test.
				int spaceNo = line.indexOf(" ");
				if(spaceNo>0)
					actualLineNo = Integer.parseInt(line.substring(0, spaceNo));
				else
					actualLineNo = Integer.parseInt(line);
				Assert.assertEquals("Wrong line number. Actual line:"+controlLineNo+" number in content: "+actualLineNo+".", controlLineNo, actualLineNo);
			}	
		}catch(Exception e){
			TestUtils.handleErrorAndFail(e);
		} 	
		logger.info("Line Numbers OK");
	}
	
	@Test
	public void test2LineHashes(){
		int controlLineNo = 0;
		String controlHash = ""; 
		String actualHash = "";
		try(BufferedReader contentReader = new BufferedReader(new InputStreamReader(new FileInputStream(contentFile), Charset.forName(encoding)));
				BufferedReader hashReader = new BufferedReader(new InputStreamReader(new FileInputStream(hashFile), Charset.forName(encoding)))){
			MessageDigest md = MessageDigest.getInstance("MD5");
			String line;
			while((line = contentReader.readLine())!=null){
				controlLineNo ++;
				// The two files are read in step, so if hashes.txt is shorter, readLine returns
				// null and that line's assertion fails.
				controlHash = hashReader.readLine();
				md.update (line.getBytes(encoding));
				// digest() resets the MessageDigest, so each hash covers only the current line's
				// UTF-8 bytes without its terminator.
				actualHash = TestUtils.bytesToHex(md.digest());
				Assert.assertEquals("Wrong hash value of line No:"+controlLineNo+", value:«"+line+"»", controlHash, actualHash);
				logger.trace("lineNo: "+controlLineNo+" controlHash: "+controlHash+" actualHash: "+actualHash);
			}
			logger.info("Line Hashes OK");
		}catch(Exception e){
			TestUtils.handleErrorAndFail(e);
		}
	}
	
	@Test
	public void test3EntireFileHash(){
		Assert.assertEquals("Wrong hash sum of entire file.", contentfileHash, TestUtils.executeCmd("md5sum "+contentFile+"|cut -d \" \" -f1|tr -d \"\n\""));
		logger.info("File hash OK");
	}
	
}
