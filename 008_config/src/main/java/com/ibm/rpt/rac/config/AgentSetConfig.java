package com.ibm.rpt.rac.config;

import com.ibm.cic.agent.core.api.IAgent;
import com.ibm.cic.agent.core.api.IAgentJob;
import com.ibm.cic.agent.core.api.IProfile;
import com.ibm.cic.common.core.model.IFeature;
import com.ibm.cic.common.core.model.IOffering;

/**
 * AgentSetConfig is a descendant of BaseRPTSetConfig and checks 
 * the RPT Agent offering against required dependencies,
 * and provides condition for skipping RPT Agent offering's configuration page when necessary.
 */
public class AgentSetConfig extends BaseRPTSetConfig
{
    /** RPT Agent offering ID */   
    protected static final String RPT_AGENT_OFFERING_ID =  Messages.AGENT_OFF_ID;
    /**
     * Checks whether to skip RPT Agent offering's configuration page based on the following conditions:
     * <ol>
     * <li>RPT Agent offering should be a part of installation set.</li>
     * <li>Any required dependency is not selected, or if already installed, shouldn't be updated, then the page is skipped.</li> 
     * </ol>
     *  
     *  @return true or false, depends on whether the page is skipped or not
     */
    public boolean shouldSkip() 
    {
        // loop over installation set, if the agent controller feature is going to be installed
        // then the page is displayed.
        
        if( featureWillBeInstalled ( RPT_AGENT_OFFERING_ID, "com.ibm.rptagent.agent.controller") )
        	return false;
    	
    	// otherwise skip the page.
    	return true;
    }    

    /**
     * Reviews the installation set for the feature <code>featureId</code> of offering <code>offeringId</code>,
     * to find whether it is just about to arrive in this installation set.
     * <p>
     * 
     * @param offeringId offering's ID (i.e. module id)
     * @param featureId feature's ID
     * @return true iff the feature is selected and not already installed
     */
    public boolean featureWillBeInstalled ( String offeringId, String featureId )
    {
        // Set only when a job carries the feature; it is checked only for the first job whose
        // offering matches, because every path below returns.
        boolean foundFeature = false;
        IAgent ag = (IAgent)getInitializationData().getAdapter( IAgent.class );
        
        // For each offering in the installation set, see if, it is our offering.
        for (IAgentJob job: getCustomPanelData().getProfileJobs() ) 
        {        	
            // Only the first job with a matching offering ID is looked at, since every path below
            // returns.
            if ( !job.getOffering().getIdentity().getId().equals( offeringId ))
                continue;
            // yes, we found our offering, see if, it has the feature we are looking for.
            IFeature [] features = job.getFeaturesArray() ;
            
            for(IFeature feature:features)
            {
                if (featureId.equals( feature.getIdentity().getId() ) ) 
                {
                    foundFeature = true;
                }
            }
            // For a fresh install the feature cannot already be present, so being selected is
            // enough.
            if (job.isInstall() )
                return foundFeature;
            // not found, then there is nothing to be checked for.
            if (foundFeature != true)
                return false;           
            // this is modify/update/roll back.
            IProfile profile = job.getAssociatedProfile();
            IOffering off = job.getOffering();
            // is it already installed?
            if (job.isModify()) 
            {
            	
                // In a modify job the installed features come from the same offering the job
                // holds; any match means the feature is already there and nothing new arrives.
                IFeature [] v = ag.getInstalledFeatures( profile, off );
                
                for (int i=0; i < v.length; i++) 
                {
                    if (featureId.equals( v[i].getIdentity().getId() ))
                    {
							return false;
                    }
                }
            } 
            // A modify job that did not find the feature installed can still pass into this check
            // if the job also reports update or rollback.
            if( job.isUpdate() || job.isRollback() )
            {
            	// is it already installed?
            	IOffering off2 = ag.findInstalledOffering( profile, off.getIdentity() );
                // With no installed copy of this offering in the profile, the method returns false
                // instead of treating the feature as new.
                if ( null == off2 )
    			{
    				return false;
    			}
                IFeature [] v2 = ag.getInstalledFeatures( profile, off2);

                
                for (int i=0; i < v2.length; i++)
                {
                    if (featureId.equals( v2[i].getIdentity().getId() ))
                    {
						return false;
                    }
                }
            } 
            // Reached when the feature is selected and no installed copy of it was found.
            return true;
        }

      // not interested
      return false;
    }
    
    /**
     * Points the shared CURRENT_OFFERING_ID at the Agent offering so the inherited wizard code
     * works on that offering.
     */
    public void setCurrentOfferingId()
    {
    	CURRENT_OFFERING_ID = RPT_AGENT_OFFERING_ID;
    }
}
