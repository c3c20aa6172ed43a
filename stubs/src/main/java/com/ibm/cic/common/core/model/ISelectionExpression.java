/* Stand-in for the installer API (the installer is not served): only the members the plug-ins call. */
package com.ibm.cic.common.core.model;

import org.eclipse.core.runtime.IStatus;

public interface ISelectionExpression {

	/** What the installer hands a check; its own contexts also adapt to the agent, profile and jobs. */
	interface EvaluationContext {
	}

	IStatus evaluate(EvaluationContext context);
}
