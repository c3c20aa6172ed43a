/*
 * Stores Runtime.maxMemory in a static field shared by all instances and then compares it strictly
 * against 1200 MiB.
 */
package com.ibm.rpt.mx.check.memory.win;

/**
 * Calculates Maximum Windows Heap
 * 
 * Precondition:none
 */
public class CalculateHeapSize {

	private static long _totalBytes = 0;

	private static long _mb = 1048576;

	/**
	 * 1200 * 1048576 = 1258291200 bytes, and a heap of exactly this size returns false.
	 */
	private static long _maxSize1200MB = 1200 * _mb;

	public CalculateHeapSize() {
		CalculateMemoryAsBytes();
	}

	public void CalculateMemoryAsBytes() {
		_totalBytes = Runtime.getRuntime().maxMemory();
	}

	public boolean isHeapGT1200() {
		boolean bRet = false;
		
		if (_totalBytes > _maxSize1200MB) {

			bRet = true;

		} 
		
		return bRet;
		
	}
	
}
