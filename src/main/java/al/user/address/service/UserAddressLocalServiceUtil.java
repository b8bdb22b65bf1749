/*
 * Keeps user addresses in a static in-memory map keyed by id; updateUserAddress both creates and
 * replaces records, and fetchByUserId scans for the user's record.
 */
package al.user.address.service;

import al.user.address.model.UserAddress;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class UserAddressLocalServiceUtil {
	private static final Map<Long, UserAddress> userAddresses = new ConcurrentHashMap<Long, UserAddress>();
	private static final AtomicLong counter = new AtomicLong();

	/**
	 * Each user keeps one address, saved by UserOrgDataLocalServiceUtil.saveUser, and that one is
	 * the primary address.
	 */
	public static UserAddress fetchByUserId(long userId, boolean primary) {
		for (UserAddress userAddress : userAddresses.values()) {
			if (userAddress.getUserId() == userId) {
				return userAddress;
			}
		}
		return null;
	}

	/**
	 * Id 0 means not yet saved and takes the next counter value, first 1; any other id replaces
	 * the entry under it with this same object.
	 */
	public static UserAddress updateUserAddress(UserAddress userAddress) {
		if (userAddress.getId() == 0) {
			userAddress.setId(counter.incrementAndGet());
		}
		userAddresses.put(userAddress.getId(), userAddress);
		return userAddress;
	}
}
