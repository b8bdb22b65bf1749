package cmu.upload.portlet;

import al.common.service.CompanyCodeLocalServiceUtil;
import al.user.data.model.UserOrgData;
import al.user.data.service.UserOrgDataLocalServiceUtil;

import com.csvreader.CsvReader;
import com.liferay.portal.kernel.model.User;
import com.liferay.portal.kernel.portlet.bridges.mvc.MVCPortlet;
import com.liferay.portal.kernel.service.OrganizationLocalServiceUtil;
import com.liferay.portal.kernel.service.RoleLocalServiceUtil;
import com.liferay.portal.kernel.service.UserLocalServiceUtil;

import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.BeforeClass;

import standin.StandIn;

/**
 * Runs the two portlets on the stand-in host, as the portal does, with CSV files written here.
 */
public abstract class PortletTestCase {

	protected static StandIn standIn;
	protected static MVCPortlet uploadPortlet;
	protected static MVCPortlet updatePortlet;

	@BeforeClass
	public static void install() throws Exception {
		// install creates the host only once per process, so every test class on this base shares
		// the same seeded data and whatever earlier tests left in it.
		standIn = StandIn.install();
		uploadPortlet = standIn.portlet(new CmuUploadPortlet(), "/view.jsp");
		updatePortlet = standIn.portlet(new CmuUpdatePortlet(), "/bulk-update-new5.jsp");
	}

	protected static long companyId() {
		return CompanyCodeLocalServiceUtil.fetchByCode("AL", true).getCompanyId();
	}

	/** The org data of the user with that mobile in that org and role. */
	protected static UserOrgData userOrgData(String mobile, String orgCode, String roleCode) {
		// Each lookup's result is dereferenced directly, so a mobile, org code or role code that
		// matches nothing ends in a NullPointerException rather than a null return.
		User user = UserLocalServiceUtil.fetchUserByScreenName(companyId(), mobile);
		return UserOrgDataLocalServiceUtil.fetchByUserIdOrgIdRoleId(user.getUserId(),
			OrganizationLocalServiceUtil.fetchOrganization(companyId(), orgCode).getOrganizationId(),
			RoleLocalServiceUtil.fetchRole(companyId(), roleCode).getRoleId());
	}

	protected static File csv(String name, String... lines) throws Exception {
		// Each call makes its own temp directory, so two files with the same name in one test do
		// not overwrite each other.
		File file = new File(Files.createTempDirectory("csv").toFile(), name);
		// Lines are joined with a bare newline and no trailing newline is added.
		Files.write(file.toPath(), String.join("\n", lines).getBytes("UTF-8"));
		return file;
	}

	/** A row of the user upload, in the columns of sample.csv. */
	protected static String userRow(String mobile, String companyCode, String orgCode, String roleCode, String active) {
		// Only the mobile, company code, org code, role code and the seventeenth column (active)
		// vary; every other field is fixed, so two rows differ only in these values.
		return "Ravi,Kumar," + mobile + ",9811100000,," + companyCode + "," + orgCode + "," + roleCode + ",SAP1,DBM1,,,PAN1,AAD1,BPAN1,GST1," + active
			+ ",TRUE,12 North St,Block B,Ravi Motors,Ravi,Kumar,9811100001,,TRUE,FALSE,Temple,600002,Chennai,TN,IN,Ravi Kumar,123456,State Bank,Adyar,SBIN0001,CCA1";
	}

	protected static String sampleHeader() throws Exception {
		return standIn.get(standIn.getPortalURL() + StandIn.CONTEXT_PATH + "/sample.csv");
	}

	protected static JSONObject upload(String uploadType, File file) throws Exception {
		// The action leaves uploadId as a request attribute, and progress polls every 50 ms until
		// completed is true, so an upload that never completes blocks the test.
		return standIn.progress(uploadPortlet, standIn.action(uploadPortlet, "uploadFileAction", "sampleFile", file, "uploadType", uploadType).getAttribute("uploadId"));
	}

	protected static JSONObject update(String actionType, File file) throws Exception {
		return standIn.progress(updatePortlet, standIn.action(updatePortlet, "updateBulkDataAction", "uploadedFile", file, "actionType", actionType).getAttribute("uploadId"));
	}

	/** The rows of the CSV file at the progress JSON's url, by header. */
	protected static List<Map<String, String>> rows(JSONObject progress) throws Exception {
		CsvReader reader = new CsvReader(new StringReader(standIn.get(progress.getString("url"))));
		// The first record is taken as the header row; if a header is repeated, the map keeps only
		// the value read for it last.
		reader.readHeaders();
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		while (reader.readRecord()) {
			Map<String, String> row = new HashMap<String, String>();
			for (String header : reader.getHeaders()) {
				row.put(header, reader.get(header));
			}
			rows.add(row);
		}
		return rows;
	}
}
