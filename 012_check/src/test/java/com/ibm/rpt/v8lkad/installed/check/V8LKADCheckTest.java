/*
 * V8LKADCheck gets a session that installs the workbench into p, beside a second, 32-bit profile
 * lic. On win32 it must warn with YOU_NEED_V8_LKAD unless the license key administrator or server
 * is installed there or being installed. On linux it passes.
 */
package com.ibm.rpt.v8lkad.installed.check;

import static org.junit.Assert.assertEquals;

import installer.Agent;

import org.eclipse.core.runtime.IStatus;
import org.junit.Test;

public class V8LKADCheckTest {

	private static final String BASE = "agent 1.8 prerequisites\nprofile p /opt/p x86_64 product\nprofile lic /opt/lic x86 product\n"
			+ "job install p com.ibm.rational.performance.tester 10.2\n";

	private IStatus evaluate(String os, String facts) {
		System.setProperty("osgi.os", os);
		return new V8LKADCheck().evaluate(Agent.parse(BASE + facts).getContexts().get(0));
	}

	@Test
	public void warnsOnWindowsWithoutAdministratorOrServer() {
		// Empty facts: neither license offering appears anywhere, so the warning is returned.
		IStatus status = evaluate("win32", "");
		assertEquals(IStatus.WARNING, status.getSeverity());
		assertEquals(Messages.YOU_NEED_V8_LKAD, status.getMessage());
		assertEquals(true, status.getMessage().startsWith("Neither the license key administrator"));
	}

	@Test
	public void installedOrBeingInstalledOffWindowsOrNoPrerequisiteCheckPasses() {
		assertEquals(IStatus.OK, evaluate("win32", "installed lic com.ibm.rational.license.key.administrator 8.1").getSeverity());
		assertEquals(IStatus.OK, evaluate("win32", "installed lic com.ibm.rational.license.key.server 8.1").getSeverity());
		// A job installing the server counts the same as an installed copy.
		assertEquals(IStatus.OK, evaluate("win32", "job install lic com.ibm.rational.license.key.server 8.1").getSeverity());
		assertEquals(IStatus.OK, evaluate("linux", "").getSeverity());
		assertEquals(IStatus.OK, new V8LKADCheck().evaluate(Agent.parse(BASE.replace(" prerequisites", "")).getContexts().get(0)).getSeverity());
	}
}
