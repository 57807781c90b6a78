/*
 * Renders a wiki-style document as one HTML string. The string holds a root item's title and
 * description, a numbered summary index, one section per descendant item, and fieldsets for links,
 * attachments and comments. The constructor does all loading up front: the children tree,
 * comments, attachments, title and description macro definitions, the item sets that macros refer
 * to, and the link map. It keeps all of these in fields. createDocument then prepares one shared
 * MacroContext and walks the children tree twice: once through createIndex for the summary, and
 * once through createSection, createHeader and createDetail for the bodies. Before each macro
 * replacement it points the context at the item being rendered. The editable mode decides whether
 * contenteditable ids, toolbars and remove/edit anchors are emitted.
 */
package com.ralrorio.track.document;

import com.pribevan.track.admin.customize.category.filter.execute.loadItems.LoadItemLinksUtil;
import com.pribevan.track.attachment.AttachBL;
import com.pribevan.track.beans.TAttachmentBean;
import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.beans.TWorkItemLinkBean;
import com.pribevan.track.item.ItemBL;
import com.pribevan.track.item.TWorkItemBeanNode;
import com.pribevan.track.item.history.HistoryLoaderBL;
import com.pribevan.track.item.history.HistoryValues;
import com.pribevan.track.item.link.ItemLinkBL;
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
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.stream.Collectors;

import net.sf.json.JSONObject;

public class DocumentBuilder {

	/**
	 * Deepest HTML heading level used. Deeper sections reuse it, so a section at level 9 gets
	 * class section6 and an h6 heading.
	 */
	public static final int LOWEST_HEADING = 6;

	/**
	 * The logged in persons id
	 */
	private Integer personID;
	/**
	 * Used for every localized label and for formatting attachment and comment dates.
	 */
	private Locale locale;
	/**
	 * The root item. Its object id keys the titleMacros, descriptionMacros and linksMap lookups
	 * for the top of the page.
	 */
	private TWorkItemBean documentItem;
	/**
	 * Top-level descendant nodes in the order ItemBL.getChildrenTreeByWBS returns them. The node
	 * at position i is numbered i+1 in both the summary and the section headers.
	 */
	private List<TWorkItemBeanNode> childrenTree;
	private boolean freemarkerReplacement;
	/**
	 * True when any description holds issue or internalLink macros, or any title holds
	 * internalLink macros. Every MacroBL replace call receives it.
	 */
	private boolean hasDynamicMacros;
	/**
	 * Macro definitions found in descriptions, keyed by item id. Lookups use get, so an item
	 * without macros hands null to MacroBL.
	 */
	private Map<Integer, Map<String, List<MacroDef>>> descriptionMacros;
	private Map<Integer, Map<String, List<MacroDef>>> titleMacros;
	/**
	 * Sorted links per item id, built in the constructor from the root, the report items and the
	 * links of inline items. It is loaded even when renderLinks is false.
	 */
	private Map<Integer, SortedSet<ReportBeanLink>> linksMap;
	/**
	 * Items referenced by field macros in either the title or the description. MacroFieldBL uses
	 * them to prepare the context.
	 */
	private Set<Integer> fieldMacroItems;
	private Set<Integer> inlineItems;
	private Set<Integer> internalLinks;
	/**
	 * Created eagerly, so it is never null. The same instance goes to every replace call and is
	 * returned by getInternalLinkTemplates.
	 */
	private Map<String, JSONObject> internalLinkTemplates = new HashMap<String, JSONObject>();
	/**
	 * Comments of the root item. Stays null when comments are not rendered, which createDocument
	 * treats as zero comments.
	 */
	private List<HistoryValues> comments;
	/**
	 * Attachments of the root and of every section together. Null when renderAttachments is false.
	 */
	private List<TAttachmentBean> attachments;
	/**
	 * Section comments keyed by item id. When comments are off this is an empty map, so every
	 * lookup yields null and no comment fieldset is made.
	 */
	private Map<Integer, List<HistoryValues>> childrenComments;
	private EditableMode editableMode;
	/**
	 * Read only when deciding which comment rows get delete and edit anchors.
	 */
	private boolean allowedToChange;
	private ReportBeans reportBeans;
	private boolean renderAttachments;
	private boolean renderLinks;

	/**
	 * The two %s slots take the attachment's own work item id and the attachment's object id, in
	 * that order.
	 */
	private final String DOWNLOAD_ATTACH_TPL = "downloadAttachment.action?workItemID=%s&attachKey=%s";

	/**
	 * Loads everything createDocument needs, so rendering itself does no further loading.
	 * workItemID selects the root's comments and attachments, while documentItem supplies the root
	 * bean for macros and links. reportBeans provides the hierarchy.
	 */
	public DocumentBuilder(Integer workItemID, TWorkItemBean documentItem, ReportBeans reportBeans,
			boolean freemarkerReplacement,
			Integer personID, EditableMode editableMode, boolean allowedToChange, boolean renderAttachments, boolean renderLinks, boolean renderComments, Locale locale) {
		this.personID = personID;
		this.allowedToChange = allowedToChange;
		this.renderLinks = renderLinks;
		this.renderAttachments = renderAttachments;
		this.locale = locale;
		this.editableMode = editableMode;
		this.documentItem = documentItem;
		this.reportBeans = reportBeans;
		this.freemarkerReplacement = freemarkerReplacement;
		// May be null. Both loops over it are guarded, and the resulting id list feeds section
		// comments and link loading.
		List<ReportBean> reportBeansList = reportBeans.getItems();
		childrenTree = ItemBL.getChildrenTreeByWBS(reportBeans);
		List<Integer> workItemIDList = new LinkedList<Integer>();
		if (reportBeansList != null) {
			for (ReportBean reportBean : reportBeansList) {
				workItemIDList.add(reportBean.getWorkItemBean().getObjectID());
			}
		}
		// Used only to load the section comments at the end of the constructor.
		int[] childWorkItemIDs =  GeneralUtils.createIntArrFromIntegerList(workItemIDList);

		//comments of the document item
		if(renderComments){
			comments = HistoryLoaderBL.getRestrictedWorkItemComments(personID, workItemID, locale, false, HistoryLoaderBL.LONG_TEXT_TYPE.ISFULLHTML);
		}

		// Collecting into a Set collapses duplicate ids from the flat list. The root id is added
		// so its own attachments are loaded together with those of all sections.
		Set<Integer> allWorkItemIDs = reportBeans.getReportBeansFlat().stream()
				.map(bean -> bean.getWorkItemBean().getObjectID()).collect(Collectors.toSet());
		allWorkItemIDs.add(workItemID);

		//attachments of the document item and of all its sections
		if(renderAttachments) {
			attachments = AttachBL.getAttachments(allWorkItemIDs);
		}

		//macros
		//list of all items: hierarchy items and the root item

		List<TWorkItemBean> allItems = reportBeans.getWorkItems();

		// The root joins the list so that macros in its own title and description are found along
		// with those of the hierarchy items.
		allItems.add(documentItem);

		// 17: synopsis field, 21: description field
		titleMacros = MacroBL.getMacroDefsInField(allItems,
				17);
		descriptionMacros = MacroBL.getMacroDefsInField(allItems,
				21);


		// the inline items are like item macros
		inlineItems = MacroBL.getMacroItems(descriptionMacros,
				"issue");

		//internal links needs to be executed for each item
		internalLinks = MacroBL
				.getMacroItems(descriptionMacros, "internalLink");

		// Internal links in titles are merged into the same set, so one context preparation in
		// createDocument covers links from both fields.
		internalLinks.addAll(
				MacroBL.getMacroItems(titleMacros, "internalLink"));

		// Field macro items from the description and title are combined into one set for
		// MacroFieldBL.actualizeMacroContext.
		fieldMacroItems = MacroFieldBL.getFieldMacroItems(descriptionMacros);
		fieldMacroItems.addAll(MacroFieldBL.getFieldMacroItems(titleMacros));

		// Only issue and internalLink macros count as dynamic. Field macros alone leave this
		// false.
		hasDynamicMacros = !inlineItems.isEmpty() || !internalLinks.isEmpty();


		//links
		//add inline item IDs in order to load directly linked items
		List<Integer> linkingWorkItemIDs = new LinkedList<Integer>();
		// The item ids from getItems form the base. The root's id is not added here on its own.
		linkingWorkItemIDs.addAll(workItemIDList);
		linkingWorkItemIDs.addAll(inlineItems);
		List<TWorkItemLinkBean> itemLinkBeans = ItemLinkBL.loadByWorkItems(GeneralUtils.createIntArrFromIntegerList(linkingWorkItemIDs));
		// The TreeSet sorts the loaded link beans by their natural ordering and keeps one of any
		// that compare equal.
		Set<TWorkItemLinkBean> itemLinkBeansSet = new TreeSet<TWorkItemLinkBean>();
		itemLinkBeansSet.addAll(itemLinkBeans);
		List<TWorkItemBean> itemBeanList = new LinkedList<TWorkItemBean>();
		// The root comes first, followed by every report item, as the items whose linked items are
		// resolved.
		itemBeanList.add(documentItem);
		if (reportBeansList!=null) {
			for (ReportBean reportBean : reportBeansList) {
				itemBeanList.add(reportBean.getWorkItemBean());
			}
		}
		//for macro expansion we need all the links, even inline links
		linksMap = LoadItemLinksUtil.getAllLinkedWorkItems(itemBeanList, itemLinkBeansSet, personID, locale, null);

		// An empty map rather than null, so createSection can call get without a null check on the
		// map.
		childrenComments = renderComments ? HistoryLoaderBL.getComments(childWorkItemIDs, personID, locale) : new HashMap<Integer, List<HistoryValues>>();
	}

	/**
	 * Produces the whole page and must be called after construction. The order of appends below is
	 * the page order: header, description, summary, sections, then links, attachments and comments
	 * of the root.
	 */
	public String createDocument() {
		Integer itemID = documentItem.getObjectID();
		String synopsis = documentItem.getSynopsis();
		// The third argument is true only in VIEW mode.
		MacroContext macroContext = new MacroContext(personID, locale, EditableMode.VIEW.equals(editableMode));
		//prepare the macro context
		MacroFieldBL.actualizeMacroContext(macroContext, reportBeans, documentItem, fieldMacroItems);
		//for the root item always run the internal links
		MacroInternalLinkBL.actualizeMacroContext(macroContext, internalLinks, false);
		//for the root item always run the issue macros
		new MacroIssueBL().actualizeMacroContext(macroContext, inlineItems, false);
		// Must run before the root title is replaced. createDetail does not set the item itself,
		// so the root description rendered below also uses this item id.
		macroContext.setActualItemID(itemID);
		synopsis = MacroBL.replaceSynopsisMacros(synopsis, titleMacros.get(itemID), hasDynamicMacros, macroContext,
				freemarkerReplacement, internalLinkTemplates);
		StringBuilder sb = new StringBuilder();
		sb.append("<div class=\"wikiDocument section1\">");
		sb.append("<div class=\"itemHeader\">");
		sb.append("<table style=\"width:100%\">");
		sb.append("<tr>");
		sb.append("<td width=\"100%\">");
		// Only the root uses H1. Top-level sections start at h2 because createChildrenComps passes
		// level 2.
		sb.append("<H1");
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
		// Uses the same wikiSection_ prefix that createSectionRefID gives section divs.
		sb.append("<div id=\"wikiSection_"+itemID+"\" class=\"wikiDocumentCenter\">");
		sb.append(createDetail(itemID, documentItem.getDescription(), macroContext));
		// The summary and the sections appear only when the root has children.
		if (childrenTree!=null && !childrenTree.isEmpty()) {
			sb.append(createContentIndex(documentItem, macroContext));
			sb.append(createChildrenComps(macroContext));
		}
		// The separator is emitted whenever either flag is on, even when no links or attachments
		// follow.
		if (renderAttachments || renderLinks) {
			sb.append("<div class=\"wikiDocumentSeparator\"></div>");
		}

		// links of the document item
		String linksString = null;
		SortedSet<ReportBeanLink> links = linksMap.get(documentItem.getObjectID());
		int count = 0;
		if (links!=null) {
			count = links.size();
		}
		// The map is filled regardless of the flag, so the renderLinks check here is what
		// suppresses the root's link fieldset.
		if (count>0 && renderLinks) {
			linksString = createFieldSet(documentItem.getObjectID(), "links",
					LocalizeUtil.getParametrizedString("item.tabs.itemLink.lbl.title", new Object[] { count }, locale ),
					createLinkComponent(documentItem,linksMap.get(documentItem.getObjectID())));
		}
		if (linksString!=null) {
			sb.append(linksString);
		}

		String attachmentsString = null;
		count = 0;
		// attachments covers the root and every section. With 3 on the root and 2 on one section,
		// the root fieldset title shows 5 and lists all five entries.
		if(renderAttachments){
			if (attachments!=null) {
				count = attachments.size();
			}
		}
		if (count>0) {
			attachmentsString = createFieldSet(documentItem.getObjectID(), "attachments",
					LocalizeUtil.getParametrizedString("item.tabs.attachment.lbl.title", new Object[] { count }, locale ),
					createAttachmentsComponent(documentItem, attachments));
		}
		if (attachmentsString!=null) {
			sb.append(attachmentsString);
		}

		String commentsString = null;
		count = 0;
		// The list is null when comments are off, and count then stays 0.
		if(comments!=null) {
			count = comments.size();
		}
		if (count>0) {
			commentsString = createFieldSet(documentItem.getObjectID(), "comments",
					LocalizeUtil.getParametrizedString("item.tabs.comment.lbl.title", new Object[] { count }, locale ),
					createCommentsComponent(documentItem, comments));
		}
		if (commentsString!=null) {
			sb.append(commentsString);
		}
		// Closes the wikiDocumentCenter div and then the outer wikiDocument div.
		sb.append("</div>");
		sb.append("</div>");



		return sb.toString();
	}


	/**
	 * Builds one table cell holding the inline-edit toolbar. The root passes useSibling false and
	 * gets 7 buttons; sections pass true and also get the NEW_SIBLING button, 8 in all.
	 */
	private String createToolbarActions(TWorkItemBean workItemBean, boolean useSibling) {
		StringBuilder sb = new StringBuilder();
		sb.append("<td>");
		List<ToolbarAction> actions = new ArrayList<ToolbarAction>();
		actions.add(new ToolbarAction(ToolbarAction.NEW_SECTION,getText("wiki.lbl.newSection"),"newWiki"));
		if (useSibling) {
			actions.add(new ToolbarAction(ToolbarAction.NEW_SIBLING,getText("wiki.lbl.newSibling"),"newWikiSibling"));
		}
		actions.add(new ToolbarAction(ToolbarAction.EDIT,getText("common.btn.edit"),"edit16"));
		actions.add(new ToolbarAction(ToolbarAction.DELETE,getText("common.btn.delete"),"itemAction_delete16"));

		// The label is parametrized, with the localized word for a link filling the placeholder of
		// common.lbl.add.
		String linkTooltip = getText("common.lbl.add", getText("common.btn.link"));
		actions.add(new ToolbarAction(ToolbarAction.LINKS,linkTooltip,"links16"));
		String addCommentLabel = getText("common.lbl.add", getText("common.btn.addComment"));
		actions.add(new ToolbarAction(ToolbarAction.COMMENTS,addCommentLabel,"comment16"));
		String addAttachmentLabel = getText("common.lbl.add", getText("common.btn.attachment"));
		actions.add(new ToolbarAction(ToolbarAction.ATTACHMENTS,addAttachmentLabel,"attachment16"));

		actions.add(new ToolbarAction(ToolbarAction.HISTORY,getText("item.printItem.lbl.tab.commonHistory"),"flatHistory"));

		sb.append(createToolbar(workItemBean.getObjectID(), workItemBean.getProjectID(), workItemBean.getReleaseScheduledID(), workItemBean.getListTypeID(), workItemBean.getSuperiorworkitem(), actions));
		sb.append("</td>");
		return sb.toString();
	}


	/**
	 * Numbers each top-level node from 1 and flattens each subtree's index lines in pre-order. It
	 * puts a <br> after every line and wraps the result in a summary fieldset keyed by the root's
	 * id.
	 */
	private String createContentIndex(TWorkItemBean workItemBean, MacroContext macroContext) {
		//this is the content index
		StringBuilder sb = new StringBuilder();
		List<String> elements = new ArrayList<String>();
		for (int i=0;i<childrenTree.size();i++) {
			TWorkItemBeanNode workItemBeanNode = childrenTree.get(i);
			List<String> compChildrenArray = createIndex(workItemBeanNode,
					macroContext,
					null,
					i+1,
					0);
			elements.addAll(compChildrenArray);
		}
		for (String s : elements) {
			sb.append(s).append("<br>");
		}
		return "<div class=\"wikiSummary\">" +
				createFieldSet(workItemBean.getObjectID(), "summary",
						LocalizeUtil.getLocalizedTextFromApplicationResources("wiki.lbl.summary",locale),
						sb.toString()) + "</div>";
	}

	/**
	 * Summary anchors link to #wikiSection_<id> and section divs carry the same id. Both must keep
	 * this one format for the summary links to land.
	 */
	private String createSectionRefID(Integer sectionID) {
		return "wikiSection_"+sectionID;

	}

	/**
	 * Returns this node's index line followed by the lines of all its descendants, depth first.
	 * With parentIndex null and index 2 the number is "2". That node's second child gets
	 * parentIndex "2" and index 2, giving "2.2" at level 1.
	 */
	private List<String> createIndex(TWorkItemBeanNode workItemBeanNode, MacroContext macroContext, String parentIndex,
			int index, int level) {
		List<String> result = new ArrayList<String>();
		TWorkItemBean workItemBean = workItemBeanNode.getWorkItemBean();
		String myIndex = "";
		if (parentIndex!=null) {
			myIndex = myIndex + parentIndex+".";
		}
		myIndex = myIndex + Integer.toString(index);

		Integer itemID = workItemBean.getObjectID();
		String synopsis = workItemBean.getSynopsis();
		// Each title is replaced with the context pointed at its own item, so item-dependent
		// macros resolve against this item.
		macroContext.setActualItemID(itemID);
		synopsis = MacroBL.replaceSynopsisMacros(synopsis, titleMacros.get(itemID), hasDynamicMacros, macroContext,
				freemarkerReplacement, internalLinkTemplates);
		// Summary entries use the cleaned title, while section headers insert the replaced title
		// as it is.
		synopsis = HtmlTitleCleanerUtil.cleanHtml(synopsis);

		String html = myIndex + " " + synopsis;


		String ref = createSectionRefID(workItemBeanNode.getWorkItemBean().getObjectID());
		String intent = "...";
		StringBuilder prefix = new StringBuilder();
		String classname = "summaryPrefix";
		// Level 0 gets no prefix and the plain class. Level 2 gets "......" and the class
		// "summaryPrefix summaryIndent2".
		if (level>0) {
			for (int i=0; i<level; i++) {
				prefix.append(intent);
			}
			classname = classname + " summaryIndent" + level;
		}

		html = "<span class=\""+ classname +"\">"+prefix+"</span>" + "<a class=\"synopsis_blue\" href=\"#"+ref+"\">"+html+"</a>";

		result.add(html);
		List<TWorkItemBeanNode> children = workItemBeanNode.getChildren();
		if (children==null || children.isEmpty()) {
			return result;
		} else {

			// The same value as myIndex above: the parent prefix, a dot, then this node's number.
			String childIndex;
			if (parentIndex!=null) {
				childIndex = parentIndex+"."+index;
			} else {
				childIndex = String.valueOf(index);
			}
			for (int i=0;i<children.size();i++) {
				TWorkItemBeanNode child = children.get(i);
				List<String> compChildrenArray = createIndex(child, macroContext,
						childIndex,
						i+1,
						level +1);
				result.addAll(compChildrenArray);
			}
		}
		return result;
	}


	/**
	 * Renders every top-level node at level 2 so that sections start below the root's H1, and
	 * concatenates the flattened results.
	 */
	private String createChildrenComps(MacroContext macroContext) {
		StringBuilder sb = new StringBuilder();
		List<String> elements = new ArrayList<String>();
		for (int i=0;i<childrenTree.size();i++) {
			TWorkItemBeanNode workItemBeanNode = childrenTree.get(i);
			List<String> compChildrenArray = createSection(workItemBeanNode, macroContext, null, i+1, 2);
			elements.addAll(compChildrenArray);
		}
		for (String s : elements) {
			sb.append(s);
		}
		return sb.toString();
	}

	/**
	 * Returns this section's div followed by the divs of all descendants in pre-order. The div is
	 * closed before the recursion, so child sections are siblings in the markup, and depth shows
	 * only in the level class and heading tag.
	 */
	private List<String> createSection(TWorkItemBeanNode section, MacroContext macroContext, String parentIndex, int index, int level) {
		List<String> result = new ArrayList<String>();
		String myIndex = "";
		if (parentIndex!=null) {
			myIndex = myIndex + parentIndex+".";
		}
		myIndex = myIndex+index;
		String sectionLevelCls = "section"+level;
		// Caps the CSS class, so level 8 yields "section6".
		if (level>LOWEST_HEADING) {
			sectionLevelCls = "section"+LOWEST_HEADING;
		}
		StringBuilder sb = new StringBuilder();
		sb.append("<div id=\"").append(createSectionRefID(section.getWorkItemBean().getObjectID())).append("\" class=\"").append(sectionLevelCls).append("\">");

		// createHeader points the macro context at this section's item, and createDetail on the
		// next lines relies on that.
		sb.append(createHeader(section, macroContext, level, myIndex));
		TWorkItemBean workItemBean = section.getWorkItemBean();
		sb.append(createDetail(workItemBean.getObjectID(), workItemBean.getDescription(), macroContext));
		// createLinkComponent returns null for a section without links, which the null check below
		// skips.
		String links = renderLinks ? createLinkComponent(section) : null;
		if (links!=null) {
			sb.append(links);
		}

		// comments of the section
		String commentsStr = null;
		// A section with no comments, or a run with comments off, yields null here and count stays
		// 0.
		List<HistoryValues> comments = childrenComments.get(section.getWorkItemBean().getObjectID());
		int count = 0;
		if (comments!=null) {
			count = comments.size();
		}
		if (count>0) {
			commentsStr = createFieldSet(section.getWorkItemBean().getObjectID(), "comments",
					LocalizeUtil.getParametrizedString("item.tabs.comment.lbl.title", new Object[] { count }, locale ),
					createCommentsComponent(section.getWorkItemBean(), comments));
		}
		if (commentsStr!=null) {
			sb.append(commentsStr);
		}

		sb.append("</div>");
		result.add(sb.toString());
		List<TWorkItemBeanNode> children = section.getChildren();
		if (children==null || children.isEmpty()) {
			return result;
		} else {
			String childIndex;
			if (parentIndex!=null) {
				childIndex = parentIndex+"."+index;
			} else {
				childIndex = Integer.toString(index);
			}
			// Incremented once before the loop, so every child is rendered at this section's level
			// plus one.
			level++;
			for (int i=0;i<children.size();i++) {
				TWorkItemBeanNode child = children.get(i);
				List<String> compChildrenArray = createSection(child, macroContext, childIndex, i+1, level);
				result.addAll(compChildrenArray);
			}
		}
		return result;
	}

	/**
	 * Builds the header row: an optional number cell and a title cell using the same capped
	 * heading level. In inline edit mode it adds an editable id and the section toolbar.
	 */
	private String createHeader(TWorkItemBeanNode section, MacroContext macroContext, int level, String myIndex) {
		TWorkItemBean sectionItemBean = section.getWorkItemBean();
		Integer workItemID = sectionItemBean.getObjectID();

		String synopsis = sectionItemBean.getSynopsis();
		macroContext.setActualItemID(workItemID);
		synopsis = MacroBL.replaceSynopsisMacros(synopsis, titleMacros.get(workItemID), hasDynamicMacros, macroContext,
				freemarkerReplacement, internalLinkTemplates);


		StringBuilder sb = new StringBuilder();
		sb.append("<div class=\"itemHeader sectionHeader\">");
		sb.append("<div class=\"titleHeader\">");
		String hIndex;
		// Headings never go past h6. Level 7 uses h6, just like the section class in
		// createSection.
		if (level>LOWEST_HEADING) {
			hIndex = Integer.toString(LOWEST_HEADING);
		} else {
			hIndex = Integer.toString(level);
		}

		sb.append("<table style=\"width:100%\">");
		sb.append("<tr>");
		if (myIndex!=null) {
			// Top-level numbers get a trailing dot, so "3" shows as "3.", while "3.1" already has
			// a dot and is left unchanged.
			if (!myIndex.contains(".")) {
				myIndex = myIndex + ".";
			}
			sb.append("<td>");
			sb.append("<h").append(hIndex).append(">");
			sb.append("<span class=\"sectionNumber\">"+myIndex+"</span>");
			sb.append("</h").append(hIndex).append(">");
			sb.append("</td>");
		}

		sb.append("<td width=\"100%\">");
		sb.append("<h").append(hIndex);

		// Uses the same id scheme as the root's H1, workItem_synopsis_<id>.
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
	 * Wraps one item's description. It does not set the context's item itself, so callers must
	 * have pointed the context at itemID just before. A null description gives an empty div and no
	 * macro replacement.
	 */
	private String createDetail(Integer itemID, String description, MacroContext macroContext) {
		StringBuilder sb = new StringBuilder();
		sb.append("<div class=\"sectionDescriptionWrapper\">");
		sb.append("<div class=\"wikiDescription olist-ulist\"");
		if (EditableMode.INLINE_EDIT.equals(editableMode)) {
			sb.append(" id=\"workItem_detail_").append(itemID).append("\" contenteditable=\"true\"");
		}
		sb.append(">");
		if (description!=null) {
			description = MacroBL.replaceDescriptionMacros(description, descriptionMacros.get(itemID),
					hasDynamicMacros, macroContext, freemarkerReplacement, internalLinkTemplates);
			sb.append(description);
		}
		sb.append("</div>");
		sb.append("</div>");
		return sb.toString();

	}


	/**
	 * Builds a collapsible fieldset. For work item 42 and id "links" the fieldset id is 42_links
	 * and the body id is 42_links_body. The legend anchor calls
	 * wikiExpanCollapseFieldSet(42,'links') with the same pair.
	 */
	private String createFieldSet(Integer workItemID, String id, String title, String content) {
		StringBuilder sb = new StringBuilder();
		sb.append("<fieldset ")
		.append(" id=\"").append(workItemID).append("_").append(id).append("\" class=\"wikiFieldSet\">");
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
	 * Wraps a section's links in a fieldset whose title carries the count. Returns null when the
	 * section has none.
	 */
	private String createLinkComponent(TWorkItemBeanNode workItemBeanNode) {
		SortedSet<ReportBeanLink> links =
				linksMap.get(workItemBeanNode.getWorkItemBean().getObjectID());
		int count = 0;
		if (links!=null) {
			count = links.size();
		}
		if (count==0) {
			return null;
		}
		return createFieldSet(workItemBeanNode.getWorkItemBean().getObjectID(), "links",
				LocalizeUtil.getParametrizedString("item.tabs.itemLink.lbl.title", new Object[] { count }, locale ),
				createLinkComponent(workItemBeanNode.getWorkItemBean(),links));

	}

	/**
	 * Returns null for an empty or null collection. Each link opens wiki.action for the linked
	 * item in the same window. Outside VIEW mode a remove anchor comes first, carrying this item's
	 * id and the link's id.
	 */
	private String createLinkComponent(TWorkItemBean workItemBean, Collection<ReportBeanLink> links) {

		int count = 0;
		String targetURL="_self";
		String urlStr = "wiki.action?workItemID=";


		if (links!=null) {
			count = links.size();
		}
		if (count==0) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		sb.append("<ul>");
		for (ReportBeanLink reportBeanLink : links) {
			sb.append("<li>");
			if (!EditableMode.VIEW.equals(editableMode)) {
				sb.append("[<a class=\"removeWikiLink\" href=\"javascript:removeWikiLink(");
				sb.append(workItemBean.getObjectID()).append(",").append(reportBeanLink.getObjectID()).append(")\">");
				sb.append("x</a>]&nbsp;");
			}
			sb.append("\t<a target=\"").append(targetURL).append("\" class=\"synopsis_blue\" href=\"")
			.append(urlStr).append(reportBeanLink.getWorkItemID()).append("\">");

			// The linked title goes through HtmlTitleCleanerUtil.cleanHtml before it is placed
			// inside the anchor.
			sb.append(HtmlTitleCleanerUtil.cleanHtml(reportBeanLink.getLinkedItemTitle()));
			sb.append("</a></li>");
		}
		sb.append("</ul>");
		return sb.toString();
	}

	/**
	 * Lists attachments with a download link, size, author and last edit date. Returns null when
	 * there are none.
	 */
	private String createAttachmentsComponent(TWorkItemBean workItemBean, List<TAttachmentBean> attachments) {
		int count = 0;
		String targetURL="_blank";

		if (attachments!=null) {
			count = attachments.size();
		}
		if (count==0) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		sb.append("<ul>");
		for (TAttachmentBean attachmentBean : attachments) {
			sb.append("<li>");
			if (!EditableMode.VIEW.equals(editableMode)) {
				sb.append("[<a class=\"removeWikiLink\" href=\"javascript:removeWikAttachment(");
				sb.append(workItemBean.getObjectID()).append(",").append(attachmentBean.getObjectID()).append(")\">");
				sb.append("x</a>]&nbsp;");
			}

			// The download link uses the attachment's own work item, not workItemBean. In the root
			// fieldset, each entry therefore points at whichever item owns that attachment.
			Integer itemID = attachmentBean.getWorkItem();
			Integer attachKey = attachmentBean.getObjectID();
			String url = String.format(DOWNLOAD_ATTACH_TPL, itemID, attachKey);
			sb.append("<a target=\"").append(targetURL).append("\" class=\"synopsis_blue\" href=\"")
			.append(url).append("\">");

			// The file name and author go through escapeHtml. The size and the formatted date are
			// appended as they are.
			sb.append(escapeHtml(attachmentBean.getFileName())).append("</a>");
			sb.append("&nbsp;(");
			sb.append(attachmentBean.getSizeStr());
			sb.append(")&nbsp;");
			String lastEdit = DateTimeUtils.getInstance().formatGUIDateTime(attachmentBean.getLastEdit(), locale);
			sb.append("<span class=\"wikifcCommentAuthor\">").append(escapeHtml(attachmentBean.getChangedByName())).append("</span>");
			sb.append("&nbsp;&nbsp;<span class=\"wikiCommentDate\">").append(lastEdit).append("</span>");

			sb.append("</li>");
		}
		sb.append("</ul>");
		return sb.toString();
	}

	/**
	 * Renders one row per comment: an optional delete cell, an avatar cell, then an inner table
	 * with author, date and optional edit link above the comment body.
	 */
	private String createCommentsComponent(TWorkItemBean workItemBean, List<HistoryValues> comments) {
		int count = 0;
		if (comments!=null) {
			count = comments.size();
		}

		if (count==0) {
			return null;
		}

		StringBuilder sb = new StringBuilder();

		for(int i=0; i<comments.size(); i++) {
			HistoryValues comment = comments.get(i);
			// Only the first row drops its top border.
			if(i==0) {
				sb.append("<div class=\"wikiCommentRow olist-ulist\" style=\"border-top-width: 0px ; margin-left: 0px;margin-right:0px;margin-top:5px;background-color: white;\">");
			} else {
				sb.append("<div class=\"wikiCommentRow olist-ulist\" style=\"margin-left: 0px;margin-right:0px;margin-top:5px;background-color: white;\">");
			}
			//outer table
			sb.append("<table width=\"100%\" border=\"0\" cellPadding=\"0\" cellSpacing=\"0\" style=\"table-layout:fixed;\">");
			sb.append("<tr class=\"dataRow1\">");

			// The cell holding the delete anchor opens under this condition and closes under the
			// same condition below. Both must stay identical for the cell markup to balance.
			if(!EditableMode.VIEW.equals(editableMode) || !allowedToChange) {
				sb.append("<td width=\"25\" style=\"vertical-align: top;text-align: left\">");
			}
			// Outside VIEW mode the delete anchor is always shown. In VIEW mode it is shown only
			// when allowedToChange is false and the comment's author is the current person.
			if(!EditableMode.VIEW.equals(editableMode) ||
					(!allowedToChange && personID.equals(comment.getChangedByID()))) {
				sb.append("[<a class=\"removeWikiLink\" href=\"javascript:removeWikComment(");
				sb.append(workItemBean.getObjectID()).append(",").append(comment.getObjectID()).append(")\"");
				sb.append(" title='").append(getText("common.btn.delete")).append("'>");
				sb.append("x</a>]&nbsp;");
			}
			if(!EditableMode.VIEW.equals(editableMode) || !allowedToChange) {
				sb.append("</td>");
			}
			sb.append("<td width=\"65\" style=\"vertical-align: top;text-align: left\">");
			sb.append("<img class = \"wikiCommentRowAvatar\" width=\"50\" height=\"50\" src=\"personAvatar.action?personID=").append(comment.getChangedByID()).append("\"/>");
			sb.append("</td>");

			sb.append("<td style=\"width:100%;;padding:0px;border:none;margin:0px;\">");

			//inner table
			sb.append("<table width=\"100%\" border=\"0\" cellPadding=\"0\" cellSpacing=\"0\" style=\"table-layout:fixed;\">");
			//first row
			sb.append("<tr>");
			sb.append("<td class=\"dataName\" style=\"width:100%; padding-bottom:5px;\">");
			sb.append("<span class=\"wikiCommentAuthor\">").append(escapeHtml(comment.getChangedByName())).append("</span>");
			String lastEdit = DateTimeUtils.getInstance().formatGUIDateTime(comment.getLastEdit(), locale);
			sb.append("&nbsp;&nbsp;<span class=\"wikiCommentDate\">").append(lastEdit).append("</span>");

			// The edit link uses exactly the same condition as the delete anchor above.
			if(!EditableMode.VIEW.equals(editableMode) ||
					(!allowedToChange && personID.equals(comment.getChangedByID()))) {
				sb.append("<a class=\"editComment\" href=\"javascript:editWikComment(");
				sb.append(workItemBean.getObjectID()).append(",").append(comment.getObjectID()).append(")\">");
				sb.append("[").append(getText("common.btn.edit")).append("]");
				sb.append("</a>");
			}
			sb.append("</td>");
			sb.append("</tr>");

			sb.append("</tr>");
			//second row
			sb.append("<tr>");
			sb.append("<td class=\"dataValue\" style=\"white-space: normal;vertical-align: top;padding-bottom: 2px;\">");
			sb.append(comment.getNewShowValue());
			sb.append("</td>");
			sb.append("</tr>");
			//end inner table
			sb.append("</table>");
			sb.append("</td>");
			//end outer table
			sb.append("</tr>");
			sb.append("</table>");
			sb.append("</div>");
		}
		return sb.toString();
	}

	/**
	 * Creates the toolbar containing all the actions
	 */
	private String createToolbar(Integer workItemID, Integer projectID, Integer releaseID, Integer issueTypeID, Integer parentID,
			List<ToolbarAction> actions) {
		// Each action becomes a div with id wikiBtn_<workItemID>_<actionID>. Its anchor calls
		// executeWikiAction with item, project, release, issue type, action id and parent, in that
		// order. A null Integer is appended by StringBuilder as the text null.
		StringBuilder sb= new StringBuilder();
		sb.append("<table style=\"table-layout:fixed\">");
		sb.append("<tr style=\"height:24px\">");

		for (ToolbarAction action : actions) {
			sb.append("<td>");
			String cls="wikiBtn";
			// Every action built in createToolbarActions uses the three-argument constructor, so
			// this stays false for them.
			if (action.isHidden()) {
				cls = "wikiBtn-hidden";
			}
			sb.append("<div id=\"").append("wikiBtn_"+workItemID+"_"+action.getActionID()).append("\" class=\"").append(cls).append("\" >");
			sb.append("<a href=\"javascript:executeWikiAction(");
			sb.append(workItemID).append(",");
			sb.append(projectID).append(",");
			sb.append(releaseID).append(",");
			sb.append(issueTypeID).append(",");
			sb.append(action.getActionID()).append(",");
			sb.append(parentID);
			sb.append(")\" >");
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




	/**
	 * This is the same instance handed to MacroBL during createDocument, so any entries added
	 * there are visible here.
	 */
	public Map<String, JSONObject> getInternalLinkTemplates() {
		return internalLinkTemplates;
	}


	/**
	 * Looks up a label in the application resources using the document's locale.
	 */
	private String getText(String s) {
		return LocalizeUtil.getLocalizedTextFromApplicationResources(s, locale);
	}

	/**
	 * Returns null for null and otherwise replaces the five HTML-special characters. For example,
	 * a<b & "c" becomes a&lt;b &amp; &quot;c&quot;.
	 */
	private static String escapeHtml(String s) {
		if (s == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Fills the single placeholder of a localized pattern with param.
	 */
	private String getText(String s, String param) {
		Object[] args = {param};
		return LocalizeUtil.getParametrizedString(s, args, locale);
	}

	/**
	 * Describes one toolbar button. The id constants are the values sent to executeWikiAction;
	 * NEW_SIBLING is 8 although it is added second in the toolbar.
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

		/**
		 * Buttons created this way are visible.
		 */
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

	/**
	 * createDocument and createSection read this flag when rendering, so a change made before
	 * createDocument takes effect. linksMap is loaded regardless.
	 */
	public void setRenderLinks(boolean renderLinks) {
		this.renderLinks = renderLinks;
	}

}
