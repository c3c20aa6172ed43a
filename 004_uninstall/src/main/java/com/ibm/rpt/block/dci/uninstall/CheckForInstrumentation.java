package com.ibm.rpt.block.dci.uninstall;

import com.ibm.cic.agent.core.api.IAgent;
import com.ibm.cic.agent.core.api.IAgentJob;
import com.ibm.cic.agent.core.api.IProfile;
import com.ibm.cic.common.core.model.IOffering;
import com.ibm.cic.common.core.model.ISelectionExpression;
import com.ibm.cic.common.core.model.SimpleIdentity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;

/**
 * Blocks uninstall, modify, update or rollback of RPT offerings when instrumented application servers are found
 *
 */
public class CheckForInstrumentation implements ISelectionExpression {
	
	/**
	 * The RPT Workbench offering ID.
	 */
	private final static String RPT_OFFERING_ID = "com.ibm.rational.performance.tester";
	
	/**
	 * The RPT Agent offering ID.
	 */
	private final static String RPT_AGENT_OFFERING_ID = "com.ibm.rational.performance.tester.agent";
		
	private final static String PLUGIN_ID = "com.ibm.rpt.block.dci.uninstall";
	
	private final static String appServer = "applicationServer";
	private final static String appName = "name";
	private final static String appPath = "path";
	
	 public IStatus evaluate(ISelectionExpression.EvaluationContext context) {
		 IStatus result = Status.OK_STATUS;
		 
		 IAgent theAgent = null;
		 
		 IAdaptable adaptable = null;
		 // Only Windows, Linux and AIX are checked; on any other OS the check is skipped and the
		 // operation is never blocked.
		 if("win32".equals(Platform.getOS())|| "linux".equals(Platform.getOS()) || "aix".equals(Platform.getOS())){
			 if (! (context instanceof IAdaptable)) {
					return Status.OK_STATUS;
			 } else {
 			 	adaptable = (IAdaptable)context;
 			 	//get the theAgent for this evaluation context
		 	 	try{
		 	 		theAgent = (IAgent) adaptable.getAdapter(IAgent.class);
		 	 	}
		 	 	catch(Exception e){
		 	 		theAgent = null;
		 	 	}
		 	 	
		 	 	// If no agent can be obtained, the expression passes rather than blocking the
		 	 	// operation.
		 	 	if(theAgent == null)
		 	 		return result;
		 	 
		 	 	// Blocking is only relevant while the agent is checking prerequisites; otherwise
		 	 	// OK is returned.
		 	 	if(!theAgent.isCheckingPrerequisites())
		 	 		return Status.OK_STATUS; //no need to block
		 	 	
		 	 	/*
					 You can determine types of operations:
					 - whether the type of job is install, update, or uninstall: IAgentJob#getType(), which returns the substitution tokens
					 - whether the job is roll back: IAgentJob#isRollback()
					 
					 Only rollback, uninstall, modify and update operations are checked.
				*/
						
		 	 	if (! (context instanceof IAgentJob)) {
					return Status.OK_STATUS;
				} else {
					IAgentJob job = (IAgentJob) context;
							
					if(job.isRollback() || job.isUninstall() || job.isModify() || job.isUpdate()){							
						IOffering offering = job.getOffering();
						if (null == offering) {
							return result; // we don't have an offering to check the id of, so leave.
						}

						String	offeringID = offering.getIdentity().getId();
		 	 			
		 			    // Either offering triggers the check, but both installations are then
		 			    // looked up, because instrumentation under either install location can
		 			    // block the operation.
		 			    if(RPT_OFFERING_ID.equals(offeringID)	|| RPT_AGENT_OFFERING_ID.equals(offeringID)){ 		
				 	 			
		 			    	//now we know that we are checking an offering id that we care about
							// get all profiles, and for each profile attempt to find an installation denoted by an
							// installed offering on the filesystem, for the desired offering identity
							IProfile profileRPT = findInstalledProfileFromOfferingID(theAgent, RPT_OFFERING_ID);				 			
							IProfile profileAgent = findInstalledProfileFromOfferingID(theAgent, RPT_AGENT_OFFERING_ID);				 			
						
							// Both profiles are examined; an ERROR from either blocks.
							result = processProfiles(profileRPT, profileAgent);
						}
					} 		
				}		 
	         }
		 }//end platform check

		 return result; 		
	 }

	private IStatus processProfiles(IProfile profileRPT, IProfile profileAgent) {
		IStatus statusResult = Status.OK_STATUS;
		
		IStatus rptStatus = Status.OK_STATUS;
		IStatus agentStatus = Status.OK_STATUS;
		
		if(profileRPT != null)
			rptStatus = detectInstrumentation(profileRPT);
		if(profileAgent != null){
			agentStatus = detectInstrumentation(profileAgent);
		}
		
		// ERROR outranks WARNING, and the workbench status wins ties; with no ERROR or WARNING the
		// result is OK.
		if(rptStatus.getSeverity() == IStatus.ERROR)
			statusResult = rptStatus;
		else if(agentStatus.getSeverity() == IStatus.ERROR)
			statusResult = agentStatus;
		else if(rptStatus.getSeverity() == IStatus.WARNING)
			statusResult = rptStatus;
		else if(agentStatus.getSeverity() == IStatus.WARNING)
			statusResult = agentStatus;
		
		return statusResult;
	}////END processProfiles(IProfile profileRPT, IProfile profileAgent)
	
	/**
	 * Returns ERROR when the instrumentation registry under the profile's install location
	 * mentions an application server, a name and a path; otherwise OK.
	 */
	private IStatus detectInstrumentation(IProfile theProfile) { 
		int status = IStatus.OK;
		
		//get the dci bin location
		String installLocation = theProfile.getInstallLocation();
			    
		//First we need to check to see if any applications are instrumented.
		//This is done by looking at Instrumentation Registry XML
		String REL_PATH_WINDOWS="DCI\\rpa_prod\\tivoli_comp\\app\\instrument\\6.103.0000\\bin";
		String REL_PATH_LINUX="DCI/rpa_prod/tivoli_comp/app/instrument/6.103.0000/bin";
		String INSTRUMENTATION_REGISTRY = "InstrumentationRegistry.xml";
		
		String fullTivoliPath = null;
		
		if("win32".equals(Platform.getOS())){
			fullTivoliPath = buildFinalPath(installLocation,REL_PATH_WINDOWS);
		}
		else if("linux".equals(Platform.getOS())){
			fullTivoliPath = buildFinalPath(installLocation,REL_PATH_LINUX);
		}
		else if("aix".equals(Platform.getOS())){
			fullTivoliPath = buildFinalPath(installLocation,REL_PATH_LINUX);
		}
		
		// If the install location is null or the OS is unmatched, fullTivoliPath is null, so this
		// is null too and new File throws a NullPointerException.
		String instrumentationPath = buildFinalPath(fullTivoliPath, INSTRUMENTATION_REGISTRY);
		
		
		File XMLfile = new File(instrumentationPath);
		
		// A missing registry file means nothing is instrumented, so OK is returned.
		if(XMLfile != null && XMLfile.isFile()){
			boolean serversAreInstrumented = false;
			boolean appServerFound = false;
			boolean appNameFound = false;
			boolean appPathFound = false;
			
			try{
				String currentLine = null;
				
				FileReader fr = new FileReader(XMLfile);
			    BufferedReader br = new BufferedReader(fr);
			    			    
			    // This is a plain substring scan, not XML parsing: each marker may appear on any
			    // line, including inside attribute values or other words, and the three need not
			    // be on the same line.
			    while((currentLine = br.readLine())!= null){
			    	if(currentLine.indexOf(appServer) != -1){
			    		appServerFound = true;
			    	}
			    	if(currentLine.indexOf(appName) != -1){
			    		appNameFound = true;
			    	}
			    	if(currentLine.indexOf(appPath) != -1){
			    		appPathFound = true;
			    	}
			    }
			    
			    br.close();
			    fr.close();
			}catch(Exception e){
				// A read failure keeps whatever flags were set before the error, so a partial read
				// can still produce ERROR.
				e.printStackTrace();
			}
			
			serversAreInstrumented = (appServerFound && appNameFound && appPathFound);
			
			if(serversAreInstrumented){
				//Then bail out because something is instrumented
				status = IStatus.ERROR;
			    // The two message parts are concatenated without a separator.
			    return new Status(status, PLUGIN_ID, -1, Messages.DCI_Block_Uninstall_Text+Messages.DCI_Block_Uninstall_Text2, null);
			} 
		}
		return Status.OK_STATUS;
	}////END detectInstrumentation(IProfile theProfile) 
	

	/**
	 * Checks if the offering having the id passed in is installed in any of the profiles available to the
	 * calling Agent.
	 * 
	 * Returns the first profile found containing the offering
	 */
	private IProfile findInstalledProfileFromOfferingID(IAgent theAgent, String offeringID) {
		IProfile foundProfile = null;
		
		try {
			if (theAgent != null) {
				IProfile[] allProfiles = theAgent.getAllProfiles();
				
				if(allProfiles != null) {	
					for (int profileNum = 0; profileNum < allProfiles.length; profileNum++){
						//For each profile installed on the system
						IProfile profile = allProfiles[profileNum];
						
						/*
						 Use the IAgent interface on the profile to see if there's an offering with the particular identity we want.
						*/
						IOffering curOffering = theAgent.findInstalledOffering(profile, new SimpleIdentity(offeringID));
						if(null != curOffering){
							//we've got the profile, which is what we want
							foundProfile = profile;
							break;
						}
					}//profile#				
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
						
		return foundProfile;
	}
	
	
	//Ensures that only one separator is placed between path and command
	private String buildFinalPath(String path, String command){
		String result = null;
		if(!((path == null)||(command == null))){
			if(!(path.endsWith("\\")||path.endsWith("/")))
				result = path+File.separator+command;
			else
				result = path+command;
		}
		
		return result;
	}//END buildFinalPath(String path, String command)
	
}
