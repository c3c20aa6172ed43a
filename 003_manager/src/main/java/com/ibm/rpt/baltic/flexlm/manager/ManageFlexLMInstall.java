package com.ibm.rpt.baltic.flexlm.manager;

import java.io.File;
import java.io.PrintWriter;

/** Installs or removes the FlexLM client below the given
 *   profile install location.
 *
 */
public class ManageFlexLMInstall extends BaseManageFlexLM 
{

	/////////////////////////////////
	// Public Methods
	/////////////////////////////////
    public void run (String [] args, PrintWriter logWriter)
     {
        // Message says a location and mode are expected, yet only one argument is required here; a
        // missing mode lands in the catch below.
        if (args == null || args.length < 1)
        {
            fail("args given don't meet needs: expecting location and mode ", logWriter);
        	return;
        }

       	File pluginDir = new File(args[0]);

       	if (!pluginDir.exists())
        {
       		fail("expected first argument to be valid path to profile install location '" + args[0] + "'", logWriter);
            return;
        }

       	if (!pluginDir.isDirectory())
        {
       		fail("expected first argument to be valid dirctory path to profile install location '" + args[0] + "'", logWriter);
            return;
        }
       	
       	// Pull the current mode. (i.e. INSTALL, REMOVE)
       	try
       	{
           	// Throws ArrayIndexOutOfBoundsException with a single argument; the catch logs it and
           	// the finally still resets the properties.
           	String mode = args[1];
           	
           	if (mode != null && mode.length () > 0)
           	{
               	// Build working dir
               	String workingDir = buildFinalPath (args[0], 
               	                        	FLEXLM_RELFOLDERPATH_FROM_PROFILE_INSTALL_LOC);
               	
               	File   workDir = new File (workingDir);

               	// Mode is matched without regard to case; any mode other than install or remove
               	// does nothing.
               	if (mode.equalsIgnoreCase(REMOVE_ARG))
               	{
               	    // Decided from the system properties recorded during the prerequisite check.
               	    boolean bUninstall = shouldUninstall();
               	    
               	    if (bUninstall == true)
               		{
                	    // Output is discarded so that a full pipe cannot stall the uninstaller.
                	    Process process = new ProcessBuilder(FLEXLM_UNINSTALL_CMD.split(SPACE)).directory(workDir)
                	            .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
                	    
                	    // Blocks until the uninstaller exits; its exit code is not checked.
                	    process.waitFor();
                	    
                	}
                	
               	}
            	else if (mode.equalsIgnoreCase(INSTALL_ARG))
            	{
                	// Build working dir
                	String commandStartPath = buildFinalPath (args[0],
                	                                FLEXLM_RELFOLDERPATH_FROM_PROFILE_INSTALL_LOC);

                	// The executable's path may hold spaces, so it stays one argument before setup's own.
                	String [] commandStartFullCmd = FLEXLM_BASE_INSTALL_CMD.split (SPACE);
                	commandStartFullCmd[0] = buildFinalPath (commandStartPath, commandStartFullCmd[0]);

            		// Execute the command in the FlexLM client directory, discarding its output
            		Process process = new ProcessBuilder (commandStartFullCmd).directory (workDir)
            		        .redirectErrorStream (true).redirectOutput (ProcessBuilder.Redirect.DISCARD).start ();
            		
            		process.waitFor ();
            		
            		
            	}
           		
           	}
           	
       	}
       	catch (Exception e)
        {
       		// Log the exception that was thrown
       		String val = "Exception :" + e.getMessage() + "\n"; //$NON-NLS-1$ //$NON-NLS-2$

       		fail(val, logWriter);
       		
       		e.printStackTrace ();
       		
       		return;
       		
        }
       	finally
       	{
       	    // Reset whether the run succeeds, fails or returns early in the try, so stale flags
       	    // never carry into a later job in the same JVM.
       	    System.setProperty(SP_FLEXLM_INSTALLED_FOR_RPT, FALSE); 
       	    System.setProperty(SP_FLEXLM_INSTALLED_FOR_RST, FALSE);
       	    System.setProperty(SP_BEING_UNINSTALLED_RPT, FALSE);
       	    System.setProperty(SP_BEING_UNINSTALLED_RST, FALSE);
       	    
       	}
    
   	} // End Method - run
    
    /** Rules on UnInstalling FlexLM
     * 
     * Uninstall RPT  | Uninstall RST | FlexLM Installed in RPT |  FlexLM Installed in RST  | UnInstall
     *   False        |    False      |    N/A                  |     N/A                   | FALSE
     *   True         |    True       |    True                 |     N/A                   | TRUE
     *   True         |    True       |    False                |     True                  | FALSE     
     *   True         |    True       |    False                |     False                 | TRUE
     *   True         |    False      |    False                |     True                  | FALSE
     *   True         |    False      |    True                 |     False                 | TRUE
     *   False        |    True       |    True                 |     False                 | FALSE
     *   False        |    True       |    False                |     True                  | TRUE
     */
    private boolean shouldUninstall() 
    {
        // Implements the table above. For example, removing RPT only while FlexLM sits in RPT but
        // not in RST gives true; if RST has it too, the client stays.
        boolean bUninstall = false;
        
        String  strFlexlmInstalledRPT = System.getProperty(SP_FLEXLM_INSTALLED_FOR_RPT);
    	String  strFlexlmInstalledRST = System.getProperty(SP_FLEXLM_INSTALLED_FOR_RST);
    	
    	String  strUninstallRPT       = System.getProperty(SP_BEING_UNINSTALLED_RPT);
    	String  strUninstallRST       = System.getProperty(SP_BEING_UNINSTALLED_RST);
    	
    	boolean uninstallRPT      = convertStringToBoolean(strUninstallRPT);
    	boolean uninstallRST      = convertStringToBoolean(strUninstallRST);
    	boolean flexlmInstalledRPT = convertStringToBoolean(strFlexlmInstalledRPT);
    	boolean flexlmInstalledRST = convertStringToBoolean(strFlexlmInstalledRST);
    	
       
        // With both being removed, the client goes unless only RST had recorded it.
        if (uninstallRPT == true && uninstallRST == true)
        {
            // One Stone - two birds....let's uninstall if RPT had FlexLM or RST didn't
            if (flexlmInstalledRPT == true || flexlmInstalledRST == false)
            {
            	bUninstall = true;	
            }
        }
        else if (uninstallRPT == true && uninstallRST == false)
        {
            if (flexlmInstalledRPT == true && flexlmInstalledRST == false)
            {
                bUninstall = true;
            }
        }
        else if (uninstallRPT == false && uninstallRST == true)
        {
            if (flexlmInstalledRPT == false && flexlmInstalledRST == true)
            {
                bUninstall = true;   
            }
        }
        // else No need to do anything here if we are uninstalling false
    	
    	return (bUninstall);
        
    } // End Method - shouldUninstall
    
    private boolean convertStringToBoolean(String val)
    {
        boolean			bRet = false;
        // Null or empty reads as false; any text other than "true" (any case) is also false.
        if (null != val && val.length() > 0)
        {
            bRet = Boolean.parseBoolean (val);
        }
        
        return (bRet);
    } // End Method - convertStringToBoolean
    
    private void    	fail(String message, PrintWriter logWriter)
    {        
        // Needs a non-null logWriter, or this throws.
        logWriter.println(message);
    }

    public static void main(String[] args)
    {
    	new ManageFlexLMInstall().run(args, new PrintWriter(System.out, true));
    }

}
