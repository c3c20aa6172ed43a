/* Stand-in for the licence server configuration panel base (a companion product, not served). */
package com.ibm.rational.rcl.config.panel;

import com.ibm.cic.agent.core.api.IProfile;

import installer.JobContext;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public abstract class AbstractRclCfgPanel {

	private JobContext data;

	/** The installer hands the panel its data: the first job's context. */
	public void setInitializationData(JobContext data) {
		this.data = data;
	}

	public IAdaptable getInitializationData() {
		return data;
	}

	/** The first job's profile. */
	public IProfile getMyProfile() {
		return data.getAdapter(IProfile.class);
	}

	public boolean canAddPanelToWizardPage() {
		return true;
	}

	protected abstract String getCurrentLicenseServer();

	protected abstract String getKeyValue(String key);

	/** The license server stored for that licensing version. */
	protected String getLicenseServer(String version) {
		return getKeyValue("HKLM\\Software\\Rational Software\\Licensing\\" + version + "\\Server List\\PortAtHost");
	}

	/** Shows the current license server, or the unknown clause when there is none. */
	public void createControl(Composite parent) {
		Composite panel = new Composite(parent, SWT.NONE);
		panel.setLayout(new GridLayout(2, false));
		new Label(panel, SWT.NONE).setText("License server (port@host):");
		Text server = new Text(panel, SWT.BORDER);
		server.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		String current = getCurrentLicenseServer();
		server.setText(current == null || current.isEmpty() ? Messages.RCLcfg_Server_Settings_Unknown_Clause : current);
	}
}
