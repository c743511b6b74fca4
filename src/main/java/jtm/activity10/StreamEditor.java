package jtm.activity10;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * A small stream editor: copies the input to the output, replacing or deleting one line.
 * Arguments: [-]lineNo (TextToAdd/Replace|-) (inputFile|-) (outputFile|-). Line 0 copies the
 * input unchanged; a positive number replaces that line with the text, adding empty lines where
 * the input is shorter; a negative number deletes that line. "-" as a file means stdin or stdout;
 * an input file that doesn't exist is created.
 */
public class StreamEditor {

	public static void main(String[] args) throws IOException {
		if (args.length < 4) {
			System.err.println("Please use arguments: [-]lineNo (TextToAdd/Replace|-) (inputFile|-) (outputFile|-)");
			System.exit(1);
		}
		// A first argument that is not a number throws NumberFormatException.
		int lineNo = Integer.parseInt(args[0]);
		List<String> lines = read(args[2]);
		if (lineNo > 0) {
			while (lines.size() < lineNo) {
				lines.add("");
			}
			lines.set(lineNo - 1, args[1]);
		} else if (lineNo < 0 && -lineNo <= lines.size()) {
			lines.remove(-lineNo - 1);
		}
		write(lines, args[3]);
	}

	static List<String> read(String inputFile) throws IOException {
		InputStream in = System.in;
		if (!inputFile.equals("-")) {
			File file = new File(inputFile);
			// createNewFile does nothing when the file already exists.
			file.createNewFile();
			in = new FileInputStream(file);
		}
		List<String> lines = new ArrayList<String>();
		// With no charset given, the platform default decodes the input.
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(in))) {
			String line;
			while ((line = reader.readLine()) != null) {
				lines.add(line);
			}
		}
		return lines;
	}

	static void write(List<String> lines, String outputFile) throws IOException {
		OutputStream out = outputFile.equals("-") ? System.out : new FileOutputStream(outputFile);
		// Closing the writer also closes System.out when the output is "-".
		try (PrintWriter writer = new PrintWriter(out)) {
			for (String line : lines) {
				// Every line, the last one included, ends with the platform line separator.
				writer.print(line + System.lineSeparator());
			}
		}
	}
}
