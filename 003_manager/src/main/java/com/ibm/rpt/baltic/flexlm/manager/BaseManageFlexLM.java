/*
 * Holds the constants and helpers shared by the FlexLM manager classes: offering and feature IDs,
 * the uninstall and install commands, the client folder relative to a profile install location,
 * and the names of the system properties that carry install and uninstall state. Those properties
 * are JVM-wide, so a value set by one class is read by another in the same JVM. The two setters
 * store a boolean as the text "true" or "false". buildFinalPath joins a folder and a relative part
 * with at most one separator.
 */
package com.ibm.rpt.baltic.flexlm.manager;

import java.io.File;

public class BaseManageFlexLM 
{
	
	/////////////////////////////////
	// Protected Constants
	/////////////////////////////////
	final protected static String		RPT_OFFERING_ID 					= "com.ibm.rational.performance.tester"; //$NON-NLS-1$
	final protected static String		RST_OFFERING_ID 					= "com.ibm.rational.service.tester";     //$NON-NLS-1$
	final protected static String		PLUGIN_ID		= "com.ibm.rpt.baltic.flexlm.manager"; //$NON-NLS-1$	
	final protected static String		RST_FLEXLM_FEATURE_ID    = "com.ibm.rst.rst_rcl_client"; //$NON-NLS-1$
	final protected static String		RPT_FLEXLM_FEATURE_ID    = "com.ibm.rpt.rpt_rcl_client"; //$NON-NLS-1$
	
	final protected static String		FLEXLM_UNINSTALL_CMD     = "msiexec /x {AA4DB754-FF06-4D39-84BE-D2BF1D849D00} /qn"; //$NON-NLS-1$
	/**
	 * This folder is relative and uses a backslash; it is joined to the profile install location
	 * with buildFinalPath.
	 */
	final protected static String		FLEXLM_RELFOLDERPATH_FROM_PROFILE_INSTALL_LOC
	    										 = "rpt\\flexlm_client"; //$NON-NLS-1$
	/**
	 * Its first word, the executable, is appended to the FlexLM client folder by buildFinalPath, so
	 * its path becomes absolute.
	 */
	final protected static String   FLEXLM_BASE_INSTALL_CMD =  "setup.exe /g SITEPREP/wsbuFLEXlmClient.dat"; //$NON-NLS-1$
	
	// System Properties Used
	final protected static String		SP_FLEXLM_INSTALLED_FOR_RPT			= "flexlm_rpt" ; //$NON-NLS-1$
	final protected static String		SP_FLEXLM_INSTALLED_FOR_RST			= "flexlm_rst" ; //$NON-NLS-1$
	final protected static String		SP_BEING_UNINSTALLED_RPT			= "uninstall_rpt"; //$NON-NLS-1$
	final protected static String		SP_BEING_UNINSTALLED_RST			= "uninstall_rst"; //$NON-NLS-1$
	final protected static String       SPACE                               = " ";    //$NON-NLS-1$
	final protected static String       INSTALL_ARG                         = "install"; //$NON-NLS-1$
	final protected static String       REMOVE_ARG                          = "remove"; //$NON-NLS-1$
	final protected static String       RPT_ARG                             = "rpt"; //$NON-NLS-1$
	final protected static String       RST_ARG                             = "rst"; //$NON-NLS-1$
	
	final protected static String       TRUE                                = "true"; //$NON-NLS-1$
	final protected static String       FALSE                               = "false"; //$NON-NLS-1$
	
	/////////////////////////////////
	// Protected Methods
	/////////////////////////////////
	
    protected void setUninstallAppProperty(String property, boolean shouldUninstallApp)
    {
        // Boolean.toString yields exactly "true" or "false", so readers can parse the value back
        // with Boolean.parseBoolean.
        System.setProperty(property, Boolean.toString(shouldUninstallApp));
        
    }
    /**
     * Stores the value the same way as setUninstallAppProperty; only the property it is called
     * with differs.
     */
    protected void setRemoveFlexLMSystemProperty(String property, boolean shouldUninstallFlexLM)
    {
        System.setProperty(property, Boolean.toString(shouldUninstallFlexLM));
    }
    
    /**
     * Returns null if either argument is null. On Windows, "C:\IBM" plus "rpt\flexlm_client" gives
     * "C:\IBM\rpt\flexlm_client"; an empty path gives "\rpt\flexlm_client".
     */
    protected String buildFinalPath(String path, String command)
    {
        String result = null;
        if (path != null && command != null)
        {
            // Both slash styles are checked, so a path that already ends in either one gets no
            // second separator.
            if (path.endsWith("\\") == false && path.endsWith("/") == false)  //$NON-NLS-1$ //$NON-NLS-2$
            {
                result = path + File.separator + command;
            }
            else
            {
                result = path + command;
            }
            
        }
        return result;
    }
    
    
} // End Class - BaseManageFlexLM
