/*
 * Gives CheckVersionInfo a profile with one offering installed and a job on a related offering,
 * and checks the status when their versions differ. The message depends on the job kind: update
 * and install each warn with their own text, rollback uses the rollback template, and modify
 * passes. Versions compare without their qualifier, and without the prerequisites flag the check
 * returns OK.
 */
package com.ibm.rpt.check.rptrst.versions.insync;

import static org.junit.Assert.assertEquals;

import installer.Agent;

import org.eclipse.core.runtime.IStatus;
import org.junit.Test;

public class CheckVersionInfoTest {

	private static final String RPT = "com.ibm.rational.performance.tester";
	private static final String RST = "com.ibm.rational.service.tester";

	/**
	 * Every case uses a single product profile p; the facts supply the installed entries and the
	 * job.
	 */
	private IStatus evaluate(String agentLine, String facts) {
		Agent agent = Agent.parse(agentLine + "\nprofile p /opt/p x86_64 product\n" + facts);
		return new CheckVersionInfo().evaluate(agent.getContexts().get(0));
	}

	@Test
	public void updatingOneOfferingAwayFromTheOtherWarns() {
		// The service tester stays at 10.1.0 while the workbench moves to 10.2.0, so the versions
		// differ and a warning follows.
		IStatus status = evaluate("agent 1.8 prerequisites", "installed p " + RST + " 10.1.0\njob update p " + RPT + " 10.2.0");
		assertEquals(IStatus.WARNING, status.getSeverity());
		assertEquals("The installed " + RST + " is at another version than the update of " + RPT
				+ ". Make sure to update " + RST + " to the same version as well.", status.getMessage());
	}

	@Test
	public void messageFollowsTheJobKind() {
		String installed = "installed p " + RPT + " 10.1.0\n";
		// The templates are filled with the installed offering first and the job's offering
		// second.
		assertEquals(Messages.bind(Messages.WARNING_INSTALL_TO_SAME_LEVEL_AS_EXISTING_OFFERING, RPT, RST),
				evaluate("agent 1.8 prerequisites", installed + "job install p " + RST + " 10.2.0").getMessage());
		assertEquals(Messages.bind(Messages.ERROR_MAKE_SURE_TO_ROLLBACK_OTHER_OFFERING, RPT, RST),
				evaluate("agent 1.8 prerequisites", installed + "job rollback p " + RST + " 10.0.0").getMessage());
		// A modify job is not compared, even though 10.0.0 differs from the installed 10.1.0.
		assertEquals(IStatus.OK, evaluate("agent 1.8 prerequisites", installed + "job modify p " + RST + " 10.0.0").getSeverity());
	}

	@Test
	public void onlyTheFirstKnownOfferingInOrderIsCompared() {
		// The workbench job is compared with the tools component before the service tester.
		String facts = "installed p com.ibm.rational.tools.component 10.2.0\ninstalled p " + RST + " 10.1.0\n"
				+ "job update p " + RPT + " 10.2.0";
		// The tools component at 10.2.0 equals the job's 10.2.0, so the result is OK, although the
		// service tester at 10.1.0 would have warned.
		assertEquals(IStatus.OK, evaluate("agent 1.8 prerequisites", facts).getSeverity());
		// ...and the agent only when neither is there.
		assertEquals(IStatus.WARNING, evaluate("agent 1.8 prerequisites",
				"installed p com.ibm.rational.performance.tester.agent 10.1.0\njob update p " + RPT + " 10.2.0").getSeverity());
	}

	@Test
	public void qualifierIsIgnoredAndNoPrerequisiteCheckPasses() {
		// 10.2.0.v1 and 10.2.0.v2 are equal once the qualifier is dropped.
		String facts = "installed p " + RST + " 10.2.0.v1\njob update p " + RPT + " 10.2.0.v2";
		assertEquals(IStatus.OK, evaluate("agent 1.8 prerequisites", facts).getSeverity());
		// This is the same mismatch as the first test, but without the prerequisites flag it
		// returns OK.
		assertEquals(IStatus.OK, evaluate("agent 1.8", "installed p " + RST + " 10.1.0\njob update p " + RPT + " 10.2.0").getSeverity());
	}
}
