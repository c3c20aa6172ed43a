/* Stand-in for the installer API (the installer is not served): only the members the plug-ins call. */
package com.ibm.cic.agent.core.api;

import com.ibm.cic.common.core.model.IFeature;
import com.ibm.cic.common.core.model.IOffering;
import com.ibm.cic.common.core.model.SimpleIdentity;

import org.osgi.framework.Version;

public interface IAgent {

	Version getInternalVersion();

	boolean isCheckingPrerequisites();

	IProfile[] getAllProfiles();

	/** The offering with that id installed in the profile, or null. */
	IOffering findInstalledOffering(IProfile profile, SimpleIdentity identity);

	/** The features of the profile's installed copy of the offering (empty when it is not installed). */
	IFeature[] getInstalledFeatures(IProfile profile, IOffering offering);
}
