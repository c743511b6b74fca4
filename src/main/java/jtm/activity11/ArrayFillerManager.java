package jtm.activity11;

import java.util.concurrent.ThreadLocalRandom;

/**
 * Fills an array with random values from minValue to maxValue, where getting each value may take
 * the latency (ms): stupidly, waiting for every cell; sequentially, waiting once for the whole
 * array; and in parallel, where each of several threads waits once for its part.
 */
public class ArrayFillerManager {

	/**
	 * Shared by all filler threads. setUp must run first, or array is null.
	 */
	static int[] array;
	static int latency;
	static int minValue;
	static int maxValue;
	/** How many threads fillParalelly() uses. */
	static final int threads = 4;

	/** Stores the parameters and returns the new array to fill. */
	public static int[] setUp(int arraySize, int latency, int minValue, int maxValue) {
		ArrayFillerManager.latency = latency;
		ArrayFillerManager.minValue = minValue;
		ArrayFillerManager.maxValue = maxValue;
		array = new int[arraySize];
		return array;
	}

	/** Waits the latency for every cell. */
	public static void fillStupidly() {
		for (int i = 0; i < array.length; i++) {
			sleep();
			array[i] = randomValue();
		}
	}

	/** Waits the latency once for the whole array. */
	public static void fillSequentially() {
		fill(0, array.length);
	}

	/**
	 * Splits the array over several threads, each of which waits the latency once, and returns when
	 * all of them are done.
	 */
	public static void fillParalelly() {
		Thread[] fillers = new Thread[threads];
		for (int t = 0; t < threads; t++) {
			// The bounds of neighbouring parts meet, so each cell is filled once. For 10 cells and
			// 4 threads the parts are 0–2, 2–5, 5–7 and 7–10.
			final int from = array.length * t / threads;
			final int to = array.length * (t + 1) / threads;
			fillers[t] = new Thread() {
				public void run() {
					fill(from, to);
				}
			};
			fillers[t].start();
		}
		try {
			for (Thread filler : fillers) {
				// Joins every filler, so the array is complete when this returns.
				filler.join();
			}
		} catch (InterruptedException e) {
			// An interrupt ends the wait early, possibly before all parts are filled.
			Thread.currentThread().interrupt();
		}
	}

	/** Waits the latency once, then fills the cells from "from" up to "to". */
	static void fill(int from, int to) {
		sleep();
		for (int i = from; i < to; i++) {
			array[i] = randomValue();
		}
	}

	static int randomValue() {
		// The "+ 1" makes maxValue reachable. If minValue is above maxValue, nextInt throws
		// IllegalArgumentException.
		return ThreadLocalRandom.current().nextInt(minValue, maxValue + 1);
	}

	static void sleep() {
		try {
			Thread.sleep(latency);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
