/*
 * Keeps company codes in a static in-memory map keyed by id and shared by every caller;
 * fetchByCode scans all records for one whose code and active flag both match.
 */
package al.common.service;

import al.common.model.CompanyCode;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class CompanyCodeLocalServiceUtil {
	private static final Map<Long, CompanyCode> companyCodes = new ConcurrentHashMap<Long, CompanyCode>();
	private static final AtomicLong counter = new AtomicLong();

	public static CompanyCode addCompanyCode(CompanyCode companyCode) {
		// Overwrites any id the caller set; the counter starts at 0, so the first id is 1 and 0 is
		// never a key.
		companyCode.setId(counter.incrementAndGet());
		companyCodes.put(companyCode.getId(), companyCode);
		return companyCode;
	}

	public static CompanyCode fetchByCode(String code, boolean active) {
		for (CompanyCode companyCode : companyCodes.values()) {
			if (companyCode.getCode().equals(code) && companyCode.isActive() == active) {
				return companyCode;
			}
		}
		return null;
	}
}
