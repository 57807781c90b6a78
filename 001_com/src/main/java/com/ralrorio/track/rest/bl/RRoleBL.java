/*
 * Answers REST calls about roles with JSON strings. loadRoles chooses the role set: for a given
 * project it uses the roles that fit that project's type, and without a project it uses the
 * visible roles. It returns them as label/ID beans next to a success flag. assignRole adds a
 * single person to a role in a project. The class is a singleton, and each call builds its own
 * ObjectMapper.
 */
package com.ralrorio.track.rest.bl;

import com.pribevan.track.admin.customize.role.RoleBL;
import com.pribevan.track.admin.project.ProjectBL;
import com.pribevan.track.admin.project.assignments.RoleAssignmentsBL;
import com.pribevan.track.beans.ILabelBean;
import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.beans.TProjectBean;
import com.pribevan.track.json.JSONUtility;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ralrorio.track.rest.beans.RSuccessBean;
import com.ralrorio.track.rest.beans.converter.RBeanConverter;
import com.ralrorio.track.rest.common.RestJsonField;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class RRoleBL {
	private static final Logger LOGGER = LogManager.getLogger(RRoleBL.class);
	private static final RRoleBL instance = new RRoleBL();
	
	private RRoleBL() {} 
	
	public static RRoleBL getInstance() {
		return instance;
	}

	public String loadRoles(Integer projectID, TPersonBean personBean, Locale locale) throws JsonProcessingException{
		
		ObjectMapper mapper = new ObjectMapper();
		
		List<ILabelBean> roles;
		if (projectID != null) {
			TProjectBean projectBean = ProjectBL.loadByPrimaryKey(projectID);
			if (projectBean == null) {
				// An unknown project ID returns a serialized RSuccessBean with success false
				// instead of an empty role list.
				return mapper.writeValueAsString(new RSuccessBean(null, false, "The target project not found."));
			}
			// The raw List casts let the lists returned by RoleBL be held as List<ILabelBean> for
			// the label/ID conversion below.
			roles = (List) RoleBL.getRolesByProjectType(projectBean.getProjectType(), locale);
		} else {
			roles = (List) RoleBL.loadVisible();
		} 
		
		StringBuilder sb = new StringBuilder();
		sb.append("{");
		
		JSONUtility.appendBooleanValue(sb, RestJsonField.SUCCESS.getName(), true);
		JSONUtility.appendJSONValue(sb, RestJsonField.ROLES.getName(), mapper.writeValueAsString(RBeanConverter.getInstance().toRLabelIDBean(roles)), true);	
		
		sb.append("}");
		return sb.toString();
		
	}
	
	public String assignRole(Integer projectID, Integer roleID, Integer personID, TPersonBean personBean, Locale locale) throws JsonProcessingException{
		ObjectMapper mapper = new ObjectMapper();
		// All three IDs are required. The message names each value, for example "projectID: 5
		// roleID: null personID: 7", so the caller can see which one is missing.
		if (personID == null || projectID == null ||  roleID == null) {
			return mapper.writeValueAsString(new RSuccessBean(null, false, "Please specify all parameters: " + "projectID: " + projectID + " roleID: " + roleID + " personID: " + personID));
		}
		// addPersonsToRoles takes a list, so the single person is wrapped in a one-element list.
		List<Integer> persons = new ArrayList<Integer>();
		persons.add(personID);
		RoleAssignmentsBL.addPersonsToRoles(projectID, roleID, persons);
		return JSONUtility.encodeJSONSuccess(true);
	}
	
}
