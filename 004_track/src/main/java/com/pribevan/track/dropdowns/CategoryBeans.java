package com.pribevan.track.dropdowns;

import com.pribevan.track.persist.TPerson;
import com.pribevan.track.persist.TProject;
import com.pribevan.track.util.LabelValueBean;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The item types (TCATEGORY); dynamicList holds those the user may use in the selected project
 * (AccessBeans.mayAccessList).
 */
public class CategoryBeans extends BaseDropDowns {

	private static final long serialVersionUID = 600L;

	private AccessBeans accessBeans;

	public CategoryBeans(Locale locale) {
		super(locale);
		beanClassName = "TListType";
		peerClassName = "TListTypePeer";
		TableName = "TCATEGORY";
	}

	public ArrayList load(TPerson user, TProject project, AccessBeans accessBeans) {
		this.accessBeans = accessBeans;
		return load(user, project);
	}

	public void fillDynamicBoxes(String projectKey) {
		dynamicList.clear();
		for (int i = 0; i < size(); i++) {
			LabelValueBean bean = (LabelValueBean) get(i);
			if (accessBeans != null
					&& accessBeans.mayAccessList(Integer.valueOf(projectKey), Integer.valueOf(bean.getValue()))) {
				dynamicList.add(bean);
			}
		}
	}
}
