/* Stand-in for the installer API (the installer is not served): only the members the plug-ins call. */
package com.ibm.cic.agent.core.api;

public interface ISelectionExpressionData {
	IAgentJob[] getAllJobs();
}
