/*
 * Builds a drop-down list of workflow transitions, one WorkFlowBean per TWorkFlow row fetched
 * through TWorkFlowPeer. Either load method stores the fetched rows in persistentObjects and
 * passes them to fillbox. fillbox empties the list, then turns each row into a bean that holds the
 * project type, the from and to state labels, and the role and category names, localized through
 * boxLabels. The two lookup methods then scan the filled list. A single counter, ivalue, is shared
 * across all rows and all label kinds and indexes into rpLabels whenever a label comes out empty.
 */
package com.pribevan.track.dropdowns;

import com.pribevan.track.persist.TListTypePeer;
import com.pribevan.track.persist.TProjectTypePeer;
import com.pribevan.track.persist.TRolePeer;
import com.pribevan.track.persist.TStatePeer;
import com.pribevan.track.persist.TWorkFlow;
import com.pribevan.track.persist.TWorkFlowCategory;
import com.pribevan.track.persist.TWorkFlowPeer;
import com.pribevan.track.persist.TWorkFlowRole;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.log4j.Logger;

/**
 * This object is itself the list of beans, so add, get, size and clear act on this instance, and
 * load() returns it.
 */
public class WorkFlowBeans extends BaseDropDowns{


  private static final long serialVersionUID = -7492834229051742705L;
protected ArrayList shortList=new ArrayList(5);
  /**
   * The Class object is resolved once and cached in workFlowBeansClass; if the name cannot be
   * resolved, class initialization fails with NoClassDefFoundError.
   */
  static Logger logger=Logger.getLogger(WorkFlowBeans.workFlowBeansClass == null ? (WorkFlowBeans.workFlowBeansClass = classForName("com.pribevan.track.dropdowns.WorkFlowBeans")) : WorkFlowBeans.workFlowBeansClass);



	/**
		Contructors
		Call the constructor from the base class
		and set the bean, peer and table names
	*/
	public WorkFlowBeans (){
		super();
		beanClassName="TWorkFlow";
		peerClassName="TWorkFlowPeer";
		TableName="TWORKFLOW";
		dynamicList=this;
	}

	/**
		Contructor with 'Locale' locale
		Call the constructor from the base class
	*/
	public WorkFlowBeans (Locale loc){
		super(loc);
		beanClassName="TWorkFlow";
		peerClassName="TWorkFlowPeer";
		TableName="TWORKFLOW";
		dynamicList=this;
	}



	/**
		Convert the Objects to Beans and fill the list
	*/

	protected void fillbox(List list){

		// A null list leaves the current entries untouched, because clear() runs only in the else
		// branch.
		if (list==null) {
			logger.debug("TWorkflow: List is empty.");
		}
		else {
			java.util.Iterator i=list.iterator();
			String value=null;
			// Clearing first makes a reload replace the entries rather than append to them.
			clear();
			WorkFlowBean cbean=null;
			TWorkFlow dbBean=null;
			java.util.List tempCategoryKeys=null;
			java.util.List tempRoleKeys=null;
			String stateFromLabel="";
			String stateToLabel="";
			String projectType="";
			String label="";
			String category="";
			String role="";
			String tempLabel="";
			String tempLanguage="";
			java.lang.Integer iValue=null;
			// These label variables are not reset for each row, so a state label that is empty,
			// with no rpLabels entry left, keeps the previous row's value.
			int ivalue=0;


			while (i.hasNext()){
				dbBean=(TWorkFlow)i.next();
			value=String.valueOf(dbBean.getObjectID());
			try {
				// Any failed lookup in this block jumps to the outer catch.
				projectType= (TProjectTypePeer.retrieveByPK(dbBean.getProjectType())).getLabel().toString() ;
				try {
					// The stored state label is used as a resource key, for example "Open" becomes
					// "TSTATE.Open"; if the key is missing, the raw label is used instead.
					tempLabel = boxLabels.getString("TSTATE." + (TStatePeer.retrieveByPK( dbBean.getStateFrom())).getLabel().toString());
				} catch (java.util.MissingResourceException r) {
					tempLabel = (TStatePeer.retrieveByPK( dbBean.getStateFrom())).getLabel().toString();
				}
				if (tempLabel!=null && tempLabel.length()>0) {
					stateFromLabel=tempLabel.trim();
				}else if (rpLabels != null) {
					if (rpLabels.length>ivalue) {
						stateFromLabel=(rpLabels[ivalue++]).trim();
					}
				}

				try {
					tempLabel = boxLabels.getString("TSTATE." + (TStatePeer.retrieveByPK( dbBean.getStateTo())).getLabel().toString());
				} catch (java.util.MissingResourceException r) {
					tempLabel = (TStatePeer.retrieveByPK( dbBean.getStateTo())).getLabel().toString();
				}
				if (tempLabel!=null && tempLabel.length()>0) {
					stateToLabel=tempLabel.trim();
				}else if (rpLabels != null) {
					if (rpLabels.length>ivalue) {
						stateToLabel=(rpLabels[ivalue++]).trim();
					}
				}

				// For example, "Bug :  New --> Open", with two spaces after the colon.
				label =  projectType + " :  " +  stateFromLabel + " --> "+ stateToLabel ;
				//filter the Role keys
				tempRoleKeys = TWorkFlowPeer.retrieveByPK(dbBean.getObjectID()).getTWorkFlowRoles();
				tempCategoryKeys = TWorkFlowPeer.retrieveByPK(dbBean.getObjectID()).getTWorkFlowCategorys();
				role = "";
				TWorkFlowCategory workFlowCategory = null;
				TWorkFlowRole workFlowRole = null;
				ArrayList lCategory = new ArrayList();
				ArrayList lRole = new ArrayList();
				for (int lv = 0; lv < tempRoleKeys.size(); lv++) {
					workFlowRole = (TWorkFlowRole)tempRoleKeys.get(lv);
					try {
						// Unlike the state and category lookups, this catches any Exception and
						// logs it before falling back to the stored label.
						tempLabel = boxLabels.getString("TROLE." + TRolePeer.retrieveByPK(workFlowRole.getMayChangeRole()).getLabel());
					} catch (java.lang.Exception r) {
						logger.debug(r);
						tempLabel = TRolePeer.retrieveByPK(workFlowRole.getMayChangeRole()).getLabel();
					}
					if (tempLabel!=null && tempLabel.length()>0) {
						tempLanguage = tempLabel.trim();
					}else if (rpLabels != null) {
						if (rpLabels.length>ivalue) {
							role=(rpLabels[ivalue++]).trim();
						}
					}
					// A separator goes before each entry after the first, so roles Admin and Dev
					// give "Admin, Dev", while lRole holds the same names as separate items.
					if (lv>0) {
						role =  role + ", ";
					}
					role = role + tempLanguage;
					lRole.add(tempLanguage);
					tempLanguage = "";
				} //endfor
				//filter the Category keys
				category = "";
				for (int lv = 0; lv < tempCategoryKeys.size(); lv++) {
					workFlowCategory = (TWorkFlowCategory)tempCategoryKeys.get(lv);
					try {
						tempLabel = boxLabels.getString("TCATEGORY." + (TListTypePeer.retrieveByPK(workFlowCategory.getCategory())).getLabel());
					} catch (java.util.MissingResourceException r) {
						tempLabel = (TListTypePeer.retrieveByPK(workFlowCategory.getCategory())).getLabel();
					}
					if (tempLabel!=null && tempLabel.length()>0) {
						tempLanguage = tempLabel.trim();
					}else if (rpLabels != null) {
						if (rpLabels.length>ivalue) {
							category=(rpLabels[ivalue++]).trim();
						}
					}
					if (lv>0) {
						category =  category + ", ";
					}
					category = category + tempLanguage;
					lCategory.add(tempLanguage);
					tempLanguage = "";
				} //endfor
				cbean=new WorkFlowBean(value,label,projectType,stateFromLabel,stateToLabel,category,role,lCategory,lRole);
			} catch (Exception e){
				logger.error(e);
				cbean=new WorkFlowBean();
			}
			this.add(cbean);
		} //ende while
		} //ende else
	}


	/**
		Find the bean with the given value
	*/

	public WorkFlowBean getWorkFlowBeanByValue(String value) {
		WorkFlowBean workFlow = null;
		// Returns the first bean whose value, the objectID as a string, equals the argument, or
		// null if none does.
		for (int i = 0; i < this.size(); i++) {
			workFlow = (WorkFlowBean)(this.get(i));
			if (workFlow.getValue().equals(value)) {
				return workFlow;
			}
		}
		return  null ;
	}

	/**
	 * Same linear first-match scan as by value, but compares the composed label.
	 */
	public WorkFlowBean getWorklowBeanByLabel(String label) {
		WorkFlowBean workFlow = null;
		for (int i = 0; i < this.size(); i++) {
			workFlow = (WorkFlowBean)(this.get(i));
			if (workFlow.getLabel().equals(label)) {
				return workFlow;
			}
		}
		return  null ;
	}
	/**
	 * Returns this even when loading fails; in that case fillbox is not called and the previous
	 * entries stay.
	 */
	public ArrayList load(){
		persistentObjects=null;
		try {
		persistentObjects=TWorkFlowPeer.load();
		fillbox(persistentObjects);
		} catch (Exception e) {
			logger.error("Exception loading TWorkFlow tables "+e );
		}
	return this;
	}

	/**
	 * Loads only the workflows for the given project type and from-state; the result is available
	 * only through this list.
	 */
	public void load(int projectType, int stateFrom){
	persistentObjects=null;
		try {
		persistentObjects=TWorkFlowPeer.load(projectType,stateFrom);
		fillbox(persistentObjects);
		} catch (Exception e) {
			logger.error("Exception loading TWorkFlow tables "+e );
		}
	}

	/**
	 * Turns ClassNotFoundException into NoClassDefFoundError so it can be used in static field
	 * initializers.
	 */
	static Class classForName(String className)
    {
        try
        {
            return(Class.forName(className));
        }
        catch(ClassNotFoundException e)
        {
            throw(new NoClassDefFoundError(e.getMessage()));
        }
    }
	static Class workFlowBeansClass;
}
