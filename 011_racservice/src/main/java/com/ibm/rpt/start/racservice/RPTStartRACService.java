package com.ibm.rpt.start.racservice;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

import org.eclipse.core.runtime.Platform;

/**
 * Starts the agent controller service for the running OS; only Windows and Linux are handled, any
 * other OS does nothing.
 */
public class RPTStartRACService {
	public void run() {
		if (Platform.OS_WIN32.equals(Platform.getOS())) {
			//cmd line to start RAC service:
			//	net start "IBM Rational Agent Controller"
			//Here we call it programmatically:
			try {
				Runtime rt = Runtime.getRuntime();
				rt.exec("net start \"IBM Rational Agent Controller\"");
			} catch (Exception e) {
				//We don't care about the exception. 
			}
		}
		//start RAC service on Linux
		if (Platform.OS_LINUX.equals(Platform.getOS())) {
			Properties cdi_prop = new Properties();
			try (FileInputStream fin = new FileInputStream(CDI_REF_PATH)) {		
				cdi_prop.load(fin);
				String RACPath = cdi_prop.getProperty(RAC_INSTALL_PATH_KEY);
				// A missing or empty install location skips the start silently, as do a missing
				// properties file and read errors.
				if (RACPath != null && RACPath.length() > 0) {
					String startRACscript = RACPath + "/bin/RAStart.sh";
					Runtime rt = Runtime.getRuntime();
					// The script path is passed as one argument, so an install location may hold spaces.
					rt.exec(new String[] { startRACscript });
				}	
			} catch (FileNotFoundException e) {
			} catch (IOException e) {
			}
		}	
	}
	
	private static final String CDI_REF_PATH = "/etc/IBM/IBMAGENT_70/.sdpinst/cdi_ref.properties";
	private static final String RAC_INSTALL_PATH_KEY = "rac_install_info.installLocation.location";

}
