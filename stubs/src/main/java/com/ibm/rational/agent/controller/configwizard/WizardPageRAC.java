/* Stand-in for the agent controller's configuration wizard page base (a companion product, not served). */
package com.ibm.rational.agent.controller.configwizard;

import installer.Agent;
import installer.JobContext;

import org.eclipse.core.runtime.IAdaptable;

public class WizardPageRAC {

	/** The offering this page configures, set by setCurrentOfferingId. */
	public static String CURRENT_OFFERING_ID;

	private JobContext data;

	/** The installer hands the page its data: the first job's context. */
	public void setInitializationData(JobContext data) {
		this.data = data;
	}

	public IAdaptable getInitializationData() {
		return data;
	}

	public Agent getCustomPanelData() {
		return data.getAgent();
	}

	/** Called by the installer before it asks shouldSkip. */
	public void setCurrentOfferingId() {
	}

	public boolean shouldSkip() {
		return false;
	}

	public boolean isPageComplete() {
		return true;
	}
}
