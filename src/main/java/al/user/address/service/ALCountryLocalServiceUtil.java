/*
 * Stores countries in a static in-memory map keyed by an id from a counter starting at 1;
 * countries are fetched by id or found by a linear scan on country code.
 */
package al.user.address.service;

import al.user.address.model.ALCountry;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class ALCountryLocalServiceUtil {
	private static final Map<Long, ALCountry> countries = new ConcurrentHashMap<Long, ALCountry>();
	private static final AtomicLong counter = new AtomicLong();

	public static ALCountry addALCountry(ALCountry country) {
		country.setId(counter.incrementAndGet());
		countries.put(country.getId(), country);
		return country;
	}

	public static ALCountry fetchALCountry(long id) {
		return countries.get(id);
	}

	public static ALCountry fetchByCountryCode(String countryCode) {
		// With duplicate codes, which country is returned depends on the map's iteration order,
		// which is not defined.
		for (ALCountry country : countries.values()) {
			if (country.getCountryCode().equals(countryCode)) {
				return country;
			}
		}
		return null;
	}
}
