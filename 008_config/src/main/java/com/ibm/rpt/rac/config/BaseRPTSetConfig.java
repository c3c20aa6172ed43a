/*
 * Wizard-page base class that holds the offering and feature IDs shared by the RPT and Agent
 * config pages, shows the page unless a subclass overrides shouldSkip, and reports it complete.
 */
package com.ibm.rpt.rac.config;

import com.ibm.rational.agent.controller.configwizard.WizardPageRAC;

public class BaseRPTSetConfig extends WizardPageRAC
{
    /** RPT Offering ID */   
    protected static final String RPT_OFFERING_ID =  Messages.RPT_OFF_ID; 
    /** RPT Agent offering ID */   
    protected static final String RPT_AGENT_OFFERING_ID =  Messages.AGENT_OFF_ID ;  
    /** DCI offering ID*/
    protected static final String DCI_OFFERING_ID = "com.ibm.rational.ipot";
    /** DCI feature ID*/
    protected static final String RPT_RAC_DCI_FEATURE_ID = "com.ibm.rpt.rpt_rac_dci";
    
    /** Agent Controller offering IDs per platform */
	protected static final String RAC_OFFERING_ID_WIN = "com.ibm.rational.agent.controller.win";
	protected static final String RAC_OFFERING_ID_LINUX = "com.ibm.rational.agent.controller.linux";
	protected static final String RAC_OFFERING_ID_AIX = "com.ibm.rational.agent.controller.aix";
	
	/**
	 * Default of false keeps the page shown; subclasses override this with their own checks on the
	 * installation set.
	 */
	public boolean shouldSkip() 
	{
	    boolean bRet = false;
	    
	    return bRet;
	}

    
    /**
     * Returning true lets the wizard move past this page without any input on it.
     */
    public boolean isPageComplete()
    {
        return true; 
    }
}
