package jtm.activity12;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * A chat server on port 9999 for many clients at once: every line a client sends goes to every
 * connected client as "> " and the line. "quit" or "exit" ends that client's session.
 */
public class ChatServer {

	static final int port = 9999;
	/** The writers of the connected clients. */
	static final List<PrintWriter> clients = new ArrayList<PrintWriter>();

	public static void main(String[] args) throws IOException {
		try (ServerSocket server = new ServerSocket(port)) {
			// Accepts until an exception ends main, and only then is the server socket closed.
			while (true) {
				final Socket socket = server.accept();
				final PrintWriter writer = new PrintWriter(
						new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8), true);
				// The list is shared with every serve thread, which adds, removes and iterates
				// under this same lock.
				synchronized (clients) {
					clients.add(writer);
				}
				new Thread() {
					public void run() {
						serve(socket, writer);
					}
				}.start();
			}
		}
	}

	/** Passes the client's lines on to all clients until it quits, then closes its connection. */
	static void serve(Socket socket, PrintWriter writer) {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
			String line;
			// "quit" and "exit" must match exactly, case included, and are not broadcast. The
			// sender also receives its own lines.
			while ((line = in.readLine()) != null && !line.equals("quit") && !line.equals("exit")) {
				broadcast("> " + line);
			}
		} catch (IOException e) {
			// The client is gone.
		}
		// Taken off the list first, so that the closed connection gets nothing more.
		synchronized (clients) {
			clients.remove(writer);
		}
		try {
			socket.close();
		} catch (IOException e) {
			// Already closed.
		}
	}

	static void broadcast(String message) {
		// Holding the lock keeps the list unchanged during the loop. A removal by another thread
		// would otherwise throw ConcurrentModificationException.
		synchronized (clients) {
			for (PrintWriter client : clients) {
				client.println(message);
			}
		}
	}
}
