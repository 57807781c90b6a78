package com.pribevan.track.exchange.docx.exporter;

import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.item.ItemBL;

/**
 * Parts of the Word export of items.
 */
public class AssembleWordprocessingMLPackage {

	private AssembleWordprocessingMLPackage() {
	}

	/**
	 * The number an item is introduced with in an exported text: its item number and a space.
	 */
	public static String getItemNo(TWorkItemBean workItemBean) {
		return ItemBL.getItemNo(workItemBean) + " ";
	}
}
