package jtm.activity11;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.BindException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Tic-tac-toe over TCP. When nothing listens on the port, the program becomes the server: it waits
 * for one peer and plays TttCli's game with it, sending the board and prompts to the peer and
 * taking the places from it. When the port is taken, it becomes the client: it sends the lines
 * typed on stdin to the server and prints what the server sends, until the server closes.
 */
public class TttNet {

	/** The TCP port the game is played on. */
	public static final int port = 25000;

	public static void main(String[] args) throws IOException {
		int size = Integer.parseInt(args[0]);
		ServerSocket server;
		try {
			// A BindException means the port is taken, so this run becomes the client.
			server = new ServerSocket(port);
		} catch (BindException e) {
			client();
			return;
		}
		// Both sockets close after one game, so only one peer is ever served.
		try (ServerSocket listener = server; Socket peer = listener.accept()) {
			TttCli.play(size, peer.getInputStream(), peer.getOutputStream());
		}
	}

	static void client() throws IOException {
		try (final Socket socket = new Socket("localhost", port)) {
			Thread sender = new Thread() {
				public void run() {
					try {
						BufferedReader stdin = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
						PrintStream toServer = new PrintStream(socket.getOutputStream(), true, "UTF-8");
						String line;
						while ((line = stdin.readLine()) != null) {
							toServer.println(line);
						}
						// Closes only the sending side, so the server's readLine gets null while
						// its replies can still be read.
						socket.shutdownOutput();
					} catch (IOException e) {
						// The server has closed the game.
					}
				}
			};
			// As a daemon, a sender still blocked on stdin does not keep the JVM running after the
			// server closes.
			sender.setDaemon(true);
			sender.start();
			InputStream fromServer = socket.getInputStream();
			byte[] buffer = new byte[1024];
			int count;
			// Raw bytes are copied, so the server's UTF-8 text passes through without decoding.
			while ((count = fromServer.read(buffer)) != -1) {
				System.out.write(buffer, 0, count);
				System.out.flush();
			}
		}
	}
}
