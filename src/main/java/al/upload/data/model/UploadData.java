/*
 * Holds the state of one upload run: the owning user, counts of rows that succeeded and failed,
 * whether the run has finished, and a url.
 */
package al.upload.data.model;

public class UploadData {
	private long id;
	private long userId;
	/**
	 * The counts are set whole by saveUploadData on each save, not incremented here, so a caller
	 * passes the running totals.
	 */
	private int successCount;
	private int failCount;
	private boolean completed;
	private String url;

	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public long getUserId() {
		return userId;
	}
	public void setUserId(long userId) {
		this.userId = userId;
	}
	public int getSuccessCount() {
		return successCount;
	}
	public void setSuccessCount(int successCount) {
		this.successCount = successCount;
	}
	public int getFailCount() {
		return failCount;
	}
	public void setFailCount(int failCount) {
		this.failCount = failCount;
	}
	public boolean getCompleted() {
		return completed;
	}
	public void setCompleted(boolean completed) {
		this.completed = completed;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
