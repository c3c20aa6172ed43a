/*
 * Holds the localized uninstall-blocking strings; NLS fills the public fields from the messages
 * bundle when the class loads.
 */
package com.ibm.rpt.block.dci.uninstall;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	
	private static final String BUNDLE_NAME = "com.ibm.rpt.block.dci.uninstall.messages"; //$NON-NLS-1$

	/**
	 * The uninstall check joins this field and the next, in that order, to build the error text.
	 */
	public static String DCI_Block_Uninstall_Text;
	public static String DCI_Block_Uninstall_Text2;
	
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
