/*
 * Returns an error status when the context is an install job and the jobs adapted from that
 * context include both the offering with id Messages.RPT_OFF_ID and the one with id
 * Messages.AGENT_OFF_ID; otherwise it returns OK. evaluate checks for the install case,
 * isInstallingOfferingID scans the job array, and doesJobHaveID compares one job's offering id.
 */
package com.ibm.rpt.block.dual.agent.install;

import com.ibm.cic.agent.core.api.IAgentJob;
import com.ibm.cic.common.core.model.IOffering;
import com.ibm.cic.common.core.model.ISelectionExpression;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/*
 * Blocks installing the RPT offering together with the agent offering.
 */
public class ShouldBlock implements ISelectionExpression {
	
	/**
	 * Both ids are read from Messages fields, which are filled from the message bundle when
	 * Messages is first loaded.
	 */
	protected static final String RPT_OFFERING_ID = Messages.RPT_OFF_ID;
	protected static final String RPT_AGENT_OFFERING_ID = Messages.AGENT_OFF_ID;
	
	protected static final String PLUGIN_ID = "com.ibm.rpt.block.dual.agent.install";

	public IStatus evaluate(EvaluationContext context) {
		// RC will be an error if both the agent and RPT are being installed		
		IStatus returnCode = Status.OK_STATUS;
		
		IAdaptable adaptable = null;
		
		// Must be adaptable
		if (context instanceof IAdaptable) {
			adaptable = (IAdaptable) context;
			
			if (context instanceof IAgentJob) {
				IAgentJob installingJob = (IAgentJob)context;
			
				// Block Only Applies to Installs
				if(installingJob != null && installingJob.isInstall()){
					
					// The full set of jobs in the operation comes from the context's adapter, not
					// from the single job being evaluated.
					IAgentJob[] jobs = (IAgentJob[]) adaptable.getAdapter(IAgentJob[].class);
					
					boolean installingRPT = isInstallingOfferingID(RPT_OFFERING_ID, jobs);										
					boolean installingAgent = isInstallingOfferingID(RPT_AGENT_OFFERING_ID, jobs);
					
					// Installing both then create an error status
					if (installingRPT && installingAgent){
						returnCode = new Status(
								IStatus.ERROR,
								PLUGIN_ID,
								0,
								Messages.CANT_INSTALL_AGENT_OFFERING_WITH_RPT,
								null);
					}					
				}
			}
		}
		return returnCode;
	}
	
	private boolean isInstallingOfferingID(String id, IAgentJob[] jobs){
		boolean result = false;
		
		IAgentJob curJob = null;
		// Returns true as soon as any job matches; false when no job matches.
		for (int i = 0; i < jobs.length; i++) {
			curJob = jobs[i];					
			
			result = doesJobHaveID(id, curJob);
				
			if (result){
				break;
			}
		}				
		
		return result;
	}
	
	private boolean doesJobHaveID(String installingOfferingID, IAgentJob job){
		boolean result = false;
		
		if(job != null){
			IOffering offering = job.getOffering();
			if(offering != null){
				String curOfferingID = offering.getIdentity().getId();
				// Ids are compared ignoring case, so "Abc" matches "aBC"; a null id never matches.
				if(curOfferingID != null &&
						installingOfferingID.equalsIgnoreCase(curOfferingID)){					
					result = true;
				}
			}
		}
		return result;
	}	
}
