/*
 * Points the agent properties file at a fixed absolute path to a temporary agent controller
 * folder. RPTStartRACService.run on linux must then launch bin/RAStart.sh from that folder. The
 * properties file lives outside the temporary folder, so the test saves any prior content and
 * afterwards restores it, or deletes only what it created.
 */
package com.ibm.rpt.start.racservice;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RPTStartRACServiceTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void onLinuxStartsTheAgentControllerFromTheAgentProperties() throws Exception {
		System.setProperty("osgi.os", "linux");
		File rac = folder.newFolder("agent controller");
		File script = new File(rac, "bin/RAStart.sh");
		script.getParentFile().mkdirs();
		Files.write(script.toPath(), "#!/bin/sh\ntouch \"$(dirname \"$0\")/started\"\n".getBytes());
		script.setExecutable(true);

		// A fixed absolute path, so the test needs write access below /etc.
		File properties = new File("/etc/IBM/IBMAGENT_70/.sdpinst/cdi_ref.properties");
		File created = properties.getParentFile();
		// Finds the highest folder on that path that does not exist yet; cleanup stops just above
		// it, so folders that were already there survive.
		while (!created.getParentFile().exists())
			created = created.getParentFile();
		byte[] before = properties.exists() ? Files.readAllBytes(properties.toPath()) : null;
		properties.getParentFile().mkdirs();
		Files.write(properties.toPath(), ("rac_install_info.installLocation.location=" + rac + "\n").getBytes());
		try {
			new RPTStartRACService().run();
		} finally {
			// Prior content is written back unchanged. Otherwise the loop deletes the file and
			// then each created folder, deepest first, ending with the folder found above.
			if (before != null)
				Files.write(properties.toPath(), before);
			else
				for (File f = properties; !f.equals(created.getParentFile()); f = f.getParentFile())
					f.delete();
		}
		File started = new File(rac, "bin/started");
		// Polls up to five seconds for the marker, since the start script may still be running
		// after run returns.
		for (int i = 0; i < 100 && !started.exists(); i++)
			Thread.sleep(50);
		assertTrue(started.exists());
	}
}
