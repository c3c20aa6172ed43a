package com.ibm.rpt.v8lkad.server.config.panel;

import com.ibm.cic.agent.core.api.IAgent;
import com.ibm.cic.agent.core.api.IAgentJob;
import com.ibm.cic.agent.core.api.IProfile;
import com.ibm.cic.agent.core.commonNativeInstallAdapter.api.IPlatformOperationsProvider;
import com.ibm.cic.agent.core.commonNativeInstallAdapter.api.PlatformOperationsProvider;
import com.ibm.cic.common.core.model.IOffering;
import com.ibm.cic.common.core.model.SimpleIdentity;
import com.ibm.rational.rcl.config.panel.AbstractRclCfgPanel;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.widgets.Composite;
import org.osgi.framework.Version;

/**
 * Configuration panel for the license server setting, shown only on Windows.
 */
public class RPT_RclCfgPanel extends AbstractRclCfgPanel {

	private static final boolean MIKE_DEBUG = false;
	
	protected static final String RPT_OFFERING_ID = Messages.RPT_OFF_ID;
	protected static final String MIKE_LKAD_OFFERING_ID = "mike.lkad";
	protected static final String BALTIC_KEY = "HKLM\\Software\\Rational Software\\Licensing\\1.0\\Server List\\PortAtHost";
    protected static final String V8_KEY = "HKLM\\Software\\Rational Software\\Licensing\\8.0\\Server List\\PortAtHost";
    protected static final String BALTIC_KEY_VERSION = "1.0";
    protected static final String V8_KEY_VERSION = "8.0";
    
	
    @Override
	public boolean canAddPanelToWizardPage(){
        
        boolean bStatus = false;

        bStatus = super.canAddPanelToWizardPage();
        
        
        if (bStatus) {
               
        	// Any non-Windows OS hides the panel even when the base class would allow it.
        	if ("win32".equals(Platform.getOS()))
        	{
        		bStatus = true;
        	}
        	else
        	{
        		bStatus = false;
        	}
            
        }

        return bStatus;
	}	
    
    @Override
	public void createControl(Composite parent){
        
        // Blank out the base panel's clause for an unknown server setting.
        com.ibm.rational.rcl.config.panel.Messages.RCLcfg_Server_Settings_Unknown_Clause = "";
        
        super.createControl(parent);
        return;
        
    }    
    
	
    protected String getCurrentLicenseServer()
    {
    	String theAnswer = "";
        
    	// The init data adapts to the IAgent and to an array of IAgentJobs; the first job is used.
        // Using IAgent (passed in adaptable) we can determine if there is a RPT/RST already installed and then finally
        // determine the current licensing value.
    	
    	
    	
    	IAgent theAgent = null;
    	IAgentJob installingJobs[] = null;
    	IOffering theRPTRSTInstalledOffering = null;
    	
    	//--------------------------
    	// Get the agent so we can query information about the installed content that is on this machine.
    	
    	IAdaptable adaptable = this.getInitializationData();
    	
        try
        {
            // A throw leaves theAgent null, and then "" is returned.
            theAgent = (IAgent) adaptable.getAdapter(IAgent.class);
        } 
        catch (Exception e) 
        {
        	theAgent = null;
        }
        
        if (theAgent == null)
        	return theAnswer;
        
        //--------------------------
        // validate the array of IAgentJobs
        
        
        try
        {
        	installingJobs = (IAgentJob[]) this.getInitializationData().getAdapter(IAgentJob[].class);
        }
        catch (Exception e) 
        {
        	installingJobs = null;
        }

        // Only the first job is read, and an empty array would throw here since the adapter call
        // is outside any try.
        if ((installingJobs == null) || (installingJobs[0] == null))
        {
        	return theAnswer;
        }
        
        //--------------------------
        // Proceed and use the job, get the agent and determine if we are updating or installing
        
        
        
        
        
        if (installingJobs[0].isUpdate() == true)
        {
        	// see if we have an RPT/RST offering installed.
        	
        	if (MIKE_DEBUG == true)
        	{
            	// With MIKE_DEBUG on, this result is overwritten by the next line, so only the
            	// mike.lkad test offering is looked up.
            	theRPTRSTInstalledOffering = findInstalledOfferingFromOfferingID(theAgent, RPT_OFFERING_ID);
        		theRPTRSTInstalledOffering = findInstalledOfferingFromOfferingID(theAgent, MIKE_LKAD_OFFERING_ID);
                    	        		
        	}
        	else
        	{
        		theRPTRSTInstalledOffering = findInstalledOfferingFromOfferingID(theAgent, RPT_OFFERING_ID);
        	}
        	
        	// No matching offering on an update leaves the answer "".
        	if (theRPTRSTInstalledOffering != null)
        	{
	    		Version theInstalledVersion = null;
	    		theInstalledVersion = theRPTRSTInstalledOffering.getVersion();
        	

	        	
	        	// If RPT/RST was already installed we look up RCL as follows
	        	// 1) RPT offering found and at version < 8.1.1 - get LicServer from Baltic-ish key
	        	// 2) RPT offering found and at version >= 8.1.1 - get LicServer from our 8.0-ish key
	        	if (theRPTRSTInstalledOffering != null)
	        	{
	        		// RPT is present, handle upgrade case.
	        		// check the version and pick the matching key version.
	        		if (isLessThan811(theInstalledVersion) == true)
	        		{
	        			theAnswer = this.getLicenseServer(BALTIC_KEY_VERSION);
	        		}
	        		else
	        		{
	        			theAnswer = this.getLicenseServer(V8_KEY_VERSION);
	        		}
	        		
	        	}
	        	
        	}
        } // end of update
        else
        {
        	if (installingJobs[0].isInstall() == true)
        	{
        		// Now handle the fresh install case: use the 8.0 key version.
        		
        		
        		theAnswer = this.getLicenseServer(V8_KEY_VERSION);
        		
        	}
        	
        }
        
        
        //--------------------------
        // finish.
        
        return theAnswer;
    }
    
    
    
    /**
     * Returns the first profile holding the offering, or null when the agent, ID or profile list
     * is null, nothing matches, or a call throws.
     */
    private IOffering findInstalledOfferingFromOfferingID(IAgent theAgent, String offeringID)
    {
        IOffering foundOffering = null;

        try
        {
            IOffering curOffering = null;
            IProfile curProfile = null;

            if (theAgent == null)
                return foundOffering;
            
            if (offeringID == null)
                return foundOffering;

            IProfile[] allProfiles = theAgent.getAllProfiles();

            if (allProfiles == null)
                return foundOffering;

            for ( int profileNum = 0; profileNum < allProfiles.length; ++profileNum)
            {
                curProfile = allProfiles[profileNum];
                
                curOffering = theAgent.findInstalledOffering( curProfile, new SimpleIdentity( offeringID ) );
                        
                if ( curOffering != null )
                {
                    foundOffering = curOffering;
                    break;
                }
                
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return foundOffering;
    }
    
    
	/**
	 * Returns true only when the installed version compares below the reference; equal or higher
	 * gives false.
	 */
	public boolean isLessThan811( Version currentlyInstalledVersion )
	{
		boolean bRet = false;
		
		int iCompare = 0;
		
		// compare the installed version against the reference version
		
		int Amaj = currentlyInstalledVersion.getMajor();
		// Qualifiers are ignored, so only major, minor and micro take part in the comparison.
		int Amin = currentlyInstalledVersion.getMinor();
		int Amicro = currentlyInstalledVersion.getMicro();
		
		// The reference is 8.1.1: 8.0.2 gives true, 8.1.1 and 9.0.0 give false.
		int Bmaj = 8; int Bmin = 1; int Bmicro = 1;
		
				
		
		// Equality is checked first so the chain below only runs for differing versions; any field
		// difference decides at the first unequal level.
		if ((Amaj == Bmaj) && (Amin == Bmin) && (Amicro == Bmicro))
		{
			iCompare = 0;
		}
		else
		if (Amaj < Bmaj)
		{
			iCompare = -1;
		}
		else if (Amaj > Bmaj)
		{
			iCompare = 1;
		}
		else if (Amin < Bmin)
		{
			iCompare = -1;
		}
		else if (Amin > Bmin)
		{
			iCompare = 1;
		}
		else if (Amicro < Bmicro)
		{
			iCompare = -1;
		}
		else if (Amicro > Bmicro)
		{
			iCompare = 1;
		}
		
		if (iCompare == -1)
			bRet = true;
		
		return bRet;
	}
	
	
	
	
	/**
	 * Never returns null: the registry value wins, then the profile's user.RCL_PortAtHost, else
	 * "".
	 */
	protected String getKeyValue( String key )
	{
		// Read the key from the registry; if it is not there, fall back to the value
		// stored in the current profile's user data.
		
		String answer = "";
		
		String regValue = regReadValue( key );
		
		// An empty string found in the registry still counts as found and skips the profile
		// fallback.
		if ( regValue!=null ){
			answer = regValue;
		} else {
			// check ProfileStore
	    	
			// we do use 'user' data for this. - get it and use it.
	    	IProfile myProfile = getMyProfile();
	    	String rclPortAtHost = null;
	    	if (myProfile != null)
	    	{
	    		rclPortAtHost = myProfile.getUserData("user.RCL_PortAtHost");
	    		if ( rclPortAtHost != null)
	    		{
	    			answer = rclPortAtHost;
	    		}
	    	}
	    	

		}
		
		return answer;
	}
	
	
    // Read value
	private String regReadValue( String key ) 
    {
        String value = null;
        // Any failure, including no provider, yields null so the caller falls back to profile
        // data.
        try {
            IPlatformOperationsProvider ipp =  PlatformOperationsProvider.getProvider();
            if( ipp != null) {
                value = ipp.regRead(key, false);
                
            }
        } catch (Exception ex) {
        }
        return value;
    }
	
	
}
