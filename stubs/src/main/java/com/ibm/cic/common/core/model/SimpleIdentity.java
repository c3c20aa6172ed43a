/* Stand-in for the installer API (the installer is not served): only the members the plug-ins call. */
package com.ibm.cic.common.core.model;

public class SimpleIdentity {

	private final String id;

	public SimpleIdentity(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}
}
