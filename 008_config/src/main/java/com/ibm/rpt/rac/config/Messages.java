package com.ibm.rpt.rac.config;

import org.eclipse.osgi.util.NLS;

/**
 * The public static fields are filled by NLS from the messages bundle by matching key names, so
 * renaming a field also needs the key renamed.
 */
public class Messages extends NLS 
{
	private static final String BUNDLE_NAME = "com.ibm.rpt.rac.config.messages"; //$NON-NLS-1$
	
	/** Offering ID for the RPT Agent */
	public static String AGENT_OFF_ID;
	/** Offering ID for base RPT */
	public static String RPT_OFF_ID;
	
	
	/**
	 * Runs once on class load; the offering ID fields stay null until it has run.
	 */
	static
	{
		// initialize resource bundle
        NLS.initializeMessages(Messages.BUNDLE_NAME, Messages.class);
	}

	private Messages() 
	{
		// Should not be instantiated
	}
}
