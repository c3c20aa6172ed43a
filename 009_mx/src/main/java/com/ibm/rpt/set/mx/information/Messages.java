/*
 * Holds externalized strings: when the class loads, its static block fills RPT_OFF_ID from this
 * package's messages bundle.
 */
package com.ibm.rpt.set.mx.information;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {

	private static final String BUNDLE_NAME = "com.ibm.rpt.set.mx.information.messages"; //$NON-NLS-1$

	public static String RPT_OFF_ID;
	
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
