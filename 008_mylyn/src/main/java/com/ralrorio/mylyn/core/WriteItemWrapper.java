/*
 * Collects field values for a write request into a WSItemBean: setAttributeValue routes each known
 * field id to its bean setter and keeps all other ids as custom field values in a map, and
 * getItemBean turns that map into the bean's custom-field array. Person fields can be translated
 * from login name to person id when a list of persons is supplied. Setting the same field twice
 * keeps the last value.
 */
package com.ralrorio.mylyn.core;

import com.ralrorio.track.ws.beans.WSCustomFieldValue;
import com.ralrorio.track.ws.beans.WSItemBean;
import com.ralrorio.track.ws.beans.WSPersonBean;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class WriteItemWrapper {
    /**
     * One bean per wrapper, filled incrementally by setAttributeValue.
     */
    private WSItemBean itemBean=new WSItemBean();
    /**
     * Custom field values keyed by the field id string; a repeated id replaces the earlier value.
     */
    private Map<String, String>mapCustomFieldsValues=new HashMap<String, String>();

	/**
	 * The custom-field array is rebuilt from the map on every call, in the map's iteration order,
	 * and replaces any array set before.
	 */
	public WSItemBean getItemBean() {
		WSCustomFieldValue[] customFieldValues=new WSCustomFieldValue[mapCustomFieldsValues.size()];
		int i=0;
		for (Iterator iterator = mapCustomFieldsValues.keySet().iterator(); iterator
				.hasNext();) {
			WSCustomFieldValue customFieldValue = new WSCustomFieldValue();
			String fieldID = (String) iterator.next();
			customFieldValue.setFieldId(fieldID);
			customFieldValue.setValue(mapCustomFieldsValues.get(fieldID));
			customFieldValues[i++]=customFieldValue;
		}
		this.itemBean.setCustomFieldValues(customFieldValues);		
		return this.itemBean;
	}
	public void setAttributeValue(Integer fieldID, String value) {
		setAttributeValue(fieldID, value, null);
	}

	/**
	 * fieldID is unboxed for the switch, so it must not be null. Field ids 5, 6 and 13 are person
	 * fields and go through login-to-id translation; every other unlisted id ends up in the custom
	 * field map.
	 */
	public void setAttributeValue(Integer fieldID, String value, WSPersonBean[] persons) {
		switch (fieldID) {
		case 1:
			this.itemBean.setProjectID(value);
			break;
		case 2:
			this.itemBean.setIssueTypeID(value);
			break;
		case 4:
			this.itemBean.setStateID(value);
			break;
		case 5:
			this.itemBean.setManagerID(getUserObjectID(value, persons));
			break;
		case 6:
			this.itemBean.setResponsibleID(getUserObjectID(value, persons));
			break;
		case 8:
			this.itemBean.setReleaseNoticedID(value);
			break;
		case 9:
			this.itemBean.setReleaseScheduledID(value);
			break;
		case 10:
			this.itemBean.setPriorityID(value);
			break;
		case 11:
			this.itemBean.setSeverityID(value);
			break;
		case 12:
			this.itemBean.setObjectID(value);
			break;
		case 13:
			this.itemBean.setOriginatorID(getUserObjectID(value, persons));
			break;
		case 14:
			this.itemBean.setCreated(value);
			break;
		case 15:
			this.itemBean.setLastEdit(value);
			break;
		case 16:
			this.itemBean.setSuperiorWorkitem(value);
			break;
		case 17:
			this.itemBean.setSynopsis(value);
			break;
		case 18:
			this.itemBean.setBuild(value);
			break;
		case 19:
			this.itemBean.setStartDate(value);
			break;
		case 20:
			this.itemBean.setEndDate(value);
			break;
		case 21://description
			this.itemBean.setDescription(value);
			break;
		case 23://comments
			this.itemBean.setNewComment(value);
			break;
		//all other fields are stored as custom field values
		default:
			mapCustomFieldsValues.put((fieldID)+"",value);
		}
	}

	/**
	 * Returns the person id of the first person whose login name matches; with no person list, or
	 * no match, the login itself is returned unchanged, so the value is passed through as given.
	 */
	private String getUserObjectID(String userLogin, WSPersonBean[] persons) {
		if (persons == null) {
			return userLogin;
		}
		for (int i = 0; i < persons.length; i++) {
			if(persons[i].getLoginName().equals(userLogin)){
				return persons[i].getPersonID();
			}
		}
		return userLogin;
	}

}
