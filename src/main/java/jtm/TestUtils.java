package jtm;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.lang.management.ManagementFactory;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.Scanner;

import org.apache.log4j.Logger;
import org.junit.Assert;

/**
 * Helpers shared by the checkers: running commands and programs, talking to them, random values
 * and reflection. Text to and from child processes is UTF-8.
 */
public class TestUtils {

	private static Logger logger = Logger.getLogger(TestUtils.class);
	private static Random random = new Random();

	/** Seconds a test may run, for Timeout rules. */
	public static final int timeout = 20;
	/** Milliseconds that a started JVM needs to get going. */
	public static final int longWait = 1500;
	/** The TCP port that jtm.activity11.TttNet plays on. */
	public static final int port = 25000;
	/** The line break that lsof output ends with. */
	public static final String lf = "\n";
	/** The lab machine's account. */
	public static final String user = "student";
	public static final String password = "student";

	/** Milliseconds without new data after which read(InputStream) takes what came as complete. */
	private static final int quietWait = 50;

	/**
	 * Runs the text with bash and returns all that it printed, standard error included.
	 */
	public static String executeCmd(String command) {
		// bash -c takes the whole text as one shell command line, so pipes, redirections and "$?"
		// work as in a terminal.
		return executeCmd(new String[] { "bash", "-c", command });
	}

	/**
	 * Runs the command and returns all that it printed, standard error included.
	 */
	public static String executeCmd(String[] command) {
		String result = "";
		try {
			// Standard error is merged into standard output, so one read drains both. The output
			// is read to its end before waitFor, so a child that fills its pipe cannot stall.
			Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
			result = getOutput(process);
			process.waitFor();
		} catch (Exception e) {
			// handleErrorAndFail always throws, so the empty result is never returned after a
			// failure.
			handleErrorAndFail(e, "Could not run " + Arrays.toString(command));
		}
		return result;
	}

	/**
	 * Starts the command with bash in the background and returns at once.
	 */
	public static void executeCmdInThread(final String command) {
		// A failure in this thread throws its AssertionError there and never reaches the caller's
		// test.
		new Thread() {
			public void run() {
				executeCmd(command);
			}
		}.start();
	}

	/**
	 * Standard error stays separate from standard output here, so callers read them with getOutput
	 * and getError.
	 */
	public static Process createProcess(String[] command) {
		Process process = null;
		try {
			process = new ProcessBuilder(command).start();
		} catch (IOException e) {
			handleErrorAndFail(e, "Could not start " + Arrays.toString(command));
		}
		return process;
	}

	/** Reads the whole standard output of the process. */
	public static String getOutput(Process process) throws IOException {
		return readAll(process.getInputStream());
	}

	/** Reads the whole standard error of the process. */
	public static String getError(Process process) throws IOException {
		return readAll(process.getErrorStream());
	}

	/**
	 * Blocks until the stream ends, that is, until the child closes its output or exits.
	 */
	private static String readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int count;
		while ((count = in.read(buffer)) != -1) {
			out.write(buffer, 0, count);
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	/** Writes the text to the standard input of the process and closes it. */
	public static void setInput(Process process, String value) throws IOException {
		OutputStream in = process.getOutputStream();
		in.write(value.getBytes(StandardCharsets.UTF_8));
		in.close();
	}

	public static Scanner getReader(Process process) {
		return new Scanner(process.getInputStream(), "UTF-8");
	}

	public static PrintWriter getWriter(Process process) {
		return new PrintWriter(new OutputStreamWriter(process.getOutputStream(), StandardCharsets.UTF_8));
	}

	/** Writes the value and a line break, and flushes. */
	public static void write(PrintWriter writer, String value) {
		writer.write(value + "\n");
		writer.flush();
	}

	/**
	 * Reads that many lines, each ending with "\n"; fewer when the stream ends first.
	 */
	public static String read(Scanner reader, int lines) {
		StringBuilder result = new StringBuilder();
		for (int i = 0; i < lines && reader.hasNextLine(); i++) {
			result.append(reader.nextLine()).append("\n");
		}
		return result.toString();
	}

	/** Returns what arrives within longWait ms, "" when nothing does. */
	public static String read(InputStream in) {
		return read(in, longWait);
	}

	/**
	 * Returns what arrives within the wait (ms), "" when nothing does. Once something arrives, it
	 * goes on reading until nothing more comes for a short while.
	 */
	public static String read(InputStream in, int wait) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			// The deadline starts at the full wait and shrinks to quietWait after each chunk. With
			// wait 1500, data at 200 ms and nothing after, it returns at about 250 ms.
			long end = System.currentTimeMillis() + wait;
			while (System.currentTimeMillis() < end) {
				int count = in.available();
				if (count > 0) {
					byte[] buffer = new byte[count];
					// Writes only the bytes that read returned, which may be fewer than available
					// reported.
					out.write(buffer, 0, in.read(buffer));
					end = System.currentTimeMillis() + quietWait;
				} else {
					// Polls instead of blocking in read, so the wait is kept even when nothing
					// arrives.
					sleep(5);
				}
			}
		} catch (IOException e) {
			handleErrorAndFail(e);
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	public static void sleep(int ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			// Sets the interrupt flag again so callers can still see it.
			Thread.currentThread().interrupt();
		}
	}

	/** Fails the checker unless it runs on Linux. */
	public static void checkOS() {
		String os = System.getProperty("os.name");
		Assert.assertTrue("These tests run on Linux only, not on " + os, "Linux".equals(os));
	}

	/** Ends java processes that earlier checks left running from target/classes. */
	public static void checkJavaProcesses() {
		killProcess("java -cp target/classes");
	}

	/** Ends the processes whose command line matches the pattern. */
	public static void killProcess(String pattern) {
		// -f matches the pattern against the full command line. -9 cannot be caught, so the
		// processes get no chance to clean up.
		executeCmd(new String[] { "pkill", "-9", "-f", pattern });
		// Lets them go, so that the ports they held are free again.
		sleep(100);
	}

	/** Ends the processes, other than this one, that have established connections on the port. */
	public static void killTCPClients(int port) {
		// The part before "@" is the process id in the usual "pid@host" runtime name. It keeps the
		// checker from killing itself.
		String self = ManagementFactory.getRuntimeMXBean().getName().split("@")[0];
		// -t prints only process ids, one per line. With no match the output is empty, and the
		// isEmpty test skips it.
		String pids = executeCmd("lsof -t -i tcp:" + port + " -s TCP:ESTABLISHED");
		for (String pid : pids.split("\n")) {
			if (!pid.isEmpty() && !pid.equals(self)) {
				executeCmd(new String[] { "kill", "-9", pid });
			}
		}
	}

	/** A random whole number from "from" up to, but not including, "from + range". */
	public static int randomInt(int range, int from) {
		// nextDouble is below 1, so "from + range" is never reached. For example, randomInt(5, 5)
		// gives 5 to 9.
		return from + (int) (random.nextDouble() * range);
	}

	/** A random word of 5 to 9 lower case letters. */
	public static String randomWord() {
		StringBuilder word = new StringBuilder();
		for (int i = randomInt(5, 5); i > 0; i--) {
			// 26 values from 'a' cover 'a' to 'z'.
			word.append((char) randomInt(26, 'a'));
		}
		return word.toString();
	}

	/** One of the given words. */
	public static String randomWord(String... words) {
		// An empty list throws ArrayIndexOutOfBoundsException.
		return words[randomInt(words.length, 0)];
	}

	public static void handleErrorAndFail(Throwable e) {
		handleErrorAndFail(e, "Got error:");
	}

	/** Logs the error and fails the checker with the message and the error. */
	public static void handleErrorAndFail(Throwable e, String message) {
		logger.error(message, e);
		// An AssertionError makes JUnit report a failure, and the cause is kept for the stack
		// trace.
		throw new AssertionError(message + " " + e, e);
	}

	/**
	 * Returns the lines of expected that actual holds, in expected's order.
	 */
	public static String checkLists(String expected, String actual) {
		// Lines must match exactly. Each copy in expected is kept when actual has the line, so
		// expected "a\nb\na" with actual "a" gives "a\na".
		List<String> actualLines = Arrays.asList(actual.split("\n"));
		List<String> found = new ArrayList<String>();
		for (String line : expected.split("\n")) {
			if (actualLines.contains(line)) {
				found.add(line);
			}
		}
		// There is no trailing "\n", so the result equals an expected list written without one.
		return String.join("\n", found);
	}

	/**
	 * Returns, as toParagraph does, those of the listed constructors and methods (as their
	 * toString() prints them) that the class has.
	 */
	public static String checkMethods(String[] methods, String className) throws ClassNotFoundException {
		// Only declared members count, not inherited ones. toString gives modifiers and full type
		// names, e.g. "public static void jtm.activity02.Hello.main(java.lang.String[])".
		Class<?> cls = Class.forName(className);
		List<String> members = new ArrayList<String>();
		for (Constructor<?> constructor : cls.getDeclaredConstructors()) {
			members.add(constructor.toString());
		}
		for (Method method : cls.getDeclaredMethods()) {
			members.add(method.toString());
		}
		List<String> found = new ArrayList<String>();
		for (String method : methods) {
			if (members.contains(method)) {
				found.add(method);
			}
		}
		return toParagraph(found.toArray(new String[0]));
	}

	/** Joins the lines, each ending with "\n". */
	public static String toParagraph(String[] lines) {
		StringBuilder paragraph = new StringBuilder();
		for (String line : lines) {
			paragraph.append(line).append("\n");
		}
		return paragraph.toString();
	}

	public static String stripLineBreaks(String value) {
		// Removes every "\r" and "\n", including those inside the text.
		return value.replace("\r", "").replace("\n", "");
	}

	/** The bytes as upper case hex digits. */
	public static String bytesToHex(byte[] bytes) {
		StringBuilder hex = new StringBuilder();
		for (byte b : bytes) {
			// A negative byte prints as its unsigned value, e.g. -1 as "FF".
			hex.append(String.format("%02X", b));
		}
		return hex.toString();
	}

	/** Calls the getter of that name on the object. */
	public static Object invokeGetMethod(Object object, String className, String methodName) throws Exception {
		// getMethod sees only public methods, inherited ones included.
		return Class.forName(className).getMethod(methodName).invoke(object);
	}

	/** Calls the one-argument method of that name on the object; primitive parameters are unboxed. */
	public static void invokeSetMethod(Object object, String className, String methodName, Object value)
			throws Exception {
		// With overloads, which method is taken depends on the order getMethods returns them in,
		// and that order is not fixed.
		for (Method method : Class.forName(className).getMethods()) {
			if (method.getName().equals(methodName) && method.getParameterTypes().length == 1) {
				method.invoke(object, value);
				return;
			}
		}
		throw new NoSuchMethodException(className + "." + methodName);
	}

	/**
	 * Lists every declared field of the object with its value. The fields are not made
	 * accessible, so a private one ends in an IllegalAccessException.
	 */
	public String listFields(Object object) throws IllegalAccessException {
		StringBuilder fields = new StringBuilder();
		for (Field field : object.getClass().getDeclaredFields()) {
			fields.append(field.getName()).append("=").append(field.get(object)).append("\n");
		}
		return fields.toString();
	}
}
