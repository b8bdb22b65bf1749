<%@ taglib uri="http://java.sun.com/portlet_2_0" prefix="portlet" %>
<%@ taglib uri="http://liferay.com/tld/ui" prefix="liferay-ui" %>

<portlet:defineObjects />

<portlet:actionURL name="uploadFileAction" var="uploadFileActionURL" />

<form action="<%= uploadFileActionURL %>" method="post" enctype="multipart/form-data">
	<p><input type="file" name="<portlet:namespace />sampleFile" accept=".csv" /></p>
	<p>
		<label><input type="radio" name="<portlet:namespace />uploadType" value="Upload User" checked /> <liferay-ui:message key="upload-user" /></label>
		<label><input type="radio" name="<portlet:namespace />uploadType" value="Activate Mechanic" /> <liferay-ui:message key="activate-mechanic" /></label>
	</p>
	<p><a href="<%= request.getContextPath() %>/sample.csv"><liferay-ui:message key="sample-file" /></a></p>
	<button type="submit"><liferay-ui:message key="upload" /></button>
</form>

<%@ include file="/status.jspf" %>
