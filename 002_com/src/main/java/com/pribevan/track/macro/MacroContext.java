package com.pribevan.track.macro;

import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.fieldType.runtime.base.LookupContainer;
import com.pribevan.track.fieldType.runtime.base.WorkItemContext;
import com.pribevan.track.report.execute.ReportBean;
import com.pribevan.track.report.execute.ReportBeanLink;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.SortedSet;

/**
 * Information needed by macro rendering
 *
 */
public class MacroContext {
	//the logged in user
    private TPersonBean personBean;
    private Locale locale;
    //the current item (not needed when processing the inline items)
    private WorkItemContext workItemContext;
	/**
	 * Set separately from workItemContext, and the setters do not keep the two in step.
	 */
	private TWorkItemBean workItemBean;
	/**
	 * MacroBL.replaceMacros sets this in preference to workItemContext. When it is set there,
	 * workItemContext is left as it was.
	 */
	private ReportBean reportBean;
	// flag if the ID shown should be prefixed with the projectPrefix
	private boolean useProjectSpecificID;
	// indicate if the your plugin is invoked in view mode or edit mode
	private boolean viewMode;
	// this is needed for macro to be able to handle error cases (like field not found)
	private Map<Integer, String> fieldNamesMap;
	private Map<Integer, String> fieldLabelsMap;
	//where the macros come from (used for additional processing in render)
	public enum MacroTarget {HTML, DOCX, TEX}
	/**
	 * HTML unless a caller sets another target.
	 */
	private MacroTarget target = MacroTarget.HTML;
	//target specific input
	private Map<String, Object> targetSpecificInputContext;
	//data for the inline items:
	/* Inline item data is processed in the following stage:
	*  1. collect inline items from the report beans of the top level items (recursively, if needed)
    *  2. process macro on each of the top level items to collect and replace macro definitions within
	*     the item context (field identity and links and others where needed). At this step
	*     top level item's html, latex and doc are produced
	*  3. process each of the inline items independently(using the information obtained in step 2), to
	*     obtain their associated html, latex or docx. No further processing is needed
	*/
	//1.	Inlined item links
	private Map<Integer, SortedSet<ReportBeanLink>> inlineItemLinksMap;
	//2. The loaded inline items: issue macros in the html may be used for directly embedding in html
	// export in docx and latex. One way to do this is to keep the reference
	private Map<Integer, TWorkItemBean> inlineItemsMap;
	private Map<Integer, ReportBean> inlineReportBeansMap;
	//3. Property templates for the inline items: allow to replace issue macro references with
	//a property template
	private Map<Integer, Map<Integer, String>> inlineItemTemplates;
	//4. Top level item data. The map is initialized at 1.
	//The map is used in 2. to obtain the workItemID in the proper format, either the objectID or the projectSpecificID
	// where needed.
	//The macro is used to obtain the issue id in the formatted issue link in the html
	private Map<Integer, List<MacroDef>> macroIssueDefinitionsMap;
	//5. Field templates for the top level items
	private Map<Integer, Map<Integer, String>> inlineFieldTemplates;

	//target specific output
	private List<Object> outputContext;


	/**
	 * Setters keep the given references without copying. Maps and lists set here are therefore
	 * shared with the caller and with every macro that reads them. Every field except target and
	 * the two flags starts null.
	 */
	public TPersonBean getPersonBean() {
		return personBean;
	}

	public void setPersonBean(TPersonBean personBean) {
		this.personBean = personBean;
	}

	public Locale getLocale() {
		return locale;
	}

	public void setLocale(Locale locale) {
		this.locale = locale;
	}

    public WorkItemContext getWorkItemContext() {
        return workItemContext;
    }

    public void setWorkItemContext(WorkItemContext workItemContext) {
        this.workItemContext = workItemContext;
    }

    public boolean isUseProjectSpecificID() {
		return useProjectSpecificID;
	}

	public void setUseProjectSpecificID(boolean useProjectSpecificID) {
		this.useProjectSpecificID = useProjectSpecificID;
	}

	public Map<Integer, SortedSet<ReportBeanLink>> getInlineItemLinksMap() {
		return inlineItemLinksMap;
	}

	public void setInlineItemLinksMap(Map<Integer, SortedSet<ReportBeanLink>> inlineItemLinksMap) {
		this.inlineItemLinksMap = inlineItemLinksMap;
	}

	public Map<Integer, TWorkItemBean> getInlineItemsMap() {
		return inlineItemsMap;
	}

	public void setInlineItemsMap(Map<Integer, TWorkItemBean> inlineItemsMap) {
		this.inlineItemsMap = inlineItemsMap;
	}

	public Map<Integer, ReportBean> getInlineReportBeansMap() {
		return inlineReportBeansMap;
	}

	public void setInlineReportBeansMap(Map<Integer, ReportBean> inlineReportBeansMap) {
		this.inlineReportBeansMap = inlineReportBeansMap;
	}

	public boolean isViewMode() {
		return viewMode;
	}

	/**
	 * formatExportDescription always sets view mode to true.
	 */
	public void setViewMode(boolean viewMode) {
		this.viewMode = viewMode;
	}

	public Map<Integer, String> getFieldNamesMap() {
		return fieldNamesMap;
	}

	public void setFieldNamesMap(Map<Integer, String> fieldsNamesMap) {
		this.fieldNamesMap = fieldsNamesMap;
	}

	public Map<Integer, String> getFieldLabelsMap() {
		return fieldLabelsMap;
	}

	public void setFieldLabelsMap(Map<Integer, String> fieldLabelsMap) {
		this.fieldLabelsMap = fieldLabelsMap;
	}

	public ReportBean getReportBean() {
		return reportBean;
	}

	public void setReportBean(ReportBean reportBean) {
		this.reportBean = reportBean;
	}

	/**
	 * Null unless set. formatExportDescription passes this list on as it is, so a macro that
	 * produces output must create or fill it.
	 */
	public List<Object> getOutputContext() {
		return outputContext;
	}

	public void setOutputContext(List<Object> outputContext) {
		this.outputContext = outputContext;
	}

	public MacroTarget getTarget() {
		return target;
	}

	public void setTarget(MacroTarget target) {
		this.target = target;
	}

	public Map<String, Object> getTargetSpecificInputContext() {
		return targetSpecificInputContext;
	}

	public void setTargetSpecificInputContext(Map<String, Object> targetSpecificInputContext) {
		this.targetSpecificInputContext = targetSpecificInputContext;
	}

	public TWorkItemBean getWorkItemBean() {
		return workItemBean;
	}

	public void setWorkItemBean(TWorkItemBean workItemBean) {
		this.workItemBean = workItemBean;
	}

	public Map<Integer, Map<Integer, String>> getInlineItemTemplates() {
		return inlineItemTemplates;
	}

	/**
	 * Same shape as MacroBase.getTemplateTypesInContext builds: project ID, then item type ID, to
	 * template body.
	 */
	public void setInlineItemTemplates(Map<Integer, Map<Integer, String>> inlineItemTemplates) {
		this.inlineItemTemplates = inlineItemTemplates;
	}

	public Map<Integer, List<MacroDef>> getMacroIssueDefinitionsMap() {
		return macroIssueDefinitionsMap;
	}

	/**
	 * Same shape as MacroBL.getDescriptionMacrosMap: item object ID to that item's description
	 * macros. Items without macros are absent.
	 */
	public void setMacroIssueDefinitionsMap(Map<Integer, List<MacroDef>> macroIssueDefinitionsMap) {
		this.macroIssueDefinitionsMap = macroIssueDefinitionsMap;
	}

	public Map<Integer, Map<Integer, String>> getInlineFieldTemplates() {
		return inlineFieldTemplates;
	}

	public void setInlineFieldTemplates(Map<Integer, Map<Integer, String>> inlineFieldTemplates) {
		this.inlineFieldTemplates = inlineFieldTemplates;
	}

	//the ID of the logged in user
	private Integer personID;

	public MacroContext() {
	}

	/**
	 * The context of a person, in view or edit mode.
	 */
	public MacroContext(Integer personID, Locale locale, boolean viewMode) {
		this.personID = personID;
		this.personBean = LookupContainer.getPersonBean(personID);
		this.locale = locale;
		this.viewMode = viewMode;
	}

	public Integer getPersonID() {
		return personID;
	}

	//the item whose text is rendered now (a section of a document, the document itself)
	private Integer actualItemID;
	//the document whose sections are rendered
	private TWorkItemBean documentBean;
	//the report beans of the sections with field macros
	private Map<Integer, ReportBean> documentSectionReportBeansMap;
	//the labels of the fields: project, item type, field
	private Map<Integer, Map<Integer, Map<Integer, String>>> fieldLabelsInContext;
	//the report beans of the items the internal links point to
	private Map<Integer, ReportBean> itemIDToInternalLinkReportBeanMap;
	//the internal link macros: item, field
	private Map<Integer, Map<Integer, List<MacroDef>>> macroInternalLinkDefinitionsMap;
	//whether the text is rendered for an export of the wiki
	private boolean wikiExport;

	public Integer getActualItemID() {
		return actualItemID;
	}

	public void setActualItemID(Integer actualItemID) {
		this.actualItemID = actualItemID;
	}

	/**
	 * The report bean of the item rendered now: the section's, else the one MacroBL.replaceMacros
	 * set.
	 */
	public ReportBean getActualReportBean() {
		if (documentSectionReportBeansMap != null && actualItemID != null && documentSectionReportBeansMap.containsKey(actualItemID)) {
			return documentSectionReportBeansMap.get(actualItemID);
		}
		return reportBean;
	}

	/**
	 * The item rendered now: of the actual report bean, else of the item context, else the item set.
	 */
	public TWorkItemBean getActualItemBean() {
		ReportBean actualReportBean = getActualReportBean();
		if (actualReportBean != null) {
			return actualReportBean.getWorkItemBean();
		}
		if (workItemContext != null) {
			return workItemContext.getWorkItemBean();
		}
		return workItemBean;
	}

	public TWorkItemBean getDocumentBean() {
		return documentBean;
	}

	public void setDocumentBean(TWorkItemBean documentBean) {
		this.documentBean = documentBean;
	}

	public Map<Integer, ReportBean> getDocumentSectionReportBeansMap() {
		return documentSectionReportBeansMap;
	}

	public void setDocumentSectionReportBeansMap(Map<Integer, ReportBean> documentSectionReportBeansMap) {
		this.documentSectionReportBeansMap = documentSectionReportBeansMap;
	}

	public Map<Integer, Map<Integer, Map<Integer, String>>> getFieldLabelsInContext() {
		return fieldLabelsInContext;
	}

	public void setFieldLabelsInContext(Map<Integer, Map<Integer, Map<Integer, String>>> fieldLabelsInContext) {
		this.fieldLabelsInContext = fieldLabelsInContext;
	}

	public Map<Integer, ReportBean> getItemIDToInternalLinkReportBeanMap() {
		return itemIDToInternalLinkReportBeanMap;
	}

	public void setItemIDToInternalLinkReportBeanMap(Map<Integer, ReportBean> itemIDToInternalLinkReportBeanMap) {
		this.itemIDToInternalLinkReportBeanMap = itemIDToInternalLinkReportBeanMap;
	}

	public Map<Integer, Map<Integer, List<MacroDef>>> getMacroInternalLinkDefinitionsMap() {
		return macroInternalLinkDefinitionsMap;
	}

	public void setMacroInternalLinkDefinitionsMap(Map<Integer, Map<Integer, List<MacroDef>>> macroInternalLinkDefinitionsMap) {
		this.macroInternalLinkDefinitionsMap = macroInternalLinkDefinitionsMap;
	}

	public boolean isWikiExport() {
		return wikiExport;
	}

	public void setWikiExport(boolean wikiExport) {
		this.wikiExport = wikiExport;
	}
}
