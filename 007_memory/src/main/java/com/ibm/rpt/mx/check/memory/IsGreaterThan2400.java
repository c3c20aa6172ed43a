package com.ibm.rpt.mx.check.memory;

import com.ibm.cic.common.core.model.ISelectionExpression;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * This is just a class to be used to determine whether the set up contains
 * at least 2400MB of memory
 *
 */
public class IsGreaterThan2400 implements ISelectionExpression{
	
	/**
	 * The check runs once per JVM and the result is shared by all instances, since both fields are
	 * static; memory changes after the first evaluation are never seen.
	 */
	private static boolean hasRanBefore = false;
	
	//by default, we're going to have memory=0 and thus evaluation to false
	private static int memory = 0;
	
	public IStatus evaluate(EvaluationContext context) {
		
		//OK_STATUS when there is at least 2400MB of memory, CANCEL_STATUS otherwise
		IStatus stat = Status.CANCEL_STATUS;
		
		if(evaluate())
			stat = Status.OK_STATUS;
		 
		return stat;
		
	}	

	private boolean evaluate(){
		
		if(!hasRanBefore){
			hasRanBefore = true;
			
			IKSysInfo systemInfo = new KSysInfoFactory().getKSysInfo();
			// An unsupported OS gives a null factory result, leaving memory at 0 and the check
			// false.
			if(systemInfo != null){
				memory = systemInfo.getTotalMemory();
			}

		}
	
		if(memory >= 2400){
			return true;
		}
		else{
			return false;
		}
		
	}
	
	public static void main(String[] args){
		
		IsGreaterThan2400 ig = new IsGreaterThan2400();
		
		boolean result = ig.evaluate();

		System.out.println("result=" + result);
		
	}	
	
}
