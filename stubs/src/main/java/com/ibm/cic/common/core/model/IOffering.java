/* Stand-in for the installer API (the installer is not served): only the members the plug-ins call. */
package com.ibm.cic.common.core.model;

import java.util.List;

import org.osgi.framework.Version;

public interface IOffering {

	interface FeatureFilter {
		boolean canAccept(IFeature feature);
	}

	SimpleIdentity getIdentity();

	Version getVersion();

	String getName();

	/** The offering's features that the filter accepts. */
	List<IFeature> getFilteredFeatures(FeatureFilter filter);
}
