package jtm.extra01;

/**
 * Gets a number down to 1: an even number is halved, an odd one (other than 1) becomes 3n + 1.
 */
public class GetOne {

	/** How many steps take the number down to 1. */
	public int iterations(int number) {
		// A long, since 3n + 1 can pass Integer.MAX_VALUE before the value falls back.
		long value = number;
		int steps = 0;
		// A number of 1 or less takes no steps.
		while (value > 1) {
			value = value % 2 == 0 ? value / 2 : 3 * value + 1;
			steps++;
		}
		return steps;
	}

	/** The number from 1 to maxNumber that takes the most steps; the smallest such one. */
	public int theMostComplexNo(int maxNumber) {
		int mostComplex = 1;
		int mostSteps = 0;
		for (int number = 2; number <= maxNumber; number++) {
			int steps = iterations(number);
			// Strictly greater, so a tie keeps the smaller number.
			if (steps > mostSteps) {
				mostSteps = steps;
				mostComplex = number;
			}
		}
		return mostComplex;
	}
}
