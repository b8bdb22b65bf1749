/*
 * Declares the upload operations that UploadThread runs in the background, plus overloads that
 * take an ActionRequest instead of separate ids and contexts. The nine-argument methods all share
 * one parameter order, with serviceContextFile before serviceContext. The String- and
 * long-returning methods take a list of UploadUser rows along with the same context values.
 */
package cmu.upload.service;

import al.upload.data.model.UploadData;

import cmu.upload.portlet.UploadUser;

import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.service.ServiceContext;

import java.io.File;
import java.util.List;

import javax.portlet.ActionRequest;

public interface UploadDataService {

	/**
	 * UploadThread runs this for action type 0.
	 */
	void uploadData(File file, UploadData uploadData, long groupId,
			long repositoryId, String portalUrl, String contextPath,
			long scopeGroupId, ServiceContext serviceContextFile,
			ServiceContext serviceContext);

	/**
	 * Request-based counterpart of uploadData; unlike the nine-argument form it is declared to
	 * throw PortalException.
	 */
	void uploadDataThread(File file, ActionRequest actionRequest)
			throws PortalException;
	
	String errorInUploadData(long userId, long groupId,
			long repositoryId, String portalUrl, String contextPath,
			long scopeGroupId, ServiceContext serviceContextFile,
			ServiceContext serviceContext, List<UploadUser> uploadUsers);

	void activateMechanicUpload(File file, ActionRequest actionRequest);

	long errorInActivateMechanicData(List<UploadUser> uploadUsers,
			ActionRequest actionRequest);

	void checkMobileNoIsValid(File file, ActionRequest actionRequest)
			throws PortalException;

	/**
	 * Request-based overload; it may throw PortalException, while the nine-argument overload below
	 * cannot.
	 */
	void updateCheckedData(File file, ActionRequest actionRequest)
			throws PortalException;

	/**
	 * UploadThread runs this overload for action type 2 and passes portalUrl before contextPath,
	 * matching this order.
	 */
	void updateCheckedData(File file, UploadData uploadData, long groupId,
			long repositoryId, String portalUrl, String contextPath,
			long scopeGroupId, ServiceContext serviceContextFile,
			ServiceContext serviceContext);

	String errorInUploadingUpdatedData(long userId, long groupId,
			long repositoryId, String portalUrl, String contextPath,
			long scopeGroupId, ServiceContext serviceContextFile,
			ServiceContext serviceContext, List<UploadUser> uploadUsers);

	/**
	 * UploadThread runs this for action type 1; implementations must keep this exact spelling to
	 * override it.
	 */
	void checkUplaodingValues(File file, UploadData uploadData, long groupId,
			long repositoryId, String portalUrl, String contextPath,
			long scopeGroupId, ServiceContext serviceContextFile,
			ServiceContext serviceContext);

	String createUserFileForUpdate(long userId, long groupId,
			long repositoryId, String portalUrl, String contextPath,
			long scopeGroupId, ServiceContext serviceContextFile,
			ServiceContext serviceContext, List<UploadUser> uploadUsers);

}
