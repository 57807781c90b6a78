package com.pribevan.track.item.recurrence;

/**
 * A toggle button of the period dialog (a week day, a month day, a month): its value, whether
 * it is pressed, its label and tooltip.
 */
public class ButtonTO {
	private final Integer id;
	private final boolean pressed;
	private final String label;
	private final String tooltip;

	public ButtonTO(Integer id, boolean pressed, String label, String tooltip) {
		this.id = id;
		this.pressed = pressed;
		this.label = label;
		this.tooltip = tooltip;
	}

	public Integer getId() {
		return id;
	}

	public boolean isPressed() {
		return pressed;
	}

	public String getLabel() {
		return label;
	}

	public String getTooltip() {
		return tooltip;
	}
}
