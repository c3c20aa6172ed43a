/*
 * Picks the memory reader for the os.name property, checking AIX before Linux by case-sensitive
 * substring; other systems get null.
 */
package com.ibm.rpt.set.mx.calculate.linux;

public class KSysInfoFactory
{
  public IKSysInfo getKSysInfo()
  {
	  //AIX
	  if (System.getProperty("os.name").indexOf("AIX") != -1) {
		  return new KSysInfoAIX(); 
	  }
	  //Linux
	  else if (System.getProperty("os.name").indexOf("Linux") != -1) {
		  return new KSysInfoLinux(); 
	  }	 
	  //Other
	  else {
		  return null; 
	  }					   
  }
}
