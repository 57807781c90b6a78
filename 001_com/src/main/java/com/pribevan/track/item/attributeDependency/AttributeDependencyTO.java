package com.pribevan.track.item.attributeDependency;

import java.util.List;

/**
 * One dependency edge. The dependent field is the key of the owning map, and this object holds the
 * field it depends on plus the create/change flags.
 */
public class AttributeDependencyTO {
	//the field on which the dependent field depends
	private Integer dependOnFieldID;
	//additional fields mapped to dependOnFieldID in the trigger map
	private List<Integer> additionalFieldIDs;
	//if at item creation this dependency is in effect
	private boolean createItem = true;
	//if at item change this dependency is in effect
	private boolean changeItem = false;
	
	/**
	 * The constructor sets both flags, so the field defaults only matter if a different
	 * construction path is added later.
	 */
	public AttributeDependencyTO(Integer dependOnFieldID, boolean createItem, boolean changeItem) {
		this.dependOnFieldID = dependOnFieldID;
		this.createItem = createItem;
		this.changeItem = changeItem;
	}
	
	public Integer getDependOnFieldID() {
		return dependOnFieldID;
	}
	public void setDependOnFieldID(Integer dependOnFieldID) {
		this.dependOnFieldID = dependOnFieldID;
	}
	public List<Integer> getAdditionalFieldIDs() {
		return additionalFieldIDs;
	}
	public void setAdditionalFieldIDs(List<Integer> additionalFieldIDs) {
		this.additionalFieldIDs = additionalFieldIDs;
	}
	public boolean isCreateItem() {
		return createItem;
	}
	public void setCreateItem(boolean createItem) {
		this.createItem = createItem;
	}
	public boolean isChangeItem() {
		return changeItem;
	}
	public void setChangeItem(boolean changeItem) {
		this.changeItem = changeItem;
	}

}
