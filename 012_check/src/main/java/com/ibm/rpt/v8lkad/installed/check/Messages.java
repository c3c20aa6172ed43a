/*
 * Holds localized strings: the static initializer has Eclipse NLS fill each public static String
 * field from the bundle entry whose key matches the field name.
 */
package com.ibm.rpt.v8lkad.installed.check;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.ibm.rpt.v8lkad.installed.check.messages"; //$NON-NLS-1$
	public static String YOU_NEED_V8_LKAD;
	/**
	 * Used as an offering ID, so its value comes from the bundle, not code.
	 */
	public static String RPT_OFF_ID;

	public static String RTWW_OFF_ID;
	public static String AGENT_OFF_ID;
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
