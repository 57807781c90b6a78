/*
 * A release dropdown built from TRelease rows. fillbox turns each row into a ReleaseBean whose
 * value is the object ID and whose project key is the project ID as text. fillDynamicBoxes then
 * copies the releases of one project into dynamicList.
 */
package com.pribevan.track.dropdowns;

import com.pribevan.track.persist.TRelease;

import java.util.Iterator;
import java.util.List;

public class ReleaseBeans extends BaseDropDowns {
	private static final long serialVersionUID = 6547136575686836193L;

	public ReleaseBeans() {
		beanClassName = "TRelease";
		peerClassName = "TReleasePeer";
		// The upper-cased bean class name gives "TRELEASE".
		TableName = beanClassName.toUpperCase();

	}
	
	//-------------------------------------------------------
	// Fill the dynamic dropdowns based on value of key
	//-------------------------------------------------------
	public void fillDynamicBoxes(String key){
		ReleaseBean work = null;
		// dynamicList is cleared first, so releases of a previously chosen project do not remain.
		dynamicList.clear();
		for(int i=0;i<this.size();i++){
			work = (ReleaseBean)get(i);
			// The key must match the project ID in text form: with key "7", only the releases
			// whose project ID is 7 are copied.
			if(work.getProjectKey().equals(key)) 
				dynamicList.add(this.get(i));
		}
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.pribevan.track.dropdowns.BaseDropDowns#fillbox(java.util.List)
	 */
	protected void fillbox(List list) {
		// A null list returns early and leaves the current entries in place.
		if (list == null) {
			logger.debug("List is empty.");
			return;
		}
		
		Iterator i = list.iterator();
		String label = null, value = null;
		
		this.clear();  //make sure it's empty before filling it
		
		ReleaseBean cbean = null;
		TRelease dbBean = null;
		while(i.hasNext()){
			dbBean = (TRelease)i.next();
			value = String.valueOf(dbBean.getObjectID());
			label = dbBean.getLabel();
			cbean = new ReleaseBean(label,value);
			cbean.setProjectKey(String.valueOf(dbBean.getProjectID()));
			this.add(cbean);
			logger.debug("Adding Release Bean "+value+"/"+label);
		}

	}

}
