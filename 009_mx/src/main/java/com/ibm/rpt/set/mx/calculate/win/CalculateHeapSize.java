/*
 * Reads the JVM's maximum heap into a static field shared by all instances on each construction,
 * then reports whether it exceeds 1200 MB; before any construction the field is 0, so the check
 * answers false.
 */
package com.ibm.rpt.set.mx.calculate.win;

public class CalculateHeapSize {

	 private static long _totalBytes = 0;
	 private static long _mb = 1024 * 1024;
	 private static long _maxSize1200MB = 1200 * _mb;

	 public void CalculateMemoryAsBytes ()
	 {
			Runtime r = Runtime.getRuntime();
			_totalBytes = r.maxMemory();
	 }
	 
	 public CalculateHeapSize ()
	 {
		 this.CalculateMemoryAsBytes();	 
	 }
	 
	 
	 public boolean isHeapGT1200()
	 {
		 boolean bRet = false;
		 
		 if (_totalBytes > _maxSize1200MB )
		 {
			 bRet = true;
		 }
		 
		 return bRet;
	 }
	 
}
