package com.ralrorio.track.rest.beans;

/**
 * A label with its ID, as the REST API lists options.
 */
public class RLabelIDBean {
	private String label;
	private Integer id;

	public RLabelIDBean(String label, Integer id) {
		this.label = label;
		this.id = id;
	}

	public String getLabel() {
		return label;
	}

	public Integer getId() {
		return id;
	}
}
