/*
 * Holds a student's id, names and phone number, fixed by the constructor and read through getters.
 */
package jtm.extra04;

public class Student {
	private int id;
	private String firstName;
	private String lastName;
	/**
	 * As an int it keeps no leading zeros.
	 */
	private int phoneNumber;

	public Student(int id, String firstName, String lastName, int phoneNumber) {
		this.id = id;
		this.firstName = firstName;
		this.lastName = lastName;
		this.phoneNumber = phoneNumber;
	}

	public int getID() {
		return id;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public int getPhoneNumber() {
		return phoneNumber;
	}
}
