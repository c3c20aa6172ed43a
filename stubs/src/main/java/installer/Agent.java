/* Stand-in for the installer (not served here): its side of a job, built from a scenario by the Launcher. */
package installer;

import com.ibm.cic.agent.core.api.IAgent;
import com.ibm.cic.agent.core.api.IAgentJob;
import com.ibm.cic.agent.core.api.IProfile;
import com.ibm.cic.common.core.model.IFeature;
import com.ibm.cic.common.core.model.IOffering;
import com.ibm.cic.common.core.model.SimpleIdentity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.osgi.framework.Version;

/**
 * The installer's agent: its version, whether it is checking prerequisites, the profiles with their
 * installed offerings, and the pending jobs. Built from a scenario, one fact a line:
 * <pre>
 * agent &lt;installer-version&gt; [prerequisites]
 * profile &lt;profile-id&gt; &lt;install-location&gt; &lt;arch&gt; &lt;kind&gt;
 * installed &lt;profile-id&gt; &lt;offering-id&gt; &lt;version&gt; [&lt;feature-id&gt;,...]
 * job &lt;install|update|modify|uninstall|rollback&gt; &lt;profile-id&gt; &lt;offering-id&gt; &lt;version&gt; [&lt;feature-id&gt;,...]
 * userdata &lt;profile-id&gt; &lt;key&gt; &lt;value&gt;
 * registry &lt;key&gt;=&lt;value&gt;
 * </pre>
 */
public class Agent implements IAgent {

	private Version version = Version.parseVersion("1.0");
	private boolean checkingPrerequisites;
	private final Map<String, Profile> profiles = new LinkedHashMap<String, Profile>();
	private final List<JobContext> jobs = new ArrayList<JobContext>();

	/** Builds the agent of a scenario; its registry lines go into the Registry. */
	public static Agent parse(String scenario) {
		Agent agent = new Agent();
		for (String line : scenario.split("\\R")) {
			line = line.replaceAll("#.*", "").trim();
			if (line.isEmpty())
				continue;
			String[] w = line.split("\\s+");
			switch (w[0]) {
			case "agent":
				agent.version = Version.parseVersion(w[1]);
				agent.checkingPrerequisites = w.length > 2 && w[2].equals("prerequisites");
				break;
			case "profile":
				agent.profiles.put(w[1], new Profile(w[1], w[2], w[3], w[4]));
				break;
			case "installed":
				agent.profile(w[1]).install(offering(w, 2));
				break;
			case "job":
				agent.jobs.add(new JobContext(agent, w[1], agent.profile(w[2]), offering(w, 3)));
				break;
			case "userdata":
				agent.profile(w[1]).setUserData(w[2], line.split("\\s+", 4)[3]);
				break;
			case "registry":
				String entry = line.substring("registry".length()).trim();
				Registry.INSTANCE.put(entry.substring(0, entry.indexOf('=')), entry.substring(entry.indexOf('=') + 1));
				break;
			default:
				throw new IllegalArgumentException("Unknown scenario line: " + line);
			}
		}
		return agent;
	}

	private static Offering offering(String[] w, int at) {
		String[] features = w.length > at + 2 ? w[at + 2].split(",") : new String[0];
		return new Offering(w[at], w[at + 1], features);
	}

	private Profile profile(String id) {
		Profile profile = profiles.get(id);
		if (profile == null)
			throw new IllegalArgumentException("Unknown profile: " + id);
		return profile;
	}

	/** The pending jobs, or one empty context when there is none. */
	public List<JobContext> getContexts() {
		return jobs.isEmpty() ? Arrays.asList(new JobContext(this, null, null, null)) : jobs;
	}

	/** The pending jobs (the wizard pages' custom panel data). */
	public IAgentJob[] getProfileJobs() {
		return jobs.toArray(new IAgentJob[0]);
	}

	public Map<String, Profile> getProfiles() {
		return profiles;
	}

	public Version getInternalVersion() {
		return version;
	}

	public boolean isCheckingPrerequisites() {
		return checkingPrerequisites;
	}

	public IProfile[] getAllProfiles() {
		return profiles.values().toArray(new IProfile[0]);
	}

	public IOffering findInstalledOffering(IProfile profile, SimpleIdentity identity) {
		for (IOffering offering : profile.getInstalledOfferings())
			if (offering.getIdentity().getId().equals(identity.getId()))
				return offering;
		return null;
	}

	public IFeature[] getInstalledFeatures(IProfile profile, IOffering offering) {
		Offering installed = (Offering) findInstalledOffering(profile, offering.getIdentity());
		return installed == null ? new IFeature[0] : installed.getFeatures();
	}
}
