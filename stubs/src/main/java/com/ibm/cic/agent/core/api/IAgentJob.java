/* Stand-in for the installer API (the installer is not served): only the members the plug-ins call. */
package com.ibm.cic.agent.core.api;

import com.ibm.cic.common.core.model.IFeature;
import com.ibm.cic.common.core.model.IOffering;

public interface IAgentJob {

	boolean isInstall();

	boolean isUpdate();

	boolean isModify();

	boolean isUninstall();

	boolean isRollback();

	IOffering getOffering();

	IProfile getAssociatedProfile();

	/** The features selected in this job. */
	IFeature[] getFeaturesArray();
}
