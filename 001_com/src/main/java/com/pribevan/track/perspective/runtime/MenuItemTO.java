/*
 * Holds one client menu entry for MenuItemTO_JSONEncoder: the constructor sets the fixed fields,
 * while token, icon and params are optional, set afterwards and null otherwise.
 */
package com.pribevan.track.perspective.runtime;

import java.util.Map;

/**
 * An entry of a client menu: the action it starts and the parameters handed to it.
 */
public class MenuItemTO {

	private String id;
	private String iconCls;
	private String label;
	private String action;
	private boolean enabled;
	private String token;
	private String icon;
	/**
	 * Parameter names and values for the action; when null, the encoder writes an empty params
	 * object.
	 */
	private Map<String, String> params;

	public MenuItemTO(String id, String iconCls, String label, String action, boolean enabled) {
		this.id = id;
		this.iconCls = iconCls;
		this.label = label;
		this.action = action;
		this.enabled = enabled;
	}

	public String getId() {
		return id;
	}

	public String getIconCls() {
		return iconCls;
	}

	/**
	 * The encoder writes this label under the key text.
	 */
	public String getLabel() {
		return label;
	}

	public String getAction() {
		return action;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public Map<String, String> getParams() {
		return params;
	}

	public void setParams(Map<String, String> params) {
		this.params = params;
	}
}
