package com.ibm.rpt.check.rcl.existence;

import static org.junit.Assert.assertEquals;

import installer.Agent;

import org.eclipse.core.runtime.IStatus;
import org.junit.Test;

public class CheckRCLExistenceSelectorTest {

	@Test
	public void offWindowsTheNativeCheckNeverRunsAndTheAnswerIsOk() {
		System.setProperty("osgi.os", "linux");
		Agent agent = Agent.parse("agent 1.8 prerequisites\nprofile p /tmp x86_64 product\n"
				+ "job install p com.ibm.rational.performance.tester 10.2");
		IStatus status = new CheckRCLExistenceSelector().evaluate(agent.getContexts().get(0));
		assertEquals(IStatus.OK, status.getSeverity());
	}
}
