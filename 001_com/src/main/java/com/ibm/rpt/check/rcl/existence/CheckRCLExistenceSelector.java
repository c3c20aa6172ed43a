package com.ibm.rpt.check.rcl.existence;

import com.ibm.cic.common.core.model.ISelectionExpression;
import com.ibm.cic.common.core.model.ISelectionExpression.EvaluationContext;
import com.bravoria.ctg.rcl.JRCLCheck;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;

/**
 * Selection expression that evaluates to cancel when RCL is installed
 * (checked on Windows only), otherwise to OK.
 */
public class CheckRCLExistenceSelector implements ISelectionExpression
{

    JRCLCheck rcl;

    public CheckRCLExistenceSelector()
    {
        rcl = new JRCLCheck();
    }

    public IStatus evaluate(EvaluationContext context)
    {
        boolean win;
        boolean rclIsInstalled;

        win = "win32".equals(Platform.getOS());
        // Off Windows the native check never runs, so the result stays OK.
        rclIsInstalled = false;
        if (win)
        {
            try
            {
                // The native library must be loaded before isRCLInstalled is called, or the native
                // call throws UnsatisfiedLinkError; either error leaves the result OK.
                System.loadLibrary("RCLCheck");
                rclIsInstalled = rcl.isRCLInstalled();
            }
            catch (Exception | UnsatisfiedLinkError e)
            {
                e.printStackTrace();
            }
        }
        if (rclIsInstalled)
        {
            // An installed RCL makes this expression return cancel rather than OK.
            return Status.CANCEL_STATUS;
        }
        else
        {
            return Status.OK_STATUS;
        }
    }

}
