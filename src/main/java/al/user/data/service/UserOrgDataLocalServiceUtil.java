/*
 * Keeps organization and role data per user in a static in-memory map and, through saveUser,
 * writes one user's row across several stores. saveUser creates or updates the portal user and
 * matches its mobiles to the contact's phones through savePhone. It then finds or creates and
 * saves the address, specific data, org data and bank data, each keyed by the user id it has just
 * settled. The bank data is looked up under the org data's previous organization and role before
 * both take the new ones.
 */
package al.user.data.service;

import al.user.address.model.UserAddress;
import al.user.address.service.UserAddressLocalServiceUtil;
import al.user.data.model.UserOrgBankData;
import al.user.data.model.UserOrgData;
import al.user.data.model.UserSpecificData;

import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.model.Contact;
import com.liferay.portal.kernel.model.ListType;
import com.liferay.portal.kernel.model.ListTypeConstants;
import com.liferay.portal.kernel.model.Organization;
import com.liferay.portal.kernel.model.Phone;
import com.liferay.portal.kernel.model.Role;
import com.liferay.portal.kernel.model.User;
import com.liferay.portal.kernel.service.ListTypeLocalServiceUtil;
import com.liferay.portal.kernel.service.PhoneLocalServiceUtil;
import com.liferay.portal.kernel.service.ServiceContext;
import com.liferay.portal.kernel.service.UserLocalServiceUtil;
import com.liferay.portal.kernel.util.Validator;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class UserOrgDataLocalServiceUtil {
	private static final Map<Long, UserOrgData> userOrgDatas = new ConcurrentHashMap<Long, UserOrgData>();
	private static final AtomicLong counter = new AtomicLong();

	/**
	 * Linear scan over all org data; the first record met with equal user, organization and role
	 * ids is returned, and with duplicates the pick depends on undefined map order.
	 */
	public static UserOrgData fetchByUserIdOrgIdRoleId(long userId, long organizationId, long roleId) {
		for (UserOrgData userOrgData : userOrgDatas.values()) {
			if (userOrgData.getUserId() == userId && userOrgData.getOrganizationId() == organizationId
					&& userOrgData.getRoleId() == roleId) {
				return userOrgData;
			}
		}
		return null;
	}

	/**
	 * Id 0 means unsaved and takes the next counter value, first 1; any other id replaces the
	 * entry under it with this same object, so later setter calls on it change the stored record.
	 */
	public static UserOrgData updateUserOrgData(UserOrgData userOrgData) {
		if (userOrgData.getId() == 0) {
			userOrgData.setId(counter.incrementAndGet());
		}
		userOrgDatas.put(userOrgData.getId(), userOrgData);
		return userOrgData;
	}

	/**
	 * Creates the user (userId 0) or updates its screen name, email address and names, keeps its
	 * mobiles as its contact phones, and saves its address, its specific data and its org data and
	 * bank data in that org and role. userOrgDataId > 0 updates that org data, role included. The
	 * arguments up to serviceContext are those of UserLocalService.addUser.
	 */
	public static UserOrgData saveUser(long creatorUserId, long companyId, boolean autoPassword, String password1,
			String password2, boolean autoScreenName, String screenName, String emailAddress, long facebookId,
			String openId, Locale locale, String firstName, String middleName, String lastName, long prefixId,
			long suffixId, boolean male, int birthdayMonth, int birthdayDay, int birthdayYear, String jobTitle,
			long[] groupIds, long[] organizationIds, long[] roleIds, long[] userGroupIds, boolean sendEmail,
			ServiceContext serviceContext, String primaryMobile, String secondaryMobile, String address,
			String addressLineTwo, String companyName, String userFirstName, String userLastName, String primaryPhone,
			String secondaryPhone, boolean biling, boolean shiping, String landMark, String pincode, String cityName,
			long stateId, long countryId, long userId, Organization organization, Role role, String unusedStringOne,
			String unusedStringTwo, long unusedLongOne, String gstIn, String businessPanCard, long userOrgDataId,
			boolean active, boolean status, long unusedLongTwo, String bankAccNumber, String bankAccName,
			String bankName, String bankBranch, String bankIFSCCode, String ccAvenueId, String pancard,
			String aadharcard, String sapId, String dbmId, String unusedStringThree) throws PortalException {

		User user = null;
		// A userId of 0 adds a new portal user with the full set of add arguments; otherwise only
		// screen name, email address, first name and last name change on the existing user.
		if (userId == 0) {
			user = UserLocalServiceUtil.addUser(creatorUserId, companyId, autoPassword, password1, password2,
					autoScreenName, screenName, emailAddress, facebookId, openId, locale, firstName, middleName,
					lastName, prefixId, suffixId, male, birthdayMonth, birthdayDay, birthdayYear, jobTitle, groupIds,
					organizationIds, roleIds, userGroupIds, sendEmail, serviceContext);
		} else {
			user = UserLocalServiceUtil.fetchUser(userId);
			user.setScreenName(screenName);
			user.setEmailAddress(emailAddress);
			user.setFirstName(firstName);
			user.setLastName(lastName);
			user = UserLocalServiceUtil.updateUser(user);
		}
		// From here userId is the saved user's id, so a new user's generated id, not the 0 passed
		// in, keys every record written below.
		userId = user.getUserId();

		Phone primary = null;
		Phone secondary = null;
		// Sorts the contact's phones into one primary and one other; if several fall in a group
		// the last listed wins, and with none the variable stays null so savePhone adds a phone.
		for (Phone phone : PhoneLocalServiceUtil.getPhones(companyId, Contact.class.getName(), user.getContactId())) {
			if (phone.isPrimary()) {
				primary = phone;
			} else {
				secondary = phone;
			}
		}
		// The primary mobile is written on every call, while the secondary is written only when
		// Validator.isNotNull accepts it, so a null or blank secondary leaves any existing
		// secondary phone untouched.
		savePhone(user, primary, primaryMobile, true, serviceContext);
		if (Validator.isNotNull(secondaryMobile)) {
			savePhone(user, secondary, secondaryMobile, false, serviceContext);
		}

		// Reuses the user's stored address if there is one, so an update overwrites it rather than
		// adding a second; a new one gets only the user id here and its id on save.
		UserAddress userAddress = UserAddressLocalServiceUtil.fetchByUserId(userId, true);
		if (userAddress == null) {
			userAddress = new UserAddress();
			userAddress.setUserId(userId);
		}
		userAddress.setAddress(address);
		userAddress.setAddressLineTwo(addressLineTwo);
		userAddress.setCompanyName(companyName);
		userAddress.setUserFirstName(userFirstName);
		userAddress.setUserLastName(userLastName);
		userAddress.setPrimaryPhone(primaryPhone);
		userAddress.setSecondaryPhone(secondaryPhone);
		userAddress.setBiling(biling);
		userAddress.setShiping(shiping);
		userAddress.setLandMark(landMark);
		userAddress.setPincode(pincode);
		userAddress.setCityName(cityName);
		userAddress.setStateId(stateId);
		userAddress.setCountryId(countryId);
		UserAddressLocalServiceUtil.updateUserAddress(userAddress);

		UserSpecificData userSpecificData = UserSpecificDataLocalServiceUtil.fetchByUserId(userId);
		if (userSpecificData == null) {
			userSpecificData = new UserSpecificData();
			userSpecificData.setUserId(userId);
		}
		userSpecificData.setSapId(sapId);
		userSpecificData.setDbmId(dbmId);
		userSpecificData.setPancard(pancard);
		userSpecificData.setAadharcard(aadharcard);
		UserSpecificDataLocalServiceUtil.updateUserSpecificData(userSpecificData);

		// Counter ids start at 1, so userOrgDataId 0 finds nothing and a new record is started for
		// this user, while an existing record keeps its own userId.
		UserOrgData userOrgData = userOrgDatas.get(userOrgDataId);
		if (userOrgData == null) {
			userOrgData = new UserOrgData();
			userOrgData.setUserId(userId);
		}
		// the bank data stands under the org and role that the org data has before this save
		UserOrgBankData userOrgBankData = UserOrgBankDataLocalServiceUtil.fetchByUserIdAndOrgIdAndRoleId(userId,
				userOrgData.getOrganizationId(), userOrgData.getRoleId());
		// When no bank record exists under the old pair, for instance for new org data whose
		// organization and role are still 0, a fresh one is started for the user.
		if (userOrgBankData == null) {
			userOrgBankData = new UserOrgBankData();
			userOrgBankData.setUserId(userId);
		}
		// Organization and role must not be null, as their ids are read directly; because the bank
		// record was found under the old pair, a change from Mechanic to Retailer moves it instead
		// of adding one.
		userOrgData.setOrganizationId(organization.getOrganizationId());
		userOrgData.setRoleId(role.getRoleId());
		userOrgData.setGstIn(gstIn);
		userOrgData.setBusinessPanCard(businessPanCard);
		userOrgData.setActive(active);
		userOrgData.setStatus(status);
		updateUserOrgData(userOrgData);

		userOrgBankData.setOrganizationId(organization.getOrganizationId());
		userOrgBankData.setRoleId(role.getRoleId());
		userOrgBankData.setBankAccNumber(bankAccNumber);
		userOrgBankData.setBankAccName(bankAccName);
		userOrgBankData.setBankName(bankName);
		userOrgBankData.setBankBranch(bankBranch);
		userOrgBankData.setBankIFSCCode(bankIFSCCode);
		userOrgBankData.setCcAvenueId(ccAvenueId);
		UserOrgBankDataLocalServiceUtil.updateUserOrgBankData(userOrgBankData);

		// The returned org data carries its assigned id, which a caller can pass back as
		// userOrgDataId to update this record.
		return userOrgData;
	}

	/*
	 * Adds the mobile as a contact phone of the user, or updates the phone it had
	 */
	private static void savePhone(User user, Phone phone, String number, boolean primary,
			ServiceContext serviceContext) throws PortalException {
		// An existing phone keeps its id and type and gets the new number, an empty extension and
		// the given primary flag.
		if (phone != null) {
			PhoneLocalServiceUtil.updatePhone(phone.getPhoneId(), number, "", phone.getTypeId(), primary);
			return;
		}
		// A new phone needs a list type id; it stays 0 if no contact phone type is named
		// "mobile-phone", and if several are, the last one listed is used.
		long typeId = 0;
		for (ListType listType : ListTypeLocalServiceUtil.getListTypes(Contact.class.getName() + ListTypeConstants.PHONE)) {
			if (listType.getName().equals("mobile-phone")) {
				typeId = listType.getListTypeId();
			}
		}
		PhoneLocalServiceUtil.addPhone(user.getUserId(), Contact.class.getName(), user.getContactId(), number, "",
				typeId, primary, serviceContext);
	}
}
