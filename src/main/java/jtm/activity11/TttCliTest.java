/*
 * Runs the TttCli tic-tac-toe program as a child process with a board size argument and checks its
 * dialogue line by line. StreamHandler wraps the process output reader and input writer, so each
 * step writes one move and then reads an exact number of lines. A size of -1 or 0 ends the game at
 * once. A board of size n shows its cells numbered 0 to n*n-1, and moves alternate between × and
 * ○.
 */
package jtm.activity11;

import java.io.PrintWriter;
import java.util.Scanner;

import jtm.TestUtils;
import jtm.testsuite.JTMTest;

import org.junit.Assert;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TttCliTest extends JTMTest {
	String[] command;

	@Test
	public void test01Initialization(){
		// The empty last element is a slot for the board size, which is set before each run.
		command = new String[] {"java", "-cp", "target/classes", "jtm.activity11.TttCli", ""};
		command[4] = "-1";
		// executeCmd returns the whole output; the expected text ends in "\n", not the platform
		// separator.
		Assert.assertEquals("Game should end if board size is -1.", "Game ended!\n", TestUtils.executeCmd(command));
		command[4] = "0";
		Assert.assertEquals("Game should end if board size is 0.", "Game ended!\n", TestUtils.executeCmd(command));
		logger.info("OK");
	}

	@Test
	public void test02ClientMoves(){
		command = new String[] {"java", "-cp", "target/classes", "jtm.activity11.TttCli", ""};
		command[4] = "1";
		Process game = TestUtils.createProcess(command);
		StreamHandler handler = new StreamHandler(game);
		logger.debug("Game 1 started");
		// For size 1 the three lines are the board row "0", a blank line and the prompt.
		Assert.assertEquals("Wrong output for 1 size borad.", "0\n\nEnter place:\n", handler.read(3));
		handler.write("-1");
		Assert.assertEquals("Wrong output for -1 response.", "Game ended!\n", handler.read(1));

		command[4] = "1";
		game = TestUtils.createProcess(command);
		handler = new StreamHandler(game);
		logger.debug("Game 2 started");
		Assert.assertEquals("Wrong output for 1 size borad.", "0\n\nEnter place:\n", handler.read(3));
		handler.write("0");
		Assert.assertEquals("Wrong output for last move.", "×\n\nGame ended!\n", handler.read(3));


		command[4] = "2";
		game = TestUtils.createProcess(command);
		handler = new StreamHandler(game);
		logger.debug("Game 3 started");
		Assert.assertEquals("Wrong output for 2 size borad.", "01\n23\n\nEnter place:\n", handler.read(4));
		// Cell 5 lies outside 0..3 on a 2x2 board, so the program prints "Wrong move!", the
		// unchanged board and the prompt again, which makes five lines.
		handler.write("5");
		Assert.assertEquals("Wrong output for invalid move.", "Wrong move!\n01\n23\n\nEnter place:\n", handler.read(5));
		handler.write("0");
		Assert.assertEquals("Wrong output for move in 0.", "×1\n23\n\nEnter place:\n", handler.read(4));
		handler.write("3");
		Assert.assertEquals("Wrong output for move in 3.", "×1\n2○\n\nEnter place:\n", handler.read(4));
		handler.write("1");
		Assert.assertEquals("Wrong output for move in 1.", "××\n2○\n\nEnter place:\n", handler.read(4));
		handler.write("2");
		// The fourth move fills the board, so the prompt is replaced by "Game ended!".
		Assert.assertEquals("Wrong output for last move in 2.", "××\n○○\n\nGame ended!\n", handler.read(4));
		logger.info("OK");
	}

	/**
	 * An inner class, so it can use the logger of the enclosing test.
	 */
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

        /**
         * Reads exactly the given number of lines, so each count must match the program's output
         * or later reads fall out of step.
         */
        String read(int lines){
            return TestUtils.read(reader, lines);
        }

  }

}
