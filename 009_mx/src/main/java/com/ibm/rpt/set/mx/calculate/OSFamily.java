/*
 * Enumerates operating system families, each carrying a short label that getOSType returns.
 */
package com.ibm.rpt.set.mx.calculate;

public enum OSFamily {
	OS_LINUX ("LINUX"),
	OS_WINDOWS  ("WIN"),
	OS_MAC ("MAC"),
	OS_UNKNOWN ("");

	private String osType;
	
	OSFamily (String osType) {
		this.osType = osType ;
	}

    public String getOSType() {
        return osType ;
    }

}
