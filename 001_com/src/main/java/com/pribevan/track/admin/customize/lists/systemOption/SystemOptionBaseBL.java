/*
 * Declares, on top of the icon key inherited from OptionBaseBL, what each system list must supply.
 * This covers saving, deleting and replacing options, reading and writing each attribute of an
 * ILabelBean, and naming its table and sort order column. It holds no state; every member is
 * abstract, so all behaviour lives in the subclasses.
 */
package com.pribevan.track.admin.customize.lists.systemOption;

import com.pribevan.track.admin.customize.lists.OptionBaseBL;
import com.pribevan.track.beans.ILabelBean;
import com.pribevan.track.beans.ILocalizedLabelBean;

import java.util.List;
import java.util.Locale;

/**
 * The business logic of the options of a system list: saving and deleting an option, its
 * label, description, symbol, icon, CSS style and sort order.
 */
public abstract class SystemOptionBaseBL extends OptionBaseBL {

	/**
	 * save takes an author ID and a forUpdate flag in addition to the bean, unlike saveSimple,
	 * which takes the bean alone.
	 */
	public abstract Integer save(ILabelBean labelBean, boolean forUpdate, Integer authorID, Locale locale);

	/**
	 * Like delete and replaceAndDelete, this works from IDs alone, so a caller can check for
	 * dependent data before deleting without loading the bean.
	 */
	public abstract boolean hasDependentData(Integer objectID);

	public abstract void delete(Integer objectID);

	public abstract Integer getTypeflag(ILabelBean labelBean);

	public abstract void setTypeflag(ILabelBean labelBean, Integer value);

	public abstract String getTypeflagPrefix(int typeflag);

	protected abstract int[] getPossibleTypeFlags(Integer locale, Integer typeFlag);

	public abstract List<ILabelBean> getOptions(Integer projectID, Locale locale);

	public abstract ILocalizedLabelBean getExistingLabelBeanByOptionID(Integer optionID);

	public abstract List<ILabelBean> getExistingLabelBeanByLabel(Integer locale, String label);

	public abstract ILabelBean getNewLabelBean(Integer projectID);

	public abstract void setLabel(ILabelBean labelBean, String value);

	public abstract void replaceAndDelete(Integer deleteOptionID, Integer replaceOptionID);

	public abstract String getDescription(ILabelBean labelBean);

	public abstract void setDescription(ILabelBean labelBean, String value);

	public abstract boolean hasDescription();

	public abstract String getSymbol(ILabelBean labelBean);

	public abstract void setSymbol(ILabelBean labelBean, String value);

	/**
	 * Only the setter of the icon key is declared here; its getter is the abstract getIconKey
	 * inherited from OptionBaseBL.
	 */
	public abstract void setIconKey(ILabelBean labelBean, Integer value);

	public abstract void setIconChanged(ILabelBean labelBean, boolean value);

	public abstract String getCSSStyle(ILabelBean labelBean);

	public abstract void setCSSStyle(ILabelBean labelBean, String value);

	public abstract Integer getSortOrder(ILabelBean labelBean);

	public abstract void setSortOrder(ILabelBean labelBean, Integer value);

	/**
	 * These return plain strings, naming the sort order column and the table of the list.
	 */
	public abstract String getSortOrderColumn();

	public abstract String getTableName();

	public abstract Integer saveSimple(ILabelBean labelBean);

	public abstract String getDefaultIconPath(ILabelBean labelBean);
}
