package com.ibm.rpt.start.dci;

import com.ibm.cic.agent.core.commonNativeInstallAdapter.api.IPlatformOperationsProvider;
import com.ibm.cic.agent.core.commonNativeInstallAdapter.api.PlatformOperationsProvider;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

import org.eclipse.core.runtime.Platform;

/**
 * Starts the data collection infrastructure launcher script for the current OS; only win32 and
 * linux are handled, and on any other OS run() does nothing.
 */
public class RPTStartDCI {
	private static final String CDI_REF_PATH = "/etc/IBM/IBMAGENT_70/.sdpinst/cdi_ref.properties"; //$NON-NLS-1$
	private static final String DCI_INSTALL_PATH_KEY = "dci_install_info.installLocation.location"; //$NON-NLS-1$
	
	/**
	 * Every failure is swallowed, so the caller never learns whether the script was found or
	 * started.
	 */
	public void run() {
		// on Windows the dci location is read from the registry
		if ("win32".equals(Platform.getOS())) {
			try {
				// get the operation platform provider
				IPlatformOperationsProvider regInterface = PlatformOperationsProvider.getProvider();
				// read the registry value for where the dci is installed
				String dciKey = "HKEY_LOCAL_MACHINE\\Software\\IBM\\Rational\\Software Development Platform\\products\\com.ibm.rational.data.collection.infrastructure\\location"; //$NON-NLS-1$
				String dciPath = regInterface.regRead(dciKey);
				// An absent or empty location means the product is not installed, so nothing is
				// launched.
				if (dciPath != null && dciPath.length() > 0) {
					String startDciScript = dciPath + "/rpa_prod/startDCI.bat"; //$NON-NLS-1$
					Runtime rt = Runtime.getRuntime();
					// pass the script as a single argument so paths with spaces are not split
					rt.exec(new String[] { startDciScript });
				}
			} catch (Exception e) {
				// ignore
			}
		}
		if ("linux".equals(Platform.getOS())) {
			Properties cdi_prop = new Properties();
			// A missing cdi_ref file lands in the FileNotFoundException branch, so Linux without
			// the agent data is a quiet no-op.
			try {
				// open the file
				FileInputStream fin = new FileInputStream(CDI_REF_PATH);
				// load the cdi_ref properties file
				try {
					cdi_prop.load(fin);
				} finally {
					// Closing in finally releases the file even when load throws on malformed
					// input.
					fin.close();
				}
				// get the install location of the dci
				String dciPath = cdi_prop.getProperty(DCI_INSTALL_PATH_KEY);
				// The key may be absent from the file, in which case getProperty returns null and
				// no script runs.
				if (dciPath != null && dciPath.length() > 0) {
					String startDciScript = dciPath + "/rpa_prod/startDCI.sh"; //$NON-NLS-1$
					Runtime rt = Runtime.getRuntime();
					// pass the script as a single argument so paths with spaces are not split
					rt.exec(new String[] { startDciScript });
				}
			} catch (FileNotFoundException e) {
				// ignore
			} catch (IOException e) {
				// ignore
			}
		}
	}
}
