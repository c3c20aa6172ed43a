/*
 * Warns about a 64-bit install profile: both the profile and the agent come from adapting the
 * evaluation context. A WARNING with the localized message is returned only when the agent's
 * internal version is at least 1.5 and the profile's architecture is 64-bit. Every other path,
 * including a missing profile or agent, returns OK.
 */
package com.ibm.rpt.agent.sixtyfourbit.selected.check;

import com.ibm.cic.agent.core.api.IAgent;
import com.ibm.cic.agent.core.api.IProfile;
import com.ibm.cic.common.core.definitions.ProfileArch;
import com.ibm.cic.common.core.model.ISelectionExpression;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.Version;

public class Agent64SelectedCheck implements ISelectionExpression {

	public static final String PLUGIN_ID = "com.ibm.rpt.agent.sixtyfourbit.selected.check";

	public IStatus evaluate(EvaluationContext context) {
		IProfile profile = getProfile(context);
		
		if(profile != null)
		{
			String value = profile.getArch();
			// This cast holds because getProfile returns non-null only when the context is
			// IAdaptable.
			IAdaptable adaptable = (IAdaptable) context;
			Object adapter = adaptable.getAdapter(IAgent.class);
			if (!(adapter instanceof IAgent))
				return Status.OK_STATUS;
			IAgent agent = (IAgent) adapter;
			// For example, 2.0 passes on its major alone, 1.4 fails both tests and 1.5 passes.
			Version imVersion = agent.getInternalVersion();
			// Warn when Installation Manager 1.5 or later installs into a 64-bit profile
			if((imVersion.getMajor() > 1 || (imVersion.getMajor() == 1 && imVersion.getMinor() >= 5)) && ProfileArch.is64bitArch(value))
			{
				return new Status(IStatus.WARNING, PLUGIN_ID, 0 , Messages.SIXTYFOURBIT_ARCH_SELECTED, null);
			}
		}
		
		
		return Status.OK_STATUS;
	}

	private IProfile getProfile(EvaluationContext context) {
		if (!(context instanceof IAdaptable))
			return null;
		IAdaptable adaptable = (IAdaptable) context;
		Object adapter = adaptable.getAdapter(IProfile.class);
		if (!(adapter instanceof IProfile))
			return null;
		return (IProfile) adapter;
	}

}
