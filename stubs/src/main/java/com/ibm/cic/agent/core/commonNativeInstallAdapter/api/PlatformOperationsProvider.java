/* Stand-in for the installer API (the installer is not served): only the members the plug-ins call. */
package com.ibm.cic.agent.core.commonNativeInstallAdapter.api;

import installer.Registry;

public class PlatformOperationsProvider {

	/** The registry of the installer stand-in. */
	public static IPlatformOperationsProvider getProvider() {
		return Registry.INSTANCE;
	}

	public static boolean is64BitOs() {
		return System.getProperty("os.arch").contains("64");
	}
}
