/*
 * Checks a text file, catb.txt, against a fixed reference: no byte order mark, sequential line
 * numbers, a per-line MD5 from hashes.txt, the form of the last line and the digest of the whole
 * file. beforeClass first checks the OS and confirms that hashes.txt itself has its known MD5, so
 * the per-line reference can be relied on. Tests run by name in order test0 to test4, from coarse
 * to fine. Shell-based checks go through TestUtils.executeCmd with md5sum, tail, cut and tr.
 * Java-based checks read the file as UTF-8, and any exception is passed to
 * TestUtils.handleErrorAndFail.
 */
package jtm.activity18;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.security.MessageDigest;

import jtm.TestUtils;
import jtm.testsuite.JTMTest;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GitMergeTest extends JTMTest {

   private static final String contentFile = "src/main/java/jtm/activity18/catb.txt";
   private static final String contentfileHash = "434c0398504e169887ab185a7168c6ca";

   private static final String hashFile = "src/main/java/jtm/activity18/hashes.txt";
   private static final String hashFileHash = "b5a3bb54cfbfa80acb47df12a22ef79f";

   private static final String encoding = "UTF-8";
   /**
    * The number the last line must carry, which is also how many lines the file must have.
    */
   private static final int totalLines = 1517;

   @BeforeClass
   public static void beforeClass() {
      TestUtils.checkOS();
      // md5sum prints the digest followed by the file name, so cut keeps only the first field and
      // tr drops the newline before comparing.
      Assert.assertEquals("Wrong hash sum of hashes.txt file. Check that it has not changed!",
      hashFileHash, TestUtils.executeCmd("md5sum " + hashFile + "|cut -d \" \" -f1|tr -d \"\n\""));
   }
   
   /**
    * Checks if content file exists.
    */
   @Test
   public void test0File() {
      // ls echoes the path back only when the file exists. Otherwise the output differs and the
      // assertion fails.
      Assert.assertEquals("File catb.txt is not created.", contentFile, TestUtils.executeCmd("ls " + contentFile + "|tr -d \"\n\""));
      
      // check that file does not start with byte order mark
      try (BufferedReader contentReader = new BufferedReader(new InputStreamReader(new FileInputStream(contentFile), Charset.forName(encoding)))) {
          // Only the first line is read. If the file is empty, readLine returns null, and the
          // resulting exception goes to handleErrorAndFail.
          String line = contentReader.readLine();
          line = line.substring(0, line.length()-1);
          // The text is re-encoded as UTF-8 and turned into hex, so a leading mark shows up as
          // known hex prefixes at the start of the string.
          line = TestUtils.bytesToHex(line.getBytes(encoding));
          if (
              // UTF-8 BOM, UTF-16 (BE) BOM, UTF-16 (LE) BOM, UTF-7 BOM
              line.startsWith("EFBBBF") || line.startsWith("FEFF") ||
              line.startsWith("FFFE") || line.startsWith("2B2F76")
                  ) {
              Assert.fail("\nFile starts with invisible order mark bytes (BOM): " + line + ",\nwhich are added by some 'wrong' text editor (like Notepad, "
                      + "Notepad++ or LibreOffice writer).\nUse Bless hex editor to remove these bytes on existing file or recreate file in "
                      + "'proper' editor\n(like Eclipse, Leafpad, Gedit, Vim, Emacs, etc.)."
                      + "\nLook for more info at https://en.wikipedia.org/wiki/Byte_order_mark" );
          }
          System.err.println(line);
      } catch (Exception e){
          TestUtils.handleErrorAndFail(e); 
      }
      logger.info("File OK");
   }

   /** 
    * Checks line numbers in file.
    */
   @Test
   public void test1LineNumbers() {
      int controlLineNo = 0;
      int actualLineNo = 0;
      
      try (BufferedReader contentReader = new BufferedReader(new InputStreamReader(new FileInputStream(contentFile), Charset.forName(encoding)))) {
         String line = "";
         // Each line must begin with its own 1-based position, either as the whole line or before
         // the first space. For example, the 12th line "12 text" parses to 12.
         while ((line = contentReader.readLine()) != null) {
            controlLineNo++;
            
            int spaceNo = line.indexOf(" ");
            try {
               // A space at index 0 is not treated as a separator, so the whole line is parsed and
               // fails as unexpected content.
               if (spaceNo > 0) {
                  actualLineNo = Integer.parseInt(line.substring(0, spaceNo));
               } else {
                  actualLineNo = Integer.parseInt(line);
               }
            } catch (NumberFormatException e) {
               Assert.fail("Line No: " + controlLineNo + " has unexpected content «" + line + "»");
            }
            Assert.assertEquals("Wrong line number. Actual line:" + controlLineNo + " number in content: " + actualLineNo + ".", controlLineNo, actualLineNo);
         }
         // After the loop, actualLineNo holds the last line's number, so this also fails with 0
         // for an empty file.
         Assert.assertEquals("Wrong number of total lines.", totalLines, actualLineNo);
      } catch (Exception e) {
         TestUtils.handleErrorAndFail(e);
      }
      logger.info("Line Numbers OK");
   }

   /**
    * Checks hashes of each line.
    */
   @Test
   public void test2LineHashes() {
      int controlLineNo = 0;
      String controlHash = "";
      String actualHash = "";
      
      try (BufferedReader contentReader = new BufferedReader(new InputStreamReader(new FileInputStream(contentFile), Charset.forName(encoding)));
            BufferedReader hashReader = new BufferedReader(new InputStreamReader(new FileInputStream(hashFile), Charset.forName(encoding)))) {
         // One MessageDigest is reused for every line, which works because digest() resets it
         // after each call.
         MessageDigest md = MessageDigest.getInstance("MD5");
         
         String line = "";
         while ((line = contentReader.readLine()) != null) {
            controlLineNo++;
            // Reads hashes.txt in step with the content. If it runs out first, controlHash is null
            // and the comparison fails.
            controlHash = hashReader.readLine();
            
            // readLine strips the line terminator, so each hash covers only the line's text.
            md.update(line.getBytes(encoding));
            actualHash = TestUtils.bytesToHex(md.digest());
            Assert.assertEquals("Wrong hash value of line No:" + controlLineNo + ", value:«" + line + "»", controlHash, actualHash);
            logger.trace("lineNo: " + controlLineNo + " controlHash: " + controlHash + " actualHash: " + actualHash);
         }
         logger.info("Line Hashes OK");
      } catch (Exception e) {
         TestUtils.handleErrorAndFail(e);
      }
   }
   
   /**
    * Checks that there is newline (not return carriage nor both) at the end of file and it is not empty line,
    * but non-empty line.
    */
   @Test
   public void test3LastLineHash() {
      // Only the last line, including any terminator, is hashed by the shell. Each known digest is
      // then matched to its own failure message before the final exact comparison.
      String md5sum = TestUtils.executeCmd("tail -n1 " + contentFile + "| md5sum |cut -d \" \" -f1|tr -d \"\n\"");
      if (md5sum.equals("68b329da9893e34099c7d8ad5cb9c940")) {
         Assert.fail("There is empty line at the end of file");
      } else if (md5sum.equals("7e3e6f457738786517ed9dabf5a69c56")) {
         Assert.fail("There is no linebreak at the end of last non-empty line");
      } else if (md5sum.equals("e2710c1d0dc84c654cc8303ee9f7d81c")) {
         Assert.fail("Line ends with DOS style linebreak '\\r\\n' at the end of this line (and probably all other lines)."
               + "\nChange linebreaks to Unix '\\n' style.");
      }
      Assert.assertEquals("Wrong hash sum of the last line (it should be non-empty and with linebreak at the end).", "c1d423bc3beb7b101af8e498447be9da", md5sum);
   }
   
   
   /**
    * Checks the hash of entire file.
    */
   @Test
   public void test4EntireFileHash() {
      Assert.assertEquals("Wrong hash sum of entire file.", contentfileHash, TestUtils.executeCmd("md5sum " + contentFile + "|cut -d \" \" -f1|tr -d \"\n\""));
      logger.info("File hash OK");
   }

}
