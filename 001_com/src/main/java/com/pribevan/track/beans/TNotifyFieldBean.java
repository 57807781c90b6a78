package com.pribevan.track.beans;

import com.pribevan.track.fieldType.constants.BooleanFields;

import java.io.Serializable;

/**
 * A kind of change of a notification trigger (TNOTIFYFIELD) with the persons of the item it
 * notifies.
 */
public class TNotifyFieldBean extends com.pribevan.track.beans.base.BaseTNotifyFieldBean implements Serializable {

	private static final long serialVersionUID = 600L;

	public boolean isOriginator() {
		return BooleanFields.fromStringToBoolean(getOriginator());
	}

	public boolean isManager() {
		return BooleanFields.fromStringToBoolean(getManager());
	}

	public boolean isResponsible() {
		return BooleanFields.fromStringToBoolean(getResponsible());
	}

	public boolean isConsultant() {
		return BooleanFields.fromStringToBoolean(getConsultant());
	}

	public boolean isInformant() {
		return BooleanFields.fromStringToBoolean(getInformant());
	}

	/**
	 * Whether the persons who may read the workspace's items are notified.
	 */
	public boolean isObserver() {
		return BooleanFields.fromStringToBoolean(getObserver());
	}
}
