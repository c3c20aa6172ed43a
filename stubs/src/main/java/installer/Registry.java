/* Stand-in for the installer (not served here): its side of a job, built from a scenario by the Launcher. */
package installer;

import com.ibm.cic.agent.core.commonNativeInstallAdapter.api.IPlatformOperationsProvider;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/** The Windows registry behind PlatformOperationsProvider: keys compare without case, HKLM stands for HKEY_LOCAL_MACHINE. */
public class Registry implements IPlatformOperationsProvider {

	public static final Registry INSTANCE = new Registry();

	private final Map<String, String> values = new HashMap<String, String>();

	public void put(String key, String value) {
		values.put(normalize(key), value);
	}

	public void clear() {
		values.clear();
	}

	public String regRead(String key, boolean option) {
		return values.get(normalize(key));
	}

	private static String normalize(String key) {
		String k = key.toUpperCase(Locale.ROOT);
		return k.startsWith("HKLM\\") ? "HKEY_LOCAL_MACHINE" + k.substring(4) : k;
	}
}
