/*
 * Links an organization, by name, to an ip that fetchByOrgName treats as the base url of that
 * organization's store.
 */
package project.ip.details.model;

public class ProjectIp {
	private long id;
	private String orgName;
	private String ip;

	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getOrgName() {
		return orgName;
	}
	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}
	public String getIp() {
		return ip;
	}
	public void setIp(String ip) {
		this.ip = ip;
	}
}
