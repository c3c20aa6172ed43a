/* Stand-in for the installer API (the installer is not served): only the members the plug-ins call. */
package com.ibm.cic.agent.core.api;

import com.ibm.cic.common.core.model.IOffering;

public interface IProfile {

	String getProfileId();

	String getProfileKind();

	String getInstallLocation();

	String getArch();

	boolean is32bit();

	boolean is64bit();

	IOffering[] getInstalledOfferings();

	String getUserData(String key);

	void setUserData(String key, String value);
}
