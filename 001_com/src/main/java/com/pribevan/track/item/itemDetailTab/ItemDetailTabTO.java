package com.pribevan.track.item.itemDetailTab;

/**
 * A detail tab of an item for the client: its grid, client class and data.
 */
public class ItemDetailTabTO {
	private String gridKey;
	private String extClassName;
	private String jsonData;

	public String getGridKey() {
		return gridKey;
	}

	public void setGridKey(String gridKey) {
		this.gridKey = gridKey;
	}

	public String getExtClassName() {
		return extClassName;
	}

	public void setExtClassName(String extClassName) {
		this.extClassName = extClassName;
	}

	public String getJsonData() {
		return jsonData;
	}

	public void setJsonData(String jsonData) {
		this.jsonData = jsonData;
	}
}
