package jtm.extra01;

/**
 * Tells the season from the weather (SNOWY, SUNNY, RAINY) and the temperature (COLD, WARM, HOT).
 */
public class If_Switch {
	private String weather;
	private String temperature;

	public If_Switch(String weather, String temperature) {
		this.weather = weather;
		this.temperature = temperature;
	}

	public String returnSeason() {
		// A null temperature throws NullPointerException; an unknown temperature or weather falls
		// through to UNRECOGNISED.
		switch (temperature) {
		case "COLD":
			if (weather.equals("SNOWY")) {
				return "WINTER";
			}
			break;
		case "WARM":
			// Warm and snowy counts as spring as well.
			if (weather.equals("SUNNY") || weather.equals("SNOWY")) {
				return "SPRING";
			}
			if (weather.equals("RAINY")) {
				return "AUTUMN";
			}
			break;
		case "HOT":
			if (weather.equals("SUNNY")) {
				return "SUMMER";
			}
			break;
		}
		return "UNRECOGNISED";
	}
}
