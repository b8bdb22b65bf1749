/*
 * Per-user identity numbers kept outside the portal user, one record per user, looked up by userId
 * and filled by saveUser from its sapId, dbmId, pancard and aadharcard arguments.
 */
package al.user.data.model;

public class UserSpecificData {
	/**
	 * Zero until updateUserSpecificData assigns the next counter value.
	 */
	private long id;
	private long userId;
	private String sapId;
	private String dbmId;
	private String pancard;
	private String aadharcard;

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
	public String getSapId() {
		return sapId;
	}
	public void setSapId(String sapId) {
		this.sapId = sapId;
	}
	public String getDbmId() {
		return dbmId;
	}
	public void setDbmId(String dbmId) {
		this.dbmId = dbmId;
	}
	public String getPancard() {
		return pancard;
	}
	public void setPancard(String pancard) {
		this.pancard = pancard;
	}
	public String getAadharcard() {
		return aadharcard;
	}
	public void setAadharcard(String aadharcard) {
		this.aadharcard = aadharcard;
	}
}
