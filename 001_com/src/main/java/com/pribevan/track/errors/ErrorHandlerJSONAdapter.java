package com.pribevan.track.errors;

import com.pribevan.track.resources.LocalizeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Turns the business logic's errors into the texts the clients show.
 */
public class ErrorHandlerJSONAdapter {

	private ErrorHandlerJSONAdapter() {
	}

	/**
	 * The localized text of the error, with its arguments filled in.
	 */
	public static String createMessage(ErrorData errorData, Locale locale) {
		List<Object> parameters = errorData.getResourceParameters();
		return LocalizeUtil.getParametrizedString(errorData.getResourceKey(),
				parameters == null ? null : parameters.toArray(), locale);
	}

	/**
	 * The localized texts of the errors.
	 */
	public static List<String> handleErrorList(List<ErrorData> errors, Locale locale) {
		List<String> messages = new ArrayList<>();
		for (ErrorData errorData : errors) {
			messages.add(createMessage(errorData, locale));
		}
		return messages;
	}

	/**
	 * The messages of the errors joined by the separator
	 */
	public static String handleErrorListAsString(List<ErrorData> errors, Locale locale, String separator) {
		return String.join(separator, handleErrorList(errors, locale));
	}
}
