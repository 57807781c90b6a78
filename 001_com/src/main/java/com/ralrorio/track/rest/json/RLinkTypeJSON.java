/*
 * Encodes link types as JSON in two ways: RLinkTypeBeans are serialized by Jackson, and
 * label/value pairs are written by hand as name and linkTypeWithDirection.
 */
package com.ralrorio.track.rest.json;

import com.pribevan.track.json.JSONUtility;
import com.pribevan.track.util.LabelValueBean;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ralrorio.track.rest.beans.RLinkTypeBean;

import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The JSON answers about link types.
 */
public class RLinkTypeJSON {

	private static final Logger LOGGER = LogManager.getLogger(RLinkTypeJSON.class);

	private RLinkTypeJSON() {
	}

	/**
	 * {success: true, linkTypes: [the link types, without their empty members]}
	 */
	public static String encodeLinkTypes(List<RLinkTypeBean> linkTypes) {
		StringBuilder sb = new StringBuilder("{");
		JSONUtility.appendBooleanValue(sb, "success", true);
		try {
			// A new ObjectMapper is made on each call; NON_NULL leaves out null properties, so a
			// bean with a null member has no key for it.
			JSONUtility.appendJSONValue(sb, "linkTypes",
					new ObjectMapper().setSerializationInclusion(JsonInclude.Include.NON_NULL).writeValueAsString(linkTypes), true);
		} catch (JsonProcessingException e) {
			LOGGER.error("Encoding the link types failed: " + e.getMessage());
			// On failure, the failure JSON is returned instead of the partly built answer.
			return JSONUtility.encodeJSONFailure(e.getMessage());
		}
		return sb.append("}").toString();
	}

	/**
	 * {success: true, linkTypes: [{name, linkTypeWithDirection}]}
	 */
	public static String encodeLinkTypesWithDirection(List<LabelValueBean> linkTypes) {
		StringBuilder sb = new StringBuilder("{");
		JSONUtility.appendBooleanValue(sb, "success", true);
		JSONUtility.appendFieldName(sb, "linkTypes").append(":");
		sb.append("[");
		for (int i = 0; i < linkTypes.size(); i++) {
			// Every object except the first is preceded by a comma; an empty list gives
			// "linkTypes":[].
			sb.append(i == 0 ? "{" : ",{");
			JSONUtility.appendStringValue(sb, "name", linkTypes.get(i).getLabel());
			JSONUtility.appendStringValue(sb, "linkTypeWithDirection", linkTypes.get(i).getValue(), true);
			sb.append("}");
		}
		return sb.append("]}").toString();
	}
}
