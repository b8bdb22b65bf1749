/*
 * A state with its code, scoped to one country by countryId; lookup needs the country and the code
 * together, so one code can exist under several countries.
 */
package al.user.address.model;

public class ALState {
	private long id;
	private long countryId;
	private String stateCode;

	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public long getCountryId() {
		return countryId;
	}
	public void setCountryId(long countryId) {
		this.countryId = countryId;
	}
	public String getStateCode() {
		return stateCode;
	}
	public void setStateCode(String stateCode) {
		this.stateCode = stateCode;
	}
}
