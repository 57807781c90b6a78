package com.pribevan.track.admin.customize.category.filter.execute.loadItems;

/**
 * What is loaded with the report beans of items besides their own fields.
 */
public class RelatedEntities {

	private boolean excludeDescriptionShowValue;

	/**
	 * Whether the description's shown value is left out (it is rendered elsewhere).
	 */
	public boolean isExcludeDescriptionShowValue() {
		return excludeDescriptionShowValue;
	}

	public void setExcludeDescriptionShowValue(boolean excludeDescriptionShowValue) {
		this.excludeDescriptionShowValue = excludeDescriptionShowValue;
	}
}
