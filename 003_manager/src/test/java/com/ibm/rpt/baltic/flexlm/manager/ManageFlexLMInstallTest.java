/*
 * Calls ManageFlexLMInstall.run with a profile location and an action, and captures its log in a
 * StringWriter. What it launched is observed through files in the rpt\flexlm_client folder. One
 * test feeds CheckFlexLMInstallStatus into the remove action: the check records four system
 * properties, and remove reads them and resets them to false. The table test sets those properties
 * directly, so the remove decision is shown to rest on them alone. The properties are JVM-wide, so
 * values can carry between tests.
 */
package com.ibm.rpt.baltic.flexlm.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import installer.Agent;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ManageFlexLMInstallTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private File location;
	private File client;

	@Before
	public void clientFolder() throws Exception {
		location = folder.newFolder("profile location");
		// On a non-Windows host the backslash is part of one folder name, so this creates a single
		// folder directly below the location.
		client = new File(location, "rpt\\flexlm_client");
		client.mkdir();
	}

	private String run(String... args) {
		StringWriter log = new StringWriter();
		new ManageFlexLMInstall().run(args, new PrintWriter(log, true));
		return log.toString();
	}

	private String msiexecLog() throws Exception {
		File log = new File(client, "msiexec.log");
		// Returns empty when no msiexec.log was written, which is how the table test reads "not
		// removed".
		return log.exists() ? new String(Files.readAllBytes(log.toPath())) : "";
	}

	@Test
	public void prerequisiteCheckThenRemoveUninstallsTheClient() throws Exception {
		// Set before parsing so the check sees a win32 host.
		System.setProperty("osgi.os", "win32");
		Agent agent = Agent.parse("agent 1.8 prerequisites\nprofile p " + location + " x86_64 product\n"
				+ "installed p com.ibm.rational.performance.tester 10.1 com.ibm.rpt.rpt_rcl_client\n"
				+ "installed p com.ibm.rational.service.tester 10.1\n"
				+ "job uninstall p com.ibm.rational.performance.tester 10.1");
		// The status itself is ignored; only the properties the check leaves behind are asserted.
		// The workbench entry carries com.ibm.rpt.rpt_rcl_client, the service tester entry does
		// not, and the workbench is the offering being uninstalled.
		new CheckFlexLMInstallStatus().evaluate(agent.getContexts().get(0));
		assertEquals("true", System.getProperty("flexlm_rpt"));
		assertEquals("false", System.getProperty("flexlm_rst"));
		assertEquals("true", System.getProperty("uninstall_rpt"));

		// A successful remove logs nothing, and msiexec must have received exactly the /x
		// uninstall of that product code, run quietly.
		assertEquals("", run(location.getPath(), "remove"));
		assertEquals("/x {AA4DB754-FF06-4D39-84BE-D2BF1D849D00} /qn\n", msiexecLog());
		// Every property is back to false after remove, so a later remove in the same JVM does not
		// act on stale values.
		for (String property : new String[] { "flexlm_rpt", "flexlm_rst", "uninstall_rpt", "uninstall_rst" })
			assertEquals(property, "false", System.getProperty(property));
	}

	@Test
	public void removeFollowsTheRuleTable() throws Exception {
		// uninstall RPT, uninstall RST, FlexLM in RPT, FlexLM in RST, client removed
		boolean[][] table = { { false, false, true, true, false }, { true, true, true, true, true },
				{ true, true, false, true, false }, { true, true, false, false, true }, { true, false, false, true, false },
				{ true, false, true, false, true }, { false, true, true, false, false }, { false, true, false, true, true } };
		// Columns follow the comment above. For example, row {true, false, true, false, true}
		// means only the workbench is uninstalled and only the workbench holds the client, so the
		// client is removed. Row {true, false, false, true, false} keeps the client, because it
		// lives with the service tester, which stays.
		for (boolean[] row : table) {
			// Deleting the log first means each row sees only its own remove; otherwise a removal
			// from an earlier row would leak into the next assertion.
			new File(client, "msiexec.log").delete();
			System.setProperty("uninstall_rpt", String.valueOf(row[0]));
			System.setProperty("uninstall_rst", String.valueOf(row[1]));
			System.setProperty("flexlm_rpt", String.valueOf(row[2]));
			System.setProperty("flexlm_rst", String.valueOf(row[3]));
			run(location.getPath(), "remove");
			// The row is the failure message, so a mismatch names the row that broke.
			assertEquals(java.util.Arrays.toString(row), row[4], !msiexecLog().isEmpty());
		}
	}

	/**
	 * Writing 200000 bytes first makes setup block unless its output is being read, and the
	 * timeout turns such a hang into a failure instead of a stuck build.
	 */
	@Test(timeout = 30000)
	public void installRunsSetupInTheClientFolder() throws Exception {
		File setup = new File(client, "setup.exe");
		// setup writes more than a pipe holds before it records how it was started
		Files.write(setup.toPath(), "#!/bin/sh\nhead -c 200000 /dev/zero\nprintf '%s\\n' \"$PWD $*\" > ran.txt\n".getBytes());
		setup.setExecutable(true);
		assertEquals("", run(location.getPath(), "install"));
		// The working directory must be the client folder, and the only arguments must be /g
		// SITEPREP/wsbuFLEXlmClient.dat.
		assertEquals(client.getPath() + " /g SITEPREP/wsbuFLEXlmClient.dat\n",
				new String(Files.readAllBytes(new File(client, "ran.txt").toPath())));
	}

	@Test
	public void badArgumentsAreLogged() {
		// No arguments, a location that does not exist, and a location with no action each produce
		// a distinct log message from run rather than an exception thrown to the caller.
		assertTrue(run().startsWith("args given don't meet needs"));
		assertTrue(run(location.getPath() + "/missing", "install").contains("valid path to profile install location"));
		assertTrue(run(location.getPath()).startsWith("Exception :"));
	}
}
