package al.upload.data.service;

import al.upload.data.model.UploadData;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class UploadDataLocalServiceUtil {
	private static final Map<Long, UploadData> uploadDatas = new ConcurrentHashMap<Long, UploadData>();
	private static final AtomicLong counter = new AtomicLong();

	public static UploadData fetchUploadData(long id) {
		return uploadDatas.get(id);
	}

	/**
	 * id 0 creates a record with a new id, any other id updates that record. Each save stores a
	 * new object, so a record read by serveResource is never changed while the upload thread runs.
	 */
	public static UploadData saveUploadData(long id, int successCount, int failCount, long userId, boolean completed, String url) {
		UploadData uploadData = new UploadData();
		uploadData.setId(id == 0 ? counter.incrementAndGet() : id);
		uploadData.setSuccessCount(successCount);
		uploadData.setFailCount(failCount);
		uploadData.setUserId(userId);
		uploadData.setCompleted(completed);
		uploadData.setUrl(url);
		uploadDatas.put(uploadData.getId(), uploadData);
		return uploadData;
	}
}
