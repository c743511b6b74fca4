package jtm.extra07;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * A client of jtm.activity12.ChatServer on localhost:9999: sends each line typed on stdin and
 * prints each line the server sends. After "quit" or "exit" it closes and ends.
 */
public class ChatClient {

	public static void main(String[] args) throws IOException, InterruptedException {
		final Socket socket = new Socket("localhost", 9999);
		// Prints on its own thread, so server lines show while main waits on stdin.
		Thread printer = new Thread() {
			public void run() {
				try {
					BufferedReader fromServer = new BufferedReader(
							new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
					PrintWriter out = new PrintWriter(new OutputStreamWriter(System.out, StandardCharsets.UTF_8), true);
					String line;
					while ((line = fromServer.readLine()) != null) {
						out.println(line);
					}
				} catch (IOException e) {
					// The connection is closed.
				}
			}
		};
		printer.start();
		// Autoflush, so each line is sent as soon as it is typed.
		PrintWriter toServer = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8), true);
		BufferedReader stdin = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while ((line = stdin.readLine()) != null) {
			toServer.println(line);
			if (line.equals("quit") || line.equals("exit")) {
				break;
			}
		}
		// The server closes the connection after quit, or after the end of our input.
		socket.shutdownOutput();
		// Waits until the server closes its side, so its last lines are printed before the socket
		// closes.
		printer.join();
		socket.close();
	}
}
