/*
 * Takes an uploaded CSV, checks that it exists and that its name ends in .csv, then passes it to a
 * new UploadDataServiceImpl either to check mobile numbers or to apply updates. Failure is
 * reported through the request attribute error and the session key error. A resource call returns
 * one stored upload record's counts, completion flag and URL as JSON so the page can poll
 * progress.
 */
package cmu.upload.portlet;

import al.upload.data.model.UploadData;
import al.upload.data.service.UploadDataLocalServiceUtil;

import cmu.upload.service.UploadDataService;
import cmu.upload.service.impl.UploadDataServiceImpl;

import com.liferay.portal.kernel.io.ByteArrayFileInputStream;
import com.liferay.portal.kernel.json.JSONArray;
import com.liferay.portal.kernel.json.JSONFactoryUtil;
import com.liferay.portal.kernel.json.JSONObject;
import com.liferay.portal.kernel.portlet.bridges.mvc.MVCPortlet;
import com.liferay.portal.kernel.servlet.SessionErrors;
import com.liferay.portal.kernel.servlet.SessionMessages;
import com.liferay.portal.kernel.upload.UploadPortletRequest;
import com.liferay.portal.kernel.util.ParamUtil;
import com.liferay.portal.kernel.util.PortalUtil;
import com.liferay.portal.kernel.util.StreamUtil;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;

import javax.portlet.ActionRequest;
import javax.portlet.ActionResponse;
import javax.portlet.Portlet;
import javax.portlet.PortletException;
import javax.portlet.ResourceRequest;
import javax.portlet.ResourceResponse;

import org.osgi.service.component.annotations.Component;

@Component(
		immediate = true,
		property = {
			"com.liferay.portlet.display-category=category.sample",
			"com.liferay.portlet.instanceable=false",
			"javax.portlet.display-name=CMU Bulk Update",
			"javax.portlet.init-param.template-path=/",
			"javax.portlet.init-param.view-template=/bulk-update-new5.jsp",
			"javax.portlet.resource-bundle=content.Language",
			"javax.portlet.security-role-ref=power-user,user"
	},
	service = Portlet.class
)
public class CmuUpdatePortlet extends MVCPortlet {
 
	// MVCPortlet calls this when an action request names updateBulkDataAction; results surface
	// only as request attributes and session keys.
	public void updateBulkDataAction(ActionRequest actionRequest, ActionResponse actionResponse) {
		UploadDataService service =  new UploadDataServiceImpl();
		// ParamUtil gives an empty string when actionType is absent, which sends the request to
		// the update branch.
		String type = ParamUtil.getString(actionRequest, "actionType");
		UploadPortletRequest uploadPortletRequest = PortalUtil.getUploadPortletRequest(actionRequest);
		ByteArrayFileInputStream inputStream=null;
		actionRequest.setAttribute("error", false);
		actionRequest.setAttribute("countError", false);
		boolean error = false;
		
		try {
			
			File file = uploadPortletRequest.getFile("uploadedFile");
			
			// A null or missing file flags an error; a non-null missing file whose name also lacks
			// the .csv suffix trips both checks and adds the same key twice.
			if (file == null || !file.exists()) {
		         error = true;
				 System.out.println("Empty File");
				 actionRequest.setAttribute("error", true);
				 SessionErrors.add(actionRequest, "error" );
			}
			// The test is case-sensitive: a name ending .csv passes, one ending .CSV fails.
			if (file != null && !file.getName().endsWith(".csv")) {
				error = true;
				System.out.println("Not a CSV file");
				actionRequest.setAttribute("error", true);
				SessionErrors.add(actionRequest, "error" );
			}
			
			
			try {
			if(!error) {
				if(type.equals("download")) {
					service.checkMobileNoIsValid(file, actionRequest);
				}else {
					service.updateCheckedData(file,actionRequest);
				}
			}

			
			}catch(Exception e) {
				e.printStackTrace();
				actionRequest.setAttribute("error", true);
				SessionErrors.add(actionRequest, "error" );
			}
			
						
			
			// Runs whether or not an error was flagged; the second key hides the portal's default
			// error message that session errors would otherwise show.
			SessionErrors.add(actionRequest, "error-key");
	        SessionMessages.add(actionRequest, PortalUtil.getPortletId(actionRequest) + SessionMessages.KEY_SUFFIX_HIDE_DEFAULT_ERROR_MESSAGE);
		
		} catch (Exception e) {
			e.printStackTrace();
			actionRequest.setAttribute("error", true);
			SessionErrors.add(actionRequest, "error" );
		} finally {
			StreamUtil.cleanUp(inputStream);
		}
	}
	
	@Override
	public void serveResource(ResourceRequest resourceRequest, ResourceResponse resourceResponse)
			throws IOException, PortletException {
		
		// A missing or non-numeric uploadVarId makes Long.parseLong throw NumberFormatException
		// out of this method.
		String id = ParamUtil.getString(resourceRequest, "uploadVarId");
		UploadData uploadData = UploadDataLocalServiceUtil.fetchUploadData(Long.parseLong(id));
		// Builds a one-element array such as [{"id":7,"successCount":40,"errorCount":2,...}]; the
		// stored fail count goes out under the name errorCount.
		JSONArray jasonArray = JSONFactoryUtil.createJSONArray();
		JSONObject jsonObj = JSONFactoryUtil.createJSONObject();
		jsonObj.put("id", uploadData.getId());
		jsonObj.put("successCount", uploadData.getSuccessCount());
		jsonObj.put("errorCount", uploadData.getFailCount());
		jsonObj.put("completed", uploadData.getCompleted());
		jsonObj.put("url", uploadData.getUrl());
		
		jasonArray.put(jsonObj);
		PrintWriter out = resourceResponse.getWriter();
		out.print(jasonArray.toString());
	} 


}
