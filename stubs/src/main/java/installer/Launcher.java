/* Stand-in for the installer (not served here): loads the plug-ins and drives them as it would. */
package installer;

import com.ibm.cic.common.core.model.ISelectionExpression;
import com.ibm.rational.agent.controller.configwizard.WizardPageRAC;
import com.ibm.rational.rcl.config.panel.AbstractRclCfgPanel;

import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/** Usage: Launcher SCENARIO CLASS [CLASS...] [-- ARG...] */
public class Launcher {

	public static void main(String[] args) throws Exception {
		// Under an Eclipse runtime, osgi.os is already set; this launcher fills it in from os.name
		// instead, using Eclipse's names win32 and macosx and otherwise the lower-cased OS name.
		if (System.getProperty("osgi.os") == null) {
			String os = System.getProperty("os.name").toLowerCase();
			System.setProperty("osgi.os", os.startsWith("windows") ? "win32" : os.startsWith("mac") ? "macosx" : os);
		}
		List<String> all = Arrays.asList(args);
		int dashes = all.indexOf("--");
		List<String> classes = all.subList(1, dashes < 0 ? all.size() : dashes);
		String[] actionArgs = dashes < 0 ? new String[0] : all.subList(dashes + 1, all.size()).toArray(new String[0]);
		Agent agent = Agent.parse(new String(Files.readAllBytes(Paths.get(args[0]))));
		for (String name : classes) {
			Object plugin = Class.forName(name).getDeclaredConstructor().newInstance();
			System.out.println("== " + name);
			if (plugin instanceof ISelectionExpression) {
				for (JobContext context : agent.getContexts()) {
					IStatus status = ((ISelectionExpression) plugin).evaluate(context);
					String offering = context.getOffering() == null ? "(no job)" : context.getOffering().getIdentity().getId();
					System.out.println(offering + ": " + severity(status.getSeverity()) + " " + status.getMessage());
				}
				for (Profile profile : agent.getProfiles().values())
					for (Map.Entry<String, String> entry : profile.getAllUserData().entrySet())
						System.out.println(profile.getProfileId() + " " + entry.getKey() + "=" + entry.getValue());
			} else if (plugin instanceof WizardPageRAC) {
				WizardPageRAC page = (WizardPageRAC) plugin;
				page.setInitializationData(agent.getContexts().get(0));
				page.setCurrentOfferingId();
				System.out.println("CURRENT_OFFERING_ID=" + WizardPageRAC.CURRENT_OFFERING_ID
						+ " shouldSkip=" + page.shouldSkip() + " isPageComplete=" + page.isPageComplete());
			} else if (plugin instanceof AbstractRclCfgPanel) {
				AbstractRclCfgPanel panel = (AbstractRclCfgPanel) plugin;
				panel.setInitializationData(agent.getContexts().get(0));
				boolean add = panel.canAddPanelToWizardPage();
				System.out.println("canAddPanelToWizardPage=" + add);
				if (add)
					show(panel);
			} else {
				run(plugin, actionArgs);
			}
		}
	}

	private static void run(Object action, String[] args) throws Exception {
		try {
			Method run = action.getClass().getMethod("run", String[].class, PrintWriter.class);
			run.invoke(action, args, new PrintWriter(System.out, true));
		} catch (NoSuchMethodException e) {
			action.getClass().getMethod("run").invoke(action);
		}
	}

	/** A window holding the panel, until it is closed. */
	private static void show(AbstractRclCfgPanel panel) {
		Display display = new Display();
		Shell shell = new Shell(display);
		shell.setText(panel.getClass().getSimpleName());
		shell.setLayout(new FillLayout());
		panel.createControl(shell);
		shell.pack();
		shell.open();
		while (!shell.isDisposed())
			if (!display.readAndDispatch())
				display.sleep();
		display.dispose();
	}

	private static String severity(int severity) {
		switch (severity) {
		case IStatus.OK:
			return "OK";
		case IStatus.INFO:
			return "INFO";
		case IStatus.WARNING:
			return "WARNING";
		case IStatus.ERROR:
			return "ERROR";
		default:
			return "CANCEL";
		}
	}
}
