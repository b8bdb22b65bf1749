/*
 * Carries the parameters of one upload job into a background thread. When the thread starts, run
 * builds a fresh UploadDataServiceImpl and dispatches on actionType: 0 uploads, 1 checks values, 2
 * updates checked data. Any other value makes run return without doing anything. Setters write
 * plain fields with no locking, so calls made before start() are seen by run, while later calls
 * race with it.
 */
package cmu.upload.thread;

import al.upload.data.model.UploadData;

import cmu.upload.service.UploadDataService;
import cmu.upload.service.impl.UploadDataServiceImpl;

import com.liferay.portal.kernel.service.ServiceContext;

import java.io.File;

public class UploadThread extends Thread{
	
	private File file;
	private UploadData uploadData;
	private long groupId;
	private long repositoryId;
	private String portalUrl;
	private String contextPath;
	private long scopeGroupId;
	private ServiceContext serviceContext;
	private ServiceContext serviceContextFile;
	/**
	 * Has no getter or setter, so the dispatch choice is fixed at construction.
	 */
	private int actionType;
	
	/**
	 * Takes contextPath before portalUrl and serviceContext before serviceContextFile; run passes
	 * both pairs in the reverse order the service expects.
	 */
	public UploadThread(File file , UploadData uploadData,long groupId,
			long repositoryId,String contextPath, String portalUrl,
			long scopeGroupId, ServiceContext serviceContext,
			ServiceContext serviceContextFile,int actionType){
		this.file = file;
		this.uploadData = uploadData;
		this.groupId = groupId;
		this.repositoryId = repositoryId;
		this.contextPath = contextPath;
		this.portalUrl = portalUrl;
		this.scopeGroupId = scopeGroupId;
		this.serviceContext = serviceContext;
		this.serviceContextFile = serviceContextFile;
		this.actionType =  actionType;
	}
	public File getFile() {
		return file;
	}


	/**
	 * Like the other setters, only reliably affects run if called before start().
	 */
	public void setFile(File file) {
		this.file = file;
	}


	public UploadData getUploadData() {
		return uploadData;
	}


	public void setUploadData(UploadData uploadData) {
		this.uploadData = uploadData;
	}


	public long getGroupId() {
		return groupId;
	}


	public void setGroupId(long groupId) {
		this.groupId = groupId;
	}


	public long getRepositoryId() {
		return repositoryId;
	}


	public void setRepositoryId(long repositoryId) {
		this.repositoryId = repositoryId;
	}


	public String getContextPath() {
		return contextPath;
	}


	public void setContextPath(String contextPath) {
		this.contextPath = contextPath;
	}


	public String getPortalUrl() {
		return portalUrl;
	}


	public void setPortalUrl(String portalUrl) {
		this.portalUrl = portalUrl;
	}


	public long getScopeGroupId() {
		return scopeGroupId;
	}


	public void setScopeGroupId(long scopeGroupId) {
		this.scopeGroupId = scopeGroupId;
	}


	public ServiceContext getServiceContext() {
		return serviceContext;
	}


	public void setServiceContext(ServiceContext serviceContext) {
		this.serviceContext = serviceContext;
	}


	public ServiceContext getServiceContextFile() {
		return serviceContextFile;
	}


	public void setServiceContextFile(ServiceContext serviceContextFile) {
		this.serviceContextFile = serviceContextFile;
	}


	public void run(){
		
		// A new service object per run, so no state is shared between upload threads through it.
		UploadDataService uploadDataService = new UploadDataServiceImpl();
		
		// Independent checks; since actionType holds one value, at most one branch runs.
		if(actionType == 0){
			// Arguments are reordered here (portalUrl, then contextPath; serviceContextFile, then
			// serviceContext) to match the service signature.
			uploadDataService.uploadData(file, uploadData, groupId, repositoryId, portalUrl, contextPath, scopeGroupId, serviceContextFile, serviceContext);
		}
		if(actionType == 1){
			uploadDataService.checkUplaodingValues(file, uploadData, groupId, repositoryId, portalUrl, contextPath, scopeGroupId, serviceContextFile, serviceContext);
		}
		if(actionType == 2){
			uploadDataService.updateCheckedData(file, uploadData, groupId, repositoryId, portalUrl, contextPath, scopeGroupId, serviceContextFile, serviceContext);
		}
	}

}
