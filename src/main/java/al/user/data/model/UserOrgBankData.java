/*
 * Bank details a user holds in one organization under one role; the user, organization and role
 * ids together are how UserOrgBankDataLocalServiceUtil finds a record.
 */
package al.user.data.model;

public class UserOrgBankData {
	/**
	 * Zero until updateUserOrgBankData gives it the next counter value.
	 */
	private long id;
	private long userId;
	/**
	 * saveUser fetches the record under the old organization and role and then rewrites these two,
	 * so a role change moves the same record; the update test finds the bank name under the new
	 * role.
	 */
	private long organizationId;
	private long roleId;
	private String bankAccName;
	private String bankAccNumber;
	private String bankName;
	private String bankBranch;
	private String bankIFSCCode;
	private String ccAvenueId;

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
	public long getOrganizationId() {
		return organizationId;
	}
	public void setOrganizationId(long organizationId) {
		this.organizationId = organizationId;
	}
	public long getRoleId() {
		return roleId;
	}
	public void setRoleId(long roleId) {
		this.roleId = roleId;
	}
	public String getBankAccName() {
		return bankAccName;
	}
	public void setBankAccName(String bankAccName) {
		this.bankAccName = bankAccName;
	}
	public String getBankAccNumber() {
		return bankAccNumber;
	}
	public void setBankAccNumber(String bankAccNumber) {
		this.bankAccNumber = bankAccNumber;
	}
	public String getBankName() {
		return bankName;
	}
	public void setBankName(String bankName) {
		this.bankName = bankName;
	}
	public String getBankBranch() {
		return bankBranch;
	}
	public void setBankBranch(String bankBranch) {
		this.bankBranch = bankBranch;
	}
	public String getBankIFSCCode() {
		return bankIFSCCode;
	}
	public void setBankIFSCCode(String bankIFSCCode) {
		this.bankIFSCCode = bankIFSCCode;
	}
	public String getCcAvenueId() {
		return ccAvenueId;
	}
	public void setCcAvenueId(String ccAvenueId) {
		this.ccAvenueId = ccAvenueId;
	}
}
