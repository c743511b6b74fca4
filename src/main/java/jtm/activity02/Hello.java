/*
 * Prints one greeting line to standard output when run as a program.
 */
package jtm.activity02;

public class Hello {

	public static void main(String[] args) {
		System.out.println("Hello world!");
	}
}
