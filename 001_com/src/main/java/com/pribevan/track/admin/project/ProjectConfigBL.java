package com.pribevan.track.admin.project;

import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.beans.TProjectBean;
import com.pribevan.track.json.ControlError;
import com.pribevan.track.resources.LocalizeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The configuration of the workspaces: validation, deletion, private workspaces.
 */
public class ProjectConfigBL {

	private static final Logger LOGGER = LogManager.getLogger(ProjectConfigBL.class);

	private ProjectConfigBL() {
	}

	/**
	 * Whether the person has a private workspace already.
	 */
	public static boolean hasPrivateProject(Integer personID) {
		return ProjectBL.hasPrivateProject(personID);
	}

	/**
	 * The errors of the workspace's data: a name is required and, for a new workspace, unique
	 * among its siblings (below projectID when added as subproject); a state is required. Texts in
	 * the locale, the default one for null.
	 */
	public static List<ControlError> validateProjectDetail(Integer projectID, boolean add, boolean addAsSubproject, ProjectBaseTO projectBaseTO,
			Locale locale) {
		Locale textLocale = locale != null ? locale : Locale.getDefault();
		List<ControlError> errors = new ArrayList<>();
		String label = projectBaseTO.getLabel();
		if (label == null || label.trim().isEmpty()) {
			errors.add(new ControlError("label", LocalizeUtil.getLocalizedTextFromApplicationResources("admin.project.err.labelRequired", textLocale)));
		} else if (add) {
			for (TProjectBean sibling : ProjectBL.loadByParent(addAsSubproject ? projectID : null)) {
				if (label.trim().equalsIgnoreCase(sibling.getLabel())) {
					errors.add(new ControlError("label", LocalizeUtil.getLocalizedTextFromApplicationResources("admin.project.err.labelUnique", textLocale)));
					break;
				}
			}
		}
		if (projectBaseTO.getProjectStatusID() == null) {
			errors.add(new ControlError("projectStatusID", LocalizeUtil.getLocalizedTextFromApplicationResources("admin.project.err.statusRequired", textLocale)));
		}
		return errors;
	}

	/**
	 * Deletes the workspace with the workspaces below it.
	 */
	public static void deleteRecursively(TProjectBean projectBean, TPersonBean personBean) {
		LOGGER.debug("Deleting the workspace " + projectBean.getObjectID() + " and its subprojects for " + personBean.getLoginName());
		ProjectBL.delete(projectBean);
	}
}
