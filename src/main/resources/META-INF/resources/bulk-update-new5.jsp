<%@ taglib uri="http://java.sun.com/portlet_2_0" prefix="portlet" %>
<%@ taglib uri="http://liferay.com/tld/ui" prefix="liferay-ui" %>

<portlet:defineObjects />

<portlet:actionURL name="updateBulkDataAction" var="updateBulkDataActionURL" />

<form action="<%= updateBulkDataActionURL %>" method="post" enctype="multipart/form-data">
	<p><input type="file" name="<portlet:namespace />uploadedFile" accept=".csv" /></p>
	<p>
		<label><input type="radio" name="<portlet:namespace />actionType" value="download" checked /> <liferay-ui:message key="download-user-data" /></label>
		<label><input type="radio" name="<portlet:namespace />actionType" value="update" /> <liferay-ui:message key="update-user-data" /></label>
	</p>
	<button type="submit"><liferay-ui:message key="upload" /></button>
</form>

<%@ include file="/status.jspf" %>
