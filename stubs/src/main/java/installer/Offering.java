/* Stand-in for the installer (not served here): its side of a job, built from a scenario by the Launcher. */
package installer;

import com.ibm.cic.common.core.model.IFeature;
import com.ibm.cic.common.core.model.IOffering;
import com.ibm.cic.common.core.model.SimpleIdentity;

import java.util.ArrayList;
import java.util.List;

import org.osgi.framework.Version;

/** An offering, installed or in a job; its name is its id. */
public class Offering implements IOffering {

	private final SimpleIdentity identity;
	private final Version version;
	private final IFeature[] features;

	public Offering(String id, String version, String... featureIds) {
		identity = new SimpleIdentity(id);
		this.version = Version.parseVersion(version);
		features = new IFeature[featureIds.length];
		for (int i = 0; i < featureIds.length; i++)
			features[i] = new Feature(featureIds[i]);
	}

	public SimpleIdentity getIdentity() {
		return identity;
	}

	public Version getVersion() {
		return version;
	}

	public String getName() {
		return identity.getId();
	}

	public IFeature[] getFeatures() {
		return features;
	}

	public List<IFeature> getFilteredFeatures(FeatureFilter filter) {
		List<IFeature> accepted = new ArrayList<IFeature>();
		for (IFeature feature : features)
			if (filter.canAccept(feature))
				accepted.add(feature);
		return accepted;
	}
}
