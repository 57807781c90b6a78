package com.pribevan.track.itemNavigator.gantt;

import com.pribevan.track.itemNavigator.ItemNavigatorTaskBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * The common part of the Gantt and scheduler views.
 */
public class GanttAndSchBL {

	private GanttAndSchBL() {
	}

	/**
	 * The replanned items of the task store the client sends: a JSON array of tasks, each with
	 * "workItemID", "projectID" and its changed fields' values ("f" plus the field ID, for example
	 * "f19" for the start date). Adds the workspaces of the tasks to projectIDs.
	 */
	public static List<ItemNavigatorTaskBean> getReplannedTaskBeans(String taskStore, Set<Integer> projectIDs) {
		List<ItemNavigatorTaskBean> taskBeans = new ArrayList<ItemNavigatorTaskBean>();
		for (Object element : JSONArray.fromObject(taskStore)) {
			JSONObject task = (JSONObject) element;
			ItemNavigatorTaskBean taskBean = new ItemNavigatorTaskBean();
			taskBean.setWorkItemID(task.getInt("workItemID"));
			if (task.has("projectID")) {
				taskBean.setProjectID(task.getInt("projectID"));
				projectIDs.add(taskBean.getProjectID());
			}
			Map<String, String> fieldValues = new HashMap<String, String>();
			for (Object key : task.keySet()) {
				String name = (String) key;
				if (name.matches("f\\d+")) {
					fieldValues.put(name, task.getString(name));
				}
			}
			taskBean.setFieldValues(fieldValues);
			taskBeans.add(taskBean);
		}
		return taskBeans;
	}
}
