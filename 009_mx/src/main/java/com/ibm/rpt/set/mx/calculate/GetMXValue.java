package com.ibm.rpt.set.mx.calculate;

import com.ibm.rpt.set.mx.calculate.linux.IKSysInfo;
import com.ibm.rpt.set.mx.calculate.linux.KSysInfoFactory;
import com.ibm.rpt.set.mx.calculate.win.CalculateHeapSize;

import org.eclipse.core.runtime.Platform;

//
//"GetMXValue" - Class to Calculate the Maximun Heap Size. The processing performed by this class is as follow:
//1 - Detect the current platform on which Set is running.
//2 - If the current platfrom is win32, then call CalculateHeapSize() and set mx value according to the return
//3 - For linux and aix, the value is calculated/detected as follow:
//    3.1 - Get total Memory from the machine;
//    3.2 - Divide the total memory by 2;
//    3.3 - If result value is 1200 or above we recomend 1200
//          Else if result value is 512< X < 1200 we recomend 768
//          Else Return -Xmx512m
//
public class GetMXValue {

	String MX_DEFAULT = "-Xmx512m";
	String MX_768     = "-Xmx768m";
	String MX_1200    = "-Xmx1200m";

	/**
	 * Returns -Xmx512m on any OS other than win32, linux or aix. On win32 it returns -Xmx1200m
	 * when the Windows check passes, otherwise an empty string, so callers must accept "" as well
	 * as a flag.
	 */
	public String evaluate(){
		String answer;

		answer = MX_DEFAULT;

		if ("win32".equals(Platform.getOS())) {
			if ( evaluateWindows() ){
				answer = MX_1200;
			}
			else {
				answer = "";
			}
		}
		else if ("linux".equals(Platform.getOS()) || "aix".equals(Platform.getOS()) ){
			// Integer division halves the memory, e.g. 3000 MB gives 1500 and so -Xmx1200m, while
			// 1600 MB gives 800 and so -Xmx768m.
			answer = evaluateEverythingElse();
		}
		return answer;
	}

	private boolean evaluateWindows(){
		return new CalculateHeapSize().isHeapGT1200();
	}

	private String evaluateEverythingElse(){

		String answer = MX_DEFAULT;
		// The factory returns null when os.name contains neither "AIX" nor "Linux", and the next
		// line would then throw. Platform.getOS() and os.name must therefore agree.
		IKSysInfo systemInfo = (new KSysInfoFactory()).getKSysInfo();
		int memoryInMB = systemInfo.getTotalMemory();

		// Zero means the total memory could not be read
		if ( memoryInMB > 0 ) {
			int half_memory = memoryInMB / 2;
			if ( half_memory >= 1200 ){
				answer = MX_1200;
			}
			else if ( half_memory > 512 && half_memory <  1200 ) {
				answer = MX_768;
			}
		}
		return answer;
	}

	public static void main(String[] args) {
		GetMXValue ig = new GetMXValue();
		String result = ig.evaluate();
		System.out.println("result=" + result);
	}
}
