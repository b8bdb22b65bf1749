/*
 * Stands in for Liferay Portal 7.0 in running the module: the start command. It takes pairs
 * ACTION FILE, run in order in one process: upload and activate go to CmuUploadPortlet, download
 * and update to CmuUpdatePortlet. For each it prints the request's error attribute and session
 * error keys, the portlet's progress JSON once completed, the CSV at its url, and, after an
 * update, what the store endpoint received.
 */
package standin;

import cmu.upload.portlet.CmuUpdatePortlet;
import cmu.upload.portlet.CmuUploadPortlet;

import com.liferay.portal.kernel.portlet.bridges.mvc.MVCPortlet;
import com.liferay.portal.kernel.servlet.SessionErrors;

import java.io.File;

import javax.portlet.ActionRequest;

public class Start {

	public static void main(String[] args) throws Exception {
		StandIn standIn = StandIn.install();
		MVCPortlet uploadPortlet = standIn.portlet(new CmuUploadPortlet(), "/view.jsp");
		MVCPortlet updatePortlet = standIn.portlet(new CmuUpdatePortlet(), "/bulk-update-new5.jsp");
		for (int i = 0; i + 1 < args.length; i += 2) {
			String action = args[i];
			File file = new File(args[i + 1]);
			System.out.println("== " + action + " " + file);
			boolean upload = action.equals("upload") || action.equals("activate");
			MVCPortlet portlet = upload ? uploadPortlet : updatePortlet;
			int received = standIn.received.size();
			ActionRequest request = upload
				? standIn.action(portlet, "uploadFileAction", "sampleFile", file, "uploadType", action.equals("upload") ? "Upload User" : "Activate Mechanic")
				: standIn.action(portlet, "updateBulkDataAction", "uploadedFile", file, "actionType", action);
			System.out.println("error: " + request.getAttribute("error") + ", session errors: " + SessionErrors.keySet(request));
			Object uploadId = request.getAttribute("uploadId");
			if (uploadId == null) {
				continue;
			}
			org.json.JSONObject json = standIn.progress(portlet, uploadId);
			System.out.println(json);
			if (!json.getString("url").isEmpty()) {
				System.out.print(standIn.get(json.getString("url")));
			}
			if (action.equals("update")) {
				System.out.println("store received: " + standIn.received.subList(received, standIn.received.size()));
			}
		}
		System.exit(0);
	}
}
