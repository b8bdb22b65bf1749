/*
 * Plain record for a company code: the code string, the company it belongs to and an active flag,
 * which CompanyCodeLocalServiceUtil matches together when looking a code up.
 */
package al.common.model;

public class CompanyCode {
	private long id;
	private String code;
	private long companyId;
	private boolean active;

	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public long getCompanyId() {
		return companyId;
	}
	public void setCompanyId(long companyId) {
		this.companyId = companyId;
	}
	public boolean isActive() {
		return active;
	}
	public void setActive(boolean active) {
		this.active = active;
	}
}
