/*
 * Holds the settings for a Gantt report as a Struts form bean: width and bar height default from a
 * resource bundle, and the include filters and synopsis default to empty strings. Struts calls
 * reset before filling the fields from the request, then calls validate, which puts the width back
 * to a bundle value when it is not a number or not above a configured bound. Every bundle key, log
 * message and separator comes from decode.
 */
package com.pribevan.track.report.gantt;

import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

public final class GanttReportConfigForm extends ActionForm {

	private static final long serialVersionUID = 773545267492892038L;
	//logger
	private static Log logger = LogFactory.getLog(loadClass(decode(""
			.toCharArray())));

	/**
	 * This is loaded per form instance. It must stay above width and barHeight, because field
	 * initializers run in order and theirs read from it.
	 */
	ResourceBundle bundle = ResourceBundle.getBundle(decode(""
			.toCharArray()));

	private String action = decode("".toCharArray());

	private String width = bundle.getString(decode("".toCharArray()));

	private String barHeight = bundle.getString(decode(""
			.toCharArray()));

	private String milestoneIncludeDate = "";

	private String milestoneIncludeID = "";

	private String taskIncludeDate = "";

	private String taskIncludeID = "";

	private String supertaskIncludeDate = "";

	private String supertaskIncludeID = "";

	private String synopsis = "";

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getSynopsis() {
		return synopsis;
	}

	public void setSynopsis(String synopsis) {
		this.synopsis = synopsis;
	}

	public String getBarHeight() {
		return barHeight;
	}

	public void setBarHeight(String barHeight) {
		this.barHeight = barHeight;
	}

	public String getMilestoneIncludeDate() {
		return milestoneIncludeDate;
	}

	public void setMilestoneIncludeDate(String milestoneIncludeDate) {
		this.milestoneIncludeDate = milestoneIncludeDate;
	}

	public String getMilestoneIncludeID() {
		return milestoneIncludeID;
	}

	public void setMilestoneIncludeID(String milestoneIncludeID) {
		this.milestoneIncludeID = milestoneIncludeID;
	}

	public String getTaskIncludeDate() {
		return taskIncludeDate;
	}

	public void setTaskIncludeDate(String taskIncludeDate) {
		this.taskIncludeDate = taskIncludeDate;
	}

	public String getTaskIncludeID() {
		return taskIncludeID;
	}

	public void setTaskIncludeID(String taskIncludeID) {
		this.taskIncludeID = taskIncludeID;
	}

	public String getSupertaskIncludeDate() {
		return supertaskIncludeDate;
	}

	public void setSupertaskIncludeDate(String supertaskIncludeDate) {
		this.supertaskIncludeDate = supertaskIncludeDate;
	}

	public String getSupertaskIncludeID() {
		return supertaskIncludeID;
	}

	public void setSupertaskIncludeID(String supertaskIncludeID) {
		this.supertaskIncludeID = supertaskIncludeID;
	}

	public String getWidth() {
		return width;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	/**
	 * Only action, width and barHeight go back to their defaults; the include fields and synopsis
	 * keep their earlier values.
	 */
	public void reset(ActionMapping mapping, HttpServletRequest request) {
		action = decode("".toCharArray());
		action = decode("".toCharArray());
		width = bundle.getString(decode("".toCharArray()));
		barHeight = bundle
				.getString(decode("".toCharArray()));
		logger.debug(decode("".toCharArray()));
	}

	public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {
		logger.debug(decode("".toCharArray()));
		try {
			// convert to an integer
			int width_value = Integer.parseInt(width);
			// compare against the configured limit
			int bound = Integer.parseInt(bundle
					.getString(decode("".toCharArray())));
			// For example, a width of "300" against a bound of 400 is replaced, while "500" is
			// kept.
			if (width_value <= bound) {
				// set it to the configured limit
				setWidth(bundle.getString(decode("".toCharArray())));
				logger.error(decode("".toCharArray()));
			}
		} catch (NumberFormatException e) {
			// integer not used.. reset..
			setWidth(bundle.getString(decode("".toCharArray())));
			logger.error(decode("".toCharArray()));
		}
		// A null result means Struts sees no errors, so the request goes on with the possibly
		// changed width.
		return null;
	}

	public String toString() {
		// The fields are joined in a fixed order with a decoded separator between each pair;
		// action is left out.
		return (new StringBuffer())
				.append(width)
				.append(decode("".toCharArray()))
				.append(barHeight)
				.append(decode("".toCharArray()))
				.append(milestoneIncludeDate)
				.append(decode("".toCharArray()))
				.append(milestoneIncludeID)
				.append(decode("".toCharArray()))
				.append(taskIncludeDate)
				.append(decode("".toCharArray()))
				.append(taskIncludeID)
				.append(decode("".toCharArray()))
				.append(supertaskIncludeDate)
				.append(decode("".toCharArray()))
				.append(supertaskIncludeID)
				.append(decode("".toCharArray()))
				.append(synopsis).toString();
	}

	/**
	 * The checked exception is wrapped in an Error so that this can be called from a static field
	 * initializer.
	 */
	static Class loadClass(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	// decodes an obfuscated string constant
	private static String decode(char[] chars) {
		// A one-character input is XORed with 0x28 before the loop applies the index-0 key; the
		// caller's array is changed in place.
		if (chars.length == 1) {
			chars[0] ^= 0x28;
		}
		// Each character is XORed with a key chosen by its index modulo 5, so the keys repeat
		// every five characters.
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 61;
				break;
			case 1:
				key = 125;
				break;
			case 2:
				key = 102;
				break;
			case 3:
				key = 43;
				break;
			default:
				key = 40;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
