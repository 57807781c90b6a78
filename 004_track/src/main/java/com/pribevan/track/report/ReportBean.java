/*
 * Turns a persisted work item into a serializable report row of display strings, ids and dates,
 * pulling labels from the related project, release, state, person, list type, priority and
 * severity records. The TWorkItem constructor fills the fields through the setters, then calls
 * setOnPlan, which derives the on-plan and due-within-seven-days flags from the end date, state
 * flag and last edit. setPackageDescription also derives a shortened description, and the
 * resource-key getters build lookup keys from the labels. Level, child list, expansion and parent
 * fields are never set by the constructor; setting them from outside arranges beans into a tree.
 */
package com.pribevan.track.report;

import com.pribevan.track.Constants;
import com.pribevan.track.persist.TListType;
import com.pribevan.track.persist.TPerson;
import com.pribevan.track.persist.TPriority;
import com.pribevan.track.persist.TProjectCategory;
import com.pribevan.track.persist.TSeverity;
import com.pribevan.track.persist.TState;
import com.pribevan.track.persist.TWorkItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.torque.TorqueException;

public class ReportBean implements Serializable {
	private static final long serialVersionUID = 2500245193184052246L;

	/**
	 * Being transient, the logger is not serialized, so a deserialized instance holds null here;
	 * it is used only inside the TWorkItem constructor.
	 */
	transient Logger logger = Logger.getLogger(class$com$pribevan$track$report$ReportBean == null ? (ReportBean.class$com$pribevan$track$report$ReportBean = class$("com.pribevan.track.report.ReportBean"))
			: class$com$pribevan$track$report$ReportBean);

	private String workItemKey = null;

	private String packageSynopsys = null;

	private String packageDescription = null;

	private String reference = null;

	private Date lastEdit = null;

	private Date created = null;

	private String owner = null;

	private String originator = null;

	private String ownerID = null;

	private String originatorID = null;

	private String responsible = null;

	private String responsibleID = null;

	private String projCategory = null;

	private String project = null;

	private String projectID = null;

	private String category = null;

	private Integer categoryID = null;

	private String reqClass = null;

	private String priority = null;

	private String severity = null;

	private String state = null;

	private String relScheduled = null;

	private String relNoticed = null;

	/**
	 * Written only by setPackageDescription, either as the full text or as a cut text ending in
	 * "...", so it stays null until that setter runs.
	 */
	private String shortPackageDescription = null;

	/**
	 * Holds the state's numeric flag as a string; setOnPlan treats the value "1" as a closed item
	 * and anything else, including null, as open.
	 */
	private String stateFlag = null;

	/**
	 * Once setOnPlan runs with a non-null end date, this is moved to 23:59:59 of the same day.
	 */
	private Date endDate = null;

	private Date startDate = null;

	/**
	 * Starts true, so a bean never passed through setOnPlan, or one without an end date, reports
	 * itself as on plan and not overdue.
	 */
	private boolean onPlan = true;

	private boolean isDueInLessThanSevenDays = false;

	private String build = null;

	private String superiourworkitem;

	private String superioursynopsys;

	private int level = 0;

	private boolean hasSons;

	private boolean expanded;

	/**
	 * Created lazily by addChild; it is null until the first child is added and again after
	 * removeChildren.
	 */
	private List children = null;

	private boolean isOpen;

	private String parents;

	private boolean isInReportList;

	public ReportBean() {
	}

	/**
	 * Each related record is read through the work item's lookups, and every person, type,
	 * priority and severity record is dereferenced directly; only the releases, the state and the
	 * superior item are checked for null first.
	 */
	public ReportBean(TWorkItem workBean) {
		try {

			this.setWorkItemKey(String.valueOf(workBean.getObjectID()));
			TProjectCategory projCatBean = workBean.getTProjectCategory();

			this.setProject(projCatBean.getTProject().getLabel());
			this.setProjectID(projCatBean.getTProject().getPrimaryKey().toString());

			// A missing release id leaves relScheduled or relNoticed null instead of performing
			// the lookup.
			if (workBean.getReleaseScheduledID() != null)
				this.setRelScheduled(workBean.getTReleaseRelatedByReleaseScheduledID().getLabel());

			if (workBean.getReleaseNoticedID() != null)
				this.setRelNoticed(workBean.getTReleaseRelatedByReleaseNoticedID().getLabel());

			this.setProjCategory(projCatBean.getLabel());
			this.setPackageSynopsys(workBean.getSynopsis());

			// Without a state record, both state and stateFlag stay null, and setOnPlan then
			// handles the item as not closed.
			TState stateBean = workBean.getTState();
			if (stateBean != null) {
				this.setState(stateBean.getLabel());
				this.setStateFlag(String.valueOf(stateBean.getStateflag()));
			}

			TPerson personBean = workBean.getTPersonRelatedByResponsibleID();
			this.setResponsible(personBean.getFullName());
			// The ids are copied as strings from the work item's own id fields, not from the
			// person records.
			this.setResponsibleID(workBean.getResponsibleID().toString());

			personBean = workBean.getTPersonRelatedByOwnerID();
			this.setOwner(personBean.getFullName());
			this.setOwnerID(workBean.getOwnerID().toString());

			personBean = workBean.getTPersonRelatedByOriginatorID();
			this.setOriginator(personBean.getFullName());
			this.setOriginatorID(workBean.getOriginatorID().toString());

			this.setLastEdit(workBean.getLastEdit());
			this.setPackageDescription(workBean.getDescription());
			this.setReference(workBean.getReference());
			TListType typeBean = workBean.getTListType();
			this.setCategory(typeBean.getLabel());
			TPriority priorityBean = workBean.getTPriority();
			this.setPriority(priorityBean.getLabel());
			TSeverity severityBean = workBean.getTSeverity();
			this.setSeverity(severityBean.getLabel());
			if (workBean.getSuperiorworkitem() != null)
				this.setSuperiourworkitem(workBean.getSuperiorworkitem().toString());
			this.setStartDate(workBean.getStartDate());
			this.setEndDate(workBean.getEndDate());
			this.setCreated(workBean.getCreated());

			// Must come last, because setOnPlan reads endDate, stateFlag and lastEdit, which are
			// all set above.
			this.setOnPlan();

		} catch (TorqueException e) {
			// A TorqueException from any lookup ends the copying early, so the bean keeps only the
			// fields set before the failing call, and onPlan keeps its default of true.
			logger.error(e);
			e.printStackTrace();
		}
	}

	/*
	 * Start of the getters and setters
	 */
	public boolean isInReportList() {
		return isInReportList;
	}

	public void setInReportList(boolean isInReportList) {
		this.isInReportList = isInReportList;
	}

	public String getWorkItemKey() {
		return workItemKey;
	}

	public void setWorkItemKey(String newWorkItemKey) {
		workItemKey = newWorkItemKey;
	}

	public String getPackageSynopsys() {
		return packageSynopsys;
	}

	public void setPackageSynopsys(String newPackageSynopsys) {
		packageSynopsys = newPackageSynopsys;
	}

	public String getPackageDescription() {
		return packageDescription;
	}

	/**
	 * Keeps the full text, with null turned into an empty string, and derives
	 * shortPackageDescription: text longer than Constants.descriptionLength is cut at the first
	 * separator found from position limit-1 onward. With a limit of 10, "Hello world, again now"
	 * scans from index 9 ('l'), finds ',' at 11, and yields "Hello world...".
	 */
	public void setPackageDescription(String ds) {
		if (ds == null) {
			ds = "";
		}
		packageDescription = ds;

		// Cut off a string longer than the specified display length,
		// and append "..." to the end.
		// First, check if the string is longer than the limit.
		if (ds.length() > Constants.descriptionLength) {
			// A space counts as a separator too, so the cut usually falls at a word end rather
			// than mid-word.
			String separators = ".,;!? ";
			// If no separator occurs from here to the end, cutIndex stays at limit-1, and the
			// result is the first limit-1 characters followed by "...".
			int cutIndex = Constants.descriptionLength - 1;
			boolean found = false;
			for (int i = cutIndex; i < ds.length(); i++) {
				// Try to find the first separator character.
				for (int j = 0; j < separators.length(); j++) {
					if (ds.substring(i, i + 1).equals(
							separators.substring(j, j + 1))) {
						cutIndex = i;
						found = true;
						break;
					}
				}
				if (found) {
					// We already found a separator character.
					break;
				}
			}

			// Create a new string and append the "..." suffix.
			shortPackageDescription = new StringBuffer().append(ds.substring(0,
					cutIndex)).append("...").toString();
			return;
		}

		// If we reach this code, the length of the
		// string was <= Constants.descriptionLength.
		shortPackageDescription = ds;
	}

	public String getReference() {
		return reference;
	}

	public void setReference(String reference) {
		this.reference = reference;
	}

	public String getBuild() {
		return build;
	}

	public void setBuild(String pbuild) {
		build = pbuild;
	}

	public void setLastEdit(Date plastEdit) {
		lastEdit = plastEdit;
	}

	public Date getLastEdit() {
		return lastEdit;
	}

	public void setCreated(Date _created) {
		created = _created;
	}

	public Date getCreated() {
		return created;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public String getOwnerID() {
		return ownerID;
	}

	public void setOwnerID(String id) {
		ownerID = id;
	}

	public String getOriginator() {
		return originator;
	}

	public void setOriginator(String originator) {
		this.originator = originator;
	}

	public String getOriginatorID() {
		return originatorID;
	}

	public void setOriginatorID(String id) {
		originatorID = id;
	}

	public String getResponsible() {
		return responsible;
	}

	public void setResponsible(String responsible) {
		this.responsible = responsible;
	}

	public String getResponsibleID() {
		return responsibleID;
	}

	public void setResponsibleID(String id) {
		responsibleID = id;
	}

	public String getProjCategory() {
		return projCategory;
	}

	public void setProjCategory(String newProjCategory) {
		projCategory = newProjCategory;
	}

	public String getProject() {
		return project;
	}

	public void setProject(String newProject) {
		project = newProject;
	}

	public String getProjectID() {
		return projectID;
	}

	public void setProjectID(String id) {
		projectID = id;
	}

	public String getRelScheduled() {
		return relScheduled;
	}

	public void setRelScheduled(String newRelease) {
		relScheduled = newRelease;
	}

	public String getRelNoticed() {
		return relNoticed;
	}

	public void setRelNoticed(String newRelease) {
		relNoticed = newRelease;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	/**
	 * Spaces are stripped from the category label, so "Change Request" gives
	 * "TCATEGORY.ChangeRequest"; a null category would fail inside removeSpaces.
	 */
	public String getCategoryResKey() {
		return new StringBuffer().append("TCATEGORY.").append(removeSpaces(category)).toString();
	}

	public String getReqClass() {
		return reqClass;
	}

	public void setReqClass(String newReqClass) {
		reqClass = newReqClass;
	}

	public String getPriority() {
		return priority;
	}

	public void setPriority(String priority) {
		this.priority = priority;
	}

	/**
	 * Unlike the category key, spaces are kept here and in the severity and state keys, and a null
	 * label is appended as the text "null".
	 */
	public String getPriorityResKey() {
		return new StringBuffer().append("TPRIORITY.").append(priority).toString();
	}

	public String getSeverity() {
		return severity;
	}

	public void setSeverity(String severity) {
		this.severity = severity;
	}

	public String getSeverityResKey() {
		return new StringBuffer().append("TSEVERITY.").append(severity).toString();
	}

	public String getState() {
		return state;
	}

	public void setState(String newState) {
		state = newState;
	}

	public String getStateResKey() {
		return new StringBuffer().append("TSTATE.").append(state).toString();
	}

	public String getShortPackageDescription() {
		return shortPackageDescription;
	}

	public String getStateFlag() {
		return stateFlag;
	}

	public void setStateFlag(String stateFlag) {
		this.stateFlag = stateFlag;
	}

	public Date getEndDate() {
		return endDate;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public void setEndDate(Date pendDate) {
		endDate = pendDate;
	}

	public boolean getOnPlan() {
		return onPlan;
	}

	/**
	 * Normalizes the end date to the last second of its day and then compares it against the last
	 * edit for closed items, or against the current time for open ones. With an end date of day D
	 * at 09:00, it becomes D 23:59:59; an open item checked at noon on D-3 is on plan and due
	 * within seven days.
	 */
	public void setOnPlan() {
		if (endDate != null) {
			GregorianCalendar calEndDate = new GregorianCalendar();
			calEndDate.setTime(endDate);
			// Moving to the day's last second counts the whole end day as on time; calling this
			// again leaves the date unchanged.
			calEndDate.set(Calendar.HOUR_OF_DAY, 23);
			calEndDate.set(Calendar.MINUTE, 59);
			calEndDate.set(Calendar.SECOND, 59);
			this.endDate = calEndDate.getTime();
			// for closed items, check if the lastedit date is prior to EndDate
			if ("1".equals(stateFlag)) {
				if (lastEdit.before(endDate) || lastEdit.equals(endDate))
					onPlan = true;
				else
					onPlan = false;

			}
			// for items not closed, get current date, check to see if it is
			// prior to the end date.
			else {
				// The current time is read once, so the on-plan test and the seven-day test
				// compare against the same instant.
				Date currentDate = new Date();
				if (currentDate.before(endDate)
						|| currentDate.equals(endDate))
					onPlan = true;
				else
					onPlan = false;
				// get the date 7 days before the end date
				calEndDate.add(Calendar.DATE, -7);
				// The check date is D-7 at 23:59:59. Any time after it sets the flag, which
				// includes times after the end date, so an overdue open item is also marked due
				// within seven days.
				Date checkDate = new Date();
				checkDate = calEndDate.getTime();
				// check if the current date is after checkDate and update
				// isDueInLessThanSeven Days boolean to true
				
				if (currentDate.after(checkDate))
					isDueInLessThanSevenDays = true;

				else
					isDueInLessThanSevenDays = false;
			}

		} else {
			// Without an end date the item is always on plan, and isDueInLessThanSevenDays keeps
			// its earlier value.
			onPlan = true;
		}
	}

	public String getOnPlanString() {
		if (onPlan)
			return "true";
		else
			return "false";
	}

	/**
	 * Only the exact string "true" sets the flag; null, "TRUE" or any other text clears it.
	 */
	public void setOnPlanString(String onPlanString) {
		if ("true".equals(onPlanString))
			onPlan = true;
		else
			onPlan = false;
	}

	public boolean getIsDueInLessThanSevenDays() {
		return isDueInLessThanSevenDays;
	}

	/**
	 * Because it is the plain negation of onPlan, an item with no end date is never overdue.
	 */
	public boolean getIsOverdue() {
		return !onPlan;
	}

	public String getSuperiourworkitem() {
		return superiourworkitem;
	}

	public void setSuperiourworkitem(String superiourworkitem) {
		this.superiourworkitem = superiourworkitem;
	}

	public String getSuperioursynopsys() {
		return superioursynopsys;
	}

	public void setSuperioursynopsys(String superioursynopsys) {
		this.superioursynopsys = superioursynopsys;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public boolean isHasSons() {
		return hasSons;
	}

	public void setHasSons(boolean hasSons) {
		this.hasSons = hasSons;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	/**
	 * Children are kept in insertion order, and the same bean can be added more than once.
	 */
	public void addChild(ReportBean childBean) {
		if (children == null)
			children = new ArrayList();
		children.add(childBean);
	}

	public List getChildren() {
		return children;
	}

	/**
	 * Drops the whole list rather than emptying it, so getChildren returns null afterwards.
	 */
	public void removeChildren() {
		children = null;
	}

	public boolean isIsOpen() {
		return isOpen;
	}

	public void setIsOpen(boolean isOpen) {
		this.isOpen = isOpen;
	}

	public String getParents() {
		return parents;
	}

	public void setParents(String parents) {
		this.parents = parents;
	}

	public Integer getCategoryID() {
		return categoryID;
	}

	public void setCategoryID(Integer categoryID) {
		this.categoryID = categoryID;
	}

	/**
	 * Removes all spaces from the given string.
	 * @param s
	 * @return
	 */
	private static String removeSpaces(String s) {
		// The argument is a regular expression of one literal space, so tabs and other whitespace
		// stay in place.
		return s.replaceAll(" ", "");
	}

	/**
	 * Writes one "name = value" line per field, with null fields shown as "null"; the ids,
	 * releases, build and child list are left out.
	 */
	public String toString() {
		StringBuffer os = new StringBuffer();

		os.append(new StringBuffer().append("workItemKey = ").append(workItemKey).append("\n").toString());
		os.append(new StringBuffer().append("Level = ").append(level).append("\n").toString());
		os.append(new StringBuffer().append("packageSynopsys = ").append(packageSynopsys).append("\n")
				.toString());
		os.append(new StringBuffer().append("packageDescription = ").append(packageDescription).append(
				"\n").toString());
		os.append(new StringBuffer().append("reference = ").append(reference).append("\n").toString());
		os.append(new StringBuffer().append("lastEdit = ").append(getLastEdit()).append("\n").toString());
		os.append(new StringBuffer().append("owner = ").append(owner).append("\n").toString());
		os.append(new StringBuffer().append("originator = ").append(originator).append("\n").toString());
		os.append(new StringBuffer().append("responsible = ").append(responsible).append("\n").toString());
		os.append(new StringBuffer().append("projCategory = ").append(projCategory).append("\n").toString());
		os.append(new StringBuffer().append("project = ").append(project).append("\n").toString());
		os.append(new StringBuffer().append("category = ").append(category).append("\n").toString());
		os.append(new StringBuffer().append("reqClass = ").append(reqClass).append("\n").toString());
		os.append(new StringBuffer().append("priority = ").append(priority).append("\n").toString());
		os.append(new StringBuffer().append("severity = ").append(severity).append("\n").toString());
		os.append(new StringBuffer().append("state = ").append(state).append("\n").toString());
		os.append(new StringBuffer().append("stateFlag = ").append(stateFlag).append("\n").toString());
		os.append(new StringBuffer().append("onPlan = ").append(String.valueOf(onPlan)).append("\n").toString());
		os.append(new StringBuffer().append("startDate = ").append(getStartDate()).append("\n").toString());
		os.append(new StringBuffer().append("endDate = ").append(getEndDate()).append("\n").toString());
		os.append(new StringBuffer().append("superior sysnopsis = ").append(superioursynopsys).append("\n")
				.toString());
		os.append(new StringBuffer().append("superior workitem = ").append(superiourworkitem).append("\n")
				.toString());
		os.append(new StringBuffer().append("hasSons? = ").append(hasSons).append("\n").toString());
		os.append(new StringBuffer().append("getParents = ").append(getParents()).append("\n").toString());
		return os.toString();
	}

	/**
	 * Loads a class by its fully qualified name and turns a ClassNotFoundException into a
	 * NoClassDefFoundError, which the logger initializer relies on.
	 */
	static Class class$(String s) {
		Class loadedClass;
		try {
			loadedClass = Class.forName(s);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}

		return loadedClass;
	}

	/**
	 * Caches the loaded class so class$ runs only while this field is still null.
	 */
	static Class class$com$pribevan$track$report$ReportBean;
}
