package com.ibm.rpt.block.dual.agent.install;

import org.eclipse.osgi.util.NLS;

/**
 * Fields are filled from the messages bundle by NLS when the class loads; a field with no matching
 * key in the bundle is not set from it.
 */
public class Messages extends NLS {
	
	/*
	 *  Cached the message property with an NLS wrapper class for accessing messages.
	 */
	private static final String BUNDLE_NAME = "com.ibm.rpt.block.dual.agent.install.messages";//$NON-NLS-1$
	public static String CANT_INSTALL_AGENT_OFFERING_WITH_RPT;
	
	public static String RPT_OFF_ID;
	public static String RTWW_OFF_ID;	
	public static String AGENT_OFF_ID;	
	
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * Private so the class is only used through its static fields.
	 */
	private Messages() {
	}
}
