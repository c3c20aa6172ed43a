/*
 * Runs CalculateMXValue under a chosen os.arch and reads the heap settings it stores as profile
 * user data. The expected value is half the host's MemTotal in MB, capped by bitness. A 64-bit
 * product profile gets a cap of 4096. A 32-bit profile on a 64-bit OS gets 1900 for the main value
 * and 1200 for the _ORACLE value. A 32-bit OS gets 1200 for both. Nothing is written during a
 * prerequisite check, for a profile of kind other, or for an update whose offering the profile
 * does not hold.
 */
package com.ibm.rpt.set.mx.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import installer.Agent;
import installer.Profile;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Test;

public class CalculateMXValueTest {

	private static final String RPT = "com.ibm.rational.performance.tester";
	/**
	 * Read when the instance is built, before any test changes it, so restoreArch can put it back;
	 * PlatformOperationsProvider.is64BitOs reads this property.
	 */
	private final String osArch = System.getProperty("os.arch");

	@After
	public void restoreArch() {
		System.setProperty("os.arch", osArch);
	}

	/** The workbench recommendation: half of this machine's memory, capped. */
	private static String xmx(int cap) throws Exception {
		for (String line : Files.readAllLines(Paths.get("/proc/meminfo")))
			if (line.startsWith("MemTotal:"))
				return "-Xmx" + Math.min(Integer.parseInt(line.split("\\s+")[1]) / 1024 / 2, cap) + "m";
		throw new IllegalStateException("no MemTotal");
	}

	private Profile evaluate(String osArch, String agentLine, String facts) {
		// Set before evaluate, since the 64-bit OS test reads os.arch at that point.
		System.setProperty("os.arch", osArch);
		Agent agent = Agent.parse(agentLine + "\n" + facts);
		new CalculateMXValue().evaluate(agent.getContexts().get(0));
		// The check writes into the parsed Profile rather than returning the values, so the result
		// is read back from the agent's profile map.
		return agent.getProfiles().get("p");
	}

	@Test
	public void installWritesBothValuesIntoTheProfile() throws Exception {
		Profile profile = evaluate("amd64", "agent 1.8", "profile p /opt/p x86_64 product\njob install p " + RPT + " 10.2");
		assertEquals(xmx(4096), profile.getUserData("user.RPT_MX_VALUE"));
		assertEquals(xmx(4096), profile.getUserData("user.RPT_MX_VALUE_ORACLE"));
	}

	@Test
	public void bitnessCodesAndTheOracleValue() throws Exception {
		// A 32-bit profile on a 64-bit OS: the main value caps at 1900 and the _ORACLE value at
		// 1200.
		Profile on64 = evaluate("amd64", "agent 1.8", "profile p /opt/p x86 existingEclipse\njob install p " + RPT + " 10.2");
		assertEquals(xmx(1900), on64.getUserData("user.RPT_MX_VALUE"));
		assertEquals(xmx(1200), on64.getUserData("user.RPT_MX_VALUE_ORACLE"));
		// On a 32-bit OS both values cap at 1200.
		Profile on32 = evaluate("x86", "agent 1.8", "profile p /opt/p x86 product\njob install p " + RPT + " 10.2");
		assertEquals(xmx(1200), on32.getUserData("user.RPT_MX_VALUE"));
		assertEquals(xmx(1200), on32.getUserData("user.RPT_MX_VALUE_ORACLE"));
	}

	@Test
	public void updateNeedsTheOfferingInstalledInThatProfile() throws Exception {
		String profile = "profile p /opt/p x86_64 product\n";
		// With no installed entry in p the update writes nothing; adding the installed 10.1 makes
		// it write the usual value.
		assertNull(evaluate("amd64", "agent 1.8", profile + "job update p " + RPT + " 10.2").getUserData("user.RPT_MX_VALUE"));
		assertEquals(xmx(4096), evaluate("amd64", "agent 1.8", profile + "installed p " + RPT + " 10.1\njob update p " + RPT + " 10.2")
				.getUserData("user.RPT_MX_VALUE"));
	}

	@Test
	public void nothingIsWrittenWhileCheckingPrerequisitesOrForAnotherProfileKind() {
		// With the prerequisites flag set, no value is written.
		assertNull(evaluate("amd64", "agent 1.8 prerequisites", "profile p /opt/p x86_64 product\njob install p " + RPT + " 10.2")
				.getUserData("user.RPT_MX_VALUE"));
		// A profile of kind other instead of product gets no value.
		assertNull(evaluate("amd64", "agent 1.8", "profile p /opt/p x86_64 other\njob install p " + RPT + " 10.2")
				.getUserData("user.RPT_MX_VALUE"));
	}
}
