/*
 * Carries one link type to the REST layer as plain nullable fields with getters and setters and no
 * checks. It has no JSON inclusion rule of its own, unlike the NON_NULL beans beside it.
 */
package com.ralrorio.track.rest.beans;

/**
 * A link type as the REST API shows it.
 */
public class RLinkTypeBean {
	private Integer id;
	private String name;
	private String reverseName;
	/**
	 * Six labels in two mirrored sets, left to right and right to left, each with a First, a Level
	 * and an All entry; the bean keeps them apart and never derives one from another.
	 */
	private String leftToRightFirst;
	private String leftToRightLevel;
	private String leftToRightAll;
	private String rightToLeftFirst;
	private String rightToLeftLevel;
	private String rightToLeftAll;
	/**
	 * Stored as given with no range check here, so its allowed values are set by the code that
	 * fills it.
	 */
	private Integer linkDirection;
	/**
	 * Two separate icon keys, one for the outward side and one for the inward side, each null when
	 * unset.
	 */
	private Integer outwardIconKey;
	private Integer inwardIconKey;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getReverseName() {
		return reverseName;
	}

	public void setReverseName(String reverseName) {
		this.reverseName = reverseName;
	}

	public String getLeftToRightFirst() {
		return leftToRightFirst;
	}

	public void setLeftToRightFirst(String leftToRightFirst) {
		this.leftToRightFirst = leftToRightFirst;
	}

	public String getLeftToRightLevel() {
		return leftToRightLevel;
	}

	public void setLeftToRightLevel(String leftToRightLevel) {
		this.leftToRightLevel = leftToRightLevel;
	}

	public String getLeftToRightAll() {
		return leftToRightAll;
	}

	public void setLeftToRightAll(String leftToRightAll) {
		this.leftToRightAll = leftToRightAll;
	}

	public String getRightToLeftFirst() {
		return rightToLeftFirst;
	}

	public void setRightToLeftFirst(String rightToLeftFirst) {
		this.rightToLeftFirst = rightToLeftFirst;
	}

	public String getRightToLeftLevel() {
		return rightToLeftLevel;
	}

	public void setRightToLeftLevel(String rightToLeftLevel) {
		this.rightToLeftLevel = rightToLeftLevel;
	}

	public String getRightToLeftAll() {
		return rightToLeftAll;
	}

	public void setRightToLeftAll(String rightToLeftAll) {
		this.rightToLeftAll = rightToLeftAll;
	}

	public Integer getLinkDirection() {
		return linkDirection;
	}

	public void setLinkDirection(Integer linkDirection) {
		this.linkDirection = linkDirection;
	}

	public Integer getOutwardIconKey() {
		return outwardIconKey;
	}

	public void setOutwardIconKey(Integer outwardIconKey) {
		this.outwardIconKey = outwardIconKey;
	}

	public Integer getInwardIconKey() {
		return inwardIconKey;
	}

	public void setInwardIconKey(Integer inwardIconKey) {
		this.inwardIconKey = inwardIconKey;
	}
}
