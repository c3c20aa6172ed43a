/*
 * Holds the message texts and some offering ids that the version check reads; the static block has
 * NLS fill each public static String field once from the bundle key with the same name.
 */
package com.ibm.rpt.check.rptrst.versions.insync;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.ibm.rpt.check.rptrst.versions.insync.messages"; //$NON-NLS-1$

	public static String WARNING_INSTALL_UPDATE_EXISTING_INSTALL_FIRST;
	public static String WARNING_INSTALL_TO_SAME_LEVEL_AS_EXISTING_OFFERING;
	public static String ERROR_INSTALL_NEED_TO_INSTALL_BOTH_TO_THE_SAME_VERSION_LEVEL;
	public static String ERROR_NEED_TO_UPDATE_TO_SAME_VERSION_LEVEL;
	public static String ERROR_MAKE_SURE_TO_UPDATE_OTHER_OFFERING;
	public static String ERROR_MAKE_SURE_TO_ROLLBACK_OTHER_OFFERING;
	/**
	 * The version check compares offering ids against these bundle values, so renaming a key
	 * changes which jobs it matches.
	 */
	public static String RPT_OFF_ID;
	public static String FT_OFF_ID;
	public static String AGENT_OFF_ID;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
