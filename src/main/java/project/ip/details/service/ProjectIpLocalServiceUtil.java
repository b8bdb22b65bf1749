/*
 * Keeps project ips in a static in-memory map with counter-assigned ids; addProjectIp stores a
 * record and fetchByOrgName finds the one whose orgName equals the organization's name.
 */
package project.ip.details.service;

import com.liferay.portal.kernel.model.Organization;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import project.ip.details.model.ProjectIp;

public class ProjectIpLocalServiceUtil {
	private static final Map<Long, ProjectIp> projectIps = new ConcurrentHashMap<Long, ProjectIp>();
	private static final AtomicLong counter = new AtomicLong();

	public static ProjectIp addProjectIp(ProjectIp projectIp) {
		projectIp.setId(counter.incrementAndGet());
		projectIps.put(projectIp.getId(), projectIp);
		return projectIp;
	}

	/**
	 * The project ip of an organization, whose ip is the base url of that organization's store.
	 */
	public static ProjectIp fetchByOrgName(Organization organization) {
		for (ProjectIp projectIp : projectIps.values()) {
			// Names are compared exactly, case included, so organizations sharing one name share
			// one record.
			if (projectIp.getOrgName().equals(organization.getName())) {
				return projectIp;
			}
		}
		return null;
	}
}
