/*
 * Holds bank data in a static in-memory map keyed by id; updateUserOrgBankData inserts or replaces
 * a record, and the fetch scans for a matching user, organization and role.
 */
package al.user.data.service;

import al.user.data.model.UserOrgBankData;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class UserOrgBankDataLocalServiceUtil {
	private static final Map<Long, UserOrgBankData> userOrgBankDatas = new ConcurrentHashMap<Long, UserOrgBankData>();
	private static final AtomicLong counter = new AtomicLong();

	public static UserOrgBankData fetchByUserIdAndOrgIdAndRoleId(long userId, long organizationId, long roleId) {
		// A linear scan over every record; if two records share the same triple, the one returned
		// depends on the map's undefined order.
		for (UserOrgBankData userOrgBankData : userOrgBankDatas.values()) {
			if (userOrgBankData.getUserId() == userId && userOrgBankData.getOrganizationId() == organizationId
					&& userOrgBankData.getRoleId() == roleId) {
				return userOrgBankData;
			}
		}
		return null;
	}

	public static UserOrgBankData updateUserOrgBankData(UserOrgBankData userOrgBankData) {
		if (userOrgBankData.getId() == 0) {
			userOrgBankData.setId(counter.incrementAndGet());
		}
		userOrgBankDatas.put(userOrgBankData.getId(), userOrgBankData);
		return userOrgBankData;
	}
}
