/*
 * Address kept for a user and linked to it by userId; UserOrgDataLocalServiceUtil.saveUser sets
 * the user on a new record and every other field but id from its arguments before
 * UserAddressLocalServiceUtil stores it.
 */
package al.user.address.model;

public class UserAddress {
	/**
	 * Zero until updateUserAddress assigns one; a nonzero id makes that method replace the stored
	 * entry instead of adding another.
	 */
	private long id;
	private long userId;
	/**
	 * Id of an ALCountry, read back through ALCountryLocalServiceUtil.fetchALCountry; the upload
	 * test turns it back into the country code this way.
	 */
	private long countryId;
	/**
	 * Id of an ALState, read back through ALStateLocalServiceUtil.fetchALState; the state's own
	 * countryId is kept apart from countryId here.
	 */
	private long stateId;
	private String address;
	private String addressLineTwo;
	private String companyName;
	/**
	 * Names on the address, kept apart from the portal user's first and last name, which saveUser
	 * sets from different arguments.
	 */
	private String userFirstName;
	private String userLastName;
	/**
	 * These phone strings belong to the address only; the user's contact phones are written by
	 * saveUser from its mobile arguments, not from these.
	 */
	private String primaryPhone;
	private String secondaryPhone;
	private boolean biling;
	private boolean shiping;
	private String landMark;
	private String pincode;
	private String cityName;

	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public long getUserId() {
		return userId;
	}
	public void setUserId(long userId) {
		this.userId = userId;
	}
	public long getCountryId() {
		return countryId;
	}
	public void setCountryId(long countryId) {
		this.countryId = countryId;
	}
	public long getStateId() {
		return stateId;
	}
	public void setStateId(long stateId) {
		this.stateId = stateId;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getAddressLineTwo() {
		return addressLineTwo;
	}
	public void setAddressLineTwo(String addressLineTwo) {
		this.addressLineTwo = addressLineTwo;
	}
	public String getCompanyName() {
		return companyName;
	}
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
	public String getUserFirstName() {
		return userFirstName;
	}
	public void setUserFirstName(String userFirstName) {
		this.userFirstName = userFirstName;
	}
	public String getUserLastName() {
		return userLastName;
	}
	public void setUserLastName(String userLastName) {
		this.userLastName = userLastName;
	}
	public String getPrimaryPhone() {
		return primaryPhone;
	}
	public void setPrimaryPhone(String primaryPhone) {
		this.primaryPhone = primaryPhone;
	}
	public String getSecondaryPhone() {
		return secondaryPhone;
	}
	public void setSecondaryPhone(String secondaryPhone) {
		this.secondaryPhone = secondaryPhone;
	}
	public boolean isBiling() {
		return biling;
	}
	public void setBiling(boolean biling) {
		this.biling = biling;
	}
	public boolean isShiping() {
		return shiping;
	}
	public void setShiping(boolean shiping) {
		this.shiping = shiping;
	}
	public String getLandMark() {
		return landMark;
	}
	public void setLandMark(String landMark) {
		this.landMark = landMark;
	}
	public String getPincode() {
		return pincode;
	}
	public void setPincode(String pincode) {
		this.pincode = pincode;
	}
	public String getCityName() {
		return cityName;
	}
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
}
