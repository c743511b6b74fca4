/*
 * Builds a native library from C source, loads it, and then calls the native methods of JNIClass.
 * Name-ascending order makes check1C run first, so the later tests use the library it has just
 * compiled and loaded. setUpBeforeClass computes the reference string. The value that createArray
 * returns in test3 is kept in a static field so that test4 can print it.
 */
package jtm.extra14;

import jtm.TestUtils;

import org.apache.log4j.Logger;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class JNIClassTest {
	private static Logger logger = Logger.getLogger(JNIClassTest.class);
	static JNIClass testClass;
	static int size;
	static String reference;
	static String value;
	static String tmpdir;

	@BeforeClass
	public static void setUpBeforeClass() throws Exception {
		TestUtils.checkOS();
		tmpdir = System.getProperty("java.io.tmpdir");
		testClass = new JNIClass();
		size = TestUtils.randomInt(40, 40);
		reference = getReference(size);
	}

	@Test
	public void check1C() {
		String status = TestUtils.executeCmd("gcc -fPIC -I/usr/lib/jvm/java-8-openjdk-amd64/include -I/usr/lib/jvm/java-8-openjdk-amd64/include/linux ./src/main/c/jnifunctions.c -c -o ./lib/jnifunctions.o");
		// An empty result from the gcc command is taken to mean a compile with no messages.
		Assert.assertEquals("jnifunctions.c to jnifunctions.o compilation error", "", status);
		status = TestUtils.executeCmd("gcc -shared ./lib/jnifunctions.o -o ./lib/jnifunctions.so");
		Assert.assertEquals("jnifunctions.o to jnifunctions.so compilation error", "", status);
		// Loaded once built, so the tests after this one run the library just compiled.
		try{
			// The absolute path is built from user.dir so that it points at the same ./lib
			// directory gcc wrote to.
			System.load(System.getProperty("user.dir") + "/lib/jnifunctions.so");
		}catch(UnsatisfiedLinkError e){
			TestUtils.handleErrorAndFail(e, "Native code library failed to load.");
			System.exit(1);
		}
	}
	
	@Test
	public void test2PrintHello() {
		try{
			JNIClass.printHello();
		} catch(Throwable e){
			TestUtils.handleErrorAndFail(e);
		}
		logger.info("printHello() OK");
	}

	@Test
	public void test3CreateArray() {
		value = testClass.createArray(size); 
		Assert.assertNotNull("createArray() returned null", value);
		Assert.assertEquals("Wrong returned value from createArray()", reference, value);
		logger.info("createArray() OK");
	}

	@Test
	public void test4PrintArray() {
		// This passes the value that createArray stored in test3, which runs just before this
		// test.
		testClass.printArray(value); 
		logger.info("printArray() OK");
	}
 /*
  * Returned array must be a string of consecutive printable ASCII characters
  * starting from space, wrapping around after 95 characters
  */
	private static String getReference(int size){
		StringBuilder tmp = new StringBuilder();
		int shift = 32;
        for(int i = 0; i < size; i++) {
            // shift drops by 95 on each wrap, so the character is 32 + i % 95: i = 0 gives a space
            // (32), i = 94 gives '~' (126), and i = 95 starts again at a space.
            shift = 32 - (i/95)*95;
            tmp.append(Character.toChars(i + shift));      
        }
		return tmp.toString();
	}
}
