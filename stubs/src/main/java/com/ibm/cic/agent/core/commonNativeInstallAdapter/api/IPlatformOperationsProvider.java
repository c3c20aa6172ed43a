/* Stand-in for the installer API (the installer is not served): only the members the plug-ins call. */
package com.ibm.cic.agent.core.commonNativeInstallAdapter.api;

public interface IPlatformOperationsProvider {

	/** The value stored for a registry key (HKEY_LOCAL_MACHINE\\...\\name), null when there is none; this stand-in reads every key the same way whatever the option. */
	String regRead(String key, boolean option);

	default String regRead(String key) {
		return regRead(key, false);
	}
}
