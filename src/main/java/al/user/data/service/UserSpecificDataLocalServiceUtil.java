/*
 * Stores each user's specific data in a static in-memory map keyed by id; fetchByUserId scans for
 * the user's record and updateUserSpecificData inserts or replaces it.
 */
package al.user.data.service;

import al.user.data.model.UserSpecificData;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class UserSpecificDataLocalServiceUtil {
	private static final Map<Long, UserSpecificData> userSpecificDatas = new ConcurrentHashMap<Long, UserSpecificData>();
	private static final AtomicLong counter = new AtomicLong();

	public static UserSpecificData fetchByUserId(long userId) {
		for (UserSpecificData userSpecificData : userSpecificDatas.values()) {
			if (userSpecificData.getUserId() == userId) {
				return userSpecificData;
			}
		}
		return null;
	}

	public static UserSpecificData updateUserSpecificData(UserSpecificData userSpecificData) {
		// Id 0 marks a new record and takes the next counter value, starting at 1; other ids
		// overwrite the entry they key.
		if (userSpecificData.getId() == 0) {
			userSpecificData.setId(counter.incrementAndGet());
		}
		userSpecificDatas.put(userSpecificData.getId(), userSpecificData);
		return userSpecificData;
	}
}
