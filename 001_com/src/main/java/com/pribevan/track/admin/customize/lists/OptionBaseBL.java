package com.pribevan.track.admin.customize.lists;

import com.pribevan.track.beans.ILabelBean;

/**
 * The business logic of the options of one list (a system list such as the item types).
 */
public abstract class OptionBaseBL {

	/**
	 * The key of the option's icon in TBLOB; null if it has none.
	 */
	public abstract Integer getIconKey(ILabelBean labelBean);
}
