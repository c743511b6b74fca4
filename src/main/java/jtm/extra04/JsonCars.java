package jtm.extra04;

import java.util.List;

import com.google.gson.Gson;

/**
 * Turns a list of cars into the JSON text {"cars":[...]} and back.
 */
public class JsonCars {

	/** The JSON text's one member. */
	private List<Car> cars;

	public List<Car> getCars(String jsonString) {
		// Null when the text has no "cars" member.
		return new Gson().fromJson(jsonString, JsonCars.class).cars;
	}

	public String getJson(List<Car> cars) {
		JsonCars json = new JsonCars();
		json.cars = cars;
		// Gson leaves out a null list, giving {}.
		return new Gson().toJson(json);
	}
}
