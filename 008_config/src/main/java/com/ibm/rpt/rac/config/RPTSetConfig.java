package com.ibm.rpt.rac.config;

import com.ibm.cic.agent.core.api.IAgentJob;
import com.ibm.cic.common.core.model.IFeature;
import com.ibm.cic.common.core.model.IOffering;

public class RPTSetConfig extends BaseRPTSetConfig
{
	/** RPT Offering ID */
    protected static final String RPT_OFFERING_ID = Messages.RPT_OFF_ID ;
    
    /**
     * Points the shared CURRENT_OFFERING_ID at the base RPT offering.
     */
    public void setCurrentOfferingId()
    {
        CURRENT_OFFERING_ID = RPT_OFFERING_ID;
    }

    
    /**
     * Controls the execution of configuration wizard pages.
     *  
     * @see BaseRPTSetConfig#shouldSkip()
     * @return true to skip this page. 
     * 	False to keep this page and to apply the content set in the method body.
     */
    public boolean shouldSkip()
    {
	    boolean bRet = false;
	    	    	
	    // The result of the base check is overwritten on the next line, so only the DCI feature
	    // selection decides skipping.
	    bRet = super.shouldSkip();

	    // update our status
	    bRet = !isFeatureSelected();
	    return bRet;
    }

    
    /**
     * Checks if current Set has a feature marked for installation
     *  
     * @return true if current Set has this feature marked for installation, false otherwise
     */
    private boolean isFeatureSelected()
    {
        boolean isRACDCI_FeatureSelected = false;
        
        // need to make sure, we only do this check in case we are installing base RPT. 
        // currently, the feature is installed under the base offering.
        try
        {
            // Jobs come from the initialization data here, not from the panel's profile jobs; a
            // failure in this lookup, including a null array, is caught below and reads as not
            // selected.
            IAgentJob[] jobs = (IAgentJob[])this.getInitializationData().getAdapter( IAgentJob[].class );
            for (int i = 0; i < jobs.length; i++)
            {
                IAgentJob job = jobs[i];
                IOffering offering = job.getOffering();
                if ( offering != null)
                {   
                    String offeringID = offering.getIdentity().getId();         
                    // Only the first job for the base RPT offering is checked, since the DCI
                    // feature ships under that offering.
                    if (RPT_OFFERING_ID.equals(offeringID))
                    {
                        isRACDCI_FeatureSelected = isRACDCI_featureSelected( job );
                        break; // terminate the loop if target feature offering is found
                    }
                }
            }           
        }
        catch (Exception e)
        {
            // Errors are printed and swallowed; the result stays false, so the page is skipped.
            e.printStackTrace();
        }
        
        return isRACDCI_FeatureSelected;
    }
    
    /**
     * Finds if the RPT DCI Controller feature is selected.
     *  
     * @param job - is a feature offering to be checked
     * @return false unless the target feature is found
     */
    private boolean isRACDCI_featureSelected(IAgentJob job)
    {
        boolean bRet = false;
        IFeature[] features = job.getFeaturesArray(); 
        // A null or empty feature array means the feature is not selected.
        if ( (features != null) && (features.length > 0) )
        {
            for(int i = 0; i < features.length; i++)
            {
                String idValue = features[i].getIdentity().getId();         
                // Features with a null ID are skipped rather than compared.
                if (idValue != null)
                {
                    if (idValue.equals(RPT_RAC_DCI_FEATURE_ID))
                    {
                        bRet = true;
                        break;
                    }
                }
            }
        }
        
        return bRet;
    }
}
