package com.pribevan.track.admin.customize.category.filter;

import com.pribevan.track.admin.user.person.PersonBL;
import com.pribevan.track.beans.TPersonBean;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * The filters that come with the application.
 */
public class PredefinedQueryBL {

	private PredefinedQueryBL() {
	}

	/**
	 * The filter expression of "my items": the items of which the person, or the persons with
	 * the e-mail address, are the author, manager or responsible.
	 */
	public static String getMyItemsForServiceDeskMailClientExpression(Integer filterID, Integer personID, String email) {
		Set<Integer> persons = new LinkedHashSet<>();
		if (personID != null) {
			persons.add(personID);
		}
		if (email != null) {
			for (TPersonBean personBean : PersonBL.loadByEmail(email)) {
				persons.add(personBean.getObjectID());
			}
		}
		if (persons.isEmpty()) {
			persons.add(-1);
		}
		return "selectedPersons=" + persons.stream().map(String::valueOf).collect(Collectors.joining(","));
	}
}
