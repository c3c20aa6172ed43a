package com.ibm.rpt.check.rptrst.versions.insync;

import com.ibm.cic.agent.core.api.IAgent;
import com.ibm.cic.agent.core.api.IAgentJob;
import com.ibm.cic.agent.core.api.IProfile;
import com.ibm.cic.common.core.model.IOffering;
import com.ibm.cic.common.core.model.ISelectionExpression;
import com.ibm.cic.common.core.model.SimpleIdentity;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.Version;

public class CheckVersionInfo implements ISelectionExpression {

	// The unique offering id for RPT
	protected static final String RPT_OFFERING_ID = Messages.RPT_OFF_ID;
	// The unique offering id for RST
	protected static final String RST_OFFERING_ID = "com.ibm.rational.service.tester";
	// the unique offering id for tools component
	protected static final String FT_OFFERING_ID = Messages.FT_OFF_ID;
	// the unique offering id for the agent
	protected static final String RPTA_OFFERING_ID = Messages.AGENT_OFF_ID;

	// The plugin ID of this bundle
	protected static final String PLUGIN_ID = "com.ibm.rpt.check.rptrst.versions.insync";

	@Override
	public IStatus evaluate(EvaluationContext context) {

		// By default will not block decision-making
		IStatus result = Status.OK_STATUS;

		// Testing wackiness, we allow the check to be shutoff
		if ("true".equalsIgnoreCase(System.getProperty("ignoreVersionCheck")))
			return result;

		// Used to access the current installing list of jobs and information about
		// the context of these jobs as it relates to where they are on the user's system
		IAdaptable adaptable = null;
		// An IAgent is required in order to obtain a list of installed offerings
		IAgent theAgent = null;
		// A reference to the currently installing/updating/rollingback jobs that are
		// trying to be installed
		IAgentJob[] jobs = null;

		// Check arg type, should be providing an IAdaptable
		if (context instanceof IAdaptable) {
			// Cast to IAdaptable
			adaptable = (IAdaptable) context;

			// ---------------------------------------------
			// Get an IAgent handle
			// ---------------------------------------------
			// Now that we have an adaptable, we can get the IAgent
			try {
				// getAdapter may throw or return null; either way the check passes instead of
				// blocking.
				theAgent = (IAgent) adaptable.getAdapter(IAgent.class);
			} catch (Exception e) {
				theAgent = null;
			}
			// If we fail to get the agent, that's ok
			if (theAgent == null)
				return result;

			// if the Agent indicates that the user has taken the option to skip prereq
			// checking from the standard agent prereq dialog, we should just skip
			// and accept that free will is respected
			if (!theAgent.isCheckingPrerequisites())
				return Status.OK_STATUS;

			// ---------------------------------------------
			// Get a reference to the Installing Jobs
			// ---------------------------------------------
			try {
				// A null job array means nothing is pending, so the check passes.
				jobs = (IAgentJob[]) adaptable.getAdapter(IAgentJob[].class);
			} catch (Exception e) {
				jobs = null;
			}
			// Without any jobs there is nothing to check
			if (jobs == null)
				return result;

			// ------------------------------------------------------------
			// Now build a list of installed components based on the offering ID, we will then
			// look for a pending install/update using that offering ID
			// ------------------------------------------------------------
			// Here we will iterate through ALL PROFILES looking for the given offerings as a group
			// The installed components are preset to what was found, but we overwrite them
			// if a pending job is installing/updating one of the installed components.
			IOffering rptOffering = findInstalledOfferingFromOfferingID(theAgent, RPT_OFFERING_ID);
			// The installed offering comes from the first profile holding it, which need not be
			// the profile the pending job targets.
			IOffering rstOffering = findInstalledOfferingFromOfferingID(theAgent, RST_OFFERING_ID);
			IOffering rftOffering = findInstalledOfferingFromOfferingID(theAgent, FT_OFFERING_ID);
			IOffering agentOffering = findInstalledOfferingFromOfferingID(theAgent, RPTA_OFFERING_ID);

			// ---------------------------------------------
			// Search the pending jobs for one that install/updates one of our offerings
			// Using the offering info from those pending job, we will compare against the
			// installed offerings, if their versions are inline, we allow the install/update,
			// if not, then we block it
			// -----------------------------------
			// Handles case where there are multiple RPT and/or RST jobs pending
			List<IAgentJob> pendingJobs = new ArrayList<IAgentJob>();
			// A later job with the same offering id replaces the earlier one as the reference
			// offering, while both stay in pendingJobs.
			for (IAgentJob job : jobs) {
				// See if the current job is an RPT job
				if (job.getOffering().getIdentity().getId().equals(RPT_OFFERING_ID)) {
					// overwrite what was found
					rptOffering = job.getOffering();
					// add the job to a list of jobs that will be installing this item
					pendingJobs.add(job);
				} else if (job.getOffering().getIdentity().getId().equals(RST_OFFERING_ID)) {
					// overwrite what was found
					rstOffering = job.getOffering();
					// add the job to a list of jobs that will be installing this item
					pendingJobs.add(job);
				} else if (job.getOffering().getIdentity().getId().equals(FT_OFFERING_ID)) {
					// overwrite what was found
					rftOffering = job.getOffering();
					// add the job to a list of jobs that will be installing this item
					pendingJobs.add(job);
				} else if (job.getOffering().getIdentity().getId().equals(RPTA_OFFERING_ID)) {
					// overwrite what was found
					agentOffering = job.getOffering();
					// add the job to a list of jobs that will be installing this item
					pendingJobs.add(job);
				}
			}
			// no relevant jobs were found, bail
			if (pendingJobs.size() < 1)
				return result;

			// ---------------------------------------------
			// Loop through each of the install/update jobs and determine
			// if they have a version that equals each other
			// ---------------------------------------------
			// Any difference in major.minor.micro blocks; the qualifier is not compared
			for (IAgentJob job : pendingJobs) {
				// Get version from known job
				Version newVersion = job.getOffering().getVersion();

				// Only the first branch whose offering is non-null and differs from the job's own
				// id is checked, so an RPT job is compared only against FT (or RST, then the agent
				// if FT is absent), and any non-RPT job only against RPT when RPT is known.
				if ((rptOffering != null && !job.getOffering().getIdentity().getId().equals(RPT_OFFERING_ID) ) ) {
					Version oldVersion = rptOffering.getVersion();
					// check if version is different
					if (compareVersion(oldVersion, newVersion) != 0)
						return blockStatus(job, rptOffering);
				} else if ((rftOffering != null && !job.getOffering().getIdentity().getId().equals(FT_OFFERING_ID) ) ) {
					Version oldVersion = rftOffering.getVersion();
					// check if version is different
					if (compareVersion(oldVersion, newVersion) != 0)
						return blockStatus(job, rftOffering);
				} else if ((rstOffering != null && !job.getOffering().getIdentity().getId().equals(RST_OFFERING_ID) ) ) {
					Version oldVersion = rstOffering.getVersion();
					// check if version is different
					if (compareVersion(oldVersion, newVersion) != 0)
						return blockStatus(job, rstOffering);
				} else if ((agentOffering != null && !job.getOffering().getIdentity().getId().equals(RPTA_OFFERING_ID) ) ) {
					Version oldVersion = agentOffering.getVersion();
					// check if version is different
					if (compareVersion(oldVersion, newVersion) != 0)
						return blockStatus(job, agentOffering);
				}
			}
		}

		// We only get here if we didn't hit a block above
		return result;
	}

	/**
	 * Compares two major.minor.micro version numbers and returns
	 * 1 if newVersion > oldVersion
	 * 0 if equals
	 * -1 if oldVersion > newVersion
	 */
	int compareVersion(Version oldVersion, Version newVersion) {
		// newVersion is greater than oldVersion
		if (oldVersion.getMajor() < newVersion.getMajor())
			return 1;
		// Only major, minor and micro are compared, so 8.2.1.20200101 and 8.2.1.20210505 compare
		// as equal; any nonzero result blocks in evaluate.
		if (oldVersion.getMajor() > newVersion.getMajor())
			return -1;
		// at this point the major's are equal, check minor
		if (oldVersion.getMinor() < newVersion.getMinor())
			return 1;
		// Major is equal here, so the minor decides, e.g. 8.2.x against 8.3.x returns 1.
		if (oldVersion.getMinor() > newVersion.getMinor())
			return -1;
		// at this point the major and minor are the same, so base upon micro
		if (oldVersion.getMicro() < newVersion.getMicro())
			return 1;
		// Major and minor are equal here, so the micro decides, e.g. 8.2.0 against 8.2.1 returns
		// 1.
		if (oldVersion.getMicro() > newVersion.getMicro())
			return -1;

		// none of the above should have happened if we get here, they are equal
		return 0;
	}

	/**
	 * Generates a status block based upon the type of job
	 * 
	 * @param pendingJob
	 *            the job that is out of sync with the installed offering
	 * @param installedOffering
	 *            the offering the job is compared against
	 */
	IStatus blockStatus(IAgentJob pendingJob, IOffering installedOffering) {

		// Get offering names
		String newOfferingName = pendingJob.getOffering().getName();
		// The first bound argument is the installed offering's name and the second the pending
		// one, so the message text must use that order.
		String oldOfferingName = installedOffering.getName();

		// Generate a message
		if (pendingJob.isInstall()) {
			String msg = Messages.bind(Messages.WARNING_INSTALL_TO_SAME_LEVEL_AS_EXISTING_OFFERING, 
					oldOfferingName, newOfferingName);
			// All three job kinds give WARNING with code 1, never ERROR, even where the message
			// key starts with ERROR.
			return new Status(IStatus.WARNING, PLUGIN_ID, 1, msg, null);

		} else if (pendingJob.isUpdate()) {
			String msg = Messages.bind(Messages.ERROR_MAKE_SURE_TO_UPDATE_OTHER_OFFERING, 
					oldOfferingName, newOfferingName);
			// Same severity and code as the install case, so callers can tell the kinds apart only
			// by the message.
			return new Status(IStatus.WARNING, PLUGIN_ID, 1, msg, null);
		} else if (pendingJob.isRollback()) {
			String msg = Messages.bind(Messages.ERROR_MAKE_SURE_TO_ROLLBACK_OTHER_OFFERING, 
					oldOfferingName, newOfferingName);
			// A rollback whose version differs is reported as a WARNING like the other kinds.
			return new Status(IStatus.WARNING, PLUGIN_ID, 1, msg, null);
		}

		// neither install, update nor rollback: nothing to block
		return Status.OK_STATUS;
	}

	/**
	 * Returns the offerings installed in the profile the job is associated with, or null if the
	 * job has no profile
	 */
	private IOffering[] getInstalledOfferings(IAgentJob job) {
		IOffering[] offeringsList = null;

		// A job without an associated profile yields null, not an empty array.
		IProfile theProfile = job.getAssociatedProfile();

		if (theProfile != null)
			offeringsList = theProfile.getInstalledOfferings();

		return offeringsList;
	}

	private IOffering getInstalledRPTOffering(IOffering[] offerings) {
		// find the RPT offering within the array
		return getInstalledOfferingByID(RPT_OFFERING_ID, offerings);
	}

	private IOffering getInstalledRSTOffering(IOffering[] offerings) {
		// find the RST offering within the array
		return getInstalledOfferingByID(RST_OFFERING_ID, offerings);
	}

	private Version getRPTCurrentInstalledVersion(IOffering[] offerings) {
		Version rptVersion = null;
		IOffering theOffering = getInstalledRPTOffering(offerings);
		if (theOffering != null)
			rptVersion = theOffering.getVersion();

		return rptVersion;
	}

	private Version getRSTCurrentInstalledVersion(IOffering[] offerings) {
		Version rstVersion = null;
		IOffering theOffering = getInstalledRSTOffering(offerings);
		if (theOffering != null)
			rstVersion = theOffering.getVersion();

		return rstVersion;
	}

	/**
	 * Exam the array of installed offerings and return the one matching the filter
	 * Potential null are all permissible here but not expected
	 */
	private IOffering getInstalledOfferingByID(String ID, IOffering[] offerings) {
		IOffering theOffering = null;

		// A null or empty array returns null, so callers must handle a missing offering as null.
		if (offerings == null || offerings.length <= 0)
			return theOffering;

		for (int i = 0; i < offerings.length; i++) {
			IOffering cur = offerings[i];
			if (cur == null)
				continue;
			// Ids are matched case-insensitively here, unlike evaluate, which uses exact equals.
			String curOfferingID = cur.getIdentity().getId();
			if (curOfferingID == null)
				continue;
			// if there is a match, return it
			if (ID.equalsIgnoreCase(curOfferingID)) {
				theOffering = cur;
				// The first match wins if the array holds the same id twice.
				break;
			}
		}

		return theOffering;
	}

	/**
	 * Since there's not pre-determined order for the job array, we need a way to keep them in
	 * order let the client know which element corresponds to which offering
	 * 
	 * @param theRPTRSTJobs : the array the RPT, RST and FT specific jobs will be stored in
	 * @param installingJobs : the input set of jobs to choose from
	 */
	private void getRPTRSTJobs(IAgentJob[] theRPTRSTJobs, IAgentJob[] installingJobs) {
		for (int i = 0; i < installingJobs.length; i++) {
			IAgentJob curJob = installingJobs[i];
			// Jobs lacking an offering, identity or id are skipped, leaving their slot untouched.
			if (curJob == null || curJob.getOffering() == null || curJob.getOffering().getIdentity() == null)
				continue;
			String curJobID = curJob.getOffering().getIdentity().getId();
			if (curJobID == null)
				continue;

			// Filter
			if (curJobID.equalsIgnoreCase(RPT_OFFERING_ID)) {
				// Slot 0 is RPT, 1 is RST and 2 is FT; the caller must pass an array of length at
				// least 3, and a later matching job overwrites an earlier one.
				theRPTRSTJobs[0] = curJob;
			} else if (curJobID.equalsIgnoreCase(RST_OFFERING_ID)) {
				theRPTRSTJobs[1] = curJob;
			} else if (curJobID.equalsIgnoreCase(FT_OFFERING_ID)) {
				theRPTRSTJobs[2] = curJob;
			}
		}
	}

	/**
	 * This method work to find an installed IOffering given the passed in IAgent and OfferingID. If
	 * it cannot be found, then NULL is returned.
	 */
	private IOffering findInstalledOfferingFromOfferingID(IAgent theAgent, String offeringID) {

		IOffering foundOffering = null;
		try {
			if (theAgent != null && offeringID != null) {
				// Profiles are scanned in the order the agent returns them and the first hit stops
				// the scan.
				IProfile[] allProfiles = theAgent.getAllProfiles();
				if (allProfiles != null) {
					for (int profileNum = 0; profileNum < allProfiles.length; profileNum++) {
						IProfile profile = allProfiles[profileNum];
						IOffering curOffering = theAgent.findInstalledOffering(profile, new SimpleIdentity(offeringID));
						if (curOffering != null) {
							foundOffering = curOffering;
							break;
						}
					}
				}
			}
		} catch (Exception e) {
			// Any failure is printed and the method returns whatever was found before it, possibly
			// null.
			e.printStackTrace();
		}

		return foundOffering;
	}

	/**
	 * Determines the associated IProfile from the passed in offeringID. If not found, then NULL is
	 * returned.
	 */
	private IProfile findProfileFromOfferingID(IAgent theAgent, String offeringID) {
		IProfile foundProfile = null;

		try {
			if (theAgent != null && offeringID != null) {
				IProfile[] allProfiles = theAgent.getAllProfiles();
				if (allProfiles != null) {
					for (int profileNum = 0; profileNum < allProfiles.length; profileNum++) {
						IProfile profile = allProfiles[profileNum];
						// This mirrors findInstalledOfferingFromOfferingID but returns the profile
						// of the first match instead of the offering.
						IOffering curOffering = theAgent.findInstalledOffering(profile, new SimpleIdentity(offeringID));
						if (curOffering != null) {
							foundProfile = profile;
							break;
						}
					}
				}
			}
		} catch (Exception e) {
			// A failure is printed and null or the profile found so far is returned.
			e.printStackTrace();
		}

		return foundProfile;
	}

	/**
	 * Returns a stripped version of the passed in Version object. So 5.1.1.20110711_09096123.1415
	 * would return 5.1.1
	 */
	private String getBasicOfferingVersion(Version ver) {
		String strVer = null;

		int maj = ver.getMajor();
		int min = ver.getMinor();
		int micro = ver.getMicro();
		// The qualifier is dropped, e.g. major 5, minor 1, micro 1 gives "5.1.1".
		strVer = "" + maj + "." + min + "." + micro;

		return strVer;
	}

	/**
	 * Compares two Version objects, and returns an integer value explained below indicating
	 * whether they are equivalent. Note the Qualifier value is NOT considered.
	 * 
	 * Possible return values:
	 * 
	 * -1 : A is less than B 0 : A is equal to B 1 : A is greater than B
	 * 
	 * @return See above.
	 */
	private int relativeOfferingCompare(Version A, Version B) {
		// Major, Minor and Micro are compared individually

		int iCompare = 0;

		int Amaj = A.getMajor();
		int Amin = A.getMinor();
		int Amicro = A.getMicro();

		int Bmaj = B.getMajor();
		int Bmin = B.getMinor();
		int Bmicro = B.getMicro();

		// Test equivalence first
		if (Amaj == Bmaj && Amin == Bmin && Amicro == Bmicro) {
			iCompare = 0;
		}
		// Test A is less than B
		else if (Amaj < Bmaj) {
			iCompare = -1;
		} else if (Amaj > Bmaj) {
			iCompare = 1;
		} else {
			if (Amin < Bmin) {
				iCompare = -1;
			} else if (Amin > Bmin) {
				iCompare = 1;
			} else {
				// Reached only with equal major and minor; equal micro was caught by the first
				// test, so iCompare stays 0 otherwise.
				if (Amicro < Bmicro) {
					iCompare = -1;
				} else if (Amicro > Bmicro) {
					iCompare = 1;
				}
			}
		}

		return iCompare;
	}

	/**
	 * This function returns TRUE if a PROFILE is found to contain BOTH an RPT and RST offering AND
	 * the job in question is installing into that profile
	 * 
	 * @param updateJob
	 *            the job to check
	 * @param installedOffering
	 *            the installed RPT offering at index 0 and RST offering at index 1
	 * @param theAgent
	 *            the agent used to look up the profiles
	 */
	private boolean isJobUpdatingIntoProfileWithMultipleOfferings(IAgentJob updateJob,
			IOffering[] installedOffering, IAgent theAgent) {
		boolean bRet = false;

		// the profile of the update
		IProfile pJobsProfile = updateJob.getAssociatedProfile();
		IProfile pInstalledRPTProfile = null;
		IProfile pInstalledRSTProfile = null;

		// The array must hold RPT at index 0 and RST at index 1; a null entry leaves that profile
		// null and the result false.
		if (installedOffering[0] != null)
			pInstalledRPTProfile = findProfileFromOfferingID(theAgent, installedOffering[0].getIdentity()
					.getId());

		if (installedOffering[1] != null)
			pInstalledRSTProfile = findProfileFromOfferingID(theAgent, installedOffering[1].getIdentity()
					.getId());

		// if the job's profile and the profiles from the installed RPT and RST offering are all equal,
		// the job is updating both in-place
		if (pJobsProfile != null && pInstalledRPTProfile != null && pInstalledRSTProfile != null) {
			String jobPID = pJobsProfile.getProfileId();
			String rptPID = pInstalledRPTProfile.getProfileId();
			String rstPID = pInstalledRSTProfile.getProfileId();

			// Profile ids are compared case-insensitively; a null id from the job's profile would
			// throw here.
			if (jobPID.equalsIgnoreCase(rptPID) && jobPID.equalsIgnoreCase(rstPID)) {
				bRet = true;
			}
		}

		return bRet;
	}

}
