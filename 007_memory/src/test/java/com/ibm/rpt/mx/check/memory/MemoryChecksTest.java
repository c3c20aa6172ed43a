/*
 * Runs the two memory checks against a context with the prerequisites flag and derives each
 * expected severity from the test host. On linux the expectation comes from MemTotal in
 * /proc/meminfo, on win32 from the JVM's maximum heap, and on any other osgi.os the result is
 * CANCEL.
 */
package com.ibm.rpt.mx.check.memory;

import static org.junit.Assert.assertEquals;

import installer.Agent;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.eclipse.core.runtime.IStatus;
import org.junit.Test;

public class MemoryChecksTest {

	/**
	 * MemTotal is in kB, and integer division by 1024 gives whole megabytes; for example, 16384000
	 * kB is 16000 MB.
	 */
	private static int memTotalMB() throws Exception {
		for (String line : Files.readAllLines(Paths.get("/proc/meminfo")))
			if (line.startsWith("MemTotal:"))
				return Integer.parseInt(line.split("\\s+")[1]) / 1024;
		throw new IllegalStateException("no MemTotal");
	}

	/**
	 * The checks are passed as Object and cast to ISelectionExpression, so the one helper serves
	 * both classes.
	 */
	private static int evaluate(Object check) {
		Agent agent = Agent.parse("agent 1.8 prerequisites");
		return ((com.ibm.cic.common.core.model.ISelectionExpression) check).evaluate(agent.getContexts().get(0)).getSeverity();
	}

	@Test
	public void enoughMemoryOnLinuxPasses() throws Exception {
		System.setProperty("osgi.os", "linux");
		// On linux both checks are held to the 2400 MB threshold, so a host above it expects OK
		// from each.
		int expected = memTotalMB() >= 2400 ? IStatus.OK : IStatus.CANCEL;
		assertEquals(expected, evaluate(new IsGreaterThan1200()));
		assertEquals(expected, evaluate(new IsGreaterThan2400()));
	}

	@Test
	public void onWindowsTheMaxHeapDecidesAndOtherSystemsCancel() {
		System.setProperty("osgi.os", "win32");
		// 1200 MB in bytes is 1258291200; a heap limit above that expects OK.
		int expected = Runtime.getRuntime().maxMemory() > 1200L * 1024 * 1024 ? IStatus.OK : IStatus.CANCEL;
		assertEquals(expected, evaluate(new IsGreaterThan1200()));
		System.setProperty("osgi.os", "macosx");
		assertEquals(IStatus.CANCEL, evaluate(new IsGreaterThan1200()));
	}
}
