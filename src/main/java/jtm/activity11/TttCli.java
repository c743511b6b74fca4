package jtm.activity11;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

/**
 * Tic-tac-toe on a board of the size given as the argument, played from the command line: the
 * cells are numbered row by row from 0, players enter places in turn (× first, then ○), -1 ends
 * the game, and the game ends when the board is full.
 */
public class TttCli {

	public static void main(String[] args) throws IOException {
		play(Integer.parseInt(args[0]), System.in, System.out);
	}

	/**
	 * Plays one game: the board and prompts go to output, the places come from input. Text is
	 * UTF-8.
	 */
	public static void play(int size, InputStream input, OutputStream output) throws IOException {
		// Autoflush sends each println at once, which a peer over a socket needs in order to see
		// the prompt.
		PrintStream out = new PrintStream(output, true, "UTF-8");
		BufferedReader in = new BufferedReader(new InputStreamReader(input, StandardCharsets.UTF_8));
		// A size of zero or below gives an empty board, so only "Game ended!" is printed.
		String[] cells = new String[Math.max(size, 0) * Math.max(size, 0)];
		int moves = 0;
		if (cells.length > 0) {
			printBoard(out, size, cells);
			out.println("Enter place:");
		}
		String line;
		// The game ends when the board is full, the input ends, or -1 is entered.
		while (moves < cells.length && (line = in.readLine()) != null) {
			int place = parsePlace(line);
			if (place == -1) {
				break;
			}
			// Text that is not a number is -2, so it falls here, as does an already taken cell.
			if (place < 0 || place >= cells.length || cells[place] != null) {
				out.println("Wrong move!");
				printBoard(out, size, cells);
				out.println("Enter place:");
				continue;
			}
			// × moves on even counts, so × always starts.
			cells[place] = moves % 2 == 0 ? "×" : "○";
			moves++;
			printBoard(out, size, cells);
			// No prompt follows the move that fills the board.
			if (moves < cells.length) {
				out.println("Enter place:");
			}
		}
		out.println("Game ended!");
	}

	/** The place entered, or -2 for what is not a number. */
	static int parsePlace(String line) {
		try {
			return Integer.parseInt(line.trim());
		} catch (NumberFormatException e) {
			return -2;
		}
	}

	/** Prints the rows, a free cell as its number, and an empty line. */
	static void printBoard(PrintStream out, int size, String[] cells) {
		for (int row = 0; row < size; row++) {
			StringBuilder line = new StringBuilder();
			for (int place = row * size; place < (row + 1) * size; place++) {
				// For size 3 the first row starts as "012". Numbers of two digits run together
				// without spaces.
				line.append(cells[place] == null ? String.valueOf(place) : cells[place]);
			}
			out.println(line);
		}
		out.println();
	}
}
