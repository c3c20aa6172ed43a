/* Stand-in for the installer (not served here): its side of a job, built from a scenario by the Launcher. */
package installer;

import com.ibm.cic.agent.core.api.IProfile;
import com.ibm.cic.common.core.definitions.ProfileArch;
import com.ibm.cic.common.core.model.IOffering;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Profile implements IProfile {

	private final String id;
	private final String installLocation;
	private final String arch;
	private final String kind;
	private final List<IOffering> installed = new ArrayList<IOffering>();
	private final Map<String, String> userData = new TreeMap<String, String>();

	public Profile(String id, String installLocation, String arch, String kind) {
		this.id = id;
		this.installLocation = installLocation;
		this.arch = arch;
		this.kind = kind;
	}

	public void install(Offering offering) {
		installed.add(offering);
	}

	public Map<String, String> getAllUserData() {
		return userData;
	}

	public String getProfileId() {
		return id;
	}

	public String getProfileKind() {
		return kind;
	}

	public String getInstallLocation() {
		return installLocation;
	}

	public String getArch() {
		return arch;
	}

	public boolean is64bit() {
		return ProfileArch.is64bitArch(arch);
	}

	public boolean is32bit() {
		return !is64bit();
	}

	public IOffering[] getInstalledOfferings() {
		return installed.toArray(new IOffering[0]);
	}

	public String getUserData(String key) {
		return userData.get(key);
	}

	public void setUserData(String key, String value) {
		userData.put(key, value);
	}
}
