/*
 * Holds a car's model, year, colour and price, fixed by the constructor; only getters read them.
 */
package jtm.extra04;

public class Car {
	private String model;
	/**
	 * Boxed, so year and price may be null.
	 */
	private Integer year;
	private String color;
	private Float price;

	public Car(String model, Integer year, String color, Float price) {
		this.model = model;
		this.year = year;
		this.color = color;
		this.price = price;
	}

	public String getModel() {
		return model;
	}

	public Integer getYear() {
		return year;
	}

	public String getColor() {
		return color;
	}

	public Float getPrice() {
		return price;
	}
}
