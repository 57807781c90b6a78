package com.pribevan.track.item.itemDetailTab;

import com.pribevan.track.plugin.ItemDetailTabDescriptor;

/**
 * The descriptors of the item detail tabs.
 */
public class ItemDetailTabDescriptorUtil {

	private ItemDetailTabDescriptorUtil() {
	}

	public static ItemDetailTabDescriptor getItemDetailTabDescriptorByID(String id) {
		return new ItemDetailTabDescriptor(id);
	}
}
