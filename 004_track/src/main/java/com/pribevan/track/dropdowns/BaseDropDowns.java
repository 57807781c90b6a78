package com.pribevan.track.dropdowns;

import com.pribevan.track.persist.TPerson;
import com.pribevan.track.persist.TProject;
import com.pribevan.track.util.LabelValueBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.servlet.http.HttpSession;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.log4j.Logger;
import org.apache.torque.util.Criteria;

/**
 * A drop down box of the older screens: the label/value pairs of the rows of one table, read
 * through the table's peer (peerClassName in com.pribevan.track.persist), with the labels replaced
 * by the shown labels of resources.BoxResources (key TABLENAME.label) where these name one. The
 * rows of the selected project are in dynamicList; it is registered in the session under
 * TableName.
 */
public class BaseDropDowns extends ArrayList {

	private static final long serialVersionUID = 600L;

	static Logger logger = Logger.getLogger(BaseDropDowns.class);

	protected Locale locale;
	protected ResourceBundle boxLabels;
	protected String[] rpLabels;
	protected String beanClassName;
	protected String peerClassName;
	protected String TableName;
	protected List persistentObjects;
	protected ArrayList dynamicList = new ArrayList();

	public BaseDropDowns() {
		this(Locale.getDefault());
	}

	public BaseDropDowns(Locale locale) {
		this.locale = locale;
		try {
			boxLabels = ResourceBundle.getBundle("resources.BoxResources", locale);
		} catch (MissingResourceException e) {
			logger.debug("No box labels for " + locale);
		}
	}

	/**
	 * Reads all rows of the table through its peer and fills the box with them.
	 */
	public ArrayList load() {
		persistentObjects = null;
		logger.debug("Loading " + peerClassName);
		try {
			Class peer = Class.forName("com.pribevan.track.persist." + peerClassName);
			persistentObjects = (List) peer.getMethod("doSelect", Criteria.class).invoke(null, new Criteria());
			fillbox(persistentObjects);
		} catch (Exception e) {
			logger.error("Exception loading " + peerClassName + " " + e);
		}
		return this;
	}

	public ArrayList load(TPerson user, TProject project) {
		return load();
	}

	/**
	 * One entry per row: the object ID as value, the (shown) label as label.
	 */
	protected void fillbox(List list) {
		if (list == null) {
			return;
		}
		clear();
		for (Iterator i = list.iterator(); i.hasNext();) {
			Object row = i.next();
			try {
				String label = getBoxLabel(String.valueOf(PropertyUtils.getProperty(row, "label")));
				add(new LabelValueBean(label, String.valueOf(PropertyUtils.getProperty(row, "objectID"))));
			} catch (Exception e) {
				logger.error("No label or object ID in " + row + " " + e);
			}
		}
	}

	/**
	 * The shown label of a row's label: BoxResources' TABLENAME.label, else the label itself.
	 */
	protected String getBoxLabel(String label) {
		if (boxLabels != null && TableName != null && label != null) {
			try {
				return boxLabels.getString(TableName.toUpperCase() + "." + label).trim();
			} catch (MissingResourceException e) {
				// no replacement
			}
		}
		return label;
	}

	/**
	 * The labels TABLENAME.0, TABLENAME.1, ... of BoxResources, up to the first missing one; null
	 * when there is none.
	 */
	protected String[] getReplacementLabels(String tableName) {
		List labels = new ArrayList();
		while (boxLabels != null && boxLabels.containsKey(tableName + "." + labels.size())) {
			labels.add(boxLabels.getString(tableName + "." + labels.size()));
		}
		return labels.isEmpty() ? null : (String[]) labels.toArray(new String[0]);
	}

	/**
	 * The loaded row whose object ID is the key; null when none is.
	 */
	public Object getPersistentObject(String key) {
		if (persistentObjects == null || key == null) {
			return null;
		}
		for (Iterator i = persistentObjects.iterator(); i.hasNext();) {
			Object row = i.next();
			try {
				if (key.equals(String.valueOf(PropertyUtils.getProperty(row, "objectID")))) {
					return row;
				}
			} catch (Exception e) {
				logger.error("No object ID in " + row + " " + e);
			}
		}
		return null;
	}

	/**
	 * Narrows dynamicList to the entries of the project; boxes not bound to a project keep all.
	 */
	public void fillDynamicBoxes(String projectKey) {
	}

	public void fillDynamicBoxes(int projectKey) {
		fillDynamicBoxes(String.valueOf(projectKey));
	}

	public void registerAttribute(HttpSession context) {
		context.setAttribute(TableName, dynamicList);
	}

	public void removeAttribute(HttpSession context) {
		context.removeAttribute(TableName);
	}
}
