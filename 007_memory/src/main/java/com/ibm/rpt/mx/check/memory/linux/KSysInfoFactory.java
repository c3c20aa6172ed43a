package com.ibm.rpt.mx.check.memory.linux;

/**
 *  Factory/Decider that returns the platform specific IKSysInfo, or null for other platforms
 *
 */

public class KSysInfoFactory {
	
	public IKSysInfo getKSysInfo() {
		// AIX is tested before Linux; any other os.name yields null, which callers must handle.
		if( System.getProperty("os.name").indexOf("AIX") != -1) {
			return new KSysInfoAIX();
		}
		else if (System.getProperty("os.name").indexOf("Linux") != -1) {
			return new KSysInfoLinux();
		}
		else {
			return null;
		}
	}
}
