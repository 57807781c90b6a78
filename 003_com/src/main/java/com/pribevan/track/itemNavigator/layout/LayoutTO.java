package com.pribevan.track.itemNavigator.layout;

import java.util.List;

/**
 * The layout of the item list: its columns in their order.
 */
public class LayoutTO {

	private List<LayoutFieldTO> columnFields;

	public List<LayoutFieldTO> getColumnFields() {
		return columnFields;
	}

	public void setColumnFields(List<LayoutFieldTO> columnFields) {
		this.columnFields = columnFields;
	}
}
