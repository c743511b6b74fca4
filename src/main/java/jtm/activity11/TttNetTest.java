/*
 * Checks TttNet as a TCP game server on TestUtils.port, and also a second instance that connects
 * to a running server as a client. Servers are started as detached child processes and given
 * longWait to bind. Their state is checked with the Linux ss command, and SocketHandler plays
 * moves over a socket. Tests depend on name order: test02 first connects to the server that test01
 * started with size -1, and test04 stores the client process in the static game field that test05
 * drives.
 */
package jtm.activity11;

import java.io.PrintWriter;
import java.net.Socket;
import java.util.Scanner;

import jtm.TestUtils;
import jtm.testsuite.JTMTest;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TttNetTest extends JTMTest {
	/**
	 * Static so that test04 can reset it through setUp and later tests keep it; slot 4 holds the
	 * board size.
	 */
	static String[] command;
	static Process game;
	static String classpath;

	/**
	 * Kills leftover TCP clients on the port and earlier TttNet processes so a new server can
	 * bind; test04 also calls it to reset.
	 */
	@BeforeClass
	public static void setUp(){
		TestUtils.killTCPClients(TestUtils.port);
		classpath = "target/classes";
		TestUtils.killProcess("java -cp "+classpath+" jtm.activity11.TttNet");
		command = new String[] {"java", "-cp", classpath, "jtm.activity11.TttNet", ""};
	}

	@Test
	public void test01ServerIsListnening(){
		logger.info("Checking server is listening...");
		command[4] = "-1";
		TestUtils.createProcess(command);
		// The wait gives the server time to start listening before ss is queried.
		TestUtils.sleep(TestUtils.longWait);
		Assert.assertEquals("Server is not listening on TCP port.", "LISTEN", 
		TestUtils.executeCmd("ss -ntlp|grep "+ TestUtils.port +"|awk '{print $1}'|tr -d \"\\n\""));
		logger.info("OK");
	}

	@Test
	public void test02ServerGameStartEnd(){
		logger.info("Checking server start/stop...");
		// No server is started here; this connects to the size -1 server left running by test01.
		SocketHandler handler = new SocketHandler();
		Assert.assertEquals("Game should end if board size is -1.", "Game ended!\n", handler.read(1));

		command[4] = "0";
		// The returned Process is dropped; each server runs until its game ends.
		TestUtils.createProcess(command);
		TestUtils.sleep(TestUtils.longWait);
		handler = new SocketHandler();
		Assert.assertEquals("Game should end if board size is 0.", "Game ended!\n", handler.read(1));

		command[4] = "1";
		TestUtils.createProcess(command);
		TestUtils.sleep(TestUtils.longWait);
		handler = new SocketHandler();
		Assert.assertEquals("Wrong output for 1 size borad.", "0\n\nEnter place:\n", handler.read(3));
		handler.write("0");
		Assert.assertEquals("Wrong output for last move.", "×\n\nGame ended!\n", handler.read(3));
		logger.info("OK");
	}

	@Test
	public void test03ServerMoves(){
		logger.info("Checking server moves...");
		command[4] = "1";
		TestUtils.createProcess(command);
		TestUtils.sleep(TestUtils.longWait);
		SocketHandler handler = new SocketHandler();
		logger.debug("Game 1...");
		Assert.assertEquals("Wrong output for 1 size borad.", "0\n\nEnter place:\n", handler.read(3));
		handler.write("-1");
		Assert.assertEquals("Wrong output for -1 response.", "Game ended!\n", handler.read(1));

		command[4] = "1";
		TestUtils.createProcess(command);
		TestUtils.sleep(TestUtils.longWait);
		handler = new SocketHandler();
		logger.debug("Game 2...");
		Assert.assertEquals("Wrong output for 1 size borad.", "0\n\nEnter place:\n", handler.read(3));
		handler.write("0");
		Assert.assertEquals("Wrong output for last move.", "×\n\nGame ended!\n", handler.read(3));

		command[4] = "2";
		TestUtils.createProcess(command);
		TestUtils.sleep(TestUtils.longWait);
		handler = new SocketHandler();
		logger.debug("Game 3...");
		Assert.assertEquals("Wrong output for 2 size borad.", "01\n23\n\nEnter place:\n", handler.read(4));
		handler.write("5");
		Assert.assertEquals("Wrong output for invalid move.", "Wrong move!\n01\n23\n\nEnter place:\n", handler.read(5));
		handler.write("0");
		Assert.assertEquals("Wrong output for move in 0.", "×1\n23\n\nEnter place:\n", handler.read(4));
		handler.write("3");
		Assert.assertEquals("Wrong output for move in 3.", "×1\n2○\n\nEnter place:\n", handler.read(4));
		handler.write("1");
		Assert.assertEquals("Wrong output for move in 1.", "××\n2○\n\nEnter place:\n", handler.read(4));
		handler.write("2");
		Assert.assertEquals("Wrong output for last move in 2.", "××\n○○\n\nGame ended!\n", handler.read(4));
		logger.info("OK");
	}

	@Test
	public void test04ServerAndClient(){
		logger.info("Checking server and client connection...");
		// Clears the servers and clients of earlier tests before starting a fresh server and
		// client.
		TttNetTest.setUp();
		command[4] = "2";
		TestUtils.createProcess(command);
		TestUtils.sleep(TestUtils.longWait);
		// Starting client
		TttNetTest.game = TestUtils.createProcess(command);
		TestUtils.sleep(TestUtils.longWait);
		Assert.assertEquals("Server is not listening on TCP port.", "LISTEN", 
		TestUtils.executeCmd("ss -ntlp|grep "+ TestUtils.port +"|awk '{print $1}'|tr -d \"\\n\""));
		// Counts established TCP lines on the port, expecting one for each end of the
		// server-client connection.
		Assert.assertEquals("There should be two processes running: one as server another as client.", "2\n", 
		TestUtils.executeCmd("ss -ntp|grep ESTAB|grep " + TestUtils.port + "|wc -l"));
		Assert.assertEquals("There should be two established connections between server and client.", "2\n", 
		TestUtils.executeCmd("ss -st|grep " + TestUtils.port + "|grep ESTAB|wc -l"));
	}	

	@Test
	public void test05ClientMoves(){
		logger.info("Checking client moves...");
		// Drives the client process started in test04 through its stdin and stdout, so this test
		// fails when run alone.
		StreamHandler handler = new StreamHandler(game);
		logger.debug("Game started...");
		Assert.assertEquals("Wrong output for 2 size borad.", "01\n23\n\nEnter place:\n", handler.read(4));
		handler.write("5");
		Assert.assertEquals("Wrong output for invalid move.", "Wrong move!\n01\n23\n\nEnter place:\n", handler.read(5));
		handler.write("0");
		Assert.assertEquals("Wrong output for move in 0.", "×1\n23\n\nEnter place:\n", handler.read(4));
		handler.write("3");
		Assert.assertEquals("Wrong output for move in 3.", "×1\n2○\n\nEnter place:\n", handler.read(4));
		handler.write("1");
		Assert.assertEquals("Wrong output for move in 1.", "××\n2○\n\nEnter place:\n", handler.read(4));
		handler.write("2");
		Assert.assertEquals("Wrong output for last move in 2.", "××\n○○\n\nGame ended!\n", handler.read(4));
		logger.info("OK");
	}

	class StreamHandler {
        Scanner reader;
        PrintWriter writer;

        public StreamHandler(Process process){
            try {
                reader = TestUtils.getReader(process);
                writer = TestUtils.getWriter(process);
            } catch (Exception e) {
				logger.error("Got when creating stream handler" + e);
                Assert.fail(e.toString());
            }
        }

        void write(String value){
            TestUtils.write(writer, value);
        }

        String read(int lines){
            return TestUtils.read(reader, lines);
        }

  }

	/**
	 * Opens a TCP connection to localhost on the game port; the server must already be listening,
	 * which is why each test sleeps first.
	 */
	class SocketHandler {
        Socket conn = null;
        Scanner input = null;
        PrintWriter output = null;

        public SocketHandler(){
            try {
                conn = new Socket("localhost", TestUtils.port);
				input = new Scanner(conn.getInputStream());
                // Autoflush is on, so each println is sent at once instead of waiting in the
                // buffer.
                output = new PrintWriter(conn.getOutputStream(), true);
            } catch (Exception e) {
				logger.error("Got when creating connection handler" + e);
                Assert.fail(e.toString());
            }
        }

        void write(String value){
            TestUtils.write(output, value);
        }

        /**
         * As in StreamHandler, the line count must match what the server sends.
         */
        String read(int lines){
            return TestUtils.read(input, lines);
        }

  }

}
