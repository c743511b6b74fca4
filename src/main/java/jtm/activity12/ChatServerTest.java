/*
 * Drives a chat server running as a separate java process on localhost TCP port 9999. beforeClass
 * kills processes with established connections on the port, launches the server from
 * target/classes and uses lsof to confirm that something listens; afterClass kills it by its
 * command line. Tests open plain sockets, first only connecting, then exchanging lines. A line a
 * client sends is expected back at each connected client with the prefix "> ", and "exit" or
 * "quit" must draw no reply. Lines go out through write, which appends a newline and flushes.
 */
package jtm.activity12;

import java.io.PrintWriter;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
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
 * Name order runs the connect tests before the chat tests, and all of them share the one server
 * started in beforeClass.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ChatServerTest extends JTMTest {

    /** Initializes testing environment. */
    @BeforeClass
    static public void beforeClass() {
        TestUtils.checkJavaProcesses();
        // Runs before startServer, so processes still connected to port 9999 are gone when the new
        // server starts.
        killClients();
        startServer();
    }

    @AfterClass
    static public void afterClass() {
        killServer();
    }

    /** Tests if single client can connect to server. */
    @Test
    public void test1SingleConnection() {
        try {
            // Only the connection itself is checked; any exception, such as a refused connection,
            // fails the test.
            Socket client1 = new Socket("localhost", 9999);
            client1.close();
        } catch (Exception e) {
            TestUtils.handleErrorAndFail(e);
        }
    }

    /** Tests if several clients can connect to server. */
    @Test
    public void test2ManyConnections() {
        List<Socket> clients = new ArrayList<>();
        try {
            for (int i = 0; i < 10; i++)
                clients.add(new Socket("localhost", 9999));
            // The short pauses give the server time to accept all ten sockets and to see them
            // close before the next test.
            Thread.sleep(10);
            for (Socket s : clients) s.close();
            Thread.sleep(10);
        } catch (Exception e) {
            TestUtils.handleErrorAndFail(e);
        }
    }

    // - - - - - - - - C H A T   T E S T S - - - - - - - - -
    // - - - - For single and multiple clients - - - - - - -
    // - - - - <Date(yyyy-MM-dd HH:mm:ss.SSS)>> - - - - - -

    @Test
    public void test3Chat1Client() {
        Socket conn0 = null;
        Scanner input0 = null;
        PrintWriter output0 = null;
        String line = null;
        try {
            conn0 = new Socket("localhost", 9999);
            input0 = new Scanner(conn0.getInputStream());
            output0 = new PrintWriter(conn0.getOutputStream(), true);
            // The timestamp to milliseconds makes the expected echo distinct from lines sent in
            // other tests.
            String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date());
            write(output0, date);
            // Expects exactly "> ", the sent timestamp and a newline.
            Assert.assertEquals("Client0 received different response: "+line+" as expected: >  "+ date, "> " + date+"\n", TestUtils.read(conn0.getInputStream(),100));
            write(output0, "quit");
            logger.info("testServer OK");
        } catch (Exception e) {
        	logger.error("FAILED: message:"+e.getMessage()+" cause:"+e.getCause());
        	e.printStackTrace();
        	Assert.fail(e.getMessage());
        } finally {
            try {
                input0.close();
                output0.close();
                conn0.close();
            } catch (Exception e) {
            	logger.error("FAILED: message:"+e.getMessage()+" cause:"+e.getCause());
            	e.printStackTrace();
            	Assert.fail(e.getMessage());
            }
        }
    }

    @Test
    public void test4Chat2Clients() {
        Socket conn0 = null;
        Socket conn1 = null;
        Scanner input0 = null;
        Scanner input1 = null;
        PrintWriter output0 = null;
        PrintWriter output1 = null;
        String line = null;
        try {
            conn0 = new Socket("localhost", 9999);
            input0 = new Scanner(conn0.getInputStream());
            // No autoflush is set here; write flushes after each line instead.
            output0 = new PrintWriter(conn0.getOutputStream());

            String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date());
            write(output0, date);
            Assert.assertEquals("Client0 received different response: "+line+" as expected: >  "+ date, "> " + date+"\n", TestUtils.read(conn0.getInputStream()));
            
            Thread.sleep(10);
            conn1 = new Socket("localhost", 9999);
            input1 = new Scanner(conn1.getInputStream());
            output1 = new PrintWriter(conn1.getOutputStream());

            date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date());
            write(output1, date);
            // One line from client1 must reach both clients, the sender included, each with the ">
            // " prefix.
            Assert.assertEquals("Client1 received different response: "+line+" as expected: >  "+ date, "> " + date+"\n", TestUtils.read(conn1.getInputStream()));
            Assert.assertEquals("Client0 received different response: "+line+" as expected: >  "+ date, "> " + date+"\n", TestUtils.read(conn0.getInputStream()));

            write(output1, "exit");
            // After exit, the read must come back as an empty string, so the server must send
            // client1 nothing more.
            Assert.assertEquals("Client1 received different response: "+line+" as expected: >  "+ date, "", TestUtils.read(conn1.getInputStream()));            

            write(output0, "quit");
            Assert.assertEquals("Client0 received different response: "+line+" as expected: >  "+ date, "", TestUtils.read(conn0.getInputStream()));
            logger.info("OK");
        } catch (Exception e) {
        	logger.error("FAILED: message:"+e.getMessage()+" cause:"+e.getCause());
        	e.printStackTrace();
        	Assert.fail(e.getMessage());
        } finally {
            try {
                input0.close();
                output0.close();
                conn0.close();
                // Closing the socket also closes the streams that input1 and output1 use.
                if (conn1 != null) conn1.close();
            } catch (Exception e) {
            	logger.error("FAILED: message:"+e.getMessage()+" cause:"+e.getCause());
            	e.printStackTrace();
            	Assert.fail(e.getMessage());
            }
        }
    }
    
    /**
     * Used by both chat tests; its flush is what sends lines from writers created without
     * autoflush.
     */
    public static void write(PrintWriter writer,String value){
        writer.write(new String(value+"\n")); // because client is using scanner buffer, not reading by symbols, but to first \n found!
        writer.flush();
        logger.debug("Written value:"+value);
    }
    
    public static void startServer() {
        try {
        	// The server runs in its own JVM from target/classes, so the compiled classes must
        	// exist before this class runs.
        	TestUtils.createProcess(new String[] {"java", "-cp", "target/classes", "jtm.activity12.ChatServer"});
            logger.debug("Server started");
            // Gives the new JVM 100 ms to bind the port before lsof looks for it.
            Thread.sleep(100);
            // The shell pipeline prints the pid of the process listening on TCP 9999 and needs
            // lsof, grep and awk installed.
            String status = TestUtils.executeCmd("lsof -i tcp:9999|grep LISTEN|awk '{print $2}'");
            // Output with no pid becomes "0", so the assertion fails with its message instead of
            // parseInt throwing.
            Assert.assertTrue("Failed to get server process id. Check if it starts and listens on port:9999", Integer.parseInt(status.replace(TestUtils.lf, "").replaceAll("^$","0"))>0);
            logger.debug("Server process id:"+status);
        } catch (Exception e) {
        	TestUtils.handleErrorAndFail(e);
        }
    }
    
    public static void killClients() {
    	// Sends signal 9 to every process that lsof lists with an ESTABLISHED connection on port
    	// 9999.
    	TestUtils.executeCmd("pids=$(lsof -i tcp:9999|grep ESTABLISHED|awk '{print $2}'); for i in $pids; do kill -9 $i; done");
    	logger.debug("Clients are killed.");
    }
    
    public static void killServer() {
        try {
    		// pkill -f matches the full command line, which is the same one startServer launched.
    		TestUtils.executeCmd("pkill -f \"java -cp target/classes jtm.activity12.ChatServer\"");
        	logger.debug("Server is killed.");
        } catch (Exception e) {
        	TestUtils.handleErrorAndFail(e);
        }
    }
}
