/*
 * Holds a person's age, name, sex, smile character and weight, each read and replaced through its
 * own getter and setter, which store any value unchecked.
 */
package jtm.activity03;

public class RandomPerson {
	/**
	 * Until set, fields keep Java defaults: 0, null, false, the zero character, 0.0.
	 */
	private int age;
	private String name;
	private boolean female;
	private char smile;
	private float weight;

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isFemale() {
		return female;
	}

	public void setFemale(boolean female) {
		this.female = female;
	}

	public char getSmile() {
		return smile;
	}

	public void setSmile(char smile) {
		this.smile = smile;
	}

	public float getWeight() {
		return weight;
	}

	public void setWeight(float weight) {
		this.weight = weight;
	}
}
