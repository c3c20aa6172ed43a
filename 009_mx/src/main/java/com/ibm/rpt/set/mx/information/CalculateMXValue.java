/*
 * An installer selection expression that, during an install or update job, works out a
 * maximum-heap string and stores it in the profile's user data under two keys. evaluate derives a
 * bitness code from the OS and the profile, asks GetMXValueWB for the value, and then lets
 * calcOracleXmx fill the Oracle key. An update writes values only if the offering is already
 * installed in that profile. Every path returns OK status.
 */
package com.ibm.rpt.set.mx.information;

import com.ibm.cic.agent.core.api.IAgent;
import com.ibm.cic.agent.core.api.IAgentJob;
import com.ibm.cic.agent.core.api.IProfile;
import com.ibm.cic.agent.core.commonNativeInstallAdapter.api.PlatformOperationsProvider;
import com.ibm.cic.common.core.model.IOffering;
import com.ibm.cic.common.core.model.ISelectionExpression;
import com.ibm.rpt.set.mx.calculate.GetMXValue;
import com.ibm.rpt.set.mx.calculate.GetMXValueWB;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class CalculateMXValue implements ISelectionExpression {

	/**
	 * These are profile user-data keys; the Oracle key gets a value of its own only when a 32-bit
	 * install sits on a 64-bit OS.
	 */
	String USER_KEY = "user.RPT_MX_VALUE";
	String USER_KEY_ORACLE = "user.RPT_MX_VALUE_ORACLE";
	String OFFERING_ID = Messages.RPT_OFF_ID ;
	public static String USER_JAVA_VM_VENDOR  = "user.java.vm.vendor";
	private static final String VM_VENDOR_IBM_CORPORATION = "IBM Corporation";
	
	@Override
	public IStatus evaluate(EvaluationContext context) {
		IStatus result = Status.OK_STATUS;

        // Get the right process beans
        IAdaptable adaptable = (IAdaptable) context;
        IAgent agent = (IAgent) adaptable.getAdapter(IAgent.class);
        // Without an agent, or while prerequisites are being checked, nothing is written.
        if (agent != null && !agent.isCheckingPrerequisites()) 
        {
        	// perform the heap calcuation 
        	// during install and during update 
            IAgentJob job = (IAgentJob) adaptable.getAdapter(IAgentJob.class);
            IOffering offering = job.getOffering();
            
            // A job with no offering leaves the profile untouched.
            if ( offering == null)
            {
            	return result;
            }
           
        	if (job.isInstall())
        	{
                IProfile profile = job.getAssociatedProfile(); 
                String profileKind = profile.getProfileKind();
                // bitness code: install bitness followed by OS bitness (3232, 3264 or 6464)
                int bitnessOfRPTInstall = 3232;
                // Example: a 64-bit profile on a 64-bit OS gives 6464, and a 32-bit profile there
                // gives 3264. On a 32-bit OS the code stays 3232 whatever the profile reports.
                if (PlatformOperationsProvider.is64BitOs()) {
    				if(profile.is32bit()){
    					bitnessOfRPTInstall=3264;
    				}
    				if(profile.is64bit()) {
    					bitnessOfRPTInstall=6464;
    				}
                }
                // Only the "product" and "existingEclipse" profile kinds receive values on
                // install; any other kind leaves user data unchanged.
                if (profileKind.equals("product") || profileKind.equals("existingEclipse"))
                {
                    GetMXValueWB calcMXValue = new GetMXValueWB ();
            		String mxValue = calcMXValue.getMXString(bitnessOfRPTInstall);
            		profile.setUserData(USER_KEY, mxValue);
            		this.calcOracleXmx(bitnessOfRPTInstall, profile, mxValue, true);

                }

            }
            else if (job.isUpdate())
            { 
            	IProfile profile = job.getAssociatedProfile(); 
            	
                // A null match means the profile lacks this offering, so the update stops before
                // writing anything.
                IOffering installedOffering = findOffering(profile, offering);
               
                // run for the target profile only 
                int bitnessOfRPTInstall = 3232;
                if (PlatformOperationsProvider.is64BitOs()) {
    				if(profile.is32bit()){
    					bitnessOfRPTInstall=3264;
    				}
    				if(profile.is64bit()) {
    					bitnessOfRPTInstall=6464;
    				}
                }
                if (installedOffering == null)
                { 
                	return result;
                }

	            GetMXValueWB calcMXValue = new GetMXValueWB ();
	    		String mxValue = calcMXValue.getMXString(bitnessOfRPTInstall);
	    		profile.setUserData(USER_KEY, mxValue);
	    		this.calcOracleXmx(bitnessOfRPTInstall, profile, mxValue, true);
            }        
        }
        else
        {
        	return Status.OK_STATUS;
        }
    	 
		return result;
	}

	/**
	 * For code 3264 the value is recomputed as for 3232; otherwise mxValue is reused as is. The
	 * workbench flag chooses GetMXValueWB over GetMXValue, and both calls in evaluate pass true.
	 */
	private void calcOracleXmx (int bitnessOfRPTInstall, IProfile profile, String mxValue, boolean workbench)
	{
		// a 32 bit install on a 64 bit OS gets the 32 bit value for the Oracle heap
		if (bitnessOfRPTInstall == 3264 )
		{
			if (workbench)
			{
			    GetMXValueWB calcMXValueWB = new GetMXValueWB ();
			    profile.setUserData(USER_KEY_ORACLE, calcMXValueWB.getMXString(3232));   				
			}
			else
			{
	            GetMXValue calcMXValueWin = new GetMXValue ();
 		        profile.setUserData(USER_KEY_ORACLE, calcMXValueWin.evaluate());
			}
		}
		else
		{
			profile.setUserData(USER_KEY_ORACLE, mxValue);
		}
	}
    /**
     * Scans the installed offerings linearly and returns the first whose id equals the job
     * offering's id, ignoring case. It returns null when nothing matches or the array is null.
     */
    private IOffering findOffering(IProfile p, IOffering o) {
        IOffering found = null;
        String offID =o.getIdentity().getId();
        
        IOffering offs[] = p.getInstalledOfferings();
        if (offs != null) {
            for (int i = 0; i < offs.length; i++) {
                String curOffID = offs[i].getIdentity().getId();    
                if (curOffID.equalsIgnoreCase(offID)) {
                    found = offs[i];
                    break;
                }
            }
        }
       
        return found;
    }

}
