/*
 * Builds RPT_RclCfgPanel over a profile whose user data holds a license server, and checks where
 * getCurrentLicenseServer looks. For an install it prefers the 8.0 licensing registry key over the
 * profile value. For an update it chooses the 1.0 or 8.0 key by the installed offering's version.
 * The registry is JVM-wide, so it is cleared after each test.
 */
package com.ibm.rpt.v8lkad.server.config.panel;

import static org.junit.Assert.assertEquals;

import installer.Agent;
import installer.Registry;

import org.junit.After;
import org.junit.Test;

public class RPT_RclCfgPanelTest {

	/**
	 * Registry lines in the parsed text populate Registry.INSTANCE, which is what the panel's
	 * lookups read.
	 */
	private static final String V8 = "registry HKLM\\Software\\Rational Software\\Licensing\\8.0\\Server List\\PortAtHost=27000@v8\n";
	private static final String BALTIC = "registry HKLM\\Software\\Rational Software\\Licensing\\1.0\\Server List\\PortAtHost=27000@baltic\n";

	@After
	public void clearRegistry() {
		Registry.INSTANCE.clear();
	}

	private RPT_RclCfgPanel panel(String facts) {
		RPT_RclCfgPanel panel = new RPT_RclCfgPanel();
		// Every panel sees user.RCL_PortAtHost set to 27000@profile in p, the fallback when no
		// registry key applies.
		panel.setInitializationData(Agent.parse("agent 1.8\nprofile p /opt/p x86_64 product\n"
				+ "userdata p user.RCL_PortAtHost 27000@profile\n" + facts).getContexts().get(0));
		return panel;
	}

	@Test
	public void panelIsAddedOnlyOnWindows() {
		System.setProperty("osgi.os", "win32");
		assertEquals(true, panel("").canAddPanelToWizardPage());
		System.setProperty("osgi.os", "linux");
		assertEquals(false, panel("").canAddPanelToWizardPage());
	}

	@Test
	public void installReadsTheRegistryThenTheProfile() {
		String job = "job install p com.ibm.rational.performance.tester 10.2\n";
		// Both keys are present, and the install reads the 8.0 one.
		assertEquals("27000@v8", panel(V8 + BALTIC + job).getCurrentLicenseServer());
		// With no registry keys, the value from the profile's user data is returned.
		Registry.INSTANCE.clear();
		assertEquals("27000@profile", panel(job).getCurrentLicenseServer());
	}

	@Test
	public void updateLooksUpTheInstalledOfferingAndPicksTheKeyByItsVersion() {
		String job = "job update p com.ibm.rational.performance.tester 10.2\n";
		// An installed 8.0.2 maps to the 1.0 key and an installed 8.1.1 to the 8.0 key.
		assertEquals("27000@baltic", panel(V8 + BALTIC + "installed p com.ibm.rational.performance.tester 8.0.2\n" + job).getCurrentLicenseServer());
		assertEquals("27000@v8", panel(V8 + BALTIC + "installed p com.ibm.rational.performance.tester 8.1.1\n" + job).getCurrentLicenseServer());
		// When the installed offering has another id, nothing is found and the result is an empty
		// string, not null.
		assertEquals("", panel(V8 + BALTIC + "installed p mike.lkad 8.1.1\n" + job).getCurrentLicenseServer());
	}
}
