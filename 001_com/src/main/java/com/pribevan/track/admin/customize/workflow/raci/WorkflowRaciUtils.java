package com.pribevan.track.admin.customize.workflow.raci;

import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.resources.LocalizeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The persons of an item by their part (originator, manager, responsible), offered as persons of
 * a person guard: a transition allowed to the item's originator, to its manager, ...
 */
public class WorkflowRaciUtils {

	public static final Integer ORIGINATOR = Integer.valueOf(-1);
	public static final Integer MANAGER = Integer.valueOf(-2);
	public static final Integer RESPONSIBLE = Integer.valueOf(-3);

	private WorkflowRaciUtils() {
	}

	public static List<TPersonBean> getRaciPersonsPersonGuard(Locale locale) {
		List<TPersonBean> persons = new ArrayList<>();
		persons.add(raciPerson(ORIGINATOR, "originator", locale));
		persons.add(raciPerson(MANAGER, "manager", locale));
		persons.add(raciPerson(RESPONSIBLE, "responsible", locale));
		return persons;
	}

	private static TPersonBean raciPerson(Integer id, String part, Locale locale) {
		TPersonBean personBean = new TPersonBean();
		personBean.setObjectID(id);
		personBean.setLastName(LocalizeUtil.getLocalizedTextFromApplicationResources("admin.customize.workflow.raci." + part, locale));
		return personBean;
	}
}
