/*
 * Holds a record of 41 private String fields with a getter and setter for each, plus three
 * constructors that fill none, five or all of them. Nothing is parsed or checked, so values keep
 * their text exactly, leading zeros and blanks included, and any field left unset is null.
 * Instances are mutable and share no static state.
 */
package cmu.upload.portlet;

/**
 * Any caller can read or change every field after construction; nothing ties fields together, so
 * for example setting pMobileNew does not touch pMobile.
 */
public class UploadUser {
	/**
	 * Every field is a String, even ones named like numbers such as aPincode and
	 * bankAccountNumber, so comparisons on them are on text.
	 */
	private String fName;
	private String lName;
	private String pMobile;
	/**
	 * Declared beside pMobile but filled only by the last-but-one argument of the full constructor
	 * or by its setter; the five-argument constructor leaves it null.
	 */
	private String pMobileNew;
	private String sMobile;
	private String emailId;
	private String companyS;
	private String orgS;
	private String roleS;
	/**
	 * Like pMobileNew, set only by the full constructor's final argument or by its setter.
	 */
	private String roleSNew;
	private String sapId;
	private String dbmId;
	private String fmSapId;
	private String fmMobile;
	private String panCard;
	private String aadharCard;
	private String businessPanCard;
	private String gstin;
	/**
	 * Stored as text, so no boolean meaning is enforced; values such as yes, true or 1 are kept as
	 * given.
	 */
	private String active;
	private String status;
	private String addressLineOne;
	private String addressLineTwo;
	private String aCompanyName;
	private String aFirstName;
	private String aLastName;
	private String aPPhone;
	private String aSPhone;
	private String aBiling;
	private String aShiping;
	private String aLandmark;
	private String aPincode;
	private String aCity;
	private String aStateCode;
	private String aCountyCode;
	private String bankAccountName;
	private String bankAccountNumber;
	private String bankName;
	private String bankBranch;
	private String bankIFSCCode;
	private String ccAvenueId;
	/**
	 * errorMsg is one of the five fields the short constructor sets, alongside pMobile, companyS,
	 * orgS and roleS.
	 */
	private String errorMsg;
	
	/**
	 * Leaves every field null; callers fill them through the setters.
	 */
	public UploadUser() {
		
	}
	/**
	 * Sets pMobile, companyS, orgS, roleS and errorMsg in that order and leaves the other 36
	 * fields null, so getters such as getfName return null on such an instance.
	 */
	public UploadUser(String pMobile, String companyS, String orgS, String roleS,
			String errorMsg) {
		
		this.pMobile = pMobile;
		this.companyS = companyS;
		this.orgS = orgS;
		this.roleS = roleS;
		this.errorMsg = errorMsg;
	}
	
	/**
	 * Takes all 41 fields positionally, every one a String, so swapped arguments compile without
	 * warning. The order follows the field declarations except that pMobileNew and roleSNew come
	 * last, after errorMsg, rather than next to pMobile and roleS.
	 */
	public UploadUser(String fName, String lName, String pMobile, String sMobile, String emailId, String companyS,
			String orgS, String roleS, String sapId, String dbmId, String fmSapId, String fmMobile, String panCard,
			String aadharCard, String businessPanCard, String gstin, String active, String status,
			String addressLineOne, String addressLineTwo, String aCompanyName, String aFirstName, String aLastName,
			String aPPhone, String aSPhone, String aBiling, String aShiping, String aLandmark, String aPincode,
			String aCity, String aStateCode, String aCountyCode, String bankAccountName, String bankAccountNumber,
			String bankName, String bankBranch, String bankIFSCCode, String ccAvenueId, String errorMsg, String pMobileNew,String roleSNew) {
		
		// Each argument is stored as passed, with no trimming or null check.
		this.fName = fName;
		this.lName = lName;
		this.pMobile = pMobile;
		this.sMobile = sMobile;
		this.emailId = emailId;
		this.companyS = companyS;
		this.orgS = orgS;
		this.roleS = roleS;
		this.sapId = sapId;
		this.dbmId = dbmId;
		this.fmSapId = fmSapId;
		this.fmMobile = fmMobile;
		this.panCard = panCard;
		this.aadharCard = aadharCard;
		this.businessPanCard = businessPanCard;
		this.gstin = gstin;
		this.active = active;
		this.status = status;
		this.addressLineOne = addressLineOne;
		this.addressLineTwo = addressLineTwo;
		this.aCompanyName = aCompanyName;
		this.aFirstName = aFirstName;
		this.aLastName = aLastName;
		this.aPPhone = aPPhone;
		this.aSPhone = aSPhone;
		this.aBiling = aBiling;
		this.aShiping = aShiping;
		this.aLandmark = aLandmark;
		this.aPincode = aPincode;
		this.aCity = aCity;
		this.aStateCode = aStateCode;
		this.aCountyCode = aCountyCode;
		this.bankAccountName = bankAccountName;
		this.bankAccountNumber = bankAccountNumber;
		this.bankName = bankName;
		this.bankBranch = bankBranch;
		this.bankIFSCCode = bankIFSCCode;
		this.ccAvenueId = ccAvenueId;
		this.errorMsg = errorMsg;
		// The two trailing arguments are assigned last, matching their place in the parameter
		// list.
		this.pMobileNew=pMobileNew;
		this.roleSNew=roleSNew;
	}
	
	/**
	 * Accessors return the stored reference directly and setters overwrite it with no check, so
	 * null or empty values pass through unchanged.
	 */
	public String getfName() {
		return fName;
	}
	public void setfName(String fName) {
		this.fName = fName;
	}
	public String getlName() {
		return lName;
	}
	public void setlName(String lName) {
		this.lName = lName;
	}
	/**
	 * Holds whatever mobile text was given; pMobileNew is a separate field and is never derived
	 * from this one.
	 */
	public String getpMobile() {
		return pMobile;
	}
	public void setpMobile(String pMobile) {
		this.pMobile = pMobile;
	}
	public String getsMobile() {
		return sMobile;
	}
	public void setsMobile(String sMobile) {
		this.sMobile = sMobile;
	}
	public String getEmailId() {
		return emailId;
	}
	public void setEmailId(String emailId) {
		this.emailId = emailId;
	}
	public String getCompanyS() {
		return companyS;
	}
	public void setCompanyS(String companyS) {
		this.companyS = companyS;
	}
	public String getOrgS() {
		return orgS;
	}
	public void setOrgS(String orgS) {
		this.orgS = orgS;
	}
	/**
	 * roleS and roleSNew are independent; neither accessor reads the other.
	 */
	public String getRoleS() {
		return roleS;
	}
	public void setRoleS(String roleS) {
		this.roleS = roleS;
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
	public String getFmSapId() {
		return fmSapId;
	}
	public void setFmSapId(String fmSapId) {
		this.fmSapId = fmSapId;
	}
	public String getFmMobile() {
		return fmMobile;
	}
	public void setFmMobile(String fmMobile) {
		this.fmMobile = fmMobile;
	}
	public String getPanCard() {
		return panCard;
	}
	public void setPanCard(String panCard) {
		this.panCard = panCard;
	}
	public String getAadharCard() {
		return aadharCard;
	}
	public void setAadharCard(String aadharCard) {
		this.aadharCard = aadharCard;
	}
	public String getBusinessPanCard() {
		return businessPanCard;
	}
	public void setBusinessPanCard(String businessPanCard) {
		this.businessPanCard = businessPanCard;
	}
	public String getGstin() {
		return gstin;
	}
	public void setGstin(String gstin) {
		this.gstin = gstin;
	}
	/**
	 * Returns the raw text of active; callers that need a boolean must interpret it themselves.
	 */
	public String getActive() {
		return active;
	}
	public void setActive(String active) {
		this.active = active;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getAddressLineOne() {
		return addressLineOne;
	}
	public void setAddressLineOne(String addressLineOne) {
		this.addressLineOne = addressLineOne;
	}
	public String getAddressLineTwo() {
		return addressLineTwo;
	}
	public void setAddressLineTwo(String addressLineTwo) {
		this.addressLineTwo = addressLineTwo;
	}
	public String getaCompanyName() {
		return aCompanyName;
	}
	public void setaCompanyName(String aCompanyName) {
		this.aCompanyName = aCompanyName;
	}
	public String getaFirstName() {
		return aFirstName;
	}
	public void setaFirstName(String aFirstName) {
		this.aFirstName = aFirstName;
	}
	public String getaLastName() {
		return aLastName;
	}
	public void setaLastName(String aLastName) {
		this.aLastName = aLastName;
	}
	public String getaPPhone() {
		return aPPhone;
	}
	public void setaPPhone(String aPPhone) {
		this.aPPhone = aPPhone;
	}
	public String getaSPhone() {
		return aSPhone;
	}
	public void setaSPhone(String aSPhone) {
		this.aSPhone = aSPhone;
	}
	public String getaBiling() {
		return aBiling;
	}
	public void setaBiling(String aBiling) {
		this.aBiling = aBiling;
	}
	public String getaShiping() {
		return aShiping;
	}
	public void setaShiping(String aShiping) {
		this.aShiping = aShiping;
	}
	public String getaLandmark() {
		return aLandmark;
	}
	public void setaLandmark(String aLandmark) {
		this.aLandmark = aLandmark;
	}
	public String getaPincode() {
		return aPincode;
	}
	public void setaPincode(String aPincode) {
		this.aPincode = aPincode;
	}
	public String getaCity() {
		return aCity;
	}
	public void setaCity(String aCity) {
		this.aCity = aCity;
	}
	public String getaStateCode() {
		return aStateCode;
	}
	public void setaStateCode(String aStateCode) {
		this.aStateCode = aStateCode;
	}
	public String getaCountyCode() {
		return aCountyCode;
	}
	public void setaCountyCode(String aCountyCode) {
		this.aCountyCode = aCountyCode;
	}
	public String getBankAccountName() {
		return bankAccountName;
	}
	public void setBankAccountName(String bankAccountName) {
		this.bankAccountName = bankAccountName;
	}
	public String getBankAccountNumber() {
		return bankAccountNumber;
	}
	public void setBankAccountNumber(String bankAccountNumber) {
		this.bankAccountNumber = bankAccountNumber;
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
	/**
	 * Returns null unless a constructor with an errorMsg argument or setErrorMsg supplied one.
	 */
	public String getErrorMsg() {
		return errorMsg;
	}
	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}
	public String getpMobileNew() {
		return pMobileNew;
	}
	public void setpMobileNew(String pMobileNew) {
		this.pMobileNew = pMobileNew;
	}
	/**
	 * Null on instances built by the no-argument or five-argument constructor until setRoleSNew
	 * runs.
	 */
	public String getRoleSNew() {
		return roleSNew;
	}
	public void setRoleSNew(String roleSNew) {
		this.roleSNew = roleSNew;
	}

}
