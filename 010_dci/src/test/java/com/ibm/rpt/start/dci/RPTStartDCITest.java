/*
 * Registers a temporary folder as the infrastructure location through a registry line in the
 * parsed text. RPTStartDCI.run on win32 must then launch rpa_prod/startDCI.bat from that folder.
 */
package com.ibm.rpt.start.dci;

import static org.junit.Assert.assertTrue;

import installer.Agent;
import installer.Registry;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RPTStartDCITest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void onWindowsStartsTheScriptFromTheRegisteredLocation() throws Exception {
		System.setProperty("osgi.os", "win32");
		File dci = folder.newFolder();
		File script = new File(dci, "rpa_prod/startDCI.bat");
		script.getParentFile().mkdirs();
		// On this host the .bat file is a shell script that drops a started marker beside itself.
		Files.write(script.toPath(), "#!/bin/sh\ntouch \"$(dirname \"$0\")/started\"\n".getBytes());
		script.setExecutable(true);
		Agent.parse("registry HKEY_LOCAL_MACHINE\\Software\\IBM\\Rational\\Software Development Platform\\products\\"
				+ "com.ibm.rational.data.collection.infrastructure\\location=" + dci);
		try {
			new RPTStartDCI().run();
		} finally {
			// The registry is shared, so clearing it in finally keeps the key away from later
			// tests even when run throws.
			Registry.INSTANCE.clear();
		}
		File started = new File(dci, "rpa_prod/started");
		// The script may still be running after run returns, so the test polls for up to 100 × 50
		// ms, five seconds, before asserting.
		for (int i = 0; i < 100 && !started.exists(); i++)
			Thread.sleep(50);
		assertTrue(started.exists());
	}
}
