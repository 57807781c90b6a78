package com.pribevan.track.admin.user.profile;

import com.pribevan.track.admin.user.profile.main.ProfileMainBL;
import com.pribevan.track.admin.user.profile.main.ProfileMainTO;
import com.pribevan.track.json.JSONUtility;
import com.pribevan.track.util.LabelValueBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The profile form: checks the data a person enters before they are saved.
 */
public class ProfileAction {

	private Integer context;
	private ProfileMainTO main;
	private Locale locale = Locale.getDefault();

	public void setContext(Integer context) {
		this.context = context;
	}

	public void setMain(ProfileMainTO main) {
		this.main = main;
	}

	/**
	 * Checks user name, names and e-mail of the form: {success: true, data: {}} or the errors,
	 * each with the control as id and the message as label.
	 */
	public String validateUserJSON() {
		List<LabelValueBean> errors = new ArrayList<>();
		if (main != null) {
			ProfileMainBL.validateLoginName(null, main.getUserName(), errors, locale);
			ProfileMainBL.validateEmail(main.getUserEmail(), errors, locale);
		}
		StringBuilder sb = new StringBuilder("{");
		if (errors.isEmpty()) {
			JSONUtility.appendBooleanValue(sb, "success", true);
			JSONUtility.appendJSONValue(sb, "data", "{}", true);
		} else {
			JSONUtility.appendBooleanValue(sb, "success", false);
			StringBuilder list = new StringBuilder("[");
			for (int i = 0; i < errors.size(); i++) {
				list.append("{");
				JSONUtility.appendStringValue(list, "id", errors.get(i).getValue());
				JSONUtility.appendStringValue(list, "label", errors.get(i).getLabel(), true);
				list.append(i < errors.size() - 1 ? "}," : "}");
			}
			JSONUtility.appendJSONValue(sb, "errors", list.append("]").toString(), true);
		}
		return sb.append("}").toString();
	}
}
