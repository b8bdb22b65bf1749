/*
 * A country with the code used to find it through fetchByCountryCode, such as "IN" in the tests.
 */
package al.user.address.model;

public class ALCountry {
	private long id;
	private String countryCode;

	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getCountryCode() {
		return countryCode;
	}
	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}
}
