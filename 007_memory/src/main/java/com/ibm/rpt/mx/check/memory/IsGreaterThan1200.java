package com.ibm.rpt.mx.check.memory;

import com.ibm.cic.common.core.model.ISelectionExpression;
import com.ibm.rpt.mx.check.memory.linux.IKSysInfo;
import com.ibm.rpt.mx.check.memory.linux.KSysInfoFactory;
import com.ibm.rpt.mx.check.memory.win.CalculateHeapSize;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;

/**
 * @fileName IsGreaterThan1200.java
 * 
 * Actual class used to determine if heap is greater than 1200 meg.
 *
 */

public class IsGreaterThan1200 implements ISelectionExpression {

	/*
	 * This returns OK_STATUS if windows heap is greater than 1200MB or linux/aix total memory of system is equal to or greater than 2400MB.
	 */
	public IStatus evaluate(EvaluationContext context) {
		// Any OS other than win32, linux or aix falls through and is reported as CANCEL_STATUS.
		IStatus stat = Status.CANCEL_STATUS;
		
		// Windows compares the JVM max heap, while Linux and AIX compare physical memory, hence
		// the different thresholds.
		if ("win32".equals(Platform.getOS())) {
			if( evaluateWindows() ) {
				stat = Status.OK_STATUS;
			}
			
		} else if ( "linux".equals(Platform.getOS())|| "aix".equals(Platform.getOS())) {
			//2400 MB (2.4GB) or MORE return OK_STATUS
			if ( evaluateEverythingElse() ) {
				stat = Status.OK_STATUS;				
			}
		}
		return stat;
	}
	
	/*
	 *  For Windows, this method checks the max heap and returns true if it is greater than 1200MB.
	 */
	private boolean evaluateWindows( ) {
		return new CalculateHeapSize().isHeapGT1200();
	}
	
	/*
	 *  For LINUX and AIX this method checks the total memory(4GB is 4096MB) and should have at least 2.4GB(2400MB).
	 */
	private boolean evaluateEverythingElse() {
		// The factory checks os.name, not Platform.getOS(), so the two OS checks must agree or
		// getKSysInfo returns null here.
		IKSysInfo systemInfo = new KSysInfoFactory().getKSysInfo();

		int memory = systemInfo.getTotalMemory();
		
		// The threshold is inclusive, so exactly 2400 MB passes; a failed read leaves memory at 0
		// and fails.
		if (memory >= 2400) { // 2400 MB (2.4GB)
			return true;
		}
		else
		{
			return false;
		}
		
	}
	
	/**
	 * Test entry point that exercises only the Windows heap check, whatever the host OS.
	 */
	public static void main(String[] args) {
		IsGreaterThan1200 ig = new IsGreaterThan1200();

		boolean result = ig.evaluateWindows( );
		System.out.println("result="+result);
	}

}
