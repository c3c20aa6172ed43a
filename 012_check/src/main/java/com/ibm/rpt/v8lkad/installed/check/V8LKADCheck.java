package com.ibm.rpt.v8lkad.installed.check;

import com.ibm.cic.agent.core.api.IAgent;
import com.ibm.cic.agent.core.api.IAgentJob;
import com.ibm.cic.agent.core.api.IProfile;
import com.ibm.cic.agent.core.api.ISelectionExpressionData;
import com.ibm.cic.common.core.model.IOffering;
import com.ibm.cic.common.core.model.ISelectionExpression;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;

/**
 * Selection expression that returns a warning only on Windows, during a prerequisite check, when
 * neither the license key administrator nor the license server is installed or being installed.
 * Every other path returns OK.
 */
public class V8LKADCheck implements ISelectionExpression  {
	
	// Constants
	protected static final String V8LSERVER_ID = "com.ibm.rational.license.key.server";
	protected static final String V8LKAD_ID = "com.ibm.rational.license.key.administrator";
	protected static final String RPT_OFFERING_ID = Messages.RPT_OFF_ID;	
	protected static final String PLUGIN_ID = "com.ibm.rpt.v8lkad.installed.check";
	
	/**
	 * Check that V8LKAD is installed
	 * 
	 */
	public IStatus evaluate(EvaluationContext context_p) {		
		
		// Never reassigned, so every non-warning path returns OK.
		IStatus status = Status.OK_STATUS;
		
		// The plug-in should only return a warning status for the Windows platform
		if(!("win32".equals(Platform.getOS()))){
			return Status.OK_STATUS;
		}
		
		// Get EvaluationContext as IAdaptable object
		IAdaptable context = (IAdaptable)context_p;
		// IAdaptable object should be non-null
		if(context == null){
			return Status.OK_STATUS;
		}
		// Get agent
		IAgent agent = (IAgent)context.getAdapter(IAgent.class);
		// Check is the agent is checking prereqs; otherwise, return OK status 
		if(agent==null || !agent.isCheckingPrerequisites()){
			return Status.OK_STATUS;
		}
		
		// Get the ISelectionExpressionData
		ISelectionExpressionData selectionExpressionData = (ISelectionExpressionData)context.getAdapter(ISelectionExpressionData.class);
		if (selectionExpressionData==null){
			return Status.OK_STATUS;
		}
		
		// Get an array Selected Jobs from the Selection Data
		IAgentJob[] jobs = selectionExpressionData.getAllJobs();
		// At least one job should be selected; otherwise, return with OK Status
		if(jobs==null || jobs.length==0) {
			return Status.OK_STATUS;
		}					

		// get first Job 
		IAgentJob theJob = jobs[0];
		// Check that this is an Installation or Update Job; otherwise, return with OK status
		if(!(theJob.isInstall() || theJob.isUpdate())){
			// Only the first job decides whether the check applies. All jobs are searched for the
			// two offering IDs below.
			return status;
		}				
		// Check if V8LKAD is installed or is being installed
    	boolean v8lkadAlreadyInstalled = isV8LKADInstalled(agent);
    	boolean v8lserverAlreadyInstalled = isV8LServerInstalled(agent);
    	// Matching on jobs ignores case, while the installed-offering checks use an exact
    	// comparison.
    	boolean installingV8LKAD = isInstallingOfferingID(V8LKAD_ID, jobs);
    	boolean installingV8LServer = isInstallingOfferingID(V8LSERVER_ID, jobs);
    			
    	// if either V8LServer or V8LKAD is installed or is being installed, then allow RPT install
    	if(installingV8LKAD || installingV8LServer || v8lserverAlreadyInstalled ||v8lkadAlreadyInstalled){
    		return status;
    	}
    	else { // V8L is not installed and is not being install => return warning status
    		// Severity is WARNING with code IStatus.OK. The text comes from the YOU_NEED_V8_LKAD
    		// bundle key.
    		return new Status(IStatus.WARNING, PLUGIN_ID, IStatus.OK, Messages.YOU_NEED_V8_LKAD, null);
    	}

	}  	
	
	
	/**
	 * Loop through the list of jobs to see if any job is installing the offering with the given offering ID
	 * @param installingOfferingID offering ID to check for
	 * @param jobs array of jobs
	 * @return true if any of the jobs matches the offering ID.	
	 */
	private boolean isInstallingOfferingID(String installingOfferingID, IAgentJob [] jobs){
		// A null or empty array yields false. The scan stops at the first matching job.
		boolean bRet = false;
		if (jobs != null){
			for(int i=0;i<jobs.length;i++){
				IAgentJob curJob = jobs[i];
				bRet = doesJobHaveID(installingOfferingID, curJob);
				if(bRet) {
					break;
				}
			}			
		}
		return bRet;		
	}
	
	/**
	 * A null job, a null offering or a null offering ID counts as no match.
	 */
	private boolean doesJobHaveID(String installingOfferingID, IAgentJob job){
		boolean bRet = false;
		if (job != null){
			IOffering offering = job.getOffering();
			if(offering != null){
				String curOfferingID = offering.getIdentity().getId();
				if (curOfferingID!=null && installingOfferingID.equalsIgnoreCase(curOfferingID)){
					bRet = true;	
				}
			}			
		}		
		return bRet;		
	}
		
	
	/**
	 * Looks across every profile the agent knows for an installed offering whose ID equals
	 * V8LKAD_ID exactly. A null profile array or a null offering array is treated as empty.
	 */
	private boolean isV8LKADInstalled(IAgent agent){
		boolean bRet = false;
		IProfile [] prof = agent.getAllProfiles();
        for (int j = 0; prof != null && j < prof.length; j++){
            IOffering [] installedOfferings = prof[j].getInstalledOfferings();
            for(int i=0; installedOfferings != null && i < installedOfferings.length; i++){
            	if(installedOfferings[i].getIdentity().getId().compareTo(V8LKAD_ID) == 0){
            		bRet = true;
            		break;
           		}
            if(bRet){
        		break;
        	}
           }
       }        
       return bRet;
	}
	
	/**
	 * Same scan as isV8LKADInstalled, but for V8LSERVER_ID.
	 */
	private boolean isV8LServerInstalled(IAgent agent){
		boolean bRet = false;
		IProfile [] prof = agent.getAllProfiles();
        for (int j = 0; prof != null && j < prof.length; j++){
            IOffering [] installedOfferings = prof[j].getInstalledOfferings();
            for(int i=0; installedOfferings != null && i < installedOfferings.length; i++){
            	if(installedOfferings[i].getIdentity().getId().compareTo(V8LSERVER_ID) == 0){
            		bRet = true;
            		break;
           		}
            if(bRet){
        		break;
        	}
           }
       }          
       return bRet;
	}
	
}
