package com.ibm.rpt.mx.check.memory;

/**
 * This interface defines the methods to get system information
 *
 */
public interface IKSysInfo {
	
	/**
	 * returns total amount of memory on the system in MB's 
	 * @return total memory in MB
	 */
	public int getTotalMemory();
	
}
