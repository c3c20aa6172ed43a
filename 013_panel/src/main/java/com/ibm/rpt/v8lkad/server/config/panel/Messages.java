/*
 * Loads the messages bundle through NLS when the class first initializes, filling the static
 * RPT_OFF_ID field with its localized string.
 */
package com.ibm.rpt.v8lkad.server.config.panel;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
    private static final String BUNDLE_NAME = "com.ibm.rpt.v8lkad.server.config.panel.messages"; //$NON-NLS-1$

    public static String                RPT_OFF_ID;
    
    static {
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    private Messages() {}
}
