package com.ibm.rpt.mx.check.memory;

/**
 * This constructs the appropriate class to get the system info. The 
 * appropriateness is determined on the system.property identified, "os.name"
 *
 */
public class KSysInfoFactory {
	
	/**
	 * Constructor 
	 *
	 */
	public KSysInfoFactory(){

		
	}		
	
	/**
	 * Gets the IKSysInfo implementation
	 * based on type of system
	 * @return the implementation, or null for an unsupported system
	 */
	public IKSysInfo getKSysInfo(){
		
		IKSysInfo ksysinfo = null;
		
		//if windows system
		if( (System.getProperty("os.name").indexOf("Windows") != -1) &&
			//Windows 2000 is excluded
			(System.getProperty("os.name").indexOf("2000") == -1)){
			
			ksysinfo = new KSysInfoWindows();
		}
		
		//if AIX system
		if(System.getProperty("os.name").indexOf("AIX") != -1){
			
			ksysinfo = new KSysInfoAIX();
		
		}
		
		//if linux system
		if(System.getProperty("os.name").indexOf("Linux") != -1){
			
			ksysinfo = new KSysInfoLinux();
		
		}		
		
		return ksysinfo;
		
	}

}
