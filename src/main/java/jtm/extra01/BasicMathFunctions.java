/*
 * Wraps int arithmetic in instance methods; results wrap around on overflow, as Java int
 * arithmetic does.
 */
package jtm.extra01;

public class BasicMathFunctions {

	public int addition(int a, int b) {
		return a + b;
	}

	public int subtraction(int a, int b) {
		return a - b;
	}

	public int multiplication(int a, int b) {
		return a * b;
	}

	/** Whole-number division: the fraction is dropped. */
	public int division(int a, int b) {
		// A b of zero throws ArithmeticException.
		return a / b;
	}

	public int modulo(int a, int b) {
		return a % b;
	}

	public int increment(int a) {
		return a + 1;
	}
}
