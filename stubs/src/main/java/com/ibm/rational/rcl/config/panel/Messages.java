/* Stand-in for the licence configuration panel's messages (a companion product, not served). */
package com.ibm.rational.rcl.config.panel;

public class Messages {

	public static String RCLcfg_Server_Settings_Unknown_Clause = "(not set)";

	private Messages() {
	}
}
