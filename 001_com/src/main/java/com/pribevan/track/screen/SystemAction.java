package com.pribevan.track.screen;

/**
 * The actions on an item that its screens are shown for.
 */
public enum SystemAction {
	NEW(1), EDIT(2), COPY(3), MOVE(4), PRINT(5);

	private final Integer actionID;

	SystemAction(int actionID) {
		this.actionID = actionID;
	}

	public Integer getActionID() {
		return actionID;
	}
}
