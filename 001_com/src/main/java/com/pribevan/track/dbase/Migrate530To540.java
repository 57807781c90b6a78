/*
 * Runs the one-time data changes for one upgrade step, in the fixed order set by
 * migrateFrom530To540. It adds any missing release state rows, marks field 32 deprecated, and sets
 * each milestone item's end date to its start date. It then seeds three e-mail filter parameter
 * scripts, makes sure every Scrum project type has story point, business value and backlog
 * priority fields, and resets perspective names and tooltips. The state, script and Scrum steps
 * look up existing rows before creating new ones. The label map and DAO are static and shared by
 * all steps.
 */
package com.pribevan.track.dbase;

import com.pribevan.track.admin.customize.lists.ListBL;
import com.pribevan.track.admin.customize.lists.customOption.OptionBL;
import com.pribevan.track.admin.customize.lists.systemOption.IssueTypeBL;
import com.pribevan.track.admin.customize.objectStatus.SystemStatusBL;
import com.pribevan.track.admin.customize.projectType.ProjectTypesBL;
import com.pribevan.track.admin.customize.projectType.assignments.simple.ProjectTypeSimpleAssignmentBaseFacade;
import com.pribevan.track.admin.customize.projectType.assignments.simple.ProjectTypeSimpleAssignmentFacadeFactory;
import com.pribevan.track.admin.customize.scripting.ScriptAdminBL;
import com.pribevan.track.admin.customize.treeConfig.field.FieldBL;
import com.pribevan.track.admin.customize.treeConfig.field.FieldConfigBL;
import com.pribevan.track.admin.customize.treeConfig.field.GeneralSettingsBL;
import com.pribevan.track.admin.customize.treeConfig.field.OptionSettingsBL;
import com.pribevan.track.admin.user.person.PersonBL;
import com.pribevan.track.beans.TFieldBean;
import com.pribevan.track.beans.TFieldConfigBean;
import com.pribevan.track.beans.TGeneralSettingsBean;
import com.pribevan.track.beans.TListBean;
import com.pribevan.track.beans.TListTypeBean;
import com.pribevan.track.beans.TOptionBean;
import com.pribevan.track.beans.TOptionSettingsBean;
import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.beans.TPerspectiveBean;
import com.pribevan.track.beans.TProjectTypeBean;
import com.pribevan.track.beans.TScriptsBean;
import com.pribevan.track.beans.TSystemStateBean;
import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.dao.DAOFactory;
import com.pribevan.track.dao.SystemStateDAO;
import com.pribevan.track.fieldType.types.custom.CustomDivision;
import com.pribevan.track.fieldType.types.custom.CustomSelectSimple;
import com.pribevan.track.item.ItemBL;
import com.pribevan.track.item.ItemPersisterException;
import com.pribevan.track.perspective.Perspective;
import com.pribevan.track.perspective.PerspectiveBL;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class Migrate530To540 {

	/**
	 * Maps each release state flag to the label given to a newly created state row; only flags 0
	 * to 3 have labels here.
	 */
	private static Map<Integer, String> relStateIdToLabel = new HashMap<>();
	static {
		relStateIdToLabel.put(0, "active");
		relStateIdToLabel.put(2, "closed");
		relStateIdToLabel.put(1, "inactive");
		relStateIdToLabel.put(3, "planned");
	}

	/**
	 * Fetched once when the class loads and reused by every call to
	 * ensureAllReleaseStateFlagsExists.
	 */
	private static SystemStateDAO systemStateDAO = DAOFactory.getFactory().getSystemStateDAO();

	private static final Logger LOGGER = LogManager.getLogger(Migrate530To540.class);

	
	/**
	 * Steps run in sequence with no surrounding try, so a runtime exception from any step except
	 * createAndSetScrumFields stops the steps after it. createAndSetScrumFields catches its own
	 * exceptions.
	 */
	public static void migrateFrom530To540() {
		ensureAllReleaseStateFlagsExists();
		setMilestoneFieldDeptecated();
		updateMilestoneItemFields();
		addEmailFilterParameterScripts();
		createAndSetScrumFields();
		migratePerspectiveNames();
	}
	
	private static void setMilestoneFieldDeptecated(){
		// Looks up the field by its fixed primary key; if no row exists, nothing is changed or
		// logged.
		TFieldBean milestoneField = FieldBL.loadByPrimaryKey(32);
		if(milestoneField!=null){
			milestoneField.setDeprecatedString(true);
			FieldBL.save(milestoneField);
			LOGGER.info("The milestone field has been found, the system sets into deprecated status.");
		}
	}
	
	/**
	 * For all existing milestone items which have a start date the system sets
	 * the end date to the start date and the duration to 0
	 */
	private static void updateMilestoneItemFields(){
		// Only milestone items with a start date are changed; items without one are left as
		// loaded.
		List<TWorkItemBean> items = ItemBL.loadAllMilestonesByMilestoneField();
		if(items!=null && !items.isEmpty()){
			LOGGER.info("Updating existing milestone items.");
			items.forEach(item->{
				Date startDate = item.getStartDate();	
				LOGGER.debug("Updating milestone item: " + item.getObjectID());
				if(startDate!=null){
					LOGGER.debug("The item has startdate, the system it copies for end date and sets the duration to 0.");
					// Collapses the item to a single point, for example a start date S gives end
					// date S and duration 0.
					item.setEndDate(startDate);
					item.setDuration(0d);
					try {
						// A save failure is logged and the loop goes on to the next item, so one
						// bad item does not stop the rest.
						ItemBL.saveSimple(item);
					} catch (ItemPersisterException e) {
						LOGGER.error(e);
					}
				}
			});
		}
	}

	/**
	 * If the version flags are missing, create them
	 */
	public static void ensureAllReleaseStateFlagsExists() {
		LOGGER.info("Checking release state flags!");
		// The entity flag whose status options are checked here and stored on every state row
		// created below.
		Integer entityFLag = 2;

		List<TSystemStateBean> statusOptions = SystemStatusBL.getStatusOptions(entityFLag, Locale.getDefault());
		// Starts from all four known flags and removes those already present; for example,
		// existing flags {0, 2} leave {1, 3} to create.
		final Set<Integer> missingStateFlags = Stream
				.of(Integer.valueOf(0),
						Integer.valueOf(2),
						Integer.valueOf(1),
						Integer.valueOf(3))
				.collect(Collectors.toCollection(HashSet::new));

		final Set<Integer> existingStateFlags = new HashSet<>();
		// Duplicate flags among existing options collapse in the set, so each flag counts once.
		statusOptions.forEach(st -> existingStateFlags.add(st.getStateflag()));

		missingStateFlags.removeAll(existingStateFlags);

		LOGGER.info("existingStateFlags: " + existingStateFlags + " " + missingStateFlags);

		// New rows are numbered after the existing options: with 2 existing options, the created
		// states get sort orders 3 and 4, in the set's iteration order.
		int sortOrder = statusOptions.size() + 1;

		for (Integer missingStateFlag : missingStateFlags) {
			String label = relStateIdToLabel.get(missingStateFlag);
			if (label != null) {
				TSystemStateBean stateBean = new TSystemStateBean();
				stateBean.setLabel(label);
				stateBean.setEntityflag(entityFLag);
				stateBean.setStateflag(missingStateFlag);
				stateBean.setSortorder(sortOrder);
				LOGGER.info("Creating new release state with state flag: " + missingStateFlag + " sort order: " + sortOrder);
				sortOrder++;
				systemStateDAO.save(stateBean);
			}
		}
	}

	public static void addEmailFilterParameterScripts() {
		// Each of the three scripts is created only when no script with that class name exists, so
		// existing scripts, including edited ones, are kept.
		if (!ScriptAdminBL.classNameExists("EmailSubjectRejectRegexps", null)) {
			TScriptsBean rejectSubjectScriptBean = new TScriptsBean();
			rejectSubjectScriptBean.setClazzName("EmailSubjectRejectRegexps");
			rejectSubjectScriptBean.setScriptType(3);
			// Lines starting with # are comments for the reader; each other line of the text is
			// one subject pattern.
			String rejectSubjectRegExps = "#E-mails with subject containing any of the regular expression below will be rejected. The expressions will be handled as case insensitive. Each not commented line below is considered a regular expression to be matched. A line starting with # is considered a comment. \r\n"+
			"# The classname for this parameter script is hardcoded to EmailSubjectRejectRegexps, if you change it, all e-mail subjects will be accepted. This might lead to infinite e-mail cycles if notification e-mails are activated and the e-mail server sends automatic answers. \r\n"+
			"automatic answer\r\n"+
			"out of.*?office\r\n"+
			"out of.*?house\r\n"+
			"Automatische Antwort\r\n"+		
			"ausser Haus";
			rejectSubjectScriptBean.setSourceCode(rejectSubjectRegExps);
			ScriptAdminBL.saveScript(rejectSubjectScriptBean);
		}

		if (!ScriptAdminBL.classNameExists("EmailBodyCutRegexps", null)) {
			TScriptsBean cutFromBodyScriptBean = new TScriptsBean();
			cutFromBodyScriptBean.setClazzName("EmailBodyCutRegexps");
			cutFromBodyScriptBean.setScriptType(3);
			// The doubled backslashes are Java escapes, so the stored text holds single ones, for
			// example \s* for any run of whitespace.
			String rejectBodyRegExps = "#The matching parts of the following  regular expressions will be cut from the e-mail body. The expressions will be handled as case insensitive and multi line. The mail client might add further white spaces (new lines) by formatting the e-mail so the regular expression should cover this cases. Each line below should contain a regular expression to be matched:\r\n"+
			"#The classname for this parameter script is hardcoded to EmailBodyCutRegexps, if you change it, no text will be cut.\r\n"+			
			"This\\s*e-mail\\s*may\\s*contain\\s*confidential.*?We\\s*thank\\s*you\\s*for\\s*your\\s*cooperation\\.";
			cutFromBodyScriptBean.setSourceCode(rejectBodyRegExps);
			ScriptAdminBL.saveScript(cutFromBodyScriptBean);
		}

		if (!ScriptAdminBL.classNameExists("EmailAttachmentRemoveRegexps", null)) {
			TScriptsBean rejectAttachmentsScriptBean = new TScriptsBean();
			rejectAttachmentsScriptBean.setClazzName("EmailAttachmentRemoveRegexps");
			rejectAttachmentsScriptBean.setScriptType(3);
			// The text is split into sections by the tags #fileNamePatterns, #referencePatterns
			// and #fileHashes, and each following line belongs to the last tag seen.
			String rejectAttachmentRegExps = 
					"#Recurring embedded attachments like logos, signature images etc. are not desired to be saved as attachments. A line starting with # is considered a comment.\r\n"+
					"#The classname for this parameter script is hardcoded to EmailAttachmentRemoveRegexps, if you change it, all attachments will be accepted. \r\n"+					
					"#there are three possibilities to filter attachments (or references to it): see the tags below: #fileNamePatterns, #referencePatterns or #fileHashes\r\n"+
					"#fileNamePatterns: the file names matching any of the regular expressions following  this tag will be removed from the e-mail (files can be either attached to or embedded in e-mail). The file name patterns are case sensitive. Each line below should contain a regular expression (till the next tag). It might be that the mail client changes the name of the embedded file to generic names and you can't catch the file by name. In this case consider using  fileHashes\r\n"+
					"#add your recurring file names here\r\n"+
					"track.*\\.png\r\n"+		
					"#referencePatterns: to delete also the references to the to be removed image attachments within the e-mail body,  specify reference patterns after this tag. The  $cid part will be removed dynamically with the actual cid value. Each line below should contain a regular expression till the next tag\r\n"+
					"<a href=\\\"#\\\".*?><img.*?src=\\\"cid:$cid\\\".*?><\\/a>\r\n"+
					"#fileHashes: list below one hashcode per line, the hashes of those files which should not be added as attachments. You can get a hash for a file by right clicking the item's attachment and selecting File hascode\r\n"+
					"#mailLogo\r\n"+
					"327623B4C0F43950325B56353D431EBB\r\n"+
					"#tracklogo\r\n"+					
					"B01CAF8D877E5551AA694897A4C29C36\r\n"+
					"#reportLogo\r\n"+										
					"5053A46D4188920C77578FE8B75D";
			rejectAttachmentsScriptBean.setSourceCode(rejectAttachmentRegExps);
			ScriptAdminBL.saveScript(rejectAttachmentsScriptBean);
		}
	}
	
	/**
	 * Create Backlog priority, Story point and Business value fields if necessary and set them on the Scrum project types
	 */
	private static void createAndSetScrumFields() {
		// Any exception in this step is logged and swallowed, so migrateFrom530To540 continues
		// with the perspective step.
		try {
			Integer storyPointFieldID = null;
			Integer businessValueFieldID = null;
			Integer backlogPriorityFieldID = null;
			// Never empty unless creating the default Scrum project type fails, because an empty
			// result triggers that creation.
			List<TProjectTypeBean> scrumProjectTypes = loadScrumProjectTypes();
			//if we already have the fields set for one of the Scrum project type, don't 
			//create again - just update the missing ones on the other project type
			for (TProjectTypeBean scrumProjectType : scrumProjectTypes) {
				if (scrumProjectType.getStoryPointField() != null) {
					storyPointFieldID = scrumProjectType.getStoryPointField();
				}
				if (scrumProjectType.getBusinessValueField() != null) {
					businessValueFieldID = scrumProjectType.getBusinessValueField();
				}
				if (scrumProjectType.getBacklogPriorityField() != null) {
					backlogPriorityFieldID = scrumProjectType.getBacklogPriorityField();
				}
			}
			Integer fibonacciListID = getFibonacciListID();
			// Both select fields need this list, so without it the step returns before any field
			// is created or any project type is changed.
			if (fibonacciListID == null) {
				LOGGER.warn("The Fibonacci list can't be found and the system failed to create it!");
				return;
			}
			if (storyPointFieldID == null) {
				storyPointFieldID = getStoryPointFieldID(fibonacciListID);
			}
			if (businessValueFieldID == null) {
				businessValueFieldID = getBusinessValueFieldID(fibonacciListID);
			}

			// The backlog priority field is built from the other two field IDs, so it is created
			// only when both exist.
			if (backlogPriorityFieldID == null && storyPointFieldID != null && businessValueFieldID != null) {
				backlogPriorityFieldID = getBacklogPriorityFieldID(storyPointFieldID, businessValueFieldID);
			}

			// Fills only the empty field slots of each project type; a slot whose ID is still null
			// here stays null.
			updateProjectTypesConfig(scrumProjectTypes, storyPointFieldID, businessValueFieldID, backlogPriorityFieldID);
		} catch (Exception ex) {
			LOGGER.error("Failed to set/create/update Scrum fields (Story point, Business value and Backlog priority fields)");
			LOGGER.error(ex);
		}
	}

	private static Integer getStoryPointFieldID(Integer fibonacciListID) {
		Integer storyPointFieldID;
		// Looking up by name first reuses a field left from an earlier run instead of creating a
		// second one.
		TFieldBean storyPointField = FieldBL.loadByName("StoryPoints");
		if (storyPointField == null) {
			storyPointFieldID = createScrumField("StoryPoints",
					"Story Points",
					"Story Points",
					fibonacciListID, CustomSelectSimple.class.getCanonicalName());
		} else {
			storyPointFieldID = storyPointField.getObjectID();
		}
		return storyPointFieldID;
	}
	private static Integer getBusinessValueFieldID(Integer fibonacciListID) {
		Integer businessValueFieldID;
		TFieldBean businessValueField = FieldBL.loadByName("BusinessValue");
		if (businessValueField == null) {
			businessValueFieldID = createScrumField("BusinessValue",
					"Business Value",
					"Business Value",
					fibonacciListID, CustomSelectSimple.class.getCanonicalName());
		} else {
			businessValueFieldID = businessValueField.getObjectID();
		}
		return businessValueFieldID;
	}
	private static Integer getBacklogPriorityFieldID(Integer storyPointFieldID, Integer businessValueFieldID) {
		Integer backlogPriorityFieldID;
		TFieldBean backlogPriorityField = FieldBL.loadByName("BacklogPriority");
		// The business value field ID is passed as dividend and the story point field ID as
		// divisor, matching the parameter order of createBacklogPriorityField.
		if (backlogPriorityField == null) {
			backlogPriorityFieldID = createBacklogPriorityField("BacklogPriority",
					"Backlog Priority",
					"Backlog Priority",
					businessValueFieldID, storyPointFieldID, CustomDivision.class.getCanonicalName());
		} else {
			backlogPriorityFieldID = backlogPriorityField.getObjectID();
		}
		return backlogPriorityFieldID;
	}

	private static List<TProjectTypeBean> loadScrumProjectTypes() {
		// Loads only the project types flagged as Scrum.
		List<TProjectTypeBean> scrumProjectTypes = ProjectTypesBL.loadByTypeFlag(ProjectTypesBL.ProjectTypeFlag.SCRUM.getId());
		if (scrumProjectTypes == null || scrumProjectTypes.isEmpty()) {
			scrumProjectTypes = new ArrayList<TProjectTypeBean>();
			TProjectTypeBean scrumProjectType = createDefaultScrumProjectType();
			if (scrumProjectType != null) {
				scrumProjectTypes.add(scrumProjectType);
			}
		}
		return scrumProjectTypes;
	}
	
	private static void updateProjectTypesConfig(List<TProjectTypeBean> scrumProjectTypes, Integer storyPointFieldID, Integer businessValueFieldID, Integer backlogPriorityFieldID) {
		// Values already set on a project type are kept; only null slots are filled, and the type
		// is saved only when at least one slot changed.
		scrumProjectTypes.forEach(prType->{
			boolean changed = false;
			if (prType.getStoryPointField() == null) {
				prType.setStoryPointField(storyPointFieldID);
				changed = true;
			}
			if (prType.getBusinessValueField() == null) {
				prType.setBusinessValueField(businessValueFieldID);
				changed = true;
			}
			if (prType.getBacklogPriorityField() == null) {
				prType.setBacklogPriorityField(backlogPriorityFieldID);
				changed = true;
			}
			if (changed) {
				ProjectTypesBL.save(prType);
			}
		});
	}

	private static Integer getFibonacciListID() {
		List<TListBean> publicLists = ListBL.loadPublicLists();

		Integer fibonacciListID = null;
		if (publicLists != null && !publicLists.isEmpty()) {
			for (TListBean list : publicLists) {
				// Matches by substring, so a name such as "My Fibonacci agile list" also counts;
				// the first match in load order wins.
				if (list.getName().indexOf("Fibonacci agile") != -1) {
					fibonacciListID = list.getObjectID();
					break;
				}
			}
		}
		
		if (fibonacciListID == null) {
			// Reached when no public list matches or there are no public lists at all.
			fibonacciListID = createFibonacciList();
		}
		return fibonacciListID;
	}
	
	private static TProjectTypeBean createDefaultScrumProjectType() {
		TProjectTypeBean scrumProjType = new TProjectTypeBean();
		scrumProjType.setLabel("Scrum");
		// New default type uses two-week sprints and the Scrum type flag, so a later
		// loadByTypeFlag call finds it.
		scrumProjType.setNoOfSprintWeeks(2);
		scrumProjType.setProjectTypeFlag(ProjectTypesBL.ProjectTypeFlag.SCRUM.getId());
		Integer projectTypeID = com.pribevan.track.admin.customize.projectType.ProjectTypesBL.save(scrumProjType);
		if (projectTypeID != null) {
			//assign the default scrum issue types
			List<Integer> issueTypeIDs = Arrays.asList(-6, -4, 
					-5, -12, 
					-11, -10, 
					-1, 5);
			List<TListTypeBean> issueTypesToAssign = IssueTypeBL.loadByIssueTypeIDs(issueTypeIDs);
			if (issueTypesToAssign != null && !issueTypesToAssign.isEmpty()) {
				ProjectTypeSimpleAssignmentBaseFacade projectTypeSimpleAssignmentFacade =
						ProjectTypeSimpleAssignmentFacadeFactory.getInstance().getProjectTypeSimpleAssignmentFacade(2);
				// The list of loaded issue type object IDs is passed as the items to assign to the
				// new project type.
				projectTypeSimpleAssignmentFacade.assign(projectTypeID,null,
						issueTypesToAssign.stream().map(c->c.getObjectID()).collect(Collectors.toList()));	
			}					
		}
		return ProjectTypesBL.loadByPrimaryKey(projectTypeID);
	}
	

	/**
	 * Saves three linked records in order: the field, then a config that refers to the field's ID,
	 * then option settings that bind that config to the list. Each step needs the ID saved just
	 * before it.
	 */
	private static Integer createScrumField(String name, String label, String tooltip, Integer listID, String fieldType) {
		TFieldBean field = new TFieldBean();
		field.setName(name);
		field.setFieldType(fieldType);
		field.setDeprecated("N");
		field.setIsCustom("Y");
		field.setRequired("N");
		field.setFilterField("N");
		// The same description text goes on every field this creates, both story points and
		// business value.
		field.setDescription("A relative measure of the implementation effort");
		Integer fieldID = FieldBL.save(field);
		
		TFieldConfigBean fieldCfg = new TFieldConfigBean();
		fieldCfg.setLabel(label);
		fieldCfg.setField(fieldID);
		fieldCfg.setTooltip(tooltip);
		fieldCfg.setRequired("N");
		fieldCfg.setHistory("N");
		Integer fieldCfgID = FieldConfigBL.save(fieldCfg);
		
		TOptionSettingsBean optionSettings = new TOptionSettingsBean();
		optionSettings.setList(listID);
		optionSettings.setConfig(fieldCfgID);
		optionSettings.setMultiple("N");
		OptionSettingsBL.save(optionSettings);
		
		return fieldID;
	}	
	
	/**
	 * Saves the field and its config like createScrumField, then two general settings on that
	 * config. The dividend field ID is stored with parameter code 1 and the divisor field ID with
	 * parameter code 2.
	 */
	private static Integer createBacklogPriorityField(String name, String label, String tooltip, Integer dividend, Integer divisor, String fieldType) {
		TFieldBean field = new TFieldBean();
		field.setName(name);
		field.setFieldType(fieldType);
		field.setDeprecated("N");
		field.setIsCustom("Y");
		field.setRequired("N");
		field.setFilterField("N");
		Integer fieldID = FieldBL.save(field);
		
		TFieldConfigBean fieldCfg = new TFieldConfigBean();
		fieldCfg.setLabel(label);
		fieldCfg.setField(fieldID);
		fieldCfg.setTooltip(tooltip);
		fieldCfg.setRequired("N");
		fieldCfg.setHistory("N");
		Integer fieldCfgID = FieldConfigBL.save(fieldCfg);
		
		TGeneralSettingsBean dividendSettings =  new TGeneralSettingsBean();
		dividendSettings.setIntegerValue(dividend);
		dividendSettings.setConfig(fieldCfgID);
		dividendSettings.setParameterCode(1);
		GeneralSettingsBL.save(dividendSettings);
		
		TGeneralSettingsBean divisorSettings =  new TGeneralSettingsBean();
		divisorSettings.setIntegerValue(divisor);
		divisorSettings.setConfig(fieldCfgID);
		divisorSettings.setParameterCode(2);
		GeneralSettingsBL.save(divisorSettings);
			
		return fieldID;
	}
	private static Integer createFibonacciList() {
		// The list owner is the user with login name "admin" when one exists; otherwise the list
		// is saved with no owner.
		TPersonBean admin = PersonBL.loadByLoginName("admin");
		TListBean fiboList = new TListBean();
		fiboList.setName("Fibonacci agile");
		fiboList.setListType(1);
		fiboList.setRepositoryType(2);
		if (admin != null) {
			fiboList.setOwner(admin.getObjectID());
		}
		Integer fibonacciListID = ListBL.save(fiboList);
		
		// One option is created per value in array order, with the number's decimal text as label:
		// ten options from "1" to "100".
		int[] fibonacciNumbers = {1, 2, 3, 5, 8, 13, 20, 40, 60, 100};
		
		for (int i = 0; i < fibonacciNumbers.length; i++) {
			TOptionBean optionItem = new TOptionBean();
			optionItem.setLabel(Integer.toString(fibonacciNumbers[i]));
			optionItem.setList(fibonacciListID);
			OptionBL.save(optionItem);
		}
		return fibonacciListID;
	}

	/**
	 * Migrate existing perspective name and tooltip according to the new perspective names
	 */
	private static void migratePerspectiveNames(){
		// Every perspective is saved, including those of a type outside the listed cases, whose
		// name and tooltip stay as loaded.
		List<TPerspectiveBean> perspectives = PerspectiveBL.loadAll();
		if(perspectives!=null && !perspectives.isEmpty()){
			perspectives.forEach(p->{
				// For each listed type, name and tooltip are overwritten with the values defined
				// on the matching Perspective constant, replacing any stored values.
				switch (Perspective.valueOfByPerspectiveType(p.getPerspectiveType())) {
				case FULL:
					p.setName(Perspective.FULL.getName());
					p.setTooltip(Perspective.FULL.getTooltip());
					break;
				case ADMINISTRATION:
					p.setName(Perspective.ADMINISTRATION.getName());
					p.setTooltip(Perspective.ADMINISTRATION.getTooltip());
					break;
				case SCRUM:
					p.setName(Perspective.SCRUM.getName());
					p.setTooltip(Perspective.SCRUM.getTooltip());
					break;
				case WIKI:
					p.setName(Perspective.WIKI.getName());
					p.setTooltip(Perspective.WIKI.getTooltip());
					break;
				case SHARE:
					p.setName(Perspective.SHARE.getName());
					p.setTooltip(Perspective.SHARE.getTooltip());
					break;
				case ALM:
					p.setName(Perspective.ALM.getName());
					p.setTooltip(Perspective.ALM.getTooltip());
					break;
				case PM:
					p.setName(Perspective.PM.getName());
					p.setTooltip(Perspective.PM.getTooltip());
					break;
				case VC_BROWSER:
					p.setName(Perspective.VC_BROWSER.getName());
					p.setTooltip(Perspective.VC_BROWSER.getTooltip());
					break;
				default:
					break;
				}
				PerspectiveBL.save(p);
			});
		}

	}

}
