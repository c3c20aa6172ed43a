/*
 * Holds the localized message strings used by the check.
 */
package com.ibm.rpt.agent.sixtyfourbit.selected.check;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
    private static final String BUNDLE_NAME = "com.ibm.rpt.agent.sixtyfourbit.selected.check.messages"; //$NON-NLS-1$
    
	static {
        // NLS fills each public static String field from the bundle entry whose key matches the
        // field name.
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }
	
	public static String SIXTYFOURBIT_ARCH_SELECTED;

    private Messages() {
        // Do not instantiate
    }

}
