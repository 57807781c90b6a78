package com.pribevan.track.json;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Encodes beans to JSON by their getters.
 */
public class JSONDynamicUtil {
	private static final Logger LOGGER = LogManager.getLogger(JSONDynamicUtil.class);
	private static final JSONDynamicUtil instance = new JSONDynamicUtil();

	private final ObjectMapper mapper = new ObjectMapper();

	private JSONDynamicUtil() {
	}

	public static JSONDynamicUtil getInstance() {
		return instance;
	}

	/**
	 * The bean as JSON (a JSON failure if it cannot be encoded)
	 */
	public String encodeBean(Object bean) {
		try {
			return mapper.writeValueAsString(bean);
		} catch (JsonProcessingException e) {
			LOGGER.error("Encoding " + bean + " failed: " + e.getMessage());
			return JSONUtility.encodeJSONFailure(e.getMessage());
		}
	}
}
