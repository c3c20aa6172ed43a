/* Stand-in for the installer (not served here): its side of a job, built from a scenario by the Launcher. */
package installer;

import com.ibm.cic.common.core.model.IFeature;
import com.ibm.cic.common.core.model.SimpleIdentity;

public class Feature implements IFeature {

	private final SimpleIdentity identity;

	public Feature(String id) {
		identity = new SimpleIdentity(id);
	}

	public SimpleIdentity getIdentity() {
		return identity;
	}
}
