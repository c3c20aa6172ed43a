/*
 * Agent64SelectedCheck warns when the installer version on the agent line is 1.5 or later and the
 * profile's architecture is 64-bit, and returns OK otherwise. The cases pin both the version
 * boundary and the separate architecture gate.
 */
package com.ibm.rpt.agent.sixtyfourbit.selected.check;

import static org.junit.Assert.assertEquals;

import installer.Agent;

import org.eclipse.core.runtime.IStatus;
import org.junit.Test;

public class Agent64SelectedCheckTest {

	/**
	 * The installer version and the profile architecture are the only inputs that vary; the job
	 * always installs the agent offering into profile p.
	 */
	private IStatus evaluate(String installerVersion, String arch) {
		Agent agent = Agent.parse("agent " + installerVersion + "\nprofile p /opt/p " + arch + " product\n"
				+ "job install p com.ibm.rational.performance.tester.agent 10.2");
		return new Agent64SelectedCheck().evaluate(agent.getContexts().get(0));
	}

	@Test
	public void warnsWhenInstaller15InstallsInto64BitProfile() {
		IStatus status = evaluate("1.8.5", "x86_64");
		assertEquals(IStatus.WARNING, status.getSeverity());
		assertEquals(Messages.SIXTYFOURBIT_ARCH_SELECTED, status.getMessage());
		assertEquals(true, status.getMessage().startsWith("A 64-bit architecture"));
	}

	@Test
	public void installerVersionBoundaryAndArch() {
		// 1.4.9 passes and 1.5 warns, so the threshold is 1.5 inclusive, and 2.0 shows that higher
		// major versions still warn. x86 at 1.8.5 passes because a 32-bit profile never triggers
		// the warning.
		assertEquals(IStatus.OK, evaluate("1.4.9", "x86_64").getSeverity());
		assertEquals(IStatus.WARNING, evaluate("1.5", "x86_64").getSeverity());
		assertEquals(IStatus.WARNING, evaluate("2.0", "x86_64").getSeverity());
		assertEquals(IStatus.OK, evaluate("1.8.5", "x86").getSeverity());
	}
}
