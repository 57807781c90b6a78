/*
 * Renders a wiki-style HTML document from one root work item and the tree of its child items. The
 * constructor does all the loading up front: the title and description macros, attachments, links,
 * comments and the link type IDs, each loaded only when its render flag or mode asks for it.
 * createDocument then renders the root heading and description, a numbered summary index,
 * recursive numbered sections, and the link, attachment and comment fieldsets. One MacroContext is
 * shared across the whole render, and its current item ID is reset before each title or
 * description is replaced. The internal link template map is passed to every replacement call and
 * exposed by a getter.
 */
package com.ralrorio.track.document;

import com.pribevan.track.admin.customize.category.filter.execute.loadItems.LoadItemLinksUtil;
import com.pribevan.track.admin.customize.lists.systemOption.IssueTypeBL;
import com.pribevan.track.attachment.AddedAs;
import com.pribevan.track.attachment.AttachBL;
import com.pribevan.track.beans.TAttachmentBean;
import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.beans.TWorkItemLinkBean;
import com.pribevan.track.beans.base.BaseTAttachmentBean;
import com.pribevan.track.item.ItemBL;
import com.pribevan.track.item.TWorkItemBeanNode;
import com.pribevan.track.item.history.HistoryLoaderBL;
import com.pribevan.track.item.history.HistoryValues;
import com.pribevan.track.item.link.ItemLinkBL;
import com.pribevan.track.item.link.generatedLink.InlineItemLinkBL;
import com.pribevan.track.item.link.generatedLink.InternalLinkBL;
import com.pribevan.track.macro.MacroBL;
import com.pribevan.track.macro.MacroContext;
import com.pribevan.track.macro.MacroDef;
import com.pribevan.track.macro.field.MacroFieldBL;
import com.pribevan.track.macro.internalLink.MacroInternalLinkBL;
import com.pribevan.track.macro.issue.MacroIssueBL;
import com.pribevan.track.report.execute.ReportBean;
import com.pribevan.track.report.execute.ReportBeanLink;
import com.pribevan.track.report.execute.ReportBeans;
import com.pribevan.track.resources.LocalizeUtil;
import com.pribevan.track.util.DateTimeUtils;
import com.pribevan.track.util.GeneralUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.stream.Collectors;

import net.sf.json.JSONObject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Holds everything loaded for one document: construct it, optionally set the export flag and
 * equation size, then call createDocument.
 */
public class DocumentBuilder {
    private static final Logger LOGGER = LogManager.getLogger(DocumentBuilder.class);

    /**
     * Deepest heading level used; sections nested further render with h6 and the section6 class.
     */
    public static final int LOWEST_HEADING = 6;
    private Integer personID;
    private Locale locale;
    private TWorkItemBean documentItem;
    private List<TWorkItemBeanNode> childrenTree;
    /**
     * When true, createDocument does not preload internal link and inline issue data into the
     * macro context, and the flag is passed on to every macro replacement.
     */
    private boolean freemarkerReplacement;
    /**
     * True when any inline issue macro was found in descriptions, or any internal link macro in
     * titles or descriptions.
     */
    private boolean hasDynamicMacros;
    /**
     * Keyed first by work item ID; the inner map for an item is looked up when that item's
     * description is rendered, and may be null.
     */
    private Map<Integer, Map<String, List<MacroDef>>> descriptionMacros;
    /**
     * Same shape as descriptionMacros, but holds the macros found in titles.
     */
    private Map<Integer, Map<String, List<MacroDef>>> titleMacros;
    /**
     * Filled only in the constructor and only when renderLinks is true; otherwise it stays null.
     */
    private Map<Integer, SortedSet<ReportBeanLink>> linksMap;
    private Set<Integer> fieldMacroItems;
    private Set<Integer> inlineItems;
    private Set<Integer> internalLinks;
    /**
     * Created eagerly so it can be passed to every replacement call and read through its getter
     * after rendering.
     */
    private Map<String, JSONObject> internalLinkTemplates = new HashMap<>();
    /**
     * Comments of the document item itself; the comments of child sections are kept in
     * childrenComments, keyed by item ID.
     */
    private List<HistoryValues> comments;
    private List<TAttachmentBean> attachments;
    /**
     * Stays null unless both renderAttachments and renderAttachmentsInSection are true.
     */
    private Map<Integer, List<TAttachmentBean>> attachmentsInSectionsMap;
    private Map<Integer, List<HistoryValues>> childrenComments;
    private EditableMode editableMode;
    private boolean allowedToChange;
    private ReportBeans reportBeans;
    private boolean renderAttachments;
    private boolean renderAttachmentsInSection;
    private boolean renderLinks;
    private boolean renderComments;
    /**
     * Set only in INLINE_EDIT mode; in other modes both link type IDs stay null, which changes
     * which links get a remove button.
     */
    private Integer inlineItemLinkTypeID;
    private Integer internalLinkLinkTypeID;
    private boolean wikiExport = false;
    /**
     * Only used when wikiExport is true, as the size handed to the formula rendering.
     */
    private Integer equationSizeInPt;
    /**
     * The first placeholder takes the work item ID and the second the attachment ID.
     */
    private final String DOWNLOAD_ATTACH_TPL = "downloadAttachment.action?workItemID=%s&attachKey=%s";

    /**
     * Does all the data loading, so createDocument only renders. workItemID is used next to
     * documentItem: it joins the attachment IDs, heads the link lookup list and selects the
     * document's own comments. reportBeans is dereferenced at once, so it must not be null.
     */
    public DocumentBuilder(Integer workItemID, TWorkItemBean documentItem, ReportBeans reportBeans, boolean freemarkerReplacement,
                           Integer personID, EditableMode editableMode, boolean allowedToChange,
                           boolean renderAttachments, boolean renderAttachmentsInSection,
                           boolean renderLinks, boolean renderComments, Locale locale) {
        // Time is only taken when debug logging is on, so the timing costs nothing otherwise.
        long start = 0;
        if (LOGGER.isDebugEnabled()) {
            start = System.currentTimeMillis();
        }
        this.personID = personID;
        this.allowedToChange = allowedToChange;
        this.renderLinks = renderLinks;
        this.renderAttachments = renderAttachments;
        this.renderAttachmentsInSection = renderAttachmentsInSection;
        this.locale = locale;
        this.editableMode = editableMode;
        this.documentItem = documentItem;
        this.reportBeans = reportBeans;
        this.freemarkerReplacement = freemarkerReplacement;
        this.renderComments = renderComments;
        // IDs taken from getItems feed the link lookup and the child comment lookup; attachments
        // use the flat set built below.
        List<ReportBean> reportBeansList = reportBeans.getItems();
        // This tree drives both the summary index and the section rendering, and the same order is
        // used for both, so the numbers in the index match the section numbers.
        this.childrenTree = ItemBL.getChildrenTreeByWBS(reportBeans);
        List<Integer> workItemIDList = new ArrayList<Integer>();
        if (reportBeansList != null) {
            for (ReportBean reportBean : reportBeansList) {
                workItemIDList.add(reportBean.getWorkItemBean().getObjectID());
            }
        }
        //allWorkItemIDs is used to load the attachments

        Set<Integer> allWorkItemIDs = reportBeans.getReportBeansFlat().stream().map(bean -> bean.getWorkItemBean().getObjectID()).collect(Collectors.toSet());
        // Adds the document's own ID so its attachments load as well; the Set drops any duplicate
        // ID.
        allWorkItemIDs.add(workItemID);
        List<TWorkItemBean> allItems = reportBeans.getWorkItems();
        // The document item is appended so that macros in its own title and description are
        // collected along with those of the children.
        allItems.add(documentItem);
        // Title macros and description macros are collected separately because titles and
        // descriptions are replaced by different MacroBL methods later on.
        titleMacros = MacroBL.getMacroDefsInField(allItems, 17);
        descriptionMacros = MacroBL.getMacroDefsInField(allItems, 21);
        // Inline issues are taken from descriptions only, while internal links and field macros
        // are gathered from both titles and descriptions.
        inlineItems = MacroBL.getMacroItems(descriptionMacros, "issue");
        internalLinks = MacroBL.getMacroItems(descriptionMacros, "internalLink");
        internalLinks.addAll(MacroBL.getMacroItems(titleMacros, "internalLink"));
        fieldMacroItems = MacroFieldBL.getFieldMacroItems(descriptionMacros);
        fieldMacroItems.addAll(MacroFieldBL.getFieldMacroItems(titleMacros));

        // Computed after both sets are complete and passed to every replacement call.
        hasDynamicMacros = !inlineItems.isEmpty() || !internalLinks.isEmpty();

        // When attachments are shown inside sections they are also grouped per item, so each
        // section can find its own list.
        if (renderAttachments) {
            attachments = AttachBL.getAttachments(allWorkItemIDs);
            if (renderAttachmentsInSection) {
                attachmentsInSectionsMap = getAttachmentsBySectionMap(attachments);
            }
        }

        if (renderLinks) {
            // The lookup list holds the document, every item ID and the inline issue IDs, so links
            // of inlined items are loaded too; an ID can appear more than once here.
            List<Integer> linkingWorkItemIDs = new ArrayList<Integer>();
            linkingWorkItemIDs.add(workItemID);
            linkingWorkItemIDs.addAll(workItemIDList);
            linkingWorkItemIDs.addAll(inlineItems);
            List<TWorkItemLinkBean> itemLinkBeans = ItemLinkBL.loadByWorkItems(GeneralUtils.createIntArrFromIntegerList(linkingWorkItemIDs));
            // The TreeSet orders the loaded links by their natural ordering and drops any entries
            // that compare as equal.
            Set<TWorkItemLinkBean> itemLinkBeansSet = new TreeSet<TWorkItemLinkBean>();
            itemLinkBeansSet.addAll(itemLinkBeans);
            // Links are resolved only for the document and the items from getItems; the result
            // maps each item ID to its sorted links.
            List<TWorkItemBean> itemBeanList = new ArrayList<TWorkItemBean>();
            itemBeanList.add(documentItem);
            if (reportBeansList != null) {
                for (ReportBean reportBean : reportBeansList) {
                    itemBeanList.add(reportBean.getWorkItemBean());
                }
            }
            this.linksMap = LoadItemLinksUtil.getAllLinkedWorkItems(itemBeanList,
                    itemLinkBeansSet, personID, locale, null);
        }
        // The document's comments come from the restricted loader as full HTML, while the
        // children's comments come from a separate loader keyed by item ID.
        if (renderComments) {
            this.comments = HistoryLoaderBL.getRestrictedWorkItemComments(personID, workItemID,
                    locale, false, HistoryLoaderBL.LONG_TEXT_TYPE.ISFULLHTML);
            int[] childWorkItemIDs = GeneralUtils.createIntArrFromIntegerList(workItemIDList);
            this.childrenComments = HistoryLoaderBL.getComments(childWorkItemIDs, personID, locale);
        }
        // The link type IDs of generated links are needed only for inline editing, where they
        // decide which links may be removed.
        if (EditableMode.INLINE_EDIT.equals(editableMode)) {
            this.inlineItemLinkTypeID = new InlineItemLinkBL().getLinkTypeID();
            this.internalLinkLinkTypeID = new InternalLinkBL().getLinkTypeID();
        }
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Loading the document elements lasted " + (System.currentTimeMillis() - start) + " ms");
        }
    }

    /**
     * Renders in a fixed order: macro context setup, the root title, the root description, then
     * the index and sections when there are children, then a separator and the root fieldsets. The
     * macro context must be fully prepared before the first replacement.
     */
    public String createDocument() {
        long start = 0;
        if (LOGGER.isDebugEnabled()) {
            start = System.currentTimeMillis();

        }
        Integer itemID = documentItem.getObjectID();
        String synopsis = documentItem.getSynopsis();

        // The third argument is true only in VIEW mode.
        MacroContext macroContext = new MacroContext(personID, locale, EditableMode.VIEW.equals(editableMode));
        macroContext.setWikiExport(isWikiExport());
        MacroFieldBL.actualizeMacroContext(macroContext, reportBeans, documentItem, fieldMacroItems);
        // Without freemarker replacement, the context is preloaded with data for every collected
        // internal link and inline issue ID before any text is replaced.
        if (!freemarkerReplacement) {
            MacroInternalLinkBL.actualizeMacroContext(macroContext, internalLinks, false);
            new MacroIssueBL().actualizeMacroContext(macroContext, inlineItems, false);
        }

        StringBuilder sb = new StringBuilder();
        // Macros resolve against the current item ID, so it is set to the root here; createIndex
        // and createHeader reset it for each child.
        macroContext.setActualItemID(itemID);
        synopsis = MacroBL.replaceSynopsisMacros(synopsis, titleMacros.get(itemID), hasDynamicMacros, macroContext, freemarkerReplacement, internalLinkTemplates);
        // The root uses section1 and H1; child sections start at level 2.
        sb.append("<div class=\"wikiDocument section1\">");
        sb.append("<div class=\"itemHeader\">");
        sb.append("<table style=\"width:100%\">");
        sb.append("<tr>");
        sb.append("<td width=\"100%\">");
        sb.append("<H1");
        // In inline edit mode the title gets an ID built from the item ID and becomes editable in
        // place.
        if (EditableMode.INLINE_EDIT.equals(editableMode)) {
            sb.append(" id=\"workItem_synopsis_").append(itemID).append("\" contenteditable=\"true\"");
        }
        sb.append(">").append(synopsis).append("</H1>");
        sb.append("</td>");
        if (EditableMode.INLINE_EDIT.equals(editableMode)) {
            sb.append(createToolbarActions(documentItem, false));
        }
        sb.append("</tr>");
        sb.append("</table>");
        sb.append("</div>");
        // This ID follows the same pattern as createSectionRefID, so the root is also an anchor
        // target.
        sb.append("<div id=\"wikiSection_" + itemID + "\" class=\"wikiDocumentCenter\">");
        sb.append(createDetail(itemID, documentItem.getDescription(), macroContext));
        // The index and the sections are rendered only when the tree has at least one node.
        if (this.childrenTree != null && !this.childrenTree.isEmpty()) {
            sb.append(createContentIndex(documentItem, macroContext));
            sb.append(createChildrenComps(macroContext));
        }
        // The separator is added whenever links or attachments are enabled, even if both end up
        // empty.
        if (renderAttachments || renderLinks) {
            sb.append("<div class=\"wikiDocumentSeparator\"></div>");
        }
        if (renderLinks) {
            // The section flag passed below is the inverse of this type check, and in
            // createLinkComponent a true flag makes every link removable.
            boolean isDocument = IssueTypeBL.isOfFlag(documentItem.getListTypeID(), 4);
            sb.append(createLinkFieldSet(itemID, linksMap.get(itemID), !isDocument));
        }
        if (renderAttachments) {
            // In section mode the root lists only its own attachments; otherwise it lists every
            // loaded attachment, children's included.
            if (renderAttachmentsInSection) {
                sb.append(createAttachmentFieldSet(itemID, attachmentsInSectionsMap.get(itemID)));
            } else {
                sb.append(createAttachmentFieldSet(itemID, this.attachments));
            }
        }
        if (renderComments) {
            sb.append(createCommentFieldSet(itemID, this.comments));
        }
        sb.append("</div>");
        sb.append("</div>");
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Building the document lasted " + (System.currentTimeMillis() - start) + " ms");
        }
        // an exported document shows its formulas as images, the converter renders no LaTeX
        return wikiExport ? LatexMathFormulaUtil.renderMathFormulas(sb.toString(), equationSizeInPt) : sb.toString();
    }

    /**
     * Groups attachments by their work item ID. For example, attachments a and b on item 5 and c
     * on item 9 give {5:[a,b], 9:[c]}. A null list gives an empty map.
     */
    private Map<Integer, List<TAttachmentBean>> getAttachmentsBySectionMap(List<TAttachmentBean> attachmentBeans) {
        Map<Integer, List<TAttachmentBean>> attachmentsInSectionMap = new HashMap<Integer, List<TAttachmentBean>>();
        if (attachmentBeans != null) {
            for (TAttachmentBean attachmentBean : attachmentBeans) {
                attachmentsInSectionMap.computeIfAbsent(attachmentBean.getWorkItem(), v -> new ArrayList<>()).add(attachmentBean);

            }
        }
        return attachmentsInSectionMap;
    }

    /**
     * The sibling action is only offered for sections (useSibling is true from createHeader and
     * false for the root). The button order here is the order shown in the toolbar.
     */
    private String createToolbarActions(TWorkItemBean workItemBean, boolean useSibling) {
        StringBuilder sb = new StringBuilder();
        sb.append("<td>");
        List<ToolbarAction> actions = new ArrayList<ToolbarAction>();
        actions.add(new ToolbarAction(ToolbarAction.NEW_SECTION, getText("wiki.lbl.newSection"), "newWiki"));
        if (useSibling) {
            actions.add(new ToolbarAction(ToolbarAction.NEW_SIBLING, getText("wiki.lbl.newSibling"), "newWikiSibling"));
        }
        actions.add(new ToolbarAction(ToolbarAction.EDIT, getText("common.btn.edit"), "edit16"));
        actions.add(new ToolbarAction(ToolbarAction.DELETE, getText("common.btn.delete"), "itemAction_delete16"));
        // The parametrized label inserts the localized link word into the localized add text;
        // comments and attachments below are labelled the same way.
        String linkTooltip = getText("common.lbl.add", getText("common.btn.link"));
        actions.add(new ToolbarAction(ToolbarAction.LINKS, linkTooltip, "links16"));

        String addCommentLabel = getText("common.lbl.add", getText("common.btn.addComment"));
        actions.add(new ToolbarAction(ToolbarAction.COMMENTS, addCommentLabel, "comment16"));
        String addAttachmentLabel = getText("common.lbl.add", getText("common.btn.attachment"));
        actions.add(new ToolbarAction(ToolbarAction.ATTACHMENTS, addAttachmentLabel, "attachment16"));

        actions.add(new ToolbarAction(ToolbarAction.HISTORY, getText("item.printItem.lbl.tab.commonHistory"), "flatHistory"));
        sb.append(createToolbar(workItemBean.getObjectID(), workItemBean.getProjectID(), workItemBean.getReleaseScheduledID(), workItemBean.getListTypeID(),
                workItemBean.getSuperiorworkitem(), actions));
        sb.append("</td>");
        return sb.toString();
    }

    /**
     * Numbers the top-level nodes 1 to n and joins all index lines with line breaks. The result is
     * wrapped in a collapsible fieldset whose ID is built from the document ID and the summary
     * key.
     */
    private String createContentIndex(TWorkItemBean workItemBean, MacroContext macroContext) {
        StringBuilder sb = new StringBuilder();
        List<String> elements = new ArrayList<String>();
        for (int i = 0; i < childrenTree.size(); i++) {
            TWorkItemBeanNode workItemBeanNode = childrenTree.get(i);
            List<String> compChildrenArray = createIndex(workItemBeanNode, macroContext, null, i + 1, 0);
            elements.addAll(compChildrenArray);
        }
        for (String s : elements) {
            sb.append(s).append("<br>");
        }
        return "<div class=\"wikiSummary\">" + createFieldSet(workItemBean.getObjectID(), "summary", LocalizeUtil.getLocalizedTextFromApplicationResources("wiki.lbl.summary", locale), sb.toString()) + "</div>";
    }

    /**
     * Used both for the div IDs of sections and for the href anchors in the index, so the two must
     * keep the same pattern.
     */
    private String createSectionRefID(Integer sectionID) {
        return "wikiSection_" + sectionID;
    }

    /**
     * Builds one index line for the node and then recurses into its children depth-first. For
     * example, the first child of top-level node 2 gets number 2.1 at level 1, with the prefix
     * "..." and the class summaryPrefix summaryIndent1. Its third child gets 2.1.3 at level 2,
     * with the prefix "......".
     */
    private List<String> createIndex(TWorkItemBeanNode workItemBeanNode, MacroContext macroContext, String parentIndex, int index, int level) {
        List<String> result = new ArrayList<String>();
        TWorkItemBean workItemBean = workItemBeanNode.getWorkItemBean();
        String myIndex = "";
        if (parentIndex != null) {
            myIndex += parentIndex + ".";
        }
        myIndex += Integer.toString(index);

        Integer itemID = workItemBean.getObjectID();
        String synopsis = workItemBean.getSynopsis();
        // The shared context must point at this item before its title macros are replaced.
        macroContext.setActualItemID(itemID);
        synopsis = MacroBL.replaceSynopsisMacros(synopsis, titleMacros.get(itemID), hasDynamicMacros, macroContext, freemarkerReplacement,
                internalLinkTemplates);
        // The replaced title is passed through the cleaner before it is placed inside the anchor.
        synopsis = HtmlTitleCleanerUtil.cleanHtml(synopsis);

        String html = myIndex + " " + synopsis;

        String ref = createSectionRefID(workItemBeanNode.getWorkItemBean().getObjectID());

        // The prefix repeats this string once per level, so top-level entries get an empty prefix.
        String intent = "...";
        StringBuilder prefix = new StringBuilder();
        String classname = "summaryPrefix";
        if (level > 0) {
            for (int i = 0; i < level; i++) {
                prefix.append(intent);
            }
            classname += " summaryIndent" + level;
        }
        html = "<span class=\"" + classname + "\">" + prefix + "</span>" +
                "<a class=\"synopsis_blue\" href=\"#" + ref + "\">" + html + "</a>";

        result.add(html);
        List<TWorkItemBeanNode> children = workItemBeanNode.getChildren();
        if (children != null && !children.isEmpty()) {

            // childIndex equals the number computed above for this node, so children extend it
            // with ".1", ".2" and so on.
            String childIndex;
            if (parentIndex != null) {
                childIndex = parentIndex + "." + index;
            } else {
                childIndex = String.valueOf(index);
            }
            for (int i = 0; i < children.size(); i++) {
                TWorkItemBeanNode child = children.get(i);
                List<String> compChildrenArray = createIndex(child, macroContext, childIndex, i + 1, level + 1);
                result.addAll(compChildrenArray);
            }
        }
        return result;
    }

    /**
     * Sections start at level 2 because the root title already uses level 1.
     */
    private String createChildrenComps(MacroContext macroContext) {
        StringBuilder sb = new StringBuilder();
        List<String> elements = new ArrayList<String>();
        for (int i = 0; i < childrenTree.size(); i++) {
            TWorkItemBeanNode workItemBeanNode = childrenTree.get(i);
            List<String> compChildrenArray = createSection(workItemBeanNode, macroContext, null, i + 1, 2);
            elements.addAll(compChildrenArray);
        }
        for (String s : elements) {
            sb.append(s);
        }
        return sb.toString();
    }

    /**
     * Renders this section as one HTML string and then appends its descendants depth-first as
     * further strings. For example, top-level node 1 gets number 1 at level 2 (h2, section2), and
     * its children get 1.1 and 1.2 at level 3.
     */
    private List<String> createSection(TWorkItemBeanNode section, MacroContext macroContext, String parentIndex, int index, int level) {
        List<String> result = new ArrayList<String>();
        TWorkItemBean sectionItem = section.getWorkItemBean();
        Integer itemID = sectionItem.getObjectID();
        String myIndex = "";
        if (parentIndex != null) {
            myIndex += parentIndex + ".";
        }
        myIndex += index;
        String sectionLevelCls = "section" + level;

        // Levels deeper than LOWEST_HEADING are clamped. For example, level 8 still gets the class
        // section6.
        if (level > LOWEST_HEADING) {
            sectionLevelCls = "section" + LOWEST_HEADING;
        }

        StringBuilder sb = new StringBuilder();
        sb.append("<div id=\"").append(createSectionRefID(itemID)).append("\" class=\"").append(sectionLevelCls).append("\">");
        sb.append(createHeader(section, macroContext, level, myIndex));
        sb.append(createDetail(itemID, sectionItem.getDescription(), macroContext));

        // Section links are passed with the section flag set, so in any non-VIEW mode each of them
        // gets a remove button.
        if (this.renderLinks) {
            sb.append(createLinkFieldSet(itemID, this.linksMap.get(itemID), true));
        }
        // Attachments appear in sections only in section mode; otherwise the root fieldset lists
        // them all.
        if (this.renderAttachments && this.renderAttachmentsInSection) {
            sb.append(createAttachmentFieldSet(itemID, this.attachmentsInSectionsMap.get(itemID)));
        }
        if (this.renderComments) {
            sb.append(createCommentFieldSet(itemID, this.childrenComments.get(itemID)));
        }

        sb.append("</div>");
        result.add(sb.toString());

        List<TWorkItemBeanNode> children = section.getChildren();
        if (children != null && !children.isEmpty()) {
            String childIndex;
            if (parentIndex != null) {
                childIndex = parentIndex + "." + index;
            } else {
                childIndex = Integer.toString(index);
            }
            // Incremented once here, so all children of this node share the same level.
            level++;
            for (int i = 0; i < children.size(); i++) {
                TWorkItemBeanNode child = children.get(i);
                List<String> compChildrenArray = createSection(child, macroContext, childIndex, i + 1, level);
                result.addAll(compChildrenArray);
            }
        }
        return result;
    }

    /**
     * Chooses the heading tag from the level, clamped to h6, and replaces the title macros for
     * this item. The section number is rendered in its own cell before the title.
     */
    private String createHeader(TWorkItemBeanNode section, MacroContext macroContext, int level, String myIndex) {
        TWorkItemBean sectionItemBean = section.getWorkItemBean();
        Integer workItemID = sectionItemBean.getObjectID();
        String synopsis = sectionItemBean.getSynopsis();
        macroContext.setActualItemID(workItemID);
        synopsis = MacroBL.replaceSynopsisMacros(synopsis, titleMacros.get(workItemID), hasDynamicMacros, macroContext, freemarkerReplacement,
                internalLinkTemplates);
        StringBuilder sb = new StringBuilder();
        sb.append("<div class=\"itemHeader sectionHeader\">");
        sb.append("<div class=\"titleHeader\">");
        String hIndex;
        if (level > LOWEST_HEADING) {
            hIndex = Integer.toString(LOWEST_HEADING);
        } else {
            hIndex = Integer.toString(level);
        }
        sb.append("<table style=\"width:100%\">");
        sb.append("<tr>");
        if (myIndex != null) {
            // A number without a dot gets a trailing dot: "3" becomes "3.", while "3.2" stays as
            // it is.
            if (!myIndex.contains(".")) {
                myIndex += ".";
            }
            sb.append("<td>");
            sb.append("<h").append(hIndex).append(">");
            sb.append("<span class=\"sectionNumber\">" + myIndex + "</span>");
            sb.append("</h").append(hIndex).append(">");
            sb.append("</td>");
        }
        sb.append("<td width=\"100%\">");
        sb.append("<h").append(hIndex);
        // In inline edit mode the title is editable in place, matching the root title in
        // createDocument.
        if (EditableMode.INLINE_EDIT.equals(editableMode)) {
            sb.append(" id=\"workItem_synopsis_").append(workItemID).append("\" contenteditable=\"true\"");
        }
        sb.append(">").append(synopsis).append("</h").append(hIndex).append(">");
        sb.append("</td>");
        if (EditableMode.INLINE_EDIT.equals(editableMode)) {
            sb.append(createToolbarActions(sectionItemBean, true));
        }
        sb.append("</tr>");
        sb.append("</table>");
        sb.append("</div>");
        sb.append("</div>");
        return sb.toString();
    }

    /**
     * Wraps the description in an editable div when inline editing. Macros are replaced using this
     * item's description macros and the shared context. A null description yields an empty
     * wrapper.
     */
    private String createDetail(Integer itemID, String description, MacroContext macroContext) {
        StringBuilder sb = new StringBuilder();
        sb.append("<div class=\"sectionDescriptionWrapper\">");
        sb.append("<div class=\"wikiDescription olist-ulist\"");
        if (EditableMode.INLINE_EDIT.equals(editableMode)) {
            sb.append(" id=\"workItem_detail_").append(itemID).append("\" contenteditable=\"true\"");
        }
        sb.append(">");
        if (description != null) {
            description = MacroBL.replaceDescriptionMacros(description, descriptionMacros.get(itemID),
                    hasDynamicMacros, macroContext, freemarkerReplacement, internalLinkTemplates);
            sb.append(description);
        }
        sb.append("</div>");
        sb.append("</div>");
        return sb.toString();
    }

    /**
     * The fieldset ID is workItemID_id and the body ID is workItemID_id_body; the legend link
     * toggles the fieldset through wikiExpanCollapseFieldSet. The title and the content are
     * inserted without escaping.
     */
    private String createFieldSet(Integer workItemID, String id, String title, String content) {
        StringBuilder sb = new StringBuilder();
        sb.append("<fieldset ").append(" id=\"").append(workItemID).append("_").append(id).append("\" class=\"wikiFieldSet\">");
        sb.append("<legend>");
        sb.append("<a href=\"javascript:wikiExpanCollapseFieldSet(").append(workItemID).append(",'").append(id).append("')\">");
        sb.append("<table style=\"table-layout:fixed\">");
        sb.append("<tr><td>");
        sb.append("<div class=\"x-tool-img\">&nbsp;</div>");
        sb.append("</td><td><div class=\"wikiLinksLabel\">").append(title).append("</div>");
        sb.append("</td></tr></table></a></legend>");
        sb.append("<div class=\"fieldset_body\" role=\"presentation\" id=\"").append(workItemID).append("_").append(id).append("_body\">");
        sb.append(content);
        sb.append("</div></fieldset>");
        return sb.toString();
    }

    /**
     * Returns an empty string for a null or empty set, so no fieldset appears; otherwise the title
     * carries the link count.
     */
    private String createLinkFieldSet(Integer itemID, SortedSet<ReportBeanLink> links, boolean section) {
        if (links != null && !links.isEmpty()) {
            return createFieldSet(itemID, "links",
                    LocalizeUtil.getParametrizedString("item.tabs.itemLink.lbl.title", new Object[]{links.size()}, locale), createLinkComponent(itemID, links, section));

        }
        return "";
    }

    /**
     * In VIEW mode no remove buttons are shown. Otherwise a section link is always removable, and
     * a non-section link is removable only when its type is non-null and differs from both
     * generated link types. Outside inline edit mode those type IDs are null, so every link with a
     * non-null type qualifies.
     */
    private String createLinkComponent(Integer itemID, SortedSet<ReportBeanLink> links, boolean section) {
        String targetURL = "_self";
        String urlStr = "wiki.action?workItemID=";
        StringBuilder sb = new StringBuilder();

        sb.append("<ul>");
        for (ReportBeanLink reportBeanLink : links) {
            sb.append("<li>");
            if (EditableMode.VIEW.equals(editableMode) == false) {
                Integer linkType = reportBeanLink.getLinkTypeID();
                //section links can always be removed, otherwise only links not generated by inline item or internal link macros
                if (section || ((linkType != null) &&
                        (!linkType.equals(inlineItemLinkTypeID) && !linkType.equals(internalLinkLinkTypeID)))) {
                    sb.append("[<a class=\"removeWikiLink\" href=\"javascript:removeWikiLink(");
                    sb.append(itemID).append(",").append(reportBeanLink.getObjectID()).append(")\">x</a>]&nbsp;");
                }
            }
            // The link type name becomes the tooltip, and the linked item opens in the same
            // window; both texts are escaped.
            sb.append("\t<a target=\"").append(targetURL).append("\" title=\"").append(escapeHtml(reportBeanLink.getLinkTypeName())).
                    append("\" class=\"synopsis_blue\" href=\"").append(urlStr).append(reportBeanLink.getWorkItemID()).append("\">");
            sb.append(escapeHtml(reportBeanLink.getLinkedItemTitle()));
            sb.append("</a></li>");
        }
        sb.append("</ul>");

        return sb.toString();
    }

    /**
     * Returns an empty string for a null or empty list; otherwise the title carries the attachment
     * count.
     */
    private String createAttachmentFieldSet(Integer itemID, List<TAttachmentBean> attachments) {
        if (attachments != null && !attachments.isEmpty()) {
            return createFieldSet(itemID, "attachments",
                    LocalizeUtil.getParametrizedString("item.tabs.attachment.lbl.title", new Object[]{attachments.size()}, locale), this.createAttachmentsComponent(attachments));

        }
        return "";
    }

    /**
     * Sorts the given list in place by file name, so the stored list keeps that order afterwards.
     * Only attachments that are not inline get a remove button, and only outside VIEW mode.
     */
    private String createAttachmentsComponent(List<TAttachmentBean> attachments) {
        attachments.sort(Comparator.comparing(BaseTAttachmentBean::getFileName));
        String targetURL = "_blank";
        StringBuilder sb = new StringBuilder();
        sb.append("<ul>");
        for (TAttachmentBean attachmentBean : attachments) {
            Integer attachmentID = attachmentBean.getObjectID();
            Integer itemID = attachmentBean.getWorkItem();
            sb.append("<li>");
            if (EditableMode.VIEW.equals(editableMode) == false && !attachmentBean.isInline()) {
                sb.append("[<a class=\"removeWikiLink\" href=\"javascript:removeWikAttachment(");
                sb.append(itemID).append(",").append(attachmentID).append(")\">x</a>]&nbsp;");
            }
            boolean inline = attachmentBean.isInline();
            String addedAsKey = null;
            // The tooltip tells whether the file was added explicitly or inline, using the
            // localized AddedAs key.
            if (!inline) {
                addedAsKey = AddedAs.EXPLICIT.getKey();
            } else {
                addedAsKey = AddedAs.INLINE.getKey();
            }
            String addedAsStr = LocalizeUtil.getLocalizedTextFromApplicationResources(addedAsKey, locale);
            // For example, item 12 and attachment 3 give
            // downloadAttachment.action?workItemID=12&attachKey=3.
            String url = String.format(DOWNLOAD_ATTACH_TPL, itemID, attachmentID);
            sb.append("<a target=\"").append(targetURL).append("\" title=\"").append(addedAsStr)
                    .append("\" class=\"synopsis_blue\" href=\"").append(url).append("\">");
            sb.append(escapeHtml(attachmentBean.getFileName())).append("</a>");
            sb.append("&nbsp;(");
            sb.append(attachmentBean.getSizeStr());
            sb.append(")&nbsp;");
            String lastEdit = DateTimeUtils.getInstance().formatGUIDateTime(attachmentBean.getLastEdit(),  locale);
            sb.append("<span class=\"wikifcCommentAuthor\">").append(escapeHtml(attachmentBean.getChangedByName())).append("</span>");
            sb.append("&nbsp;&nbsp;<span class=\"wikiCommentDate\">").append(lastEdit).append("</span>");
            sb.append("</li>");
        }
        sb.append("</ul>");
        return sb.toString();
    }

    /**
     * Returns an empty string for a null or empty list; otherwise the title carries the comment
     * count.
     */
    private String createCommentFieldSet(Integer itemID, List<HistoryValues> comments) {
        if (comments != null && !comments.isEmpty()) {
            return createFieldSet(itemID, "comments",
                    LocalizeUtil.getParametrizedString("item.tabs.comment.lbl.title", new Object[]{comments.size()}, locale), this.createCommentsComponent(itemID, comments));

        }
        return "";
    }

    /**
     * Returns null when there are no comments; createCommentFieldSet only calls it with a
     * non-empty list.
     */
    private String createCommentsComponent(Integer itemID, List<HistoryValues> comments) {

        int count = 0;
        if (comments != null) {
            count = comments.size();
        }
        if (count == 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < comments.size(); i++) {
            HistoryValues comment = comments.get(i);
            // Only the first row drops its top border; the other rows keep the default border.
            if (i == 0) {
                sb.append("<div class=\"wikiCommentRow olist-ulist\" style=\"border-top-width: 0px ; margin-left: 0px;margin-right:0px;margin-top:5px;background-color: white;\">");
            } else {
                sb.append("<div class=\"wikiCommentRow olist-ulist\" style=\"margin-left: 0px;margin-right:0px;margin-top:5px;background-color: white;\">");
            }
            sb.append("<table width=\"100%\" border=\"0\" cellPadding=\"0\" cellSpacing=\"0\" style=\"table-layout:fixed;\">");
            sb.append("<tr class=\"dataRow1\">");


            // The cell is opened and closed under the same condition, which keeps the table
            // structure balanced.
            if (!EditableMode.VIEW.equals(this.editableMode) || !allowedToChange) {
                sb.append("<td width=\"25\" style=\"vertical-align: top;text-align: left\">");
            }
            // The delete link appears in every non-VIEW mode; in VIEW mode it appears only when
            // allowedToChange is false and the current person wrote the comment.
            if (!EditableMode.VIEW.equals(this.editableMode) || (!this.allowedToChange && this.personID.equals(comment.getChangedByID()))) {
                sb.append("[<a class=\"removeWikiLink\" href=\"javascript:removeWikComment(");
                sb.append(itemID).append(",").append(comment.getObjectID()).append(")\"");
                sb.append(" title='").append(getText("common.btn.delete")).append("'>");
                sb.append("x</a>]&nbsp;");
            }
            if (!EditableMode.VIEW.equals(this.editableMode) || !allowedToChange) {
                sb.append("</td>");
            }

            sb.append("<td width=\"65\" style=\"vertical-align: top;text-align: left\">");
            // The avatar image is loaded per author through personAvatar.action.
            sb.append("<img class = \"wikiCommentRowAvatar\" width=\"50\" height=\"50\" src=\"personAvatar.action?personID=" + comment.getChangedByID() + "\"/>");
            sb.append("</td>");
            sb.append("<td style=\"width:100%;;padding:0px;border:none;margin:0px;\">");
            sb.append("<table width=\"100%\" border=\"0\" cellPadding=\"0\" cellSpacing=\"0\" style=\"table-layout:fixed;\">");
            sb.append("<tr>");
            sb.append("<td class=\"dataName\" style=\"width:100%; padding-bottom:5px;\">");


            sb.append("<span class=\"wikiCommentAuthor\">").append(escapeHtml(comment.getChangedByName())).append("</span>");
            String lastEdit = DateTimeUtils.getInstance().formatGUIDateTime(comment.getLastEdit(), locale);
            sb.append("&nbsp;&nbsp;<span class=\"wikiCommentDate\">").append(lastEdit).append("</span>");


            // The edit link follows the same visibility rule as the delete link above.
            if (!EditableMode.VIEW.equals(this.editableMode) || (!this.allowedToChange && this.personID.equals(comment.getChangedByID()))) {
                sb.append("<a class=\"editComment\" href=\"javascript:editWikComment(");
                sb.append(itemID).append(",").append(comment.getObjectID()).append(")\">");
                sb.append("[").append(getText("common.btn.edit")).append("]");
                sb.append("</a>");
            }


            sb.append("</td>");
            sb.append("</tr>");
            sb.append("</tr>");

            sb.append("<tr>");
            sb.append("<td class=\"dataValue\" style=\"white-space: normal;vertical-align: top;padding-bottom: 2px;\">");
            // The comment value is appended as it is, without escaping.
            sb.append(comment.getNewShowValue());

            sb.append("</td>");
            sb.append("</tr>");
            sb.append("</table>");
            sb.append("</td>");
            sb.append("</tr>");
            sb.append("</table>");
            sb.append("</div>");


        }

        return sb.toString();
    }

    /**
     * Each button calls executeWikiAction with the item, project, release, issue type, action ID
     * and parent ID, in that order. The button div ID combines the item ID and the action ID.
     */
    private String createToolbar(Integer workItemID, Integer projectID, Integer releaseID, Integer issueTypeID, Integer parentID, List<ToolbarAction> actions) {
        StringBuilder sb = new StringBuilder();
        sb.append("<table style=\"table-layout:fixed\">");
        sb.append("<tr style=\"height:24px\">");

        for (ToolbarAction action : actions) {
            sb.append("<td>");
            String cls = "wikiBtn";
            // Hidden buttons get their own class; every action built in createToolbarActions uses
            // the constructor that sets hidden to false.
            if (action.isHidden()) {
                cls = "wikiBtn-hidden";
            }
            sb.append("<div id=\"").append("wikiBtn_" + workItemID + "_" + action.getActionID()).append("\" class=\"").append(cls).append("\" >");
            sb.append("<a href=\"javascript:executeWikiAction(");
            sb.append(workItemID).append(",");
            sb.append(projectID).append(",");
            sb.append(releaseID).append(",");
            sb.append(issueTypeID).append(",");
            sb.append(action.getActionID()).append(",");
            sb.append(parentID);
            sb.append(")\" >");
            // The tooltip and icon class are inserted without escaping.
            sb.append("<div title=\"" + action.getTooltip() + "\" class=\"wikiIcon " + action.getCls() + "\">&nbsp</div>");
            sb.append("</a>");
            sb.append("</div>");
            sb.append("</td>");
        }
        sb.append("</tr>");
        sb.append("</table>");
        return sb.toString();
    }

    public Set<Integer> getInlineItems() {
        return inlineItems;
    }

    public Set<Integer> getInternalLinks() {
        return internalLinks;
    }

    public Map<String, JSONObject> getInternalLinkTemplates() {
        return internalLinkTemplates;
    }

    private String getText(String s) {
        return LocalizeUtil.getLocalizedTextFromApplicationResources(s, locale);
    }

    /**
     * Escapes the five HTML special characters and returns null for null input. For example, a<b &
     * 'c' becomes a&lt;b &amp; &#39;c&#39;.
     */
    private static String escapeHtml(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder escaped = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&': escaped.append("&amp;"); break;
                case '<': escaped.append("&lt;"); break;
                case '>': escaped.append("&gt;"); break;
                case '"': escaped.append("&quot;"); break;
                case '\'': escaped.append("&#39;"); break;
                default: escaped.append(c);
            }
        }
        return escaped.toString();
    }

    /**
     * Fills a single parameter into the localized message for the current locale.
     */
    private String getText(String s, String param) {
        Object[] args = {param};
        return LocalizeUtil.getParametrizedString(s, args, locale);
    }

    /**
     * Describes one toolbar button; its action ID is passed to executeWikiAction and is also part
     * of the button's element ID.
     */
    private static class ToolbarAction {
        private static final int NEW_SECTION = 1;
        private static final int NEW_SIBLING = 8;
        private static final int EDIT = 2;
        private static final int DELETE = 3;
        private static final int LINKS = 4;
        private static final int ATTACHMENTS = 5;
        private static final int COMMENTS = 6;
        private static final int HISTORY = 7;


        private int actionID;
        private String tooltip;
        private String cls;
        private boolean hidden;

        private ToolbarAction(int actionID, String tooltip, String cls) {
            this(actionID, tooltip, cls, false);
        }
        private ToolbarAction(int actionID, String tooltip, String cls, boolean hidden) {
            this.actionID = actionID;
            this.tooltip = tooltip;
            this.cls = cls;
            this.hidden = hidden;
        }

        private int getActionID() {
            return actionID;
        }

        private String getTooltip() {
            return tooltip;
        }

        private String getCls() {
            return cls;
        }


        private boolean isHidden() {
            return hidden;
        }
    }

    public boolean isRenderLinks() {
        return renderLinks;
    }

    public void setRenderLinks(boolean renderLinks) {
        this.renderLinks = renderLinks;
    }

    public boolean isWikiExport() {
        return wikiExport;
    }

    /**
     * Must be set before createDocument, which reads it both for the macro context and to decide
     * on formula rendering.
     */
    public void setWikiExport(boolean wikiExport) {
        this.wikiExport = wikiExport;
    }

    /**
     * Only used by createDocument when wikiExport is true.
     */
    public void setEquationSizeInPt(Integer equationSizeInPt) {
        this.equationSizeInPt = equationSizeInPt;
    }
}
