/*
 * Serves the option lists of a system select field. The field ID given at construction picks which
 * business class loads the options, and the value type is always SYSTEMOPTION.
 * processLoadDataSource fills the drop-down container from loadCreateDataSource. getShowValue
 * turns a stored option ID back into its label through LookupContainer.
 */
package com.pribevan.track.fieldType.runtime.system;

import com.pribevan.track.admin.customize.lists.systemOption.IssueTypeBL;
import com.pribevan.track.admin.project.ProjectBL;
import com.pribevan.track.admin.project.release.ReleaseBL;
import com.pribevan.track.admin.user.person.PersonBL;
import com.pribevan.track.beans.ILabelBean;
import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.fieldType.constants.SystemFields;
import com.pribevan.track.fieldType.runtime.base.DropDownContainer;
import com.pribevan.track.fieldType.runtime.base.IFieldTypeRT;
import com.pribevan.track.fieldType.runtime.base.LookupContainer;
import com.pribevan.track.fieldType.runtime.base.SelectContext;
import com.pribevan.track.fieldType.runtime.callbackInterfaces.ISelect;
import com.pribevan.track.fieldType.runtime.helpers.MergeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A system field whose value is an option of a system list: the workspace, the item type, the
 * state, a person, the priority, the severity or a release.
 */
public class SystemSelectRT implements IFieldTypeRT, ISelect {

	private final int fieldID;
	private final boolean readOnly;

	public SystemSelectRT(int fieldID, boolean readOnly) {
		this.fieldID = fieldID;
		this.readOnly = readOnly;
	}

	@Override
	public int getValueType() {
		return ValueType.SYSTEMOPTION;
	}

	@Override
	public boolean isComposite() {
		return false;
	}

	@Override
	public boolean isReadOnly() {
		return readOnly;
	}

	@Override
	public void processLoadDataSource(SelectContext selectContext, DropDownContainer dropDownContainer) {
		// The key is merged from the select context's field ID, not from this object's fieldID,
		// and has no second key part.
		dropDownContainer.setDataSourceList(MergeUtil.mergeKey(selectContext.getFieldID(), null),
				loadCreateDataSource(selectContext));
	}

	/**
	 * The workspaces where the person may create items, the item types the person may create in
	 * the item's workspace, the releases of the workspace, the active persons, or all states,
	 * priorities or severities.
	 */
	@Override
	public List<ILabelBean> loadCreateDataSource(SelectContext selectContext) {
		TPersonBean personBean = selectContext.getPersonBean();
		TWorkItemBean workItemBean = selectContext.getWorkItemBean();
		// Without an item there is no workspace, so item types are loaded for a null workspace and
		// the release lists stay empty.
		Integer projectID = workItemBean == null ? null : workItemBean.getProjectID();
		List<ILabelBean> options = new ArrayList<>();
		switch (fieldID) {
		case SystemFields.PROJECT:
			// personBean must be set in the context for the workspace and item type cases, because
			// its object ID is read directly.
			options.addAll(ProjectBL.loadProjectsWithCreateIssueRight(personBean.getObjectID()));
			break;
		case SystemFields.ISSUETYPE:
			options.addAll(IssueTypeBL.loadByPersonAndProjectAndCreateRight(personBean.getObjectID(), projectID, null,
					null, selectContext.getLocale()));
			break;
		case SystemFields.RELEASENOTICED:
		case SystemFields.RELEASESCHEDULED:
			if (projectID != null) {
				options.addAll(ReleaseBL.loadAllByProject(projectID));
			}
			break;
		case SystemFields.MANAGER:
		case SystemFields.RESPONSIBLE:
		case SystemFields.ORIGINATOR:
		case SystemFields.CHANGEDBY:
			options.addAll(PersonBL.loadActivePersons());
			break;
		default:
			// Every remaining field ID falls through to the system options LookupContainer returns
			// for that field.
			options.addAll(LookupContainer.getSystemOptions(fieldID));
		}
		return options;
	}

	@Override
	public String getShowValue(Object value, Locale locale) {
		if (value instanceof Integer) {
			// The label is the unlocalized one, so the locale argument is ignored. A value that is
			// not an Integer shows as null.
			return LookupContainer.getNotLocalizedLabelBeanLabel(fieldID, (Integer) value);
		}
		return null;
	}
}
