/*
 * Builds temporary profile folders, some holding an instrumentation registry file at a fixed path
 * below the install location. CheckForInstrumentation must return ERROR for an uninstall when such
 * a registry names an application server with both a name and a path. A missing file, a registry
 * lacking any one of those elements, or an agent line without the prerequisites flag yields OK.
 */
package com.ibm.rpt.block.dci.uninstall;

import static org.junit.Assert.assertEquals;

import installer.Agent;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.core.runtime.IStatus;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CheckForInstrumentationTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Before
	public void linux() {
		// osgi.os is JVM-wide and other tests change it, so each test here starts from linux.
		System.setProperty("osgi.os", "linux");
	}

	/** A profile folder whose instrumentation registry holds the given text (none when null). */
	private File location(String registry) throws Exception {
		File location = folder.newFolder();
		if (registry != null) {
			// The registry has to sit at exactly this relative path, versioned folder included,
			// below the profile's install location.
			File bin = new File(location, "DCI/rpa_prod/tivoli_comp/app/instrument/6.103.0000/bin");
			bin.mkdirs();
			Files.write(new File(bin, "InstrumentationRegistry.xml").toPath(), registry.getBytes());
		}
		return location;
	}

	/** Uninstalls the workbench from a profile whose instrumentation registry holds the given text (none when null). */
	private IStatus evaluate(String registry, String agentLine) throws Exception {
		Agent agent = Agent.parse(agentLine + "\nprofile p " + location(registry) + " x86_64 product\n"
				+ "installed p com.ibm.rational.performance.tester 10.1\n"
				+ "job uninstall p com.ibm.rational.performance.tester 10.1");
		return new CheckForInstrumentation().evaluate(agent.getContexts().get(0));
	}

	/**
	 * Minimal instrumented registry: one applicationServer element holding a name and a path.
	 */
	private static final String INSTRUMENTED = "<registry>\n<applicationServer>\n<name>server1</name>\n"
			+ "<path>/opt/was</path>\n</applicationServer>\n</registry>\n";

	@Test
	public void instrumentedServersBlockTheUninstall() throws Exception {
		// The message is the two block texts joined directly, with nothing between them.
		IStatus status = evaluate(INSTRUMENTED, "agent 1.8 prerequisites");
		assertEquals(IStatus.ERROR, status.getSeverity());
		assertEquals(Messages.DCI_Block_Uninstall_Text + Messages.DCI_Block_Uninstall_Text2, status.getMessage());
	}

	@Test
	public void anInstrumentedAgentProfileBlocksBesideACleanWorkbench() throws Exception {
		// Profile w, the workbench, has no registry; profile a, the agent, has one. Uninstalling
		// the agent from a must still be blocked.
		Agent agent = Agent.parse("agent 1.8 prerequisites\nprofile w " + location(null) + " x86_64 product\n"
				+ "profile a " + location(INSTRUMENTED) + " x86_64 product\n"
				+ "installed w com.ibm.rational.performance.tester 10.1\n"
				+ "installed a com.ibm.rational.performance.tester.agent 10.1\n"
				+ "job uninstall a com.ibm.rational.performance.tester.agent 10.1");
		assertEquals(IStatus.ERROR, new CheckForInstrumentation().evaluate(agent.getContexts().get(0)).getSeverity());
	}

	@Test
	public void allThreeMarkersAreNeeded() throws Exception {
		// Each pass renames one element to x. Losing any single one turns the result into OK, so
		// all three must be present for a block.
		for (String marker : new String[] { "applicationServer", "name", "path" })
			assertEquals(marker, IStatus.OK, evaluate(INSTRUMENTED.replace(marker, "x"), "agent 1.8 prerequisites").getSeverity());
	}

	@Test
	public void noRegistryFileOrNoPrerequisiteCheckPasses() throws Exception {
		assertEquals(IStatus.OK, evaluate(null, "agent 1.8 prerequisites").getSeverity());
		// An instrumented registry without the prerequisites flag still passes.
		assertEquals(IStatus.OK, evaluate(INSTRUMENTED, "agent 1.8").getSeverity());
	}
}
