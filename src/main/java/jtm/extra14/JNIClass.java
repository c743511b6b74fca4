package jtm.extra14;

/**
 * Methods written in C (src/main/c/jnifunctions.c), which the build compiles into
 * lib/jnifunctions.so. The caller loads that library before using them.
 */
public class JNIClass {

	/** Prints a greeting from the native code. */
	public static native void printHello();

	/**
	 * Returns a string of that many consecutive printable ASCII characters, starting from the
	 * space and wrapping around after 95 characters.
	 */
	public native String createArray(int size);

	/** Prints the string from the native code. */
	public native void printArray(String array);
}
