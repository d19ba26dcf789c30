/*
 * Plain holder of a first and last name, printed as the first name, a space, then the last name.
 */
package tala.poker.vip;

class Employee {
	public Employee() {
	}

	public Employee(String last, String first) {
		lastName = last;
		firstName = first;
	}

	@Override
	public String toString() {
		return firstName + " " + lastName;
	}

	public String lastName;
	public String firstName;
}
