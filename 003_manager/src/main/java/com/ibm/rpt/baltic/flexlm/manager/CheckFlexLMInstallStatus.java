package com.ibm.rpt.baltic.flexlm.manager;

import com.ibm.cic.agent.core.api.IAgent;
import com.ibm.cic.agent.core.api.IAgentJob;
import com.ibm.cic.agent.core.api.IProfile;
import com.ibm.cic.common.core.model.IOffering;
import com.ibm.cic.common.core.model.ISelectionExpression;
import com.ibm.cic.common.core.model.SimpleIdentity;

import java.util.List;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;

/**	Records in system properties whether the Flex LM Client feature is
 * 	installed for the RPT/RST offerings and which offering is being removed.
 *
 */
public class CheckFlexLMInstallStatus extends BaseManageFlexLM 
						  		implements ISelectionExpression 
{

	/////////////////////////////////
	// Public Methods
	/////////////////////////////////
	public   IStatus 	evaluate(EvaluationContext context) 
	{
		// Always returns OK; this expression never blocks the job and is used only for its side
		// effect on system properties.
		IStatus 		result = Status.OK_STATUS;
		IAdaptable 		adaptable = null;
		
		// Check current platform to make sure this is only executed on win32
		if ("win32".equals(Platform.getOS()))
		{
			
			// The agent is reached through the adapter, so a context that cannot adapt has nothing
			// to check.
			if ((context instanceof IAdaptable) == false)
			{
				return (Status.OK_STATUS);
			}
			
				
			adaptable = (IAdaptable) context;
			
			if ((context instanceof IAgentJob))
			{
				IAgentJob job = (IAgentJob) context;
				//	Only check on rollback/uninstall/modify/update.
				if ((job.isRollback () || job.isUninstall () ||
					 job.isModify () || job.isUpdate ()) )
				{
					// Only jobs that may remove or change an installed offering need the FlexLM
					// state recorded.
					IOffering offering = job.getOffering ();
					
					if (null != offering)
					{
						// Get OfferingID
						String 	offeringID = offering.getIdentity ().getId ();
						
						// Assumes the adapter always yields an agent; a null here would throw.
						IAgent theAgent = (IAgent) adaptable.getAdapter (IAgent.class);

						// Only do this while the agent is checking prerequisites
						if (theAgent.isCheckingPrerequisites())
						{
	            			// Obtain the RPT && RST Offering objects so no matter
						    //		what is being gone on to configure the FlexLM settings 
						    //		correctly
							if ((RPT_OFFERING_ID.equals(offeringID) == true) ||
							    (RST_OFFERING_ID.equals(offeringID) == true))
							{
							    
								// First figure out in any Profile if the offerings are
								//	previously installed
								IOffering rptOffering = findInstalledOfferingFromOfferingID (theAgent, RPT_OFFERING_ID);
								// Searches all profiles, so an offering installed in any profile
								// counts.
								IOffering rstOffering = findInstalledOfferingFromOfferingID (theAgent, RST_OFFERING_ID);
								
								boolean rptFlexLMInstalled = isFlexLMFeatureInstalled(rptOffering, RPT_FLEXLM_FEATURE_ID);
								boolean rstFlexLMInstalled = isFlexLMFeatureInstalled(rstOffering, RST_FLEXLM_FEATURE_ID);
								
								// Written before the uninstall flag, so the remove step sees the
								// feature state as it was before this job.
								setRemoveFlexLMSystemProperty(SP_FLEXLM_INSTALLED_FOR_RPT, rptFlexLMInstalled);
								setRemoveFlexLMSystemProperty(SP_FLEXLM_INSTALLED_FOR_RST, rstFlexLMInstalled);
								
							}
							// Only the offering in this job is marked as being removed; the other
							// flag keeps whatever value it already has.
							if (RPT_OFFERING_ID.equals(offeringID) == true)
							{
							    setUninstallAppProperty(SP_BEING_UNINSTALLED_RPT, true);
							}
							else if (RST_OFFERING_ID.equals(offeringID) == true)
							{
		                    	setUninstallAppProperty(SP_BEING_UNINSTALLED_RST, true);
							}
							
						} // End if - isCheckingPrerequisites
							
					} // End if null != offering

				} // End if - isRollback...
					
			} // End if - IAgentJob...
			
		} // End if - "win32" == current platform
		
		return (result);
		
	} // End Method - evaluate
	

	/////////////////////////////////
	// Private Methods
	/////////////////////////////////

    private boolean isFlexLMFeatureInstalled(IOffering curOffering, String featureID) 
    {
        // A null offering (not installed) or an empty feature id counts as not installed.
        boolean bRet = false;

        if (null != curOffering && null != featureID && featureID.length() > 0)
        {
         
            // See if we can find the feature.
            MyFeatureCheck mfc = new MyFeatureCheck(featureID);
            List features = curOffering.getFilteredFeatures (mfc);

            if (null != features && features.size() > 0)
            {
                bRet = true;    
            }
    	    
        }
    
        return (bRet);
        
    } // End Method - isFlexLMFeatureInstalled
    
    
    private IOffering findInstalledOfferingFromOfferingID (IAgent theAgent, String offeringID)
    {
        IOffering foundOffering = null;
        
        // Any agent failure is printed and treated as not found, so the check goes on with a false
        // value.
        try
        {   
        
            if (null != theAgent)
            {
                IProfile[] allProfiles = theAgent.getAllProfiles ();
                
                if (null != allProfiles)
                {
                    for (int profileNum = 0; profileNum < allProfiles.length; profileNum++)
                    {
                        
                        IProfile profile = allProfiles[profileNum];
                        
                        IOffering curOffering = theAgent.findInstalledOffering (
                                                                   profile, 
                                                                   new SimpleIdentity(offeringID));
                                
                        // The first profile that holds the offering wins; the remaining profiles
                        // are not searched.
                        if (null != curOffering)
                        {
                            foundOffering = curOffering;
                            break;    
                        } // End if - curOffering
                        
                    } // End for - profileNum
        
                } // End if - Profiles != null
                
            } // End if - theAgent != null
            
        } // End try - Look for the Profiles for the passed in offering.
        catch (Exception e)
        {
           e.printStackTrace();    
        }
        
        return (foundOffering);
        
    } // End Method - findInstalledOfferingFromOfferingID
	
} // End Class - CheckFlexLMInstallStatus
