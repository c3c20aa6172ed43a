package com.ibm.rpt.set.mx.calculate.linux;

//
// "KSysInfo" - Java Kernel Extractor
// Return the amount of memory (in MB) available under the current OS.
//
public interface IKSysInfo {
	
	/**
	 * Total memory in MB, where 0 means it could not be read.
	 */
	public  int getTotalMemory();
	
}
