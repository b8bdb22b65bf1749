/*
 * Stores states in a static in-memory map; addALState gives each a new id from a counter starting
 * at 1, and lookups go by id or by scanning for a country id and state code pair.
 */
package al.user.address.service;

import al.user.address.model.ALState;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class ALStateLocalServiceUtil {
	private static final Map<Long, ALState> states = new ConcurrentHashMap<Long, ALState>();
	private static final AtomicLong counter = new AtomicLong();

	public static ALState addALState(ALState state) {
		state.setId(counter.incrementAndGet());
		states.put(state.getId(), state);
		return state;
	}

	public static ALState fetchALState(long id) {
		return states.get(id);
	}

	/**
	 * A null stateCode matches nothing, because equals(null) returns false.
	 */
	public static ALState fetchByCountryIdAndStateCode(long countryId, String stateCode) {
		for (ALState state : states.values()) {
			if (state.getCountryId() == countryId && state.getStateCode().equals(stateCode)) {
				return state;
			}
		}
		return null;
	}
}
