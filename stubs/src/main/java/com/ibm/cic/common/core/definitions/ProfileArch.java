/* Stand-in for the installer API (the installer is not served): only the members the plug-ins call. */
package com.ibm.cic.common.core.definitions;

public class ProfileArch {

	/** True when the architecture name is a 64-bit one (x86_64, amd64, ppc64, aarch64, s390x...). */
	public static boolean is64bitArch(String arch) {
		return arch != null && (arch.contains("64") || arch.equals("s390x"));
	}
}
