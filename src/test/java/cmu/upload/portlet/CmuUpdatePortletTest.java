/*
 * Tests the update portlet on stores it shares with the upload portlet: users made through "Upload
 * User" are downloaded by mobile into a CSV, edited and sent back with "update". Each test reads
 * the returned progress, its success and error counts and the rows of the file it points to, then
 * checks saved users, org and bank data, phones and the customer JSON received for the store.
 */
package cmu.upload.portlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import al.user.data.service.UserOrgBankDataLocalServiceUtil;

import com.liferay.portal.kernel.model.Contact;
import com.liferay.portal.kernel.model.Phone;
import com.liferay.portal.kernel.model.User;
import com.liferay.portal.kernel.service.OrganizationLocalServiceUtil;
import com.liferay.portal.kernel.service.PhoneLocalServiceUtil;
import com.liferay.portal.kernel.service.RoleLocalServiceUtil;
import com.liferay.portal.kernel.service.UserLocalServiceUtil;
import com.liferay.portal.kernel.servlet.SessionErrors;

import java.util.List;
import java.util.Map;

import javax.portlet.ActionRequest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import standin.StandIn;

public class CmuUpdatePortletTest extends PortletTestCase {

	@Test
	public void downloadWritesTheUsersDataAndTheUnknownMobiles() throws Exception {
		// The second user's row has its state and country codes emptied, which row 2 of the
		// download checks.
		upload("Upload User", csv("users.csv", sampleHeader(), userRow("9700000101", "AL", "DEALER", "Mechanic", "TRUE"),
			userRow("9700000103", "AL", "DEALER", "Mechanic", "TRUE").replace(",TN,IN,", ",,,")));

		// Mobile 9700000102 was never uploaded and gives the one error; the other two count as
		// successes.
		JSONObject progress = update("download", csv("mobiles.csv", "Mobile,Company Code,Org Code,Role Code",
			"9700000101,AL,DEALER,Mechanic", "9700000102,AL,DEALER,Mechanic", "9700000103,AL,DEALER,Mechanic"));

		assertEquals(2, progress.getInt("successCount"));
		assertEquals(1, progress.getInt("errorCount"));
		// The download file holds every requested row in input order, found users with an empty
		// ERROR column and the unknown mobile with its message.
		List<Map<String, String>> rows = rows(progress);
		assertEquals("9811100000", rows.get(0).get("Secondary Mobile"));
		assertEquals("TRUE", rows.get(0).get("Active"));
		assertEquals("TN", rows.get(0).get("Add-State Code"));
		assertEquals("IN", rows.get(0).get("Add-Country Code"));
		assertEquals("State Bank", rows.get(0).get("Bank Name"));
		assertEquals("", rows.get(0).get("ERROR"));
		assertEquals("9700000102", rows.get(1).get("Primary Mobile"));
		assertEquals("No such user details found!!!", rows.get(1).get("ERROR"));
		// a user whose address has no state or country gets none from the row before
		assertEquals("", rows.get(2).get("Add-State Code"));
		assertEquals("", rows.get(2).get("Add-Country Code"));
	}

	@Test
	public void updateSavesTheUsersAndSendsTheStoreCustomers() throws Exception {
		upload("Upload User", csv("users.csv", sampleHeader(), userRow("9700000201", "AL", "DEALER", "Mechanic", "TRUE")));
		// The second row asks for a Retailer in LEYKART, the organization whose users are sent to
		// the store; the url of the downloaded file is kept to be edited below.
		String edited = update("download", csv("mobiles.csv", "Mobile,Company Code,Org Code,Role Code",
			"9700000201,AL,DEALER,Mechanic", StandIn.STORE_MOBILE + ",AL,LEYKART,Retailer")).getString("url");
		String[] lines = standIn.get(edited).split("\r?\n");
		// Counts the messages already received, so the assertion below reads only the one this
		// update sends.
		int received = standIn.received.size();

		// The first row gets 9700000202 as new mobile and Retailer as new role, the second a new
		// city, and a copy of the first row under mobile 9700000299 names no user.
		JSONObject progress = update("update", csv("edited.csv", lines[0],
			lines[1].replace("9700000201,,", "9700000201,9700000202,").replace("Mechanic,,", "Mechanic,Retailer,"),
			lines[2].replace("Chennai", "Madurai"),
			lines[1].replace("9700000201", "9700000299")));

		// the user outside LEYKART is saved and counted, though not sent to the store
		assertEquals(2, progress.getInt("successCount"));
		assertEquals(1, progress.getInt("errorCount"));
		// The screen name follows the new mobile, so no user is left under 9700000201.
		User user = UserLocalServiceUtil.fetchUserByScreenName(companyId(), "9700000202");
		long organizationId = OrganizationLocalServiceUtil.fetchOrganization(companyId(), "DEALER").getOrganizationId();
		long roleId = RoleLocalServiceUtil.fetchRole(companyId(), "Retailer").getRoleId();
		assertNotNull(userOrgData("9700000202", "DEALER", "Retailer"));
		// The bank data is found under the new role, so it moved along from Mechanic.
		assertEquals("State Bank", UserOrgBankDataLocalServiceUtil.fetchByUserIdAndOrgIdAndRoleId(user.getUserId(), organizationId, roleId).getBankName());
		assertNull(UserLocalServiceUtil.fetchUserByScreenName(companyId(), "9700000201"));
		List<Phone> phones = PhoneLocalServiceUtil.getPhones(companyId(), Contact.class.getName(), user.getContactId());
		// The primary phone now carries the new mobile beside the secondary; list order is not
		// relied on.
		assertEquals(2, phones.size());
		assertTrue(phones.get(0).getNumber().equals("9700000202") || phones.get(1).getNumber().equals("9700000202"));

		JSONArray customers = new JSONObject(standIn.received.get(received)).getJSONArray("customerData");
		assertEquals(1, customers.length());
		JSONObject customer = customers.getJSONObject(0);
		assertEquals("501", customer.getString("id"));
		assertEquals("Madurai", customer.getJSONObject("address").getString("city"));
		assertEquals(StandIn.STORE_MOBILE, customer.getJSONObject("Customattributes").getString("MobileNumber1"));

		List<Map<String, String>> rows = rows(progress);
		// Unlike the download, the update's file holds only the failed rows.
		assertEquals(1, rows.size());
		assertEquals("9700000299", rows.get(0).get("Primary Mobile"));
		assertEquals("User does not exists with role as Mechanic and mobile as 9700000299", rows.get(0).get("ERROR"));
	}

	@Test
	public void updateRefusesAFileNotNamedCsv() throws Exception {
		ActionRequest request = standIn.action(updatePortlet, "updateBulkDataAction", "uploadedFile", csv("mobiles.txt", "Mobile"), "actionType", "download");

		// The file name check stops the action before any upload starts, so no upload id is set.
		assertEquals(true, request.getAttribute("error"));
		assertTrue(SessionErrors.contains(request, "error"));
		assertNull(request.getAttribute("uploadId"));
	}
}
