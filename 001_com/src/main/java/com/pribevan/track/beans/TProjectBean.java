package com.pribevan.track.beans;

import com.pribevan.track.fieldType.constants.BooleanFields;
import com.pribevan.track.util.PropertiesHelper;

import java.io.Serializable;
import java.util.Properties;

/**
 * A workspace (project) of the TPROJECT table.
 */
public class TProjectBean extends com.pribevan.track.beans.base.BaseTProjectBean
		implements Serializable, ILabelBean {

	private static final long serialVersionUID = 600L;

	private Properties moreProperties;

	/**
	 * The more-properties text as Properties, read once until the text is set again.
	 */
	public Properties getMoreProperties() {
		if (moreProperties == null) {
			moreProperties = PropertiesHelper.getProperties(getMoreProps());
		}
		return moreProperties;
	}


	@Override
	public void setMoreProps(String moreProps) {
		super.setMoreProps(moreProps);
		this.moreProperties = null;
	}

	public boolean isLinkingActive() {
		return PropertiesHelper.getBooleanProperty(getMoreProperties(), "linking");
	}

	/**
	 * Whether work is tracked in the workspace (the name keeps the callers' spelling).
	 */
	public boolean isWokTrackingActive() {
		return PropertiesHelper.getBooleanProperty(getMoreProperties(), "workTracking");
	}

	public boolean isCostTrackingActive() {
		return PropertiesHelper.getBooleanProperty(getMoreProperties(), "costTracking");
	}

	public boolean isTemplateBool() {
		return BooleanFields.fromStringToBoolean(getIsTemplate());
	}

	public void setPrivate(boolean isPrivate) {
		setIsPrivate(BooleanFields.fromBooleanToString(isPrivate));
	}

	/**
	 * Whether the items of the workspace may be versioned.
	 */
	public boolean isVersioned() {
		return BooleanFields.fromStringToBoolean(getIsVersioned());
	}
}
