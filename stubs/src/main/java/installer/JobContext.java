/* Stand-in for the installer (not served here): its side of a job, built from a scenario by the Launcher. */
package installer;

import com.ibm.cic.agent.core.api.IAgent;
import com.ibm.cic.agent.core.api.IAgentJob;
import com.ibm.cic.agent.core.api.IProfile;
import com.ibm.cic.agent.core.api.ISelectionExpressionData;
import com.ibm.cic.common.core.model.IFeature;
import com.ibm.cic.common.core.model.IOffering;
import com.ibm.cic.common.core.model.ISelectionExpression.EvaluationContext;

import org.eclipse.core.runtime.IAdaptable;

/** One pending job, and the context the installer hands a check or a page for it. */
public class JobContext implements IAgentJob, EvaluationContext, IAdaptable, ISelectionExpressionData {

	private final Agent agent;
	private final String kind;
	private final Profile profile;
	private final Offering offering;

	/** kind is install, update, modify, uninstall or rollback; all null for an empty context. */
	public JobContext(Agent agent, String kind, Profile profile, Offering offering) {
		this.agent = agent;
		this.kind = kind;
		this.profile = profile;
		this.offering = offering;
	}

	public Agent getAgent() {
		return agent;
	}

	public <T> T getAdapter(Class<T> adapter) {
		Object answer = null;
		if (adapter == IAgent.class)
			answer = agent;
		else if (adapter == IProfile.class)
			answer = profile;
		else if (adapter == IAgentJob.class || adapter == ISelectionExpressionData.class)
			answer = this;
		else if (adapter == IAgentJob[].class)
			answer = getAllJobs();
		return adapter.cast(answer);
	}

	public IAgentJob[] getAllJobs() {
		return agent.getProfileJobs();
	}

	public boolean isInstall() {
		return "install".equals(kind);
	}

	public boolean isUpdate() {
		return "update".equals(kind);
	}

	public boolean isModify() {
		return "modify".equals(kind);
	}

	public boolean isUninstall() {
		return "uninstall".equals(kind);
	}

	public boolean isRollback() {
		return "rollback".equals(kind);
	}

	public IOffering getOffering() {
		return offering;
	}

	public IProfile getAssociatedProfile() {
		return profile;
	}

	public IFeature[] getFeaturesArray() {
		return offering == null ? new IFeature[0] : offering.getFeatures();
	}
}
