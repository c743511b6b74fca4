/*
 * Runs the chat client in separate JVMs against the server started by ChatServerTest and drives
 * the clients through their standard streams. Each line written to a client's input is expected
 * back on the output of every connected client as "> " plus the line and a newline, and quit or
 * exit must end that client's output. The random word in value keeps messages unique per run.
 * client1 and client2 are instance fields, so JUnit gives each test fresh ones and afterTest can
 * kill whatever that test started.
 */
package jtm.extra07;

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

/**
 * Tests functionality of simple chat client.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING) 
public class ChatClientTest extends JTMTest {

    static String value = "";
    Process client1 = null;
    Process client2 = null;
    
    @BeforeClass
    public static void beforeClass() throws InterruptedException {
        // Runs the process check before the server starts, then reuses ChatServerTest's setup so
        // that clients have a server to connect to.
        TestUtils.checkJavaProcesses();
        ChatServerTest.beforeClass();
        value = TestUtils.randomWord();
    }

    @AfterClass
    public static void afterClass() {
        // Pairs with the ChatServerTest.beforeClass call above.
        ChatServerTest.afterClass();
    }

    /** Ends the client JVMs that a failed assertion left running. */
    @After
    public void afterTest() {
        if (client1 != null) client1.destroyForcibly();
        if (client2 != null) client2.destroyForcibly();
    }
    
    @Test    
    public void test1Client() {
        try {
            // The client runs from target/classes, so the project must be compiled before this
            // test runs.
            client1 = TestUtils.createProcess(new String[] {"java", "-cp", "target/classes", "jtm.extra07.ChatClient"});
            PrintWriter writer1 = new PrintWriter(client1.getOutputStream());
            Scanner reader1 = new Scanner(client1.getInputStream());
            logger.debug("Client1 started");          

            ChatServerTest.write(writer1, "1" + value);
            // Gives the client time to send the line and receive the echo before the stream is
            // read.
            Thread.sleep(50);
            
            Assert.assertEquals("Wrong value was read from output", "> 1" + value + "\n", TestUtils.read(client1.getInputStream()));
            // A different prefix makes the second echo distinct, so a leftover copy of the first
            // line cannot pass this check.
            ChatServerTest.write(writer1, "2" + value);
            Thread.sleep(50);
            
            Assert.assertEquals("Wrong value was read from output", "> 2" + value + "\n", TestUtils.read(client1.getInputStream()));
            
            ChatServerTest.write(writer1, "quit");
            // hasNext blocks until the client writes more or closes its output, and returns false
            // only at end of stream.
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
            
            client2 = TestUtils.createProcess(new String[] {"java", "-cp", "target/classes", "jtm.extra07.ChatClient"});
            PrintWriter writer2 = new PrintWriter(client2.getOutputStream());
            Scanner reader2 = new Scanner(client2.getInputStream());            
            logger.debug("Client2 started");          
            
            // Lets both clients connect before the first message, so client2 also receives it.
            // Two JVMs that start at once need longWait to get going on a busy machine.
            Thread.sleep(TestUtils.longWait);
            
            // Sent by client1 but checked on both clients, so each line must reach every connected
            // client, the sender included.
            ChatServerTest.write(writer1, value + "1");
            Thread.sleep(10);
            
            Assert.assertEquals("Wrong value was read from client1", "> " + value + "1\n", TestUtils.read(client1.getInputStream()));
            Assert.assertEquals("Wrong value was read from client2", "> " + value + "1\n", TestUtils.read(client2.getInputStream()));
            
            ChatServerTest.write(writer2, value + "2");
            Thread.sleep(10);
            
            Assert.assertEquals("Wrong value was read from client1", "> " + value + "2\n", TestUtils.read(client1.getInputStream()));
            Assert.assertEquals("Wrong value was read from client2", "> " + value + "2\n", TestUtils.read(client2.getInputStream()));
            
            ChatServerTest.write(writer1, "quit");
            Thread.sleep(10);
            Assert.assertFalse("Connection was not closed after quit", reader1.hasNext());

            // exit is checked as a second way to close, on the client that is still connected.
            ChatServerTest.write(writer2, "exit");
            Thread.sleep(10);
            Assert.assertFalse("Connection was not closed after exit", reader2.hasNext());
            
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
