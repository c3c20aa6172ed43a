/*
 * Drives the two configuration pages through the installer's call order and checks whether each
 * one skips. The workbench page shows only when a job on the workbench offering selects the
 * rpt_rac_dci feature. The agent page shows only when the agent controller feature is selected and
 * the profile's installed agent does not already have it. setCurrentOfferingId leaves the page's
 * offering in the static CURRENT_OFFERING_ID, which the tests also read.
 */
package com.ibm.rpt.rac.config;

import static org.junit.Assert.assertEquals;

import com.ibm.rational.agent.controller.configwizard.WizardPageRAC;

import installer.Agent;

import org.junit.Test;

public class SetConfigPagesTest {

	private static final String AGENT = "com.ibm.rational.performance.tester.agent";
	private static final String CONTROLLER = "com.ibm.rptagent.agent.controller";

	/** As the installer shows a page: its data, the current offering, then whether to skip it. */
	private boolean shouldSkip(WizardPageRAC page, String facts) {
		// Only the first job's context is handed over, as the installer does for a page.
		page.setInitializationData(Agent.parse("agent 1.8\nprofile p /opt/p x86_64 product\n" + facts).getContexts().get(0));
		page.setCurrentOfferingId();
		return page.shouldSkip();
	}

	@Test
	public void workbenchPageShowsOnlyWithTheDataCollectionFeature() {
		assertEquals(false, shouldSkip(new RPTSetConfig(), "job install p com.ibm.rational.performance.tester 10.2 com.ibm.rpt.rpt_rac_dci"));
		// The static id is set by the preceding setCurrentOfferingId call and is shared across
		// page instances.
		assertEquals("com.ibm.rational.performance.tester", WizardPageRAC.CURRENT_OFFERING_ID);
		assertEquals(true, shouldSkip(new RPTSetConfig(), "job install p com.ibm.rational.performance.tester 10.2 other.feature"));
		// The right feature under the agent offering still skips, so the page also checks which
		// offering the job is for.
		assertEquals(true, shouldSkip(new RPTSetConfig(), "job install p " + AGENT + " 10.2 com.ibm.rpt.rpt_rac_dci"));
	}

	@Test
	public void agentPageShowsOnlyWhenTheControllerIsNewlyArriving() {
		assertEquals(false, shouldSkip(new AgentSetConfig(), "job install p " + AGENT + " 10.2 " + CONTROLLER));
		assertEquals(AGENT, WizardPageRAC.CURRENT_OFFERING_ID);
		assertEquals(true, shouldSkip(new AgentSetConfig(), "job install p " + AGENT + " 10.2 other.feature"));
		for (String kind : new String[] { "modify", "update" }) {
			String job = "job " + kind + " p " + AGENT + " 10.2 " + CONTROLLER;
			// With an installed agent that lacks the controller, both modify and update show the
			// page; once the installed copy has the controller, both skip.
			assertEquals(kind, false, shouldSkip(new AgentSetConfig(), "installed p " + AGENT + " 10.1 other.feature\n" + job));
			assertEquals(kind, true, shouldSkip(new AgentSetConfig(), "installed p " + AGENT + " 10.1 " + CONTROLLER + "\n" + job));
		}
		// An update of an offering that the profile does not hold brings nothing new.
		assertEquals(true, shouldSkip(new AgentSetConfig(), "job update p " + AGENT + " 10.2 " + CONTROLLER));
	}
}
