package jtm.extra01;

public class Zodiac {

	/** The signs that begin in each month, January first. */
	private static final String[] signs = { "Aquarius", "Pisces", "Aries", "Taurus", "Gemini", "Cancer", "Leo",
			"Virgo", "Libra", "Scorpio", "Sagittarius", "Capricorn" };
	/** The day of each month on which its sign begins. */
	private static final int[] firstDays = { 21, 20, 21, 21, 22, 22, 23, 23, 24, 24, 23, 22 };

	/** The sign of the day of the month (both from 1). */
	public static String getZodiac(int day, int month) {
		// month must be 1 to 12 or the arrays throw; day is not checked.
		int index = month - 1;
		// January 5 goes back to index (0 + 11) % 12 = 11, Capricorn.
		if (day < firstDays[index]) {
			// Before the cusp: still the previous month's sign.
			index = (index + 11) % 12;
		}
		return signs[index];
	}
}
