package com.pribevan.track.item;

import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.beans.TProjectBean;
import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.errors.ErrorData;
import com.pribevan.track.fieldType.runtime.base.FieldsManagerRT;
import com.pribevan.track.fieldType.runtime.base.LookupContainer;
import com.pribevan.track.fieldType.runtime.base.WorkItemContext;
import com.pribevan.track.persist.TPerson;
import com.pribevan.track.screen.SystemAction;
import com.pribevan.track.util.PropertiesHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.util.MessageResources;

/**
 * The item being edited in the session (ItemAction): loads an item or starts a new one or a copy
 * into the form, takes the form's values back and saves the item through the program's item save
 * (its rights, required fields and history). The form's properties are those of the item that
 * share its names. The edit page is the mapping's input; after a save or cancel the item list
 * ("report").
 */
public class ItemActionHelper {

	static Logger logger = Logger.getLogger(ItemActionHelper.class);

	private final Locale locale;
	private final MessageResources messages;
	private final HttpSession session;
	private WorkItemContext workItemContext;
	private ActionMessages errors = new ActionMessages();

	public ItemActionHelper(Locale locale, MessageResources messages, HttpSession session) {
		this.locale = locale;
		this.messages = messages;
		this.session = session;
	}

	/**
	 * The item of the request parameter "key".
	 */
	public ActionForward load(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		errors = new ActionMessages();
		Integer key = toInteger(request.getParameter("key"));
		workItemContext = key == null ? null
				: FieldsManagerRT.loadWorkItem(person(), key, locale, SystemAction.EDIT.getActionID());
		if (workItemContext == null) {
			errors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("item.err.notFound"));
			return mapping.findForward("failure");
		}
		return toForm(mapping, form);
	}

	/**
	 * A new item in the project, of the request's item type ("listType") or the project's default
	 * item type.
	 */
	public ActionForward create(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response, String project) {
		errors = new ActionMessages();
		Integer projectID = toInteger(project);
		Integer itemTypeID = toInteger(request.getParameter("listType"));
		if (itemTypeID == null && projectID != null) {
			TProjectBean projectBean = LookupContainer.getProjectBean(projectID);
			if (projectBean != null) {
				itemTypeID = PropertiesHelper.getIntegerProperty(projectBean.getMoreProperties(), "defaultIssueType");
			}
		}
		workItemContext = FieldsManagerRT.getWorkItemContextForNew(projectID, itemTypeID, person(), locale);
		return toForm(mapping, form);
	}

	/**
	 * The edit page again with the form's values taken into the item, unsaved.
	 */
	public ActionForward reload(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		errors = new ActionMessages();
		if (workItemContext == null) {
			errors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("item.err.notFound"));
			return mapping.findForward("failure");
		}
		fromForm(form);
		return new ActionForward(mapping.getInput());
	}

	/**
	 * Saves the item with the form's values; on errors the edit page again with them.
	 */
	public ActionForward save(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		errors = new ActionMessages();
		if (workItemContext == null) {
			errors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("item.err.notFound"));
			return mapping.findForward("failure");
		}
		fromForm(form);
		if (!errors.isEmpty()) {
			return new ActionForward(mapping.getInput());
		}
		List<ErrorData> saveErrors = new ArrayList<>();
		if (!FieldsManagerRT.save(workItemContext, true, false, saveErrors, true)) {
			for (ErrorData errorData : saveErrors) {
				List<Object> parameters = errorData.getResourceParameters();
				errors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage(errorData.getResourceKey(),
						parameters == null ? new Object[0] : parameters.toArray()));
			}
			if (errors.isEmpty()) {
				errors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("item.err.save"));
			}
			return new ActionForward(mapping.getInput());
		}
		logger.debug("Saved the item " + workItemContext.getWorkItemBean().getObjectID());
		workItemContext = null;
		return mapping.findForward("report");
	}

	/**
	 * A new item with the values of the edited one (and the form's), not yet saved.
	 */
	public ActionForward copy(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		errors = new ActionMessages();
		if (workItemContext == null) {
			errors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("item.err.notFound"));
			return mapping.findForward("failure");
		}
		fromForm(form);
		TWorkItemBean original = workItemContext.getWorkItemBean();
		WorkItemContext copyContext = FieldsManagerRT.getWorkItemContextForNew(original.getProjectID(),
				original.getListTypeID(), person(), locale);
		TWorkItemBean copy = com.pribevan.track.item.ItemBL.copy(original);
		copy.setObjectID(null);
		copy.setNew(true);
		copy.setIDNumber(null);
		copy.setOriginatorID(copyContext.getWorkItemBean().getOriginatorID());
		copyContext.setWorkItemBean(copy);
		workItemContext = copyContext;
		return toForm(mapping, form);
	}

	/**
	 * Leaves the item unsaved.
	 */
	public ActionForward cancel(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		errors = new ActionMessages();
		workItemContext = null;
		return mapping.findForward("report");
	}

	public ActionMessages getErrors() {
		return errors;
	}

	private ActionForward toForm(ActionMapping mapping, ActionForm form) {
		if (form != null) {
			try {
				BeanUtils.copyProperties(form, workItemContext.getWorkItemBean());
			} catch (Exception e) {
				logger.error("Problem copying the item to the form: " + e.getMessage());
			}
		}
		return new ActionForward(mapping.getInput());
	}

	private void fromForm(ActionForm form) {
		if (form != null) {
			try {
				BeanUtils.copyProperties(workItemContext.getWorkItemBean(), form);
			} catch (Exception e) {
				logger.error("Problem copying the form to the item: " + e.getMessage());
				errors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("item.err.save"));
			}
		}
	}

	private TPersonBean person() {
		return ((TPerson) session.getAttribute("user")).getBean();
	}

	private static Integer toInteger(String value) {
		try {
			return value == null || value.trim().length() == 0 ? null : Integer.valueOf(value.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
