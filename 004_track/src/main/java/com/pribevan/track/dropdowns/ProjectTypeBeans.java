package com.pribevan.track.dropdowns;

import com.pribevan.track.persist.TProjectType;
import com.pribevan.track.persist.TProjectTypePeer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Dropdown of project types. Both constructors set the names the base class uses and make this
 * list its own dynamic list.
 */
public class ProjectTypeBeans extends BaseDropDowns {
	private static final long serialVersionUID = 5446831608873828018L;
	protected ArrayList shortList = new ArrayList(5);

	// Constructors
	public ProjectTypeBeans() {
		beanClassName = "TProjectType";
		peerClassName = "TProjectTypePeer";
		TableName = "TPROJECTTYPE";
		dynamicList = this;
	}

	/**
	 * Constructor with locale provided
	 * 
	 * @param locale
	 */
	public ProjectTypeBeans(Locale locale) {
		super(locale);
		beanClassName = "TProjectType";
		peerClassName = "TProjectTypePeer";
		TableName = "TPROJECTTYPE";
		dynamicList = this;
	}

	// --------------------------------------------------------
	// Add all appropriate items from list to this dropdown's
	// CollabBeans list
	// --------------------------------------------------------
	protected void fillbox(List list) {
		// A null list leaves the current entries untouched, while an empty list clears them.
		if (list == null) {
			logger.debug("TProjectType: List is empty.");
			return;
		}

		Iterator i = list.iterator();
		String label = null, value = null;

		clear();

		ProjectTypeBean cbean = null;
		TProjectType dbBean = null;
		while (i.hasNext()) {
			dbBean = (TProjectType) i.next();
			// The value is the object ID as text. getProjectTypeBeanByValue matches against it,
			// e.g. "3" for ID 3.
			value = String.valueOf(dbBean.getObjectID());
			label = dbBean.getLabel();
			cbean = new ProjectTypeBean(label, value);
			this.add(cbean);
			logger.debug("Adding TProjectType " + value + "/" + label);
		}
	}

	/**
	 * Get a ProjectTypeBean by its value
	 * 
	 * @param value
	 *            The ProjectTypeBean's value we want to retrieve
	 * @return
	 */
	public ProjectTypeBean getProjectTypeBeanByValue(String value) {
		ProjectTypeBean projType = null;

		for (int i = 0; i < this.size(); i++) {
			projType = (ProjectTypeBean) get(i);
			// Every entry needs a non-null value. A null argument simply finds nothing.
			if (projType.getValue().equals(value)) {
				return projType;
			}
		}
		return null;
	}

	/**
	 * Get a ProjectTypeBean by its label
	 * 
	 * @param label
	 *            The ProjectTypeBean's label we want to retrieve
	 * @return
	 */
	public ProjectTypeBean getProjectTypeBeanByLabel(String label) {
		ProjectTypeBean projType = null;

		for (int i = 0; i < this.size(); i++) {
			projType = (ProjectTypeBean) get(i);
			if (projType.getLabel().equals(label)) {
				return projType;
			}
		}
		return null;
	}

	/**
	 * Loads the bean and returns it after filling its ArrayList
	 * 
	 * @return bean ArrayList
	 */
	public ArrayList load() {
		// this will load the persistent objects for this bean
		persistentObjects = null;
		logger.debug("Loading " + peerClassName);

		// On an exception this list is returned with whatever it held. persistentObjects stays
		// null if the peer threw.
		try {
			persistentObjects = TProjectTypePeer.load();
			// now add these objects to the collabBeans array
			this.fillbox(persistentObjects);

		} catch (Exception e) {
			logger.error("Exception loading TListType tables " + e);
		}

		logger.error("ProjectTypeBeans.load " + persistentObjects);
		return this;
	}
}
