/*
 * ShouldBlock must return ERROR with the CANT_INSTALL_AGENT_OFFERING_WITH_RPT message when one
 * session installs both the workbench offering and the agent offering into separate profiles.
 * Installing only one of them, or updating both, passes.
 */
package com.ibm.rpt.block.dual.agent.install;

import static org.junit.Assert.assertEquals;

import installer.Agent;

import org.eclipse.core.runtime.IStatus;
import org.junit.Test;

public class ShouldBlockTest {

	/**
	 * Two 64-bit product profiles, wb and ag, shared by every case; each test appends its own job
	 * lines.
	 */
	private static final String PROFILES = "agent 1.8 prerequisites\nprofile wb /opt/wb x86_64 product\n"
			+ "profile ag /opt/ag x86_64 product\n";

	@Test
	public void installingWorkbenchAndAgentTogetherIsBlocked() {
		Agent agent = Agent.parse(PROFILES + "job install wb com.ibm.rational.performance.tester 10.2\n"
				+ "job install ag com.ibm.rational.performance.tester.agent 10.2");
		IStatus status = new ShouldBlock().evaluate(agent.getContexts().get(0));
		assertEquals(IStatus.ERROR, status.getSeverity());
		assertEquals(Messages.CANT_INSTALL_AGENT_OFFERING_WITH_RPT, status.getMessage());
	}

	@Test
	public void oneOfThemOrAnUpdateOfBothPasses() {
		Agent alone = Agent.parse(PROFILES + "job install ag com.ibm.rational.performance.tester.agent 10.2");
		assertEquals(IStatus.OK, new ShouldBlock().evaluate(alone.getContexts().get(0)).getSeverity());
		Agent updates = Agent.parse(PROFILES + "job update wb com.ibm.rational.performance.tester 10.2\n"
				+ "job update ag com.ibm.rational.performance.tester.agent 10.2");
		// Update jobs for both offerings pass, so only a pair of install jobs is blocked.
		assertEquals(IStatus.OK, new ShouldBlock().evaluate(updates.getContexts().get(0)).getSeverity());
	}
}
