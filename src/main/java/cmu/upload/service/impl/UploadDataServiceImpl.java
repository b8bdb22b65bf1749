/*
 * Runs bulk user maintenance from uploaded CSV files and keeps progress counts and an error-report
 * link on an UploadData record. Each request-facing entry point creates that record and stores its
 * id on the request as "uploadId", then either starts an UploadThread or, for mechanic activation,
 * works through the file inline. The row loops resolve company code, organization, role and user
 * by screen name (the mobile number), then create, report, update or activate the user's org data.
 * Failed rows, and in the check pass every row, become UploadUser objects that are written as CSV
 * into a document library folder whose name also selects the column layout. The check pass emits
 * blank "New Primary Mobile" and "New Role Code" columns, which are the columns updateCheckedData
 * reads back, and some updated rows are also posted as JSON to a remote endpoint.
 */
package cmu.upload.service.impl;

import al.common.model.CompanyCode;
import al.common.service.CompanyCodeLocalServiceUtil;
import al.upload.data.model.UploadData;
import al.upload.data.service.UploadDataLocalServiceUtil;
import al.user.address.model.ALCountry;
import al.user.address.model.ALState;
import al.user.address.model.UserAddress;
import al.user.address.service.ALCountryLocalServiceUtil;
import al.user.address.service.ALStateLocalServiceUtil;
import al.user.address.service.UserAddressLocalServiceUtil;
import al.user.data.model.UserOrgBankData;
import al.user.data.model.UserOrgData;
import al.user.data.model.UserSpecificData;
import al.user.data.service.UserOrgBankDataLocalServiceUtil;
import al.user.data.service.UserOrgDataLocalServiceUtil;
import al.user.data.service.UserSpecificDataLocalServiceUtil;

import cmu.upload.portlet.UploadUser;
import cmu.upload.service.UploadDataService;
import cmu.upload.thread.UploadThread;

import com.csvreader.CsvReader;
import com.csvreader.CsvWriter;
import com.liferay.document.library.kernel.exception.NoSuchFolderException;
import com.liferay.document.library.kernel.model.DLFileEntry;
import com.liferay.document.library.kernel.model.DLFolder;
import com.liferay.document.library.kernel.service.DLFileEntryLocalServiceUtil;
import com.liferay.document.library.kernel.service.DLFolderLocalServiceUtil;
import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.json.JSONArray;
import com.liferay.portal.kernel.json.JSONFactoryUtil;
import com.liferay.portal.kernel.json.JSONObject;
import com.liferay.portal.kernel.model.Company;
import com.liferay.portal.kernel.model.Contact;
import com.liferay.portal.kernel.model.Organization;
import com.liferay.portal.kernel.model.Phone;
import com.liferay.portal.kernel.model.Role;
import com.liferay.portal.kernel.model.User;
import com.liferay.portal.kernel.service.CompanyLocalServiceUtil;
import com.liferay.portal.kernel.service.OrganizationLocalServiceUtil;
import com.liferay.portal.kernel.service.PhoneLocalServiceUtil;
import com.liferay.portal.kernel.service.RoleLocalServiceUtil;
import com.liferay.portal.kernel.service.ServiceContext;
import com.liferay.portal.kernel.service.ServiceContextFactory;
import com.liferay.portal.kernel.service.UserLocalServiceUtil;
import com.liferay.portal.kernel.theme.ThemeDisplay;
import com.liferay.portal.kernel.util.FileUtil;
import com.liferay.portal.kernel.util.HtmlUtil;
import com.liferay.portal.kernel.util.HttpUtil;
import com.liferay.portal.kernel.util.WebKeys;
import com.mashape.unirest.http.Unirest;
import com.mashape.unirest.http.exceptions.UnirestException;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import javax.portlet.ActionRequest;

import project.ip.details.model.ProjectIp;
import project.ip.details.service.ProjectIpLocalServiceUtil;

/**
 * Holds no per-instance state: every field is a static constant naming a document library folder,
 * file prefix or description, so concurrent upload threads share nothing through this class.
 */
public class UploadDataServiceImpl implements UploadDataService{
	/*
	 * folder name for upload data in dm
	 */
	private static final String folderNameUploadData = "UploadUserError_CM";
	/**
	 * Shared by both the upload-error folder and the mechanic-activation folder, since both go
	 * through createDLFolderAndFileAndAddErrorData with this description; fileDesc below is shared
	 * the same way.
	 */
	private static final String folderDesc = "This folder contains error files";
	/**
	 * Besides naming the folder, writeErrorContent compares the folder name against this value to
	 * choose the five-column Mobile/Company/Org/Role/ERROR layout instead of the full user layout.
	 */
	private static final String folderNameActivateMechanic = "ActivateMechanicError_CM";
	private static final String fileDesc = "Error File";
	/**
	 * Folder and file prefix for the check pass output; that file holds found and not-found users
	 * alike, which is why its description mentions valid and invalid details.
	 */
	private static final String folderNameCheckUserData = "CheckUserData_CM";
	private static final String folderNameCheckUserDataDesc = "This folder contains valid and in valid user details";
	private static final String fileNameCheckUserData = "CheckUserDataFile_CM";
	private static final String fileNameCheckUserDataDesc = "This file contains valid and in valid user details";
	/**
	 * Used only by errorInUploadingUpdatedData, so rows that fail during updateCheckedData land in
	 * a folder separate from the check pass output although both use the same 40-column layout.
	 */
	private static final String folderNameUploadCheckedUserData = "UploadCheckedUserData_CM";
	private static final String folderUploadCheckedUserDataDesc = "This folder contains error files for the user being updated";
	private static final String fileNameUploadCheckedUserData = "UploadCheckedUserDataFile_CM";
	private static final String fileNameUploadCheckedUserDataDesc = "This is a error file for the user being updated";
	
	/**
	 * Creates users from a CSV whose header names match the ones read below; a row succeeds only
	 * when no UserOrgData exists yet for its user, org and role, otherwise it becomes an error
	 * row. Progress is written to the tracking record after every row and completion is written in
	 * finally, so a reader polling the record sees counts rise while the file is processed.
	 */
	@Override
	public void uploadData(File file, UploadData uploadData, long groupId,
			long repositoryId, String portalUrl, String contextPath,
			long scopeGroupId, ServiceContext serviceContextFile,
			ServiceContext serviceContext) {

		// count tracks created users and errorCount failed rows; both feed saveUploadData, whose
		// argument order is (id, success count, fail count, user id, completed, url).
		CsvReader products = null;
		int errorCount = 0;
		int count = 0;
		// Stays empty unless an error file is produced, so a run without failures finishes with an
		// empty url on the record.
		String url = "";

		try {

			// readHeaders must run before the loop so that get(name) can look up columns by header
			// text; rows are then matched by column name, not by position.
			products = new CsvReader(new FileReader(file));
			products.readHeaders();

			// process each line in the csv file
			List<UploadUser> errorUserList= new ArrayList<UploadUser>();

			UploadUser errorUser = null;
			CompanyCode code = null;
			Company company = null;
			Organization org = null;
			Role role = null;
			User user = null;
			long userId = 0;
			String emailAddress="";
			long countryId = 0, stateId = 0;
			UserOrgData userOrgData = null;
			ALCountry country = null; 
			ALState state = null; 
			long userOrgDataId =0;
			String fName = "";
			String lName = "";
			String pMobile = ""; 
			String sMobile = ""; 
			String emailId = ""; 
			String companyS = ""; 
			String orgS = ""; 
			String roleS = ""; 
			String sapId = ""; 
			String dbmId = ""; 
			String fmSapId = ""; 
			String fmMobile = ""; 
			String panCard = "";
			String aadharCard = "";
			String businessPanCard = "";
			String gstin = "";
			String active = "";
			String status = "";
			String addressLineOne = "";
			String addressLineTwo = "";
			String aCompanyName = "";
			String aFirstName = "";
			String aLastName = "";
			String aPPhone = "";
			String aSPhone = "";
			String aBiling = "";
			String aShiping = "";
			String aLandmark = "";
			String aPincode = "";
			String aCity = "";
			String aStateCode = "";
			String aCountyCode = "";
			String bankAccountName = "";
			String bankAccountNumber = "";
			String bankName = "";
			String bankBranch = "";
			String bankIFSCCode = "";
			String ccAvenueId = "";
			
			// Lookup results are reset at the top of each record so an earlier row's company, org,
			// role or user can never be reused for a row whose own lookups fail.
			while (products.readRecord()) {

				
				code = null;
				company = null;
				org = null;
				role = null;
				user = null;
				userOrgData = null;
				userId=0;
				userOrgDataId=0;
				
				fName = products.get("First Name");
				lName = products.get("Last Name");
				pMobile = products.get("Primary Mobile");
				sMobile = products.get("Secondary Mobile");
				emailId = products.get("Email-Id");
				companyS = products.get("Company Code");
				orgS = products.get("Org Code");
				roleS = products.get("Role Code");
				sapId = products.get("SAP-ID");
				dbmId = products.get("DBM/DMS ID");
				fmSapId = products.get("FM SAP ID");
				fmMobile = products.get("FM Mobile");
				panCard = products.get("Pan Card");
				aadharCard = products.get("Aadhar Card");
				businessPanCard = products.get("Business Pancard");
				gstin = products.get("GST-IN");
				// Lowercasing makes no difference to Boolean.valueOf, which already ignores case:
				// "TRUE" or "true" gives true, while any other text such as "yes", "1" or an empty
				// cell gives false.
				active = products.get("Active").toLowerCase();
				status = products.get("Status").toLowerCase();
				addressLineOne = products.get("Address Line-1");
				addressLineTwo = products.get("Address Line-2");
				aCompanyName = products.get("Add-Company Name");
				aFirstName = products.get("Add-First Name");
				aLastName = products.get("Add-Last Name");
				aPPhone = products.get("Add-Primary Phone");
				aSPhone = products.get("Add-Secondary Phone");
				aBiling = products.get("Add-Biling").toLowerCase();
				aShiping = products.get("Add-Shipping").toLowerCase();
				aLandmark = products.get("Add-Landmark");
				aPincode = products.get("Add-Pincode");
				aCity = products.get("Add-City");
				aStateCode = products.get("Add-State Code");
				aCountyCode = products.get("Add-Country Code");
				bankAccountName = products.get("Bank Account Name");
				bankAccountNumber = products.get("Bank Account Number");
				bankName = products.get("Bank Name");
				bankBranch = products.get("Bank Branch");
				bankIFSCCode = products.get("Bank IFSC Code");
				ccAvenueId = products.get("CC Avenue ID");
				
				// Every lookup result is dereferenced without a null check, so an unknown company
				// code, org or role throws inside this try and turns the row into an error row
				// through the catch below instead of stopping the whole file.
				try {
					code = CompanyCodeLocalServiceUtil.fetchByCode(
							companyS,true);
					company = CompanyLocalServiceUtil.fetchCompany(code.getCompanyId());
					org = OrganizationLocalServiceUtil.fetchOrganization(
							code.getCompanyId(), orgS);
					role = RoleLocalServiceUtil.fetchRole(
							code.getCompanyId(), roleS);
					
					// Users are identified by screen name equal to the primary mobile number
					// within the company resolved from the company code.
					user = UserLocalServiceUtil.fetchUserByScreenName(company.getCompanyId(),pMobile);
					
					if(user!=null){
						userId=user.getUserId();
						// An existing user may already belong to other org/role pairs; only this
						// exact user, org and role triple decides whether the row counts as a
						// duplicate.
						userOrgData = UserOrgDataLocalServiceUtil.fetchByUserIdOrgIdRoleId(userId, org.getOrganizationId(),role.getRoleId());
						if(userOrgData!=null){
							userOrgDataId=userOrgData.getId();
						}
					}
					emailAddress="";
					// With no email in the row, an address is formed from "user" plus the primary
					// mobile and a fixed domain, so two rows with the same mobile would produce
					// the same address.
					if(emailId==null || (emailId!=null && emailId.isEmpty())){
						emailAddress="user"+pMobile+"@mail.example";
					}else{
						emailAddress=emailId;
					}
					countryId=0;stateId=0;
					
					// The state is looked up only after the country code resolves; an unknown
					// country leaves both ids at 0, and an unknown state under a known country
					// leaves stateId at 0, and those zeros are passed on to saveUser.
					country = ALCountryLocalServiceUtil.fetchByCountryCode(aCountyCode);
					if(country!=null){
						countryId=country.getId();
					}
					if(countryId>0){
						state = ALStateLocalServiceUtil.fetchByCountryIdAndStateCode(countryId,aStateCode);
						if(state!=null){
							stateId=state.getId();
						}
					}
				
					// A missing triple leads to saveUser, which receives the existing userId (0
					// when no user matched) and userOrgDataId 0 along with the row's address, bank
					// and identity fields; the fixed 6, 26, 1990 arguments sit in the birthday
					// position of the portal's user creation signature.
					if(userOrgData==null){
						//save user with address
						userOrgData = UserOrgDataLocalServiceUtil.saveUser(0, company.getCompanyId(), true, "", "",
								false, pMobile, emailAddress, 0,
								"", Locale.ENGLISH, fName,
								"", lName, 0, 0, true,
								6, 26, 1990,
								"", null, null, null, null,
								false, serviceContext, pMobile, sMobile,
								addressLineOne, addressLineTwo,
								aCompanyName,aFirstName, aLastName,
								aPPhone, aSPhone, Boolean.valueOf(aBiling),Boolean.valueOf(aShiping),aLandmark, aPincode,aCity,
								stateId, countryId, userId,
								org, role, "", "",0, gstin, businessPanCard, userOrgDataId, Boolean.valueOf(active), Boolean.valueOf(status),0,bankAccountNumber,bankAccountName,bankName,bankBranch,bankIFSCCode,ccAvenueId,panCard,aadharCard,sapId,dbmId,"");
						
						// count++ passes the value before this row is counted, so after the first
						// success the record still shows 0; the save in finally writes the full
						// total.
						UploadDataLocalServiceUtil.saveUploadData(uploadData.getId(), count++, errorCount, uploadData.getUserId(), false, url);
					}else{
						// The message of this exception becomes the ERROR column of the row in the
						// generated error file.
						throw new Exception("User already exists!!!");
					}

				} catch (Exception e) {
					
					// The error row echoes the row's raw input, with Active, Status, billing and
					// shipping in lowercase, followed by the exception message and two empty
					// trailing values.
					errorUser = new UploadUser(fName,lName,pMobile,sMobile,emailId,companyS,orgS,roleS,sapId,dbmId,fmSapId,fmMobile,panCard,aadharCard,businessPanCard,gstin,active,status,addressLineOne,addressLineTwo,aCompanyName,aFirstName,aLastName,aPPhone,aSPhone,aBiling,aShiping,aLandmark,aPincode,aCity,aStateCode,aCountyCode,bankAccountName,bankAccountNumber,bankName,bankBranch,bankIFSCCode,ccAvenueId,e.getMessage(),"","");
					errorUserList.add(errorUser);
					// Same post-increment pattern as the success path: the stored fail count lags
					// by one until the final save.
					UploadDataLocalServiceUtil.saveUploadData(uploadData.getId(), count, errorCount++, uploadData.getUserId(), false, url);
				}
			}
			
			// The error file is built only when at least one row failed, so url stays empty for a
			// clean run.
			if(errorCount>0){
				url = errorInUploadData(uploadData.getUserId(),
						groupId, repositoryId, portalUrl, contextPath,
						scopeGroupId, serviceContextFile, serviceContext, errorUserList);
			}
		} catch (Exception e) {
			// Reached on failures outside the per-row try, such as an unreadable file or a bad
			// header; rows already processed keep their effects and the finally block still marks
			// the run complete.
			e.printStackTrace();
		} finally {
			// Runs on success and failure alike, so the record is always flagged completed with
			// the last counts and whatever url was produced.
			UploadDataLocalServiceUtil.saveUploadData(uploadData.getId(), count, errorCount, uploadData.getUserId(), true, url);
			if (products != null)
				products.close();
		}
	}

	/*
	 * Create a dlFileLocation for document library file & return the url of
	 * the error file
	 */
	@Override
	public String errorInUploadData(long userId,
			long groupId, long repositoryId, String portalUrl,
			String contextPath, long scopeGroupId,
			ServiceContext serviceContextFile, ServiceContext serviceContext,
			List<UploadUser> list) {

		// Delegates with the upload-error folder name, which also makes writeErrorContent use the
		// full 39-column user layout with a trailing ERROR column.
		return createDLFolderAndFileAndAddErrorData(userId, groupId, repositoryId,
				portalUrl, contextPath, scopeGroupId, serviceContextFile,
				serviceContext, list,folderNameUploadData,folderDesc,fileDesc);
	}
	/*
	 * Create a folder and add error data that has occur
	 */
	private String createDLFolderAndFileAndAddErrorData(long userId,
			long groupId, long repositoryId, String portalUrl,
			String contextPath, long scopeGroupId,
			ServiceContext serviceContextFile, ServiceContext serviceContext,
			List<UploadUser> list,String folderName,String folderDesc,String fileDesc){
		
		// Returned unchanged when any step below throws, so callers get an empty string rather
		// than an exception when the file cannot be stored.
		String fileUrl = "";
		// Creating dl folder if not present
		boolean mountPoint = false;
		// Parent id 0 places the folder at the root of the repository, and the folder is found
		// again by the same scope group, parent and name on later runs.
		long parentFolderId = 0;
		boolean hidden = false;
		
		File tempFile = null;
		InputStream is = null;
		HttpURLConnection con = null;
		CsvWriter csvOutput = null;
		
		try {
			DLFolder dlFolder = null;
			try{
				// The folder is looked up by scopeGroupId but created with groupId and
				// repositoryId, so those values need to name the same site for the lookup to find
				// the folder on the next run.
				dlFolder = DLFolderLocalServiceUtil.getFolder(scopeGroupId, parentFolderId, folderName);
			}
			catch(NoSuchFolderException e) {
				
				// Only NoSuchFolderException triggers creation; any other failure falls through to
				// the outer catch and returns an empty url.
				dlFolder = 
						DLFolderLocalServiceUtil.addFolder(userId, groupId, repositoryId,
								mountPoint, parentFolderId,folderName, folderDesc,
								hidden, serviceContext);
			}
			
			// Creating dl file entry
			tempFile = FileUtil.createTempFile();
			// The sample CSV served under the portlet's context path is downloaded into the temp
			// file, which also confirms the portal is reachable; writeErrorContent then opens the
			// same file with a new FileWriter, which truncates it, so the stored file holds only
			// the error rows.
			URL url = new URL(portalUrl+contextPath+"/sample.csv");
			con  = (HttpURLConnection)url.openConnection();  
			is = con.getInputStream(); // throws IOException 
			FileUtil.write(tempFile,is);
			// The folder name passed here is what selects the column layout inside
			// writeErrorContent.
			writeErrorContent(csvOutput,tempFile,list,folderName);

			// Appending the current time in milliseconds gives each error file a distinct name, so
			// repeated uploads in the same folder keep separate files.
			String fileName = "user_upload_error_cm"+Calendar.getInstance().getTimeInMillis()+".csv";

			// The folder's default file entry type is used so the new entry needs no explicit
			// type.
			long fileEntryTypeId = dlFolder.getDefaultFileEntryTypeId();
			String mimeType = "text/csv";
			String title = fileName;
			String changeLog = "NA";

			// Create file

			DLFileEntry fileEntry = DLFileEntryLocalServiceUtil.addFileEntry(
					userId, groupId, repositoryId, dlFolder.getFolderId(),
					fileName, mimeType, title, fileDesc,
					changeLog, fileEntryTypeId, null, tempFile,
					is, tempFile.length(), serviceContextFile);

			// The escaped model HTML-escapes the title; it is unescaped again below before URL
			// encoding, so the link is built from the raw file name rather than from HTML
			// entities.
			fileEntry = fileEntry.toEscapedModel();

			  // The link has the form portalUrl + "/documents/" + scope group + "/" + folder id +
			  // "/" + encoded title; with scope group 20143 and folder 35501 the path is
			  // /documents/20143/35501/ followed by the encoded file name.
			  fileUrl = portalUrl + "/documents/" + scopeGroupId + "/" + fileEntry.getFolderId() + "/" + HttpUtil.encodeURL(HtmlUtil.unescape(fileEntry.getTitle()));
		}catch(Exception e){
			// Any failure, from the folder lookup to the file entry creation, is logged and leaves
			// fileUrl empty.
			e.printStackTrace();

		}finally {
			// The temp file is removed only after addFileEntry has read it, so deleting it earlier
			// would leave the entry without content.
			if(tempFile!=null){
				tempFile.delete();
			}try {
				if(is!=null){
					is.close();
				}
				
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Disconnecting releases the HTTP connection opened for the sample download, whether
			// or not the download succeeded.
			if(con!=null){
				con.disconnect();
			}
			if(csvOutput!=null){
				csvOutput.close();
			}

		}

		return fileUrl;
	}
	
	/*
	 * Write error & excel format of adding error
	 */
	private void writeErrorContent(CsvWriter csvOutput,File file,List<UploadUser> list,String folderName){
		
		// The writer wraps a FileWriter opened without append, so anything in the file beforehand
		// is discarded and the output starts with the header row.
		try {
			csvOutput = new CsvWriter(new FileWriter(file), ',');
			// The layout is chosen by comparing folder names; a folder name matching neither
			// constant yields an empty file.
			if(folderName.equals(folderNameUploadData)){
				// These header names are the same ones uploadData reads, so a corrected error file
				// can be submitted again; the extra ERROR column is not read back because rows are
				// fetched by header name.
				csvOutput.write("First Name");//0
				csvOutput.write("Last Name");//1
				csvOutput.write("Primary Mobile");//2
				csvOutput.write("Secondary Mobile");//3
				csvOutput.write("Email-Id");//4
				csvOutput.write("Company Code");//5
				csvOutput.write("Org Code");//6
				csvOutput.write("Role Code");//7
				csvOutput.write("SAP-ID");//8
				csvOutput.write("DBM/DMS ID");//9
				csvOutput.write("FM SAP ID");//10
				csvOutput.write("FM Mobile");//11
				csvOutput.write("Pan Card");//12
				csvOutput.write("Aadhar Card");//13
				csvOutput.write("Business Pancard");//14
				csvOutput.write("GST-IN");//15
				csvOutput.write("Active");//16
				csvOutput.write("Status");//17
				csvOutput.write("Address Line-1");//18
				csvOutput.write("Address Line-2");//19
				csvOutput.write("Add-Company Name");//20
				csvOutput.write("Add-First Name");//21
				csvOutput.write("Add-Last Name");//22
				csvOutput.write("Add-Primary Phone");//23
				csvOutput.write("Add-Secondary Phone");//24
				csvOutput.write("Add-Biling");//25
				csvOutput.write("Add-Shipping");//26
				csvOutput.write("Add-Landmark");//27
				csvOutput.write("Add-Pincode");//28
				csvOutput.write("Add-City");//29
				csvOutput.write("Add-State Code");//30
				csvOutput.write("Add-Country Code");//31
				csvOutput.write("Bank Account Name");//32
				csvOutput.write("Bank Account Number");//33
				csvOutput.write("Bank Name");//34
				csvOutput.write("Bank Branch");//35
				csvOutput.write("Bank IFSC Code");//36
				csvOutput.write("CC Avenue ID");//37
				csvOutput.write("ERROR");//38
				csvOutput.endRecord();
				
				// A null list still yields a header-only file.
				if(list!=null){
					for(UploadUser userError:list){
						// Values must be written in exactly the header order above, since the CSV
						// records only positions; inserting a column means changing both blocks
						// together.
						csvOutput.write(userError.getfName());
						csvOutput.write(userError.getlName());
						csvOutput.write(userError.getpMobile());
						csvOutput.write(userError.getsMobile());
						csvOutput.write(userError.getEmailId());
						csvOutput.write(userError.getCompanyS());
						csvOutput.write(userError.getOrgS());
						csvOutput.write(userError.getRoleS());
						csvOutput.write(userError.getSapId());
						csvOutput.write(userError.getDbmId());
						csvOutput.write(userError.getFmSapId());
						csvOutput.write(userError.getFmMobile());
						csvOutput.write(userError.getPanCard());
						csvOutput.write(userError.getAadharCard());
						csvOutput.write(userError.getBusinessPanCard());
						csvOutput.write(userError.getGstin());
						csvOutput.write(userError.getActive());
						csvOutput.write(userError.getStatus());
						csvOutput.write(userError.getAddressLineOne());
						csvOutput.write(userError.getAddressLineTwo());
						csvOutput.write(userError.getaCompanyName());
						csvOutput.write(userError.getaFirstName());
						csvOutput.write(userError.getaLastName());
						csvOutput.write(userError.getaPPhone());
						csvOutput.write(userError.getaSPhone());
						csvOutput.write(userError.getaBiling());
						csvOutput.write(userError.getaShiping());
						csvOutput.write(userError.getaLandmark());
						csvOutput.write(userError.getaPincode());
						csvOutput.write(userError.getaCity());
						csvOutput.write(userError.getaStateCode());
						csvOutput.write(userError.getaCountyCode());
						csvOutput.write(userError.getBankAccountName());
						csvOutput.write(userError.getBankAccountNumber());
						csvOutput.write(userError.getBankName());
						csvOutput.write(userError.getBankBranch());
						csvOutput.write(userError.getBankIFSCCode());
						csvOutput.write(userError.getCcAvenueId());
						csvOutput.write(userError.getErrorMsg());
						csvOutput.endRecord();
					}
				}
			}else if(folderName.equals(folderNameActivateMechanic)){
				// The activation layout keeps only the identifying columns, matching the five
				// values the short UploadUser constructor receives.
				csvOutput.write("Mobile");
				csvOutput.write("Company Code");
				csvOutput.write("Org Code");
				csvOutput.write("Role Code");
				csvOutput.write("ERROR");
				csvOutput.endRecord();
				
				if(list!=null){
					for(UploadUser userError:list){
						csvOutput.write(userError.getpMobile());
						csvOutput.write(userError.getCompanyS());
						csvOutput.write(userError.getOrgS());
						csvOutput.write(userError.getRoleS());
						csvOutput.write(userError.getErrorMsg());
						csvOutput.endRecord();
					}
				}
			}

			// Closing flushes the buffered rows to disk before the caller hands the file to the
			// document library.
			csvOutput.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			csvOutput.close();
		}
	}

	/**
	 * Entry point for user creation: it records the tracking entry, exposes its id on the request,
	 * and hands the work to a background thread so the request returns at once.
	 */
	@Override
	public void uploadDataThread(File file,ActionRequest request) throws PortalException {
		ThemeDisplay themeDisplay = (ThemeDisplay) request.getAttribute(WebKeys.THEME_DISPLAY);
		long userId = themeDisplay.getUserId();
		// Id 0 with zero counts, not completed and no url yields the tracking record whose id
		// every later progress update reuses.
		UploadData uploadData = UploadDataLocalServiceUtil.saveUploadData(0, 0, 0, userId, false, "");
		
		// Stored on the request so the caller can report or poll progress for this upload by id.
		request.setAttribute("uploadId",uploadData.getId());
		
		
		// The three entry points that start an UploadThread differ only in the final argument: 0
		// here, 1 in checkMobileNoIsValid and 2 in updateCheckedData(File, ActionRequest).
		UploadThread uploadThread = new UploadThread(file, uploadData, themeDisplay.getScopeGroupId(),
				themeDisplay.getScopeGroupId(), request.getContextPath(), themeDisplay.getPortalURL(), themeDisplay.getScopeGroupId(),
				ServiceContextFactory.getInstance(DLFolder.class.getName(),request),
				ServiceContextFactory.getInstance(DLFileEntry.class.getName(),request),0);
		
		// start() returns immediately; success and failure counts appear on the tracking record as
		// the thread advances.
		uploadThread.start();
	}

	/**
	 * Same setup as uploadDataThread but starts the thread with mode 1.
	 */
	@Override
	public void checkMobileNoIsValid(File file, ActionRequest request)
			throws PortalException {
		
		ThemeDisplay themeDisplay = (ThemeDisplay) request.getAttribute(WebKeys.THEME_DISPLAY);
		long userId = themeDisplay.getUserId();
		UploadData uploadData = UploadDataLocalServiceUtil.saveUploadData(0, 0, 0, userId, false, "");
		
		request.setAttribute("uploadId",uploadData.getId());
		
		
		UploadThread uploadThread = new UploadThread(file, uploadData, themeDisplay.getScopeGroupId(), 
				themeDisplay.getScopeGroupId(), request.getContextPath(), themeDisplay.getPortalURL(), themeDisplay.getScopeGroupId(),
				ServiceContextFactory.getInstance(DLFolder.class.getName(),request),
				ServiceContextFactory.getInstance(DLFileEntry.class.getName(),request),1);
		
		uploadThread.start();
		
	}

	/**
	 * Reads Mobile, Company Code, Org Code and Role Code, looks up each user and writes their
	 * current data into a file in the 40-column check layout, found users with an empty ERROR cell
	 * and missing ones with a message. That file, with its blank "New" columns, is the input that
	 * updateCheckedData expects.
	 */
	@Override
	/*
	 * check for mobile no and valid values
	 */
	public void checkUplaodingValues(File file, UploadData uploadData,
			long groupId, long repositoryId, String portalUrl,String contextPath, long scopeGroupId,
			ServiceContext serviceContextFile, ServiceContext serviceContext) {

		CsvReader products = null;
		int errorCount = 0;
		int count = 0;
		String url = "";

		try {

			products = new CsvReader(new FileReader(file));
			products.readHeaders();

			// process each line in the csv file
			List<UploadUser> errorUserList= new ArrayList<UploadUser>();

			UploadUser errorUser = null;
			
			
			
			String mobile = ""; 
			String orgS = ""; 
			String companyS = ""; 
			String roleS = ""; 
			
			CompanyCode code = null;
			Company company = null;
			Organization org = null;
			Role role = null;
			User user = null;
			UserOrgData userOrgData = null;
			User fleetUser = null;
			UserSpecificData userSpecificData = null;
			UserOrgBankData userOrgBankData = null;
			UserAddress userAddress = null;
			ALCountry country = null; 
			ALState state = null; 
			
			String countryCode = null; 
			String stateCode = null;
			String sMobile = "";
			
			List<Phone> pList = null;
			
			// All lookup results are cleared per record so data from an earlier user cannot be
			// written into a later row.
			while (products.readRecord()) {

				
				code = null;
				company = null;
				org = null;
				role = null;
				user = null;
				userOrgData = null;
				userSpecificData = null;
				userOrgBankData = null;
				userAddress = null;
				country = null; 
				state = null; 
				countryCode = null;
				stateCode = null;
				fleetUser = null;
				pList = null;
				
				mobile = products.get("Mobile");
				
				// An empty Mobile cell ends processing at once, so rows after the first blank row
				// are never read; a null value does not stop the loop.
				if(mobile!=null && mobile.isEmpty()){
					break;
				}
				
				companyS = products.get("Company Code");
				
				orgS = products.get("Org Code");
				
				roleS = products.get("Role Code");
			
				
				
				// As in uploadData, an unknown company code, org or role dereferences null and the
				// row becomes an error row through the catch.
				try {
					code = CompanyCodeLocalServiceUtil.fetchByCode(companyS,true);
					company = CompanyLocalServiceUtil.fetchCompany(code.getCompanyId());
					org = OrganizationLocalServiceUtil.fetchOrganization(code.getCompanyId(), orgS);
					role = RoleLocalServiceUtil.fetchRole(code.getCompanyId(), roleS);
					user = UserLocalServiceUtil.fetchUserByScreenName(company.getCompanyId(), mobile);
					if(user!=null){
						
						// Bank data and org data are fetched per user, org and role, while
						// specific data and address are fetched per user only.
						userOrgData = UserOrgDataLocalServiceUtil.fetchByUserIdOrgIdRoleId(user.getUserId(), org.getOrganizationId(), role.getRoleId());
						userSpecificData = UserSpecificDataLocalServiceUtil.fetchByUserId(user.getUserId());
						userOrgBankData = UserOrgBankDataLocalServiceUtil.fetchByUserIdAndOrgIdAndRoleId(user.getUserId(),org.getOrganizationId(),role.getRoleId());
						userAddress = UserAddressLocalServiceUtil.fetchByUserId(user.getUserId(),true);
						
						// Stored country and state ids are turned back into their codes so the
						// output uses the same code values the upload file expects; without an
						// address both codes stay null.
						if(userAddress!=null){
							country = ALCountryLocalServiceUtil.fetchALCountry(userAddress.getCountryId());
							
							if(country!=null){
								countryCode = country.getCountryCode();
							}
							
							state = ALStateLocalServiceUtil.fetchALState(userAddress.getStateId());
							if(state!=null){
								stateCode = state.getStateCode();
							}
						}
						
						sMobile = "";
						// Phones are read from the user's Contact record in the company.
						pList = PhoneLocalServiceUtil.getPhones(code.getCompanyId(), Contact.class.getName(), user.getContactId());
						
						// A secondary number is taken only when the contact has more than one
						// phone; with several non-primary phones the last one in list order wins,
						// and a single phone leaves sMobile empty.
						if(pList!=null && pList.size()>1){
							
							for(Phone ph :pList){
								if(!ph.isPrimary()){
									sMobile = ph.getNumber();
								}
							}
						}
						
						// Both org data and specific data are required; a user found without
						// either is reported as missing for this role and org.
						if(userOrgData!=null && userSpecificData!=null){
							// The fleet manager's screen name is written in the FM Mobile
							// position, and FM SAP ID is always written empty.
							if(userOrgData.getFleetManagerUserId()>0){
								fleetUser = UserLocalServiceUtil.fetchUser(userOrgData.getFleetManagerUserId());
							}
							// Booleans are uppercased, so the output shows "TRUE"/"FALSE", which
							// Boolean.valueOf reads back correctly in updateCheckedData; absent
							// address or bank data becomes empty cells while state and country
							// codes may stay null.
							errorUser = new UploadUser(user.getFirstName(),user.getLastName(),user.getScreenName(), sMobile, user.getEmailAddress(), companyS, orgS, roleS, userSpecificData.getSapId(),userSpecificData.getDbmId(), "", (fleetUser!=null?fleetUser.getScreenName():""),userSpecificData.getPancard(),userSpecificData.getAadharcard(),
							userOrgData.getBusinessPanCard(),userOrgData.getGstIn(),String.valueOf(userOrgData.isActive()).toUpperCase(),
							String.valueOf(userOrgData.isStatus()).toUpperCase(),(userAddress!=null?userAddress.getAddress():""),(userAddress!=null?userAddress.getAddressLineTwo():""),(userAddress!=null?userAddress.getCompanyName():""),(userAddress!=null?userAddress.getUserFirstName():""),(userAddress!=null?userAddress.getUserLastName():""),(userAddress!=null?userAddress.getPrimaryPhone():""),(userAddress!=null?userAddress.getSecondaryPhone():""),(userAddress!=null?(String.valueOf(userAddress.isBiling()).toUpperCase()):""),(userAddress!=null?(String.valueOf(userAddress.isShiping()).toUpperCase()):""),(userAddress!=null?userAddress.getLandMark():""),(userAddress!=null?userAddress.getPincode():""),(userAddress!=null?userAddress.getCityName():""),stateCode,countryCode,	
							(userOrgBankData!=null?userOrgBankData.getBankAccName():""),(userOrgBankData!=null?userOrgBankData.getBankAccNumber():""),(userOrgBankData!=null?userOrgBankData.getBankName():""),(userOrgBankData!=null?userOrgBankData.getBankBranch():""),(userOrgBankData!=null?userOrgBankData.getBankIFSCCode():""),(userOrgBankData!=null?userOrgBankData.getCcAvenueId():""),"","","");
							errorUserList.add(errorUser);
							// Pre-increment means the saved success count already includes this
							// row, unlike the post-increment pattern in uploadData.
							UploadDataLocalServiceUtil.saveUploadData(uploadData.getId(), ++count, errorCount, uploadData.getUserId(), false, url);
							System.out.println("count++++"+count);
						}else{
							throw new Exception("No such user with role as "+roleS+" and org as "+orgS+" details found!!!");
						}
					}else{
						throw new Exception("No such user details found!!!");
					}

				} catch (Exception e) {
					
					// The short constructor keeps only the identifying fields plus the message, so
					// a not-found row carries empty user data in the output file.
					errorUser = new UploadUser(mobile,companyS,orgS,roleS,e.getMessage());
					errorUserList.add(errorUser);
					++errorCount;
					UploadDataLocalServiceUtil.saveUploadData(uploadData.getId(), count, errorCount, uploadData.getUserId(), false, url);
				}
			}
			
				// The output file is built even when every row failed or the file had no rows,
				// because it is the result of the check rather than only an error report.
				url = createUserFileForUpdate(uploadData.getUserId(),
						groupId, repositoryId, portalUrl,contextPath, scopeGroupId, serviceContextFile, serviceContext, errorUserList);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Marks the check complete with the final counts and the output url, or an empty url
			// if the file could not be stored.
			UploadDataLocalServiceUtil.saveUploadData(uploadData.getId(), count, errorCount, uploadData.getUserId(), true, url);
			if (products != null)
				products.close();
		}
	
		
	
	}
	
	/*
	 * Create a dlFileLocation for document library file & return the url of
	 * the generated file
	 */
	@Override
	public String createUserFileForUpdate(long userId,
			long groupId, long repositoryId, String portalUrl,
			String contextPath,long scopeGroupId,
			ServiceContext serviceContextFile, ServiceContext serviceContext,
			List<UploadUser> list) {

		// Uses the check folder, file prefix and the 40-column layout of
		// generateCheckUserDataFile.
		return createDLFolderAndFileAndAddForCheckUplaodingValues(userId, groupId, repositoryId,
				portalUrl,contextPath, scopeGroupId, serviceContextFile,
				serviceContext, list,folderNameCheckUserData,folderNameCheckUserDataDesc,fileNameCheckUserData, fileNameCheckUserDataDesc);
	}
	
	/*
	 * Create a folder and add error data that has occur
	 */
	private String createDLFolderAndFileAndAddForCheckUplaodingValues(long userId,
			long groupId, long repositoryId, String portalUrl,
			String contextPath,long scopeGroupId,
			ServiceContext serviceContextFile, ServiceContext serviceContext,
			List<UploadUser> list,String folderName,String folderDesc,String fileN,String fileDesc){
		// Works like createDLFolderAndFileAndAddErrorData, except that the file name prefix comes
		// from the fileN parameter and the layout from generateCheckUserDataFile, which ignores
		// the folder name.
		String fileUrl = "";
		// Creating dl folder if not present
		boolean mountPoint = false;
		long parentFolderId = 0;
		boolean hidden = false;
		
		File tempFile = null;
		InputStream is = null;
		HttpURLConnection con = null;
		CsvWriter csvOutput = null;
		
		try {
			DLFolder dlFolder = null;
			try{
				// Looked up by scopeGroupId with parent 0; created on NoSuchFolderException with
				// groupId and repositoryId, as in the error-file helper.
				dlFolder = DLFolderLocalServiceUtil.getFolder(scopeGroupId, parentFolderId, folderName);
			}
			catch(NoSuchFolderException e) {
				
				dlFolder = 
						DLFolderLocalServiceUtil.addFolder(userId, groupId, repositoryId,
								mountPoint, parentFolderId,folderName, folderDesc,
								hidden, serviceContext);
			}
			
			// Creating dl file entry
			tempFile = FileUtil.createTempFile();
			// The downloaded sample is overwritten in full, because generateCheckUserDataFile
			// opens the temp file with a truncating FileWriter.
			URL url = new URL(portalUrl+contextPath+"/sample.csv");
			con  = (HttpURLConnection)url.openConnection();  
			is = con.getInputStream(); // throws IOException 
			FileUtil.write(tempFile,is);
			generateCheckUserDataFile(csvOutput,tempFile,list,folderName);

			// The given prefix plus the current time in milliseconds keeps each generated file
			// name distinct.
			String fileName = fileN+Calendar.getInstance().getTimeInMillis()+".csv";

			long fileEntryTypeId = dlFolder.getDefaultFileEntryTypeId();
			String mimeType = "text/csv";
			String title = fileName;
			String changeLog = "NA";

			// Create file

			DLFileEntry fileEntry = DLFileEntryLocalServiceUtil.addFileEntry(
					userId, groupId, repositoryId, dlFolder.getFolderId(),
					fileName, mimeType, title, fileDesc,
					changeLog, fileEntryTypeId, null, tempFile,
					is, tempFile.length(), serviceContextFile);

			fileEntry = fileEntry.toEscapedModel();
			System.out.print(portalUrl+"//"+contextPath);
			// Same link pattern as the error helper: portal url, "/documents/", scope group,
			// folder id and the URL-encoded raw title.
			fileUrl = portalUrl + "/documents/" + scopeGroupId + "/" + fileEntry.getFolderId() + "/" + HttpUtil.encodeURL(HtmlUtil.unescape(fileEntry.getTitle()));
		}catch(Exception e){
			e.printStackTrace();
		}finally {
			// Cleanup runs on every path; the temp file is deleted only after the document library
			// entry has been created from it.
			if(tempFile!=null){
				tempFile.delete();
			}try {
				if(is!=null){
					is.close();
				}
				
			} catch (IOException e) {
				e.printStackTrace();
			}
			if(con!=null){
				con.disconnect();
			}
			if(csvOutput!=null){
				csvOutput.close();
			}

		}

		return fileUrl;
	}
	
	/*
	 * Write error & excel format of adding error
	 */
	private void generateCheckUserDataFile(CsvWriter csvOutput,File file,List<UploadUser> list,String folderName){
		
		try {
			// The header adds "New Primary Mobile" and "New Role Code" after the columns they
			// replace, giving 40 columns; the trailing numeric notes mark those as 2.5 and 7.5 so
			// the other positions keep their upload-file numbering.
			csvOutput = new CsvWriter(new FileWriter(file), ',');
			
			csvOutput.write("First Name");//0
			csvOutput.write("Last Name");//1
			csvOutput.write("Primary Mobile");//2
			csvOutput.write("New Primary Mobile");//2.5
			csvOutput.write("Secondary Mobile");//3
			csvOutput.write("Email-Id");//4
			csvOutput.write("Company Code");//5
			csvOutput.write("Org Code");//6
			csvOutput.write("Role Code");//7
			csvOutput.write("New Role Code");//7.5
			csvOutput.write("SAP-ID");//8
			csvOutput.write("DBM/DMS ID");//9
			csvOutput.write("FM SAP ID");//10
			csvOutput.write("FM Mobile");//11
			csvOutput.write("Pan Card");//12
			csvOutput.write("Aadhar Card");//13
			csvOutput.write("Business Pancard");//14
			csvOutput.write("GST-IN");//15
			csvOutput.write("Active");//16
			csvOutput.write("Status");//17
			csvOutput.write("Address Line-1");//18
			csvOutput.write("Address Line-2");//19
			csvOutput.write("Add-Company Name");//20
			csvOutput.write("Add-First Name");//21
			csvOutput.write("Add-Last Name");//22
			csvOutput.write("Add-Primary Phone");//23
			csvOutput.write("Add-Secondary Phone");//24
			csvOutput.write("Add-Biling");//25
			csvOutput.write("Add-Shipping");//26
			csvOutput.write("Add-Landmark");//27
			csvOutput.write("Add-Pincode");//28
			csvOutput.write("Add-City");//29
			csvOutput.write("Add-State Code");//30
			csvOutput.write("Add-Country Code");//31
			csvOutput.write("Bank Account Name");//32
			csvOutput.write("Bank Account Number");//33
			csvOutput.write("Bank Name");//34
			csvOutput.write("Bank Branch");//35
			csvOutput.write("Bank IFSC Code");//36
			csvOutput.write("CC Avenue ID");//37
			csvOutput.write("ERROR");//38
			csvOutput.endRecord();
			
			// A null list still produces the header row, so a check with no rows still yields a
			// usable template.
			if(list!=null){
				for(UploadUser userError:list){
					csvOutput.write(userError.getfName());
					csvOutput.write(userError.getlName());
					csvOutput.write(userError.getpMobile());
					// The new mobile cell is always left blank so the user can fill it in;
					// updateCheckedData keeps the old mobile when it stays blank.
					csvOutput.write("");
					csvOutput.write(userError.getsMobile());
					csvOutput.write(userError.getEmailId());
					csvOutput.write(userError.getCompanyS());
					csvOutput.write(userError.getOrgS());
					csvOutput.write(userError.getRoleS());
					// Left blank for the new role name; a blank or unknown value makes
					// updateCheckedData keep the current role.
					csvOutput.write("");
					csvOutput.write(userError.getSapId());
					csvOutput.write(userError.getDbmId());
					csvOutput.write(userError.getFmSapId());
					csvOutput.write(userError.getFmMobile());
					csvOutput.write(userError.getPanCard());
					csvOutput.write(userError.getAadharCard());
					csvOutput.write(userError.getBusinessPanCard());
					csvOutput.write(userError.getGstin());
					csvOutput.write(userError.getActive());
					csvOutput.write(userError.getStatus());
					csvOutput.write(userError.getAddressLineOne());
					csvOutput.write(userError.getAddressLineTwo());
					csvOutput.write(userError.getaCompanyName());
					csvOutput.write(userError.getaFirstName());
					csvOutput.write(userError.getaLastName());
					csvOutput.write(userError.getaPPhone());
					csvOutput.write(userError.getaSPhone());
					csvOutput.write(userError.getaBiling());
					csvOutput.write(userError.getaShiping());
					csvOutput.write(userError.getaLandmark());
					csvOutput.write(userError.getaPincode());
					csvOutput.write(userError.getaCity());
					csvOutput.write(userError.getaStateCode());
					csvOutput.write(userError.getaCountyCode());
					csvOutput.write(userError.getBankAccountName());
					csvOutput.write(userError.getBankAccountNumber());
					csvOutput.write(userError.getBankName());
					csvOutput.write(userError.getBankBranch());
					csvOutput.write(userError.getBankIFSCCode());
					csvOutput.write(userError.getCcAvenueId());
					csvOutput.write(userError.getErrorMsg());
					csvOutput.endRecord();
				}
			}
			// Closing flushes the writer so the file is complete before its length is taken for
			// the document library entry.
			csvOutput.close();
		} catch (IOException e) {
			e.printStackTrace();
		} 
	}

	/**
	 * Applies the edited check file: each row must match an existing UserOrgData for its old
	 * mobile, org and old role, and is then saved through saveUser with the new mobile and role.
	 * Rows of the org compared below whose org data carries a non-empty external id are collected
	 * into one JSON payload, sent once after the loop.
	 */
	@Override
	/*
	 * update the checked data
	 */
	public void updateCheckedData(File file, UploadData uploadData,
			long groupId, long repositoryId, String portalUrl,
			String contextPath, long scopeGroupId,
			ServiceContext serviceContextFile, ServiceContext serviceContext) {
		CsvReader products = null;
		int errorCount = 0;
		int count = 0;
		String url = "";

		try {

			products = new CsvReader(new FileReader(file));
			products.readHeaders();

			// process each line in the csv file
			List<UploadUser> errorUserList= new ArrayList<UploadUser>();

			UploadUser errorUser = null;
			CompanyCode code = null;
			Company company = null;
			Organization org = null;
			Role role = null;
			Role roleNew = null;
			User user = null;
			long userId = 0;
			String emailAddress="";
			long countryId = 0, stateId = 0;
			UserOrgData userOrgData = null;
			ALCountry country = null; 
			ALState state = null; 
			long userOrgDataId =0;
			String fName = "";
			String lName = "";
			String pMobile = ""; 
			String pMobileNew = ""; 
			String sMobile = ""; 
			String emailId = ""; 
			String companyS = ""; 
			String orgS = ""; 
			String roleS = ""; 
			String roleSNew = ""; 
			String sapId = ""; 
			String dbmId = ""; 
			String fmSapId = ""; 
			String fmMobile = ""; 
			String panCard = "";
			String aadharCard = "";
			String businessPanCard = "";
			String gstin = "";
			String active = "";
			String status = "";
			String addressLineOne = "";
			String addressLineTwo = "";
			String aCompanyName = "";
			String aFirstName = "";
			String aLastName = "";
			String aPPhone = "";
			String aSPhone = "";
			String aBiling = "";
			String aShiping = "";
			String aLandmark = "";
			String aPincode = "";
			String aCity = "";
			String aStateCode = "";
			String aCountyCode = "";
			String bankAccountName = "";
			String bankAccountNumber = "";
			String bankName = "";
			String bankBranch = "";
			String bankIFSCCode = "";
			String ccAvenueId = "";
			// userArray collects one customer object per qualifying row; parentObject wraps it
			// under "customerData" after the loop ends.
			JSONArray userArray = JSONFactoryUtil.createJSONArray();
			JSONObject jUser = null, jUserAddess = null;
			JSONArray streetArray = null;
			JSONObject jUserCustom = null;
			JSONObject parentObject = JSONFactoryUtil.createJSONObject();
			// Counts rows added to userArray, so the remote call is skipped when no row qualified.
			int syncCount = 0;
			while (products.readRecord()) {
				// The JSON pieces are reset with the other lookups so a failed row cannot carry
				// over a half-built customer object.
				jUser = null; jUserAddess = null; streetArray = null; jUserCustom = null;
				code = null;
				company = null;
				org = null;
				role = null;
				roleNew = null;
				user = null;
				userId=0;
				userOrgData = null;
				userOrgDataId=0;
				countryId=0;stateId=0;
				country = null;
				state = null;
				
				
				fName = products.get("First Name");
				lName = products.get("Last Name");
				pMobile = products.get("Primary Mobile");
				// These two columns exist only in the check layout, so this method expects a file
				// produced by the check pass rather than the plain upload file.
				pMobileNew = products.get("New Primary Mobile");
				sMobile = products.get("Secondary Mobile");
				emailId = products.get("Email-Id");
				companyS = products.get("Company Code");
				orgS = products.get("Org Code");
				roleS = products.get("Role Code");
				roleSNew = products.get("New Role Code");
				sapId = products.get("SAP-ID");
				dbmId = products.get("DBM/DMS ID");
				fmSapId = products.get("FM SAP ID");
				fmMobile = products.get("FM Mobile");
				panCard = products.get("Pan Card");
				aadharCard = products.get("Aadhar Card");
				businessPanCard = products.get("Business Pancard");
				gstin = products.get("GST-IN");
				active = products.get("Active").toLowerCase();
				status = products.get("Status").toLowerCase();
				addressLineOne = products.get("Address Line-1");
				addressLineTwo = products.get("Address Line-2");
				aCompanyName = products.get("Add-Company Name");
				aFirstName = products.get("Add-First Name");
				aLastName = products.get("Add-Last Name");
				aPPhone = products.get("Add-Primary Phone");
				aSPhone = products.get("Add-Secondary Phone");
				aBiling = products.get("Add-Biling").toLowerCase();
				aShiping = products.get("Add-Shipping").toLowerCase();
				aLandmark = products.get("Add-Landmark");
				aPincode = products.get("Add-Pincode");
				aCity = products.get("Add-City");
				aStateCode = products.get("Add-State Code");
				aCountyCode = products.get("Add-Country Code");
				bankAccountName = products.get("Bank Account Name");
				bankAccountNumber = products.get("Bank Account Number");
				bankName = products.get("Bank Name");
				bankBranch = products.get("Bank Branch");
				bankIFSCCode = products.get("Bank IFSC Code");
				ccAvenueId = products.get("CC Avenue ID");
				
				
				try {
					code = CompanyCodeLocalServiceUtil.fetchByCode(
							companyS,true);
					company = CompanyLocalServiceUtil.fetchCompany(
							code.getCompanyId());
					org = OrganizationLocalServiceUtil.fetchOrganization(
							code.getCompanyId(), orgS);
					System.out.println("r-"+roleS);
					System.out.println("rn-"+roleSNew);
					role = RoleLocalServiceUtil.fetchRole(
							code.getCompanyId(), roleS);
					
					System.out.println("p-"+pMobile);
					System.out.println("pN-"+pMobileNew);
					// The user is found by the old mobile, because the new mobile only becomes the
					// screen name through the saveUser call below.
					user = UserLocalServiceUtil.fetchUserByScreenName(company.getCompanyId(),pMobile);
					userOrgData = null;
					if(user!=null){
						userId = user.getUserId();
						System.out.println("U-"+userId+" O-"+org.getOrganizationId()+" R-"+role.getRoleId());
						userOrgData = UserOrgDataLocalServiceUtil.fetchByUserIdOrgIdRoleId(userId, org.getOrganizationId(),role.getRoleId());
						if(userOrgData!=null){
							userOrgDataId=userOrgData.getId();
						}
						System.out.println(userOrgData);
						
					}
					
					// A blank or unknown new role name leaves fetchRole returning null, and the
					// row then keeps its current role; an unknown current role as well leaves
					// roleNew null, and the catch then reports the typed role text.
					roleNew = RoleLocalServiceUtil.fetchRole(
							code.getCompanyId(), roleSNew);
					if(roleNew==null){
						roleNew = role;
					}
					System.out.println(" R-"+roleNew.getRoleId());
					// Example: old mobile 9000000001 with a blank new cell keeps 9000000001; a
					// filled cell such as 9000000002 becomes the screen name, the primary phone
					// and the basis of the generated email.
					if(pMobileNew==null || pMobileNew.isEmpty()){
						
						pMobileNew = pMobile;
					}
					System.out.println(" M-"+ pMobileNew);
					
					System.out.println(roleS);
					System.out.println(roleSNew);
					System.out.println(pMobile);
					System.out.println(pMobileNew);
					
					emailAddress="";
					// The generated address is derived from the new mobile, so a changed mobile
					// also changes a generated email.
					if(emailId==null || (emailId!=null && emailId.isEmpty())){
						emailAddress="user"+pMobileNew+"@mail.example";
					}else{
						emailAddress=emailId;
					}
					countryId=0;stateId=0;
					
					// Same country-then-state resolution as in uploadData: both ids stay 0 when
					// the country code is unknown.
					country = ALCountryLocalServiceUtil.fetchByCountryCode(aCountyCode);
					if(country!=null){
						countryId=country.getId();
					}
					if(countryId>0){
						state = ALStateLocalServiceUtil.fetchByCountryIdAndStateCode(countryId,aStateCode);
						if(state!=null){
							stateId=state.getId();
						}
					}
				
					// Unlike uploadData, the save runs only when org data already exists; saveUser
					// then receives the existing userId and userOrgDataId together with the new
					// mobile and roleNew.
					if(userOrgData!=null){
						//save user with address
						userOrgData = UserOrgDataLocalServiceUtil.saveUser(0, company.getCompanyId(), true, "", "",
								false, pMobileNew, emailAddress, 0,
								"", Locale.ENGLISH, fName,
								"", lName, 0, 0, true,
								6, 26, 1990,
								"", null, null, null, null,
								false, serviceContext, pMobileNew, sMobile,
								addressLineOne, addressLineTwo,
								aCompanyName,aFirstName, aLastName,
								aPPhone, aSPhone, Boolean.valueOf(aBiling),Boolean.valueOf(aShiping),aLandmark, aPincode,aCity,
								stateId, countryId, userId,
								org, roleNew, "", "",0, gstin, businessPanCard, userOrgDataId, Boolean.valueOf(active), Boolean.valueOf(status),0,bankAccountNumber,bankAccountName,bankName,bankBranch,bankIFSCCode,ccAvenueId,panCard,aadharCard,sapId,dbmId,"");
						// users of the LEYKART org with a Magento id are collected for the sync
						if (userOrgData.getMagentoId() != null
								&& !userOrgData.getMagentoId().isEmpty() && orgS.equals("LEYKART")) {
							// The payload uses the raw email cell, not the generated address, and
							// puts the role name into group_id.
							syncCount++;
							jUser = JSONFactoryUtil.createJSONObject();
							jUser.put("id", userOrgData.getMagentoId());
							jUser.put("group_id", roleNew.getName());
							jUser.put("email", emailId);
							jUser.put("firstname", fName);
							jUser.put("lastname", lName);
							jUser.put("storeId", 1);
							jUser.put("websiteId", 1);
							jUserAddess = JSONFactoryUtil.createJSONObject();
							jUserAddess.put("firstname", aFirstName);
							jUserAddess.put("lastname", aLastName);
							jUserAddess.put("city", aCity);
							jUserAddess.put("postcode", aPincode);
							jUserAddess.put("fax", "");
							jUserAddess.put("telephone", aPPhone);
							jUserAddess.put("company", aCompanyName);
							jUserAddess.put("gstin", gstin);
							jUserAddess.put("country_id", aCountyCode);
							jUserAddess.put("region_id", aStateCode);
							streetArray = JSONFactoryUtil.createJSONArray();
							streetArray.put(addressLineOne);
							streetArray.put(addressLineTwo);
							jUserAddess.put("street", streetArray);
							// Billing and shipping flags are sent as the lowercase strings read
							// from the file, for example "true" or "false", not as JSON booleans.
							jUserAddess.put("defaultshipping", aShiping);
							jUserAddess.put("defaultbilling", aBiling);
							jUser.put("address", jUserAddess);
							jUserCustom = JSONFactoryUtil.createJSONObject();
							jUserCustom.put("SAPId", sapId);
							jUserCustom.put("DMSId", dbmId);
							// The user id is taken from the saved org data, so it names the portal
							// user the row was applied to.
							jUserCustom.put("LiferayId", userOrgData.getUserId());
							jUserCustom.put("LanguageId", "");
							jUserCustom.put("MobileNumber1", pMobileNew);
							jUserCustom.put("MobileNumber2", sMobile);
							jUser.put("Customattributes", jUserCustom);
							userArray.put(jUser);
						}
						// Post-increment again: the saved success count lags by one until the
						// final save in finally.
						UploadDataLocalServiceUtil.saveUploadData(
								uploadData.getId(), count++, errorCount,
								uploadData.getUserId(), false, url);
					}else{
						// The message names the current role and old mobile used for the lookup,
						// not the new values.
						throw new Exception("User does not exists with role as "+role.getName()+" and mobile as "+pMobile);
						
					}

				} catch (Exception e) {
					
					// The error row carries the new mobile in the primary mobile position and the
					// new role name when it resolved, so a corrected error file matches the state
					// the row tried to reach.
					errorUser = new UploadUser(fName,lName,pMobileNew,sMobile,emailId,companyS,orgS,(roleNew!=null?roleNew.getName():roleS),sapId,dbmId,fmSapId,fmMobile,panCard,aadharCard,businessPanCard,gstin,active,status,addressLineOne,addressLineTwo,aCompanyName,aFirstName,aLastName,aPPhone,aSPhone,aBiling,aShiping,aLandmark,aPincode,aCity,aStateCode,aCountyCode,bankAccountName,bankAccountNumber,bankName,bankBranch,bankIFSCCode,ccAvenueId,e.getMessage(),pMobileNew,roleSNew);
					errorUserList.add(errorUser);
					UploadDataLocalServiceUtil.saveUploadData(uploadData.getId(), count, errorCount++, uploadData.getUserId(), false, url);
					System.out.println(e.getMessage());
				}
			}
			// Built even when nothing qualified; it is only sent when syncCount is positive.
			parentObject.put("customerData", userArray);
			
			// Sync failures, including null lookups inside synchToLeykart, are caught here so they
			// neither mark rows as failed nor prevent the error file from being built.
			if(syncCount>0){
				try{
					synchToLeykart("LEYKART", "AL", parentObject);
				}catch(Exception ex){
					ex.printStackTrace();
				}
				
			}
			
			// Failed rows are written through the check-layout writer into their own folder, so
			// they come back with blank New columns ready to be edited and submitted again.
			if(errorCount>0){
				 System.out.println("1");
				url = errorInUploadingUpdatedData(uploadData.getUserId(),
						groupId, repositoryId, portalUrl, contextPath,
						scopeGroupId, serviceContextFile, serviceContext, errorUserList);
				 System.out.println(url);
			}
			 System.out.println("2");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Completion and final counts are recorded even if the sync or the error file failed.
			UploadDataLocalServiceUtil.saveUploadData(uploadData.getId(), count, errorCount, uploadData.getUserId(), true, url);
			if (products != null)
				products.close();
		}
	}
	
	/*
	 * Send the updated customer data to the LEYKART project
	 */
	public void synchToLeykart(String orgCode, String companyCode, JSONObject parentObject) {

		// The org and project address are resolved from the given company and org codes on each
		// call; a missing code or org throws here, outside the try below, and reaches the caller.
		CompanyCode code = CompanyCodeLocalServiceUtil.fetchByCode(companyCode, true);
		Organization org = OrganizationLocalServiceUtil.fetchOrganization(code.getCompanyId(), orgCode);
		ProjectIp projectIp = ProjectIpLocalServiceUtil.fetchByOrgName(org);

		try {
			// Posts the whole payload in one request and discards the response body, so a rejected
			// update leaves no trace here.
			Unirest
					.post(projectIp.getIp() + "/rest/V1/CustomerUpdate")
					.header("content-type", "application/json")
					.header("cache-control", "no-cache")
					.body(parentObject.toString())
					.asString();
		} catch (UnirestException e) {
			// Only network-level UnirestException is handled; HTTP error statuses are not checked.
			System.out.println("Sych Failed");
		}
	}

	@Override
	public void updateCheckedData(File file, ActionRequest request)
			throws PortalException {
		// Same setup as uploadDataThread, passing mode 2 so the thread performs the update.
		ThemeDisplay themeDisplay = (ThemeDisplay) request.getAttribute(WebKeys.THEME_DISPLAY);
		long userId = themeDisplay.getUserId();
		UploadData uploadData = UploadDataLocalServiceUtil.saveUploadData(0, 0, 0, userId, false, "");
		
		request.setAttribute("uploadId",uploadData.getId());
		
		
		UploadThread uploadThread = new UploadThread(file, uploadData, themeDisplay.getScopeGroupId(), themeDisplay.getScopeGroupId(), request.getContextPath(), themeDisplay.getPortalURL(), themeDisplay.getScopeGroupId(),
				ServiceContextFactory.getInstance(DLFolder.class.getName(),request),
				ServiceContextFactory.getInstance(DLFileEntry.class.getName(),request),2);
		
		uploadThread.start();
		
	}

	@Override
	/*
	 * activate the mechanics of the file in their org and role
	 */
	public void activateMechanicUpload(File file, ActionRequest request) {
		// Unlike the other entry points this works inline on the request thread, so the request
		// returns only after every row has been processed.
		ThemeDisplay themeDisplay = (ThemeDisplay) request.getAttribute(WebKeys.THEME_DISPLAY);
		UploadData uploadData = UploadDataLocalServiceUtil.saveUploadData(0, 0, 0, themeDisplay.getUserId(), false, "");
		
		request.setAttribute("uploadId",uploadData.getId());
		
		CsvReader products = null;
		int errorCount = 0;
		int count = 0;
		String url = "";
		
		try {
			
			products = new CsvReader(new FileReader(file));
			products.readHeaders();
			
			List<UploadUser> errorUserList= new ArrayList<UploadUser>();
			
			String mobile = ""; 
			String companyS = ""; 
			String orgS = ""; 
			String roleS = ""; 
			
			CompanyCode code = null;
			Company company = null;
			Organization org = null;
			Role role = null;
			User user = null;
			UserOrgData userOrgData = null;
			
			// Each row only needs Mobile, Company Code, Org Code and Role Code; other columns are
			// ignored.
			while (products.readRecord()) {
				
				mobile = products.get("Mobile");
				companyS = products.get("Company Code");
				orgS = products.get("Org Code");
				roleS = products.get("Role Code");
				
				try {
					code = CompanyCodeLocalServiceUtil.fetchByCode(companyS,true);
					company = CompanyLocalServiceUtil.fetchCompany(code.getCompanyId());
					org = OrganizationLocalServiceUtil.fetchOrganization(code.getCompanyId(), orgS);
					role = RoleLocalServiceUtil.fetchRole(code.getCompanyId(), roleS);
					user = UserLocalServiceUtil.fetchUserByScreenName(company.getCompanyId(), mobile);
					if(user!=null){
						userOrgData = UserOrgDataLocalServiceUtil.fetchByUserIdOrgIdRoleId(user.getUserId(), org.getOrganizationId(), role.getRoleId());
						if(userOrgData!=null){
							// Only the active flag is changed and persisted; the other org data
							// fields are left as stored.
							userOrgData.setActive(true);
							UserOrgDataLocalServiceUtil.updateUserOrgData(userOrgData);
							// Pre-increment, so the saved success count already includes this row.
							UploadDataLocalServiceUtil.saveUploadData(uploadData.getId(), ++count, errorCount, uploadData.getUserId(), false, url);
						}else{
							throw new Exception("No such user with role as "+roleS+" and org as "+orgS+" details found!!!");
						}
					}else{
						throw new Exception("No such user details found!!!");
					}
				} catch (Exception e) {
					
					// Errors use the short constructor, matching the five-column activation layout
					// in writeErrorContent.
					errorUserList.add(new UploadUser(mobile,companyS,orgS,roleS,e.getMessage()));
					UploadDataLocalServiceUtil.saveUploadData(uploadData.getId(), count, ++errorCount, uploadData.getUserId(), false, url);
				}
			}
			
			if(errorCount>0){
				// errorInActivateMechanicData writes the url onto the tracking record and returns
				// its id; fetching that record again yields the url, which the finally block then
				// saves together with completion.
				url = UploadDataLocalServiceUtil.fetchUploadData(errorInActivateMechanicData(errorUserList, request)).getUrl();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Overwrites the record with the final counts, completed set to true and the error
			// url, or an empty url when every row succeeded.
			UploadDataLocalServiceUtil.saveUploadData(uploadData.getId(), count, errorCount, uploadData.getUserId(), true, url);
			if (products != null)
				products.close();
		}
	}

	@Override
	/*
	 * write the mechanics that could not be activated to an error file & put its url on the upload data
	 */
	public long errorInActivateMechanicData(List<UploadUser> list,
			ActionRequest request) {
		// Needs the "uploadId" attribute set by activateMechanicUpload; the cast unboxes the
		// stored id, so calling this without that attribute set fails.
		ThemeDisplay themeDisplay = (ThemeDisplay) request.getAttribute(WebKeys.THEME_DISPLAY);
		UploadData uploadData = UploadDataLocalServiceUtil.fetchUploadData((Long) request.getAttribute("uploadId"));
		String url = "";
		try {
			// The activation folder name selects the short layout in writeErrorContent; the file
			// entry context goes in the file-context position and the folder context in the folder
			// position.
			url = createDLFolderAndFileAndAddErrorData(themeDisplay.getUserId(), themeDisplay.getScopeGroupId(),
					themeDisplay.getScopeGroupId(), themeDisplay.getPortalURL(), request.getContextPath(), themeDisplay.getScopeGroupId(),
					ServiceContextFactory.getInstance(DLFileEntry.class.getName(),request),
					ServiceContextFactory.getInstance(DLFolder.class.getName(),request),
					list,folderNameActivateMechanic,folderDesc,fileDesc);
		} catch (PortalException e) {
			// ServiceContextFactory can throw PortalException; the url then stays empty and is
			// still saved below.
			e.printStackTrace();
		}
		// Re-saves the stored counts and completed flag unchanged and replaces only the url,
		// returning the same record id for the caller to fetch.
		uploadData = UploadDataLocalServiceUtil.saveUploadData(uploadData.getId(), uploadData.getSuccessCount(), uploadData.getFailCount(), uploadData.getUserId(), uploadData.getCompleted(), url);
		return uploadData.getId();
	}
	
	@Override
	public String errorInUploadingUpdatedData(long userId,
			long groupId, long repositoryId, String portalUrl,
			String contextPath, long scopeGroupId,
			ServiceContext serviceContextFile, ServiceContext serviceContext,
			List<UploadUser> list) {

		// Sends update failures through the 40-column check layout into their own folder, so the
		// rows can be corrected in place and resubmitted to updateCheckedData.
		return createDLFolderAndFileAndAddForCheckUplaodingValues(userId, groupId, repositoryId,
				portalUrl, contextPath, scopeGroupId, serviceContextFile,
				serviceContext, list,folderNameUploadCheckedUserData,folderUploadCheckedUserDataDesc,fileNameUploadCheckedUserData,fileNameUploadCheckedUserDataDesc);
	}

}
