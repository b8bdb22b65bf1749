/*
 * Tests "Upload User" and "Activate Mechanic" in the upload portlet: each sends a CSV, reads the
 * success and error counts and the url of the error file, and checks what was saved for good rows
 * and what the file holds for bad ones. The stores are static and keep records between tests, and
 * the mobile numbers differ per test so no test meets another's user.
 */
package cmu.upload.portlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import al.user.address.model.UserAddress;
import al.user.address.service.ALCountryLocalServiceUtil;
import al.user.address.service.ALStateLocalServiceUtil;
import al.user.address.service.UserAddressLocalServiceUtil;
import al.user.data.model.UserOrgData;

import com.liferay.portal.kernel.model.Contact;
import com.liferay.portal.kernel.model.Phone;
import com.liferay.portal.kernel.model.User;
import com.liferay.portal.kernel.service.PhoneLocalServiceUtil;
import com.liferay.portal.kernel.service.UserLocalServiceUtil;
import com.liferay.portal.kernel.servlet.SessionErrors;

import java.util.List;
import java.util.Map;

import javax.portlet.ActionRequest;

import org.json.JSONObject;
import org.junit.Test;

public class CmuUploadPortletTest extends PortletTestCase {

	@Test
	public void uploadUserCreatesUsersAndWritesFailedRowsToTheErrorFile() throws Exception {
		// The second row names the unknown company code XX and the third repeats the first mobile,
		// so only the first succeeds.
		JSONObject progress = upload("Upload User", csv("users.csv", sampleHeader(),
			userRow("9700000001", "AL", "DEALER", "Mechanic", "TRUE"),
			userRow("9700000002", "XX", "DEALER", "Mechanic", "TRUE"),
			userRow("9700000001", "AL", "DEALER", "Mechanic", "TRUE")));

		assertEquals(1, progress.getInt("successCount"));
		assertEquals(2, progress.getInt("errorCount"));
		User user = UserLocalServiceUtil.fetchUserByScreenName(companyId(), "9700000001");
		List<Phone> phones = PhoneLocalServiceUtil.getPhones(companyId(), Contact.class.getName(), user.getContactId());
		assertEquals(2, phones.size());
		for (Phone phone : phones) {
			// The primary phone holds the row's mobile and the other phone the sample row's
			// secondary mobile.
			assertEquals(phone.isPrimary() ? "9700000001" : "9811100000", phone.getNumber());
		}
		UserAddress address = UserAddressLocalServiceUtil.fetchByUserId(user.getUserId(), true);
		assertEquals("Chennai", address.getCityName());
		// The address stores ids, and the state code read back through them shows the row's code
		// was resolved to a stored ALState.
		assertEquals("TN", ALStateLocalServiceUtil.fetchALState(address.getStateId()).getStateCode());
		UserOrgData userOrgData = userOrgData("9700000001", "DEALER", "Mechanic");
		assertEquals("GST1", userOrgData.getGstIn());
		assertTrue(userOrgData.isActive());

		List<Map<String, String>> rows = rows(progress);
		// The error file holds only the two failed rows, in input order, with their original
		// values such as company code XX kept.
		assertEquals(2, rows.size());
		assertEquals("9700000002", rows.get(0).get("Primary Mobile"));
		assertEquals("XX", rows.get(0).get("Company Code"));
		assertEquals("User already exists!!!", rows.get(1).get("ERROR"));
	}

	@Test
	public void uploadRefusesAFileNotNamedCsv() throws Exception {
		ActionRequest request = standIn.action(uploadPortlet, "uploadFileAction", "sampleFile",
			csv("users.txt", sampleHeader(), userRow("9700000031", "AL", "DEALER", "Mechanic", "TRUE")), "uploadType", "Upload User");

		assertEquals(true, request.getAttribute("error"));
		assertTrue(SessionErrors.contains(request, "error"));
		assertNull(request.getAttribute("uploadId"));
		// The refusal comes before any row is processed, so no user was created either.
		assertNull(UserLocalServiceUtil.fetchUserByScreenName(companyId(), "9700000031"));
	}

	@Test
	public void activateMechanicActivatesKnownMechanicsAndWritesTheOthersToTheErrorFile() throws Exception {
		upload("Upload User", csv("users.csv", sampleHeader(), userRow("9700000011", "AL", "DEALER", "Mechanic", "FALSE")));
		UserOrgData userOrgData = userOrgData("9700000011", "DEALER", "Mechanic");
		// Uploaded with Active FALSE, so the org data starts inactive.
		assertFalse(userOrgData.isActive());

		JSONObject progress = upload("Activate Mechanic", csv("mechanics.csv", "Mobile,Company Code,Org Code,Role Code",
			"9700000011,AL,DEALER,Mechanic", "9700000012,AL,DEALER,Mechanic"));

		assertEquals(1, progress.getInt("successCount"));
		assertEquals(1, progress.getInt("errorCount"));
		// The object read before the activation is now active, since the store keeps and updates
		// that same object.
		assertTrue(userOrgData.isActive());
		List<Map<String, String>> rows = rows(progress);
		assertEquals(1, rows.size());
		assertEquals("9700000012", rows.get(0).get("Mobile"));
		assertEquals("No such user details found!!!", rows.get(0).get("ERROR"));
	}

	@Test
	public void aRowCorrectedInTheErrorFileUploadsWithItsStateAndCountry() throws Exception {
		String url = upload("Upload User", csv("users.csv", sampleHeader(), userRow("9700000021", "XX", "DEALER", "Mechanic", "TRUE"))).getString("url");

		// Re-uploads the error file with its company code corrected; the state and country must
		// come back, so the error file keeps those columns as given.
		upload("Upload User", csv("corrected.csv", standIn.get(url).replace(",XX,", ",AL,")));

		User user = UserLocalServiceUtil.fetchUserByScreenName(companyId(), "9700000021");
		UserAddress address = UserAddressLocalServiceUtil.fetchByUserId(user.getUserId(), true);
		assertEquals("TN", ALStateLocalServiceUtil.fetchALState(address.getStateId()).getStateCode());
		assertEquals("IN", ALCountryLocalServiceUtil.fetchALCountry(address.getCountryId()).getCountryCode());
	}
}
