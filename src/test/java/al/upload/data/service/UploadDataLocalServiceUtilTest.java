/*
 * Checks the id rule of saveUploadData: two saves with id 0 get different ids, and a save with an
 * existing id replaces only that record's values.
 */
package al.upload.data.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import al.upload.data.model.UploadData;

import org.junit.Test;

public class UploadDataLocalServiceUtilTest {

	@Test
	public void saveUploadDataCreatesARecordForIdZeroAndUpdatesAnyOtherId() {
		UploadData created = UploadDataLocalServiceUtil.saveUploadData(0, 0, 0, 7, false, "");
		UploadData other = UploadDataLocalServiceUtil.saveUploadData(0, 0, 0, 7, false, "");
		assertNotEquals(created.getId(), other.getId());

		// Passing created's id updates it rather than adding a record; other, saved with the same
		// values, must stay not completed, which shows only one id was touched.
		UploadData updated = UploadDataLocalServiceUtil.saveUploadData(created.getId(), 3, 1, 7, true, "url");

		assertEquals(created.getId(), updated.getId());
		UploadData fetched = UploadDataLocalServiceUtil.fetchUploadData(created.getId());
		assertEquals(3, fetched.getSuccessCount());
		assertEquals(1, fetched.getFailCount());
		assertTrue(fetched.getCompleted());
		assertEquals("url", fetched.getUrl());
		assertFalse(UploadDataLocalServiceUtil.fetchUploadData(other.getId()).getCompleted());
	}
}
