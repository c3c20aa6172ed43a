package com.ibm.rpt.set.mx.calculate;

import com.ibm.rpt.set.mx.calculate.linux.IKSysInfo;
import com.ibm.rpt.set.mx.calculate.linux.KSysInfoFactory;
import com.ibm.rpt.set.mx.calculate.mac.MacSystemInfo;
import com.ibm.rpt.set.mx.calculate.win.SystemInfo;

public class GetMXValueWB {
	
	private static final int RECOMMENDED_WB_MEM_IN_MB_CAP1 = 1200;
	private static final int RECOMMENDED_WB_MEM_IN_MB_CAP2 = 1900;
	private static final int RECOMMENDED_WB_MEM_IN_MB_CAP3 = 4096;
	private static final String OS_LINUX = "LINUX";
	private static final String OS_WINDOWS = "WIN";
	private static final String OS_MAC = "MAC";
	
	/**
	 * IN
	 * 
	 *     bitnessOfRPTInstall: 3232, 3264 or 6464
	 *     Where 32 means 32-bit and 64 means 64-bit, so the first number is the bitness of 
	 *     the install and the second number is the bitness of the o/s.
	 *     
	 * @return
	 *     The mx string for WbConfig.ini along with MaxPermSize if needed
	 *     for example: -Xmx3727m \n-XX:MaxPermSize=512M"
	 */
	public String getMXString(int bitnessOfRPTInstall) {
		String mxRecommended = "";
		int physicalMem = 0;
		
		OSFamily osType = getOsType() ;     
		
		if (osType==OSFamily.OS_WINDOWS) {
			// ask windows
			SystemInfo winSysInfo = new SystemInfo(); 
			physicalMem = winSysInfo.getPhysicalMemoryInMB();
		}
		else if (osType==OSFamily.OS_LINUX) {
			// ask Linux 
			IKSysInfo systemInfo = (new KSysInfoFactory()).getKSysInfo();
			physicalMem = systemInfo.getTotalMemory();
		}
		else if (osType==OSFamily.OS_MAC) {
			// ask Mac 
			MacSystemInfo macSysInfo = new MacSystemInfo();
			physicalMem = macSysInfo.getPhysicalMemoryInMB();
		}
		
		// If physicalMem==0 then something went wrong (i.e. probably an unknown osType)
		// and there is no recommendation in mxRecommended
		if (physicalMem != 0) {
			// Bitness codes other than 3232, 3264 and 6464 give 0, and then no string is built.
			int recommendedMem = getWBRecommendation (osType, bitnessOfRPTInstall, physicalMem);
						
			if (recommendedMem != 0) {
				if (osType == OSFamily.OS_MAC) {
		            // On Mac the perm size is 1024M above a 4095m heap, 512M otherwise
					if (recommendedMem> (RECOMMENDED_WB_MEM_IN_MB_CAP3-1) ) {      // >4095 
						mxRecommended = new StringBuilder("-Xmx").append(recommendedMem).append("m").append(" \n-XX:MaxPermSize=1024M").toString();
					} else {
						mxRecommended = new StringBuilder("-Xmx").append(recommendedMem).append("m").append(" \n-XX:MaxPermSize=512M").toString(); 
					}
				} else  {
					mxRecommended = new StringBuilder("-Xmx").append(recommendedMem).append("m").toString(); 
				}
			}
		}
		
		return mxRecommended;
	}
	
	 /**
	  * This takes half of physical memory and caps it by bitness. For example, 5000 MB on 3264
	  * gives min(2500, 1900) = 1900, and 3000 MB on 3232 gives 1200. An unknown bitness returns 0,
	  * and the osType argument is not read.
	  */
	 private int getWBRecommendation (OSFamily osType, int wbBitness, int physicalMem) {
		 
		 int memRecommendedInMB = 0;
		 
		 // Integer division, so 3001 MB gives a half of 1500.
		 int halfMem = physicalMem/2;
		 memRecommendedInMB = halfMem;
		 switch (wbBitness) {
		 case 3232:    // 32-bit RPT on 32-bit O/S
			 if (halfMem>=RECOMMENDED_WB_MEM_IN_MB_CAP1) {
				memRecommendedInMB = RECOMMENDED_WB_MEM_IN_MB_CAP1; 
			 }
			 break;
		 case 3264:     // 32-bit RPT on 64-bit O/S
			 if (halfMem>=RECOMMENDED_WB_MEM_IN_MB_CAP2) {
				memRecommendedInMB = RECOMMENDED_WB_MEM_IN_MB_CAP2; 
			 }
			 break;
		 case 6464:    // 64-bit RPT
			 if (halfMem>=RECOMMENDED_WB_MEM_IN_MB_CAP3) {
				memRecommendedInMB = RECOMMENDED_WB_MEM_IN_MB_CAP3; 
			 }
			 break;
		 }
		 
		 return memRecommendedInMB;
	 }
	
	/**
	 * The OS Type
	 * case: "LINUX" is contained in System.getProperty("os.name"): return LINUX
	 * case: "WIN" is contained in System.getProperty("os.name"): return WIN
	 * case: "MAC" is contained in System.getProperty("os.name"): return MAC
	 * default: ""
	 */
	private OSFamily getOsType() {
		OSFamily osFamily = OSFamily.OS_UNKNOWN;	
	    // Upper-casing lets the contains-tests match names such as "Linux" or "Mac OS X". The
	    // order of the checks decides a name that contains more than one key.
	    String osName = System.getProperty("os.name").toUpperCase(); 
	    
	    if (osName.indexOf(OS_LINUX) != -1) {
	    	osFamily = OSFamily.OS_LINUX;
	    }
	    else if (osName.indexOf(OS_WINDOWS) != -1) {
	    	osFamily = OSFamily.OS_WINDOWS;
	    }
	    else if (osName.indexOf(OS_MAC) != -1) {
	    	osFamily = OSFamily.OS_MAC;
	    }
	    
	    return osFamily;
	}
	
	public static void main (String args[])
	{
		GetMXValueWB ig = new GetMXValueWB();
		System.out.println ("Operating System: " + ig.getOsType().getOSType() );
		System.out.println("32-bit install on 32-bit o/s = " + ig.getMXString (3232) );
		System.out.println("32-bit install on 64-bit o/s = " + ig.getMXString (3264) );
		System.out.println("64-bit install on 64-bit o/s = " + ig.getMXString (6464) );
	}

}
