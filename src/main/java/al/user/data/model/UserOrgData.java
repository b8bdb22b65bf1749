/*
 * A user's data in one organization under one role, with tax ids and two flags; the user,
 * organization and role ids together identify it for fetchByUserIdOrgIdRoleId.
 */
package al.user.data.model;

public class UserOrgData {
	private long id;
	private long userId;
	private long organizationId;
	private long roleId;
	/**
	 * saveUser sets neither this nor fleetManagerUserId, so both keep what was stored before, or
	 * their defaults on a new record.
	 */
	private String magentoId;
	private long fleetManagerUserId;
	private String businessPanCard;
	private String gstIn;
	/**
	 * The activation test turns this on in the stored object, and an instance read earlier sees
	 * the change because the store keeps that same object.
	 */
	private boolean active;
	private boolean status;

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
	public String getMagentoId() {
		return magentoId;
	}
	public void setMagentoId(String magentoId) {
		this.magentoId = magentoId;
	}
	public long getFleetManagerUserId() {
		return fleetManagerUserId;
	}
	public void setFleetManagerUserId(long fleetManagerUserId) {
		this.fleetManagerUserId = fleetManagerUserId;
	}
	public String getBusinessPanCard() {
		return businessPanCard;
	}
	public void setBusinessPanCard(String businessPanCard) {
		this.businessPanCard = businessPanCard;
	}
	public String getGstIn() {
		return gstIn;
	}
	public void setGstIn(String gstIn) {
		this.gstIn = gstIn;
	}
	public boolean isActive() {
		return active;
	}
	public void setActive(boolean active) {
		this.active = active;
	}
	public boolean isStatus() {
		return status;
	}
	public void setStatus(boolean status) {
		this.status = status;
	}
}
