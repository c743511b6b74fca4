/*
 * Tests the chat client program by starting it as separate JVMs from target/classes against the
 * server that `ChatServerTest.beforeClass` starts. Each test writes lines to a client's standard
 * input and expects every connected client to print them back prefixed with "> ". It also expects
 * "quit" or "exit" to close the client's output. A random word chosen once per class makes the
 * messages distinct. Client processes are kept in fields so `afterTest` can kill any that a failed
 * assertion left running, and `afterClass` stops the server.
 */
package jtm.extra14;

import java.io.PrintWriter;
import java.util.Scanner;

import jtm.TestUtils;
import jtm.activity12.ChatServerTest;
import jtm.testsuite.JTMTest;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ChatClientTest extends JTMTest {

	/**
	 * Static because the static `beforeClass` sets it, and both tests share it.
	 */
	static String value = "";
	/**
	 * JUnit makes a new instance for each test, so these start as null and `afterTest` only
	 * touches processes from the current test.
	 */
	Process client1 = null;
	Process client2 = null;

	@BeforeClass
	public static void beforeClass() throws InterruptedException {
		TestUtils.checkJavaProcesses();
		// The server has to be running before any client is started, or the clients have nothing
		// to connect to.
		ChatServerTest.beforeClass();
		value = TestUtils.randomWord();
	}

	@AfterClass
	public static void afterClass() {
		ChatServerTest.afterClass();
	}

	/** Ends the client JVMs that a failed assertion left running. */
	@After
	public void afterTest() {
		// After a passing test these processes were already destroyed inside the test, so calling
		// again here is harmless.
		if (client1 != null) client1.destroyForcibly();
		if (client2 != null) client2.destroyForcibly();
	}

	@Test
	public void test1Client() {
		try {
			client1 = TestUtils.createProcess(new String[] {"java", "-cp", "target/classes", "jtm.extra07.ChatClient"});
			PrintWriter writer1 = new PrintWriter(client1.getOutputStream());
			Scanner reader1 = new Scanner(client1.getInputStream());
			logger.debug("Client1 started");
			
			// The 100 ms pause gives the server time to send the message back before one line is
			// read, e.g. "> 1word\n".
			TestUtils.write(writer1, "1" + value);
			TestUtils.sleep(100);
			Assert.assertEquals("Wrong value was read from output", "> 1" + value + "\n", TestUtils.read(reader1, 1));
			TestUtils.write(writer1, "2" + value);
			TestUtils.sleep(100);
			Assert.assertEquals("Wrong value was read from output", "> 2" + value + "\n", TestUtils.read(reader1, 1));
			TestUtils.write(writer1, "quit");
			// `hasNext` blocks until more text or end of stream arrives, so it returns false only
			// once the client has closed its output.
			Assert.assertFalse("Connection was not closed after quit", reader1.hasNext());
			writer1.close();
			reader1.close();
			client1.destroyForcibly();
			logger.info("1OK");
		} catch (Exception e) {
			TestUtils.handleErrorAndFail(e);
		}
	}

	@Test
	public void test2Clients() {
		try {
			client1 = TestUtils.createProcess(new String[] {"java", "-cp", "target/classes", "jtm.extra07.ChatClient"});
			PrintWriter writer1 = new PrintWriter(client1.getOutputStream());
			Scanner reader1 = new Scanner(client1.getInputStream());
			logger.debug("Client1 started");
			
			// A second client is needed to show that one client's message reaches the other.
			client2 = TestUtils.createProcess(new String[] {"java", "-cp", "target/classes", "jtm.extra07.ChatClient"});
			PrintWriter writer2 = new PrintWriter(client2.getOutputStream());
			Scanner reader2 = new Scanner(client2.getInputStream());
			logger.debug("Client2 started");
			
			// Waits until both clients are connected, otherwise client2 could miss the first
			// message. Two JVMs that start at once need longWait to get going on a busy machine.
			TestUtils.sleep(TestUtils.longWait);
			// Client1's message must appear on both clients, and client2's message below must do
			// the same, which checks broadcast to every connected client, the sender included.
			TestUtils.write(writer1, value + "1");
			TestUtils.sleep(10);
			Assert.assertEquals("Wrong value was read from client1", "> " + value + "1\n", TestUtils.read(reader1, 1));
			Assert.assertEquals("Wrong value was read from client2", "> " + value + "1\n", TestUtils.read(reader2, 1));
			TestUtils.write(writer2, value + "2");
			TestUtils.sleep(10);
			Assert.assertEquals("Wrong value was read from client1", "> " + value + "2\n", TestUtils.read(reader1, 1));
			Assert.assertEquals("Wrong value was read from client2", "> " + value + "2\n", TestUtils.read(reader2, 1));
			TestUtils.write(writer1, "quit");
			TestUtils.sleep(10);
			// Closing client1 first and then client2 checks that each of the words "quit" and
			// "exit" ends a client.
			Assert.assertFalse("Connection was not closed after quit", reader1.hasNext());
			TestUtils.write(writer2, "exit");
			TestUtils.sleep(10);
			Assert.assertFalse("Connection was not closed after exit", reader2.hasNext());
			// Streams are closed before the processes are killed, so the field processes are ended
			// even on success.
			writer1.close();
			reader1.close();
			client1.destroyForcibly();
			writer2.close();
			reader2.close();
			client2.destroyForcibly();
			logger.info("2OK");
		} catch (Exception e) {
			TestUtils.handleErrorAndFail(e);
		}
	}

}
