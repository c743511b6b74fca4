package jtm.extra04;

/**
 * A Car that prints itself as JSON, for JsonCarsTest to build the strings it expects.
 */
public class ExtendedCar extends Car {

	public ExtendedCar(String model, Integer year, String color, Float price) {
		super(model, year, color, price);
	}

	/**
	 * Copies the fields, so a Car that Gson built can be printed.
	 */
	public ExtendedCar(Car car) {
		this(car.getModel(), car.getYear(), car.getColor(), car.getPrice());
	}

	@Override
	public String toString() {
		// Keys in the order model, year, color, price, with a space after each colon.
		return "{\"model\": \"" + getModel() + "\", \"year\": " + getYear() + ", \"color\": \"" + getColor()
				+ "\", \"price\": " + getPrice() + "}";
	}
}
