/*
 * Employee that also carries an hourly rate, left at 0.0 until set.
 */
package tala.poker.vip;

//"HourlyEmployee" IS-A "Employee".
class HourlyEmployee extends Employee {
	public HourlyEmployee(String last, String first) {
		super(last, first);
	}

	public double hourlyRate;
}
