/*
 * Sets osgi.os, then evaluates the selector against the context of a one-job install. The selector
 * must answer OK both on linux and on win32; on win32 the test host has no native library to load.
 */
package com.ibm.rpt.check.rcl.existence;

import static org.junit.Assert.assertEquals;

import installer.Agent;

import org.eclipse.core.runtime.IStatus;
import org.junit.Test;

public class CheckRCLExistenceSelectorTest {

	/**
	 * The property is JVM-wide, so each call sets it before parsing and leaves it set for later
	 * tests.
	 */
	private IStatus evaluate(String os) {
		System.setProperty("osgi.os", os);
		Agent agent = Agent.parse("agent 1.8 prerequisites\nprofile p /tmp x86_64 product\n"
				+ "job install p com.ibm.rational.performance.tester 10.2");
		return new CheckRCLExistenceSelector().evaluate(agent.getContexts().get(0));
	}

	@Test
	public void offWindowsTheNativeCheckNeverRunsAndTheAnswerIsOk() {
		assertEquals(IStatus.OK, evaluate("linux").getSeverity());
	}

	@Test
	public void onWindowsWithoutTheNativeLibraryTheAnswerIsOk() {
		assertEquals(IStatus.OK, evaluate("win32").getSeverity());
	}
}
