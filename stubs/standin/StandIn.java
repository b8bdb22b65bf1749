/*
 * Stands in for Liferay Portal 7.0, the host that loads this module: the services, utilities and
 * portlet container calls that the module makes, kept in memory, and a small HTTP server on
 * loopback at the portal URL that serves the module's resources, the stored documents and the
 * LEYKART store's customer update endpoint.
 */
package standin;

import al.common.model.CompanyCode;
import al.common.service.CompanyCodeLocalServiceUtil;
import al.user.address.model.ALCountry;
import al.user.address.model.ALState;
import al.user.address.service.ALCountryLocalServiceUtil;
import al.user.address.service.ALStateLocalServiceUtil;
import al.user.data.model.UserOrgData;
import al.user.data.service.UserOrgDataLocalServiceUtil;

import com.liferay.document.library.kernel.exception.NoSuchFolderException;
import com.liferay.document.library.kernel.model.DLFileEntry;
import com.liferay.document.library.kernel.model.DLFolder;
import com.liferay.dynamic.data.mapping.kernel.DDMFormValues;
import com.liferay.expando.kernel.util.ExpandoBridgeFactory;
import com.liferay.expando.kernel.util.ExpandoBridgeFactoryUtil;
import com.liferay.portal.kernel.bean.BeanLocator;
import com.liferay.portal.kernel.bean.PortalBeanLocatorUtil;
import com.liferay.portal.kernel.json.JSONFactory;
import com.liferay.portal.kernel.json.JSONFactoryUtil;
import com.liferay.portal.kernel.json.JSONObject;
import com.liferay.portal.kernel.model.Company;
import com.liferay.portal.kernel.model.Contact;
import com.liferay.portal.kernel.model.ListType;
import com.liferay.portal.kernel.model.ListTypeConstants;
import com.liferay.portal.kernel.model.Organization;
import com.liferay.portal.kernel.model.Phone;
import com.liferay.portal.kernel.model.Role;
import com.liferay.portal.kernel.model.User;
import com.liferay.portal.kernel.portlet.LiferayPortletRequest;
import com.liferay.portal.kernel.portlet.PortletPreferencesFactory;
import com.liferay.portal.kernel.portlet.PortletPreferencesFactoryUtil;
import com.liferay.portal.kernel.portlet.bridges.mvc.MVCPortlet;
import com.liferay.portal.kernel.service.ServiceContext;
import com.liferay.portal.kernel.theme.ThemeDisplay;
import com.liferay.portal.kernel.upload.UploadPortletRequest;
import com.liferay.portal.kernel.util.FileUtil;
import com.liferay.portal.kernel.util.Html;
import com.liferay.portal.kernel.util.HtmlUtil;
import com.liferay.portal.kernel.util.Http;
import com.liferay.portal.kernel.util.HttpUtil;
import com.liferay.portal.kernel.util.Portal;
import com.liferay.portal.kernel.util.PortalUtil;
import com.liferay.portal.kernel.util.WebKeys;
import com.liferay.registry.BasicRegistryImpl;
import com.liferay.registry.RegistryUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import javax.portlet.PortletRequest;
import javax.servlet.http.HttpServletRequest;

import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.portlet.MockActionRequest;
import org.springframework.mock.web.portlet.MockActionResponse;
import org.springframework.mock.web.portlet.MockPortletConfig;
import org.springframework.mock.web.portlet.MockPortletContext;
import org.springframework.mock.web.portlet.MockResourceRequest;
import org.springframework.mock.web.portlet.MockResourceResponse;
import org.springframework.util.StreamUtils;

import project.ip.details.model.ProjectIp;
import project.ip.details.service.ProjectIpLocalServiceUtil;

public class StandIn {

	public static final String CONTEXT_PATH = "/cmu-upload";
	public static final String STORE_MOBILE = "9000000001";

	private static StandIn standIn;

	private final AtomicLong counter = new AtomicLong(20100);
	private final Map<Long, Company> companies = new ConcurrentHashMap<Long, Company>();
	private final Map<Long, Organization> organizations = new ConcurrentHashMap<Long, Organization>();
	private final Map<Long, Role> roles = new ConcurrentHashMap<Long, Role>();
	private final Map<Long, User> users = new ConcurrentHashMap<Long, User>();
	private final Map<Long, Phone> phones = new ConcurrentHashMap<Long, Phone>();
	private final Map<Long, DLFolder> folders = new ConcurrentHashMap<Long, DLFolder>();
	private final Map<Long, DLFileEntry> fileEntries = new ConcurrentHashMap<Long, DLFileEntry>();
	private final Map<Long, byte[]> contents = new ConcurrentHashMap<Long, byte[]>();
	private final List<ListType> listTypes = new ArrayList<ListType>();
	/** What the LEYKART store's customer update endpoint received, one body a call. */
	public final List<String> received = new CopyOnWriteArrayList<String>();

	private HttpServer server;
	private String portalURL;
	private Company company;
	private User admin;
	private long groupId;

	/** Installs the stand-in into the kernel's hooks and seeds it, once a process. */
	public static synchronized StandIn install() throws Exception {
		if (standIn == null) {
			standIn = new StandIn();
			standIn.start();
		}
		return standIn;
	}

	private void start() throws Exception {
		PortalBeanLocatorUtil.setBeanLocator(Stub.of(BeanLocator.class, this));
		new PortalUtil().setPortal(Stub.of(Portal.class, this));
		new JSONFactoryUtil().setJSONFactory(Stub.of(JSONFactory.class, this));
		new FileUtil().setFile(Stub.of(com.liferay.portal.kernel.util.File.class, this));
		new HtmlUtil().setHtml(Stub.of(Html.class, this));
		new HttpUtil().setHttp(Stub.of(Http.class, this));
		new PortletPreferencesFactoryUtil().setPortletPreferencesFactory(Stub.of(PortletPreferencesFactory.class, this));
		new ExpandoBridgeFactoryUtil().setExpandoBridgeFactory(Stub.of(ExpandoBridgeFactory.class, this));
		RegistryUtil.setRegistry(new BasicRegistryImpl());

		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::serve);
		server.start();
		portalURL = "http://127.0.0.1:" + server.getAddress().getPort();

		long companyId = counter.incrementAndGet();
		groupId = counter.incrementAndGet();
		company = Stub.model(Company.class, "companyId", companyId, "groupId", groupId, "webId", "liferay.com");
		companies.put(companyId, company);
		CompanyCode code = new CompanyCode();
		code.setCode("AL");
		code.setCompanyId(companyId);
		code.setActive(true);
		CompanyCodeLocalServiceUtil.addCompanyCode(code);
		for (String name : new String[] {"LEYKART", "DEALER"}) {
			long id = counter.incrementAndGet();
			organizations.put(id, Stub.model(Organization.class, "organizationId", id, "companyId", companyId, "name", name));
		}
		for (String name : new String[] {"Mechanic", "Retailer"}) {
			long id = counter.incrementAndGet();
			roles.put(id, Stub.model(Role.class, "roleId", id, "companyId", companyId, "name", name));
		}
		listTypes.add(Stub.model(ListType.class, "listTypeId", counter.incrementAndGet(), "name", "mobile-phone", "type", Contact.class.getName() + ListTypeConstants.PHONE));
		ALCountry country = new ALCountry();
		country.setCountryCode("IN");
		ALCountryLocalServiceUtil.addALCountry(country);
		ALState state = new ALState();
		state.setCountryId(country.getId());
		state.setStateCode("TN");
		ALStateLocalServiceUtil.addALState(state);
		ProjectIp projectIp = new ProjectIp();
		projectIp.setOrgName("LEYKART");
		projectIp.setIp(portalURL);
		ProjectIpLocalServiceUtil.addProjectIp(projectIp);

		admin = addUser(0, companyId, true, "", "", false, "admin", "admin@mail.example", 0, "", Locale.ENGLISH, "Portal", "", "Admin", 0, 0, true, 1, 1, 1980, "", null, null, null, null, false, null);
		// a customer that the store registered, with its Magento id, so that the update's sync can be seen
		UserOrgData userOrgData = UserOrgDataLocalServiceUtil.saveUser(admin.getUserId(), companyId, true, "", "", false, STORE_MOBILE, "store@mail.example", 0, "", Locale.ENGLISH, "Store", "", "Customer", 0, 0, true, 6, 26, 1990, "", null, null, null, null, false, new ServiceContext(),
			STORE_MOBILE, "", "1 Main Road", "", "Store Co", "Store", "Customer", STORE_MOBILE, "", true, true, "", "600001", "Chennai", state.getId(), country.getId(), 0,
			fetchOrganization(companyId, "LEYKART"), fetchRole(companyId, "Retailer"), "", "", 0, "", "", 0, true, true, 0, "", "", "", "", "", "", "", "", "", "", "");
		userOrgData.setMagentoId("501");
	}

	public String getPortalURL() {
		return portalURL;
	}

	/* The portlet container */

	public MVCPortlet portlet(MVCPortlet portlet, String viewTemplate) throws Exception {
		MockPortletConfig config = new MockPortletConfig(new MockPortletContext(), portlet.getClass().getSimpleName());
		config.addInitParameter("template-path", "/");
		config.addInitParameter("view-template", viewTemplate);
		portlet.init(config);
		return portlet;
	}

	/**
	 * Runs an action of the portlet, through MVCPortlet.processAction, on a multipart request that
	 * carries the file as the upload parameter fileParameter and the given parameters.
	 */
	public MockActionRequest action(MVCPortlet portlet, String actionName, String fileParameter, File file, String... parameters) throws Exception {
		MockActionRequest request = new MockActionRequest();
		request.setParameter("javax.portlet.action", actionName);
		for (int i = 0; i < parameters.length; i += 2) {
			request.setParameter(parameters[i], parameters[i + 1]);
		}
		File upload = new File(Files.createTempDirectory("upload").toFile(), file.getName());
		if (file.exists()) {
			Files.copy(file.toPath(), upload.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		request.setAttribute("standin.upload." + fileParameter, upload);
		prepare(request, portlet);
		portlet.processAction(request, new MockActionResponse());
		return request;
	}

	/** Calls the portlet's serveResource for the upload until it says completed, and returns its JSON. */
	public org.json.JSONObject progress(MVCPortlet portlet, Object uploadId) throws Exception {
		while (true) {
			MockResourceRequest request = new MockResourceRequest();
			request.setParameter("uploadVarId", String.valueOf(uploadId));
			prepare(request, portlet);
			MockResourceResponse response = new MockResourceResponse();
			portlet.serveResource(request, response);
			org.json.JSONObject json = new org.json.JSONArray(response.getContentAsString()).getJSONObject(0);
			if (json.getBoolean("completed")) {
				return json;
			}
			Thread.sleep(50);
		}
	}

	private void prepare(PortletRequest request, MVCPortlet portlet) throws Exception {
		ThemeDisplay themeDisplay = new ThemeDisplay();
		themeDisplay.setCompany(company);
		themeDisplay.setUser(admin);
		themeDisplay.setScopeGroupId(groupId);
		themeDisplay.setPortalURL(portalURL);
		themeDisplay.setLanguageId("en_US");
		themeDisplay.setSignedIn(true);
		request.setAttribute(WebKeys.THEME_DISPLAY, themeDisplay);
		request.setAttribute(WebKeys.PORTLET_ID, portlet.getPortletName());
		((org.springframework.mock.web.portlet.MockPortletRequest)request).setContextPath(CONTEXT_PATH);
		request.setAttribute("standin.servletRequest", new MockHttpServletRequest());
	}

	/** Reads a URL of the portal, as a browser would. */
	public String get(String url) throws IOException {
		try (InputStream is = new java.net.URL(url).openStream()) {
			return StreamUtils.copyToString(is, StandardCharsets.UTF_8);
		}
	}

	/* Portal */

	public String getPortletId(PortletRequest request) {
		return (String)request.getAttribute(WebKeys.PORTLET_ID);
	}

	public HttpServletRequest getHttpServletRequest(PortletRequest request) {
		return (HttpServletRequest)request.getAttribute("standin.servletRequest");
	}

	public LiferayPortletRequest getLiferayPortletRequest(PortletRequest request) {
		// Gives a model with only portletName set, so any other getter answers null or a zero
		// value; Liferay's PortalUtil returns the full LiferayPortletRequest behind the request.
		return Stub.model(LiferayPortletRequest.class, "portletName", getPortletId(request));
	}

	public HttpServletRequest getOriginalServletRequest(HttpServletRequest request) {
		// Returns the request unchanged; Liferay's PortalUtil unwraps servlet request wrappers
		// down to the original request.
		return request;
	}

	public UploadPortletRequest getUploadPortletRequest(PortletRequest request) {
		// Only getFile is answered, from the attribute set by action; Liferay's upload request
		// also serves the multipart form's parameters, content types and file names.
		return Stub.of(UploadPortletRequest.class, new Object() {
			@SuppressWarnings("unused")
			public File getFile(String name) {
				return (File)request.getAttribute("standin.upload." + name);
			}
		});
	}

	/* Bean locator: each service is answered by the methods of this class */

	public Object locate(String name) throws ClassNotFoundException {
		return Stub.of(Class.forName(name), this);
	}

	/* Companies, organizations, roles, users and phones */

	public Company fetchCompany(long companyId) {
		return companies.get(companyId);
	}

	public Organization fetchOrganization(long companyId, String name) {
		for (Organization organization : organizations.values()) {
			if (organization.getCompanyId() == companyId && organization.getName().equals(name)) {
				return organization;
			}
		}
		return null;
	}

	public Role fetchRole(long companyId, String name) {
		for (Role role : roles.values()) {
			if (role.getCompanyId() == companyId && role.getName().equals(name)) {
				return role;
			}
		}
		return null;
	}

	public User fetchUser(long userId) {
		return users.get(userId);
	}

	public User fetchUserByScreenName(long companyId, String screenName) {
		for (User user : users.values()) {
			if (user.getCompanyId() == companyId && user.getScreenName().equals(screenName)) {
				return user;
			}
		}
		return null;
	}

	/**
	 * Keeps only ids, screen name, email and names. Passwords, locale, group, organization and
	 * role ids and sendEmail are ignored, and nothing is validated, so a duplicate screen name is
	 * stored. Liferay's addUser validates these, throws on a duplicate screen name and assigns the
	 * given groups, organizations and roles.
	 */
	public User addUser(long creatorUserId, long companyId, boolean autoPassword, String password1, String password2, boolean autoScreenName, String screenName, String emailAddress, long facebookId, String openId, Locale locale, String firstName, String middleName, String lastName, long prefixId, long suffixId, boolean male, int birthdayMonth, int birthdayDay, int birthdayYear, String jobTitle, long[] groupIds, long[] organizationIds, long[] roleIds, long[] userGroupIds, boolean sendEmail, ServiceContext serviceContext) {
		long userId = counter.incrementAndGet();
		User user = Stub.model(User.class, "userId", userId, "companyId", companyId, "contactId", counter.incrementAndGet(), "screenName", screenName, "emailAddress", emailAddress, "firstName", firstName, "middleName", middleName, "lastName", lastName);
		users.put(userId, user);
		return user;
	}

	public User updateUser(User user) {
		users.put(user.getUserId(), user);
		return user;
	}

	public List<ListType> getListTypes(String type) {
		List<ListType> list = new ArrayList<ListType>();
		for (ListType listType : listTypes) {
			if (listType.getType().equals(type)) {
				list.add(listType);
			}
		}
		return list;
	}

	public List<Phone> getPhones(long companyId, String className, long classPK) {
		List<Phone> list = new ArrayList<Phone>();
		for (Phone phone : phones.values()) {
			if (phone.getCompanyId() == companyId && phone.getClassName().equals(className) && phone.getClassPK() == classPK) {
				list.add(phone);
			}
		}
		return list;
	}

	public Phone addPhone(long userId, String className, long classPK, String number, String extension, long typeId, boolean primary, ServiceContext serviceContext) {
		long phoneId = counter.incrementAndGet();
		// The number is stored without validation; Liferay's addPhone validates it and throws
		// PhoneNumberException on an invalid number.
		Phone phone = Stub.model(Phone.class, "phoneId", phoneId, "companyId", users.get(userId).getCompanyId(), "userId", userId, "className", className, "classPK", classPK);
		phones.put(phoneId, phone);
		return updatePhone(phoneId, number, extension, typeId, primary);
	}

	public Phone updatePhone(long phoneId, String number, String extension, long typeId, boolean primary) {
		// An unknown phoneId ends in a NullPointerException here; Liferay throws
		// NoSuchPhoneException.
		Phone phone = phones.get(phoneId);
		phone.setNumber(number);
		phone.setExtension(extension);
		phone.setTypeId(typeId);
		phone.setPrimary(primary);
		return phone;
	}

	/* Document library */

	public DLFolder getFolder(long groupId, long parentFolderId, String name) throws NoSuchFolderException {
		for (DLFolder folder : folders.values()) {
			if (folder.getGroupId() == groupId && folder.getParentFolderId() == parentFolderId && folder.getName().equals(name)) {
				return folder;
			}
		}
		throw new NoSuchFolderException("No folder " + name + " in group " + groupId);
	}

	public DLFolder addFolder(long userId, long groupId, long repositoryId, boolean mountPoint, long parentFolderId, String name, String description, boolean hidden, ServiceContext serviceContext) {
		// No check for an existing folder of the same name under the same parent; Liferay throws
		// DuplicateFolderNameException.
		long folderId = counter.incrementAndGet();
		DLFolder folder = Stub.model(DLFolder.class, "folderId", folderId, "groupId", groupId, "repositoryId", repositoryId, "parentFolderId", parentFolderId, "name", name, "description", description);
		folders.put(folderId, folder);
		return folder;
	}

	public DLFileEntry addFileEntry(long userId, long groupId, long repositoryId, long folderId, String sourceFileName, String mimeType, String title, String description, String changeLog, long fileEntryTypeId, Map<String, DDMFormValues> ddmFormValuesMap, File file, InputStream is, long size, ServiceContext serviceContext) throws IOException {
		// Duplicate titles in a folder are accepted here; Liferay throws
		// DuplicateFileEntryException for them.
		long fileEntryId = counter.incrementAndGet();
		contents.put(fileEntryId, file != null ? Files.readAllBytes(file.toPath()) : StreamUtils.copyToByteArray(is));
		DLFileEntry fileEntry = Stub.model(DLFileEntry.class, "fileEntryId", fileEntryId, "groupId", groupId, "folderId", folderId, "fileName", sourceFileName, "mimeType", mimeType, "title", title, "description", description, "size", size);
		fileEntries.put(fileEntryId, fileEntry);
		return fileEntry;
	}

	/* JSON, files, HTML and HTTP utilities */

	public JSONObject createJSONObject() {
		return Stub.of(JSONObject.class, new org.json.JSONObject());
	}

	public com.liferay.portal.kernel.json.JSONArray createJSONArray() {
		return Stub.of(com.liferay.portal.kernel.json.JSONArray.class, new org.json.JSONArray());
	}

	public File createTempFile() throws IOException {
		return File.createTempFile("standin", ".tmp");
	}

	public void write(File file, InputStream is) throws IOException {
		Files.copy(is, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	public String unescape(String text) {
		return text.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&#39;", "'").replace("&amp;", "&");
	}

	public String encodeURL(String url) throws IOException {
		return URLEncoder.encode(url, "UTF-8");
	}

	/* The HTTP server */

	private void serve(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body = null;
		if (path.equals(CONTEXT_PATH + "/sample.csv")) {
			try (InputStream is = getClass().getClassLoader().getResourceAsStream("META-INF/resources/sample.csv")) {
				body = StreamUtils.copyToByteArray(is);
			}
		}
		else if (path.startsWith("/documents/")) {
			List<String> parts = new ArrayList<String>();
			for (String part : path.split("/")) {
				if (!part.isEmpty()) {
					parts.add(part);
				}
			}
			for (DLFileEntry fileEntry : fileEntries.values()) {
				// The group id segment is ignored, and no permission is checked, so any entry with
				// that folder id and title matches; Liferay's /documents path looks the entry up
				// within that group.
				if (parts.size() == 4 && String.valueOf(fileEntry.getFolderId()).equals(parts.get(2)) && fileEntry.getTitle().equals(URLDecoder.decode(parts.get(3), "UTF-8"))) {
					body = contents.get(fileEntry.getFileEntryId());
				}
			}
		}
		else if (path.equals("/rest/V1/CustomerUpdate") && exchange.getRequestMethod().equals("POST")) {
			String customers = StreamUtils.copyToString(exchange.getRequestBody(), StandardCharsets.UTF_8);
			received.add(customers);
			System.out.println("Store received: " + customers);
			body = "true".getBytes("UTF-8");
		}
		exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
		if (body != null) {
			try (OutputStream os = exchange.getResponseBody()) {
				os.write(body);
			}
		}
		exchange.close();
	}
}
