/*
 * Runs a one-off migration step that adds an FAQ item type row and a link type backed by the
 * InternalLinkType plugin, makes sure the Wiki perspective offers that link type, then rewrites
 * wiki item descriptions and clears the wiki templates directory. migrateFrom560To600 is the entry
 * point and fixes the order: the link type must exist before migrateWikiLinks, because
 * createInternalLinks looks it up again by plugin class and saves nothing without it. The link
 * migration parses each description with jsoup, replaces anchors pointing at wiki.action or
 * printItem.action with MacroInternalLink markup, and gathers linked item IDs per root document in
 * a nested map. That map becomes TWorkItemLinkBean rows only after every item has been scanned, so
 * each document and target pair yields one link.
 */
package com.pribevan.track.dbase;

import com.pribevan.track.admin.customize.lists.systemOption.IssueTypeBL;
import com.pribevan.track.admin.customize.perspectiveConfig.linkTypeAssignments.PerspectiveLinkTypeAssignmentBL;
import com.pribevan.track.admin.user.person.PersonBL;
import com.pribevan.track.attachment.AttachBL;
import com.pribevan.track.attachment.replacer.NonLocalAttachmentReplacerBL;
import com.pribevan.track.beans.TLinkTypeBean;
import com.pribevan.track.beans.TListTypeBean;
import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.beans.TPerspectiveBean;
import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.beans.TWorkItemLinkBean;
import com.pribevan.track.item.ItemBL;
import com.pribevan.track.item.ItemLoaderException;
import com.pribevan.track.item.ItemPersisterException;
import com.pribevan.track.item.link.ItemLinkBL;
import com.pribevan.track.item.link.generatedLink.BaseGeneratedLink;
import com.pribevan.track.linkType.InternalLinkType;
import com.pribevan.track.linkType.LinkTypeBL;
import com.pribevan.track.macro.internalLink.MacroInternalLink;
import com.pribevan.track.perspective.Perspective;
import com.pribevan.track.perspective.PerspectiveBL;
import com.pribevan.track.util.GeneralUtils;
import com.pribevan.track.wiki.WikiBaseBL;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class Migrate560To600 {
	private static final Logger LOGGER = LogManager.getLogger(Migrate560To600.class);
	/**
	 * Matches one non-digit character; cleanWorkItemIDStr uses the first match to cut a workItemID
	 * parameter down to its leading digits.
	 */
	private static Pattern NON_NUMERIC_PATTERN = Pattern.compile("[^\\d]");
	
	/**
	 * Each step depends on the one before: addInlineLinkedLinkType returns the bean that
	 * assignInternaLLinkToPrespectives needs, and migrateWikiLinks later needs that link type in
	 * the database. Any exception from the link migration is caught here and logged, so
	 * clearWikiCache still runs.
	 */
	public static void migrateFrom560To600() {
		addFaqItem();
		TLinkTypeBean internalLinkType = addInlineLinkedLinkType();
		assignInternaLLinkToPrespectives(internalLinkType);
		try {
			migrateWikiLinks();
		} catch (Exception ex) {
			LOGGER.error(ex);
		}
		clearWikiCache();
	}
	
	//prepare data
	static TLinkTypeBean addInlineLinkedLinkType() {
		// Nothing is created when at least one link type already uses the internal link plugin, so
		// a repeated run adds no second one.
		List<TLinkTypeBean> inlinelinkTypeBeans = LinkTypeBL.loadByLinkType(InternalLinkType.getInstance().getPluginID(), null);
		if (inlinelinkTypeBeans == null || inlinelinkTypeBeans.isEmpty()) {
			//create link type
			TLinkTypeBean linkTypeBean = LinkTypeBL.loadByPrimaryKey(14);
			// ID 14 is free, so the row is inserted by plain SQL with that fixed ID. Otherwise a
			// new bean gets the internal link fields and is saved through
			// LinkTypeBL.
			if (linkTypeBean == null) {
				LOGGER.info("Add 'interal linked' link type with fixed ID");
				Connection cono = null;
				Statement ostmt = null;
				try {
					cono = InitDatabase.getInstance().getConnection();
					ostmt = cono.createStatement();
					/* start the transaction manager */
					cono.setAutoCommit(false);
					// The insert runs with auto-commit off, so on failure the catch block can roll
					// it back; the connection is closed in finally whatever the outcome.
					String inlineLinkTypeStmt = addInlineLinkTypeStmt(14, "is internally linked in", "is internally linked by",
							"that are internally linked to filtered items", "that the filtered items are internally linked by", 3,
							InternalLinkType.class.getName(), "0123456788");
					ostmt.executeUpdate(inlineLinkTypeStmt);
					cono.commit();
					cono.setAutoCommit(true);
					LOGGER.info("Internal link type with fixed ID has been added!");
				} catch (Exception e) {
					LOGGER.error("Adding the internal link type failed with " + e.getMessage());
					LOGGER.debug(ExceptionUtils.getStackTrace(e));
					if (cono != null) {
						try {
							cono.rollback();
						} catch (SQLException re) {
							LOGGER.debug(ExceptionUtils.getStackTrace(re));
						}
					}
				} finally {
					if (ostmt != null) {
						try {
							ostmt.close();
						} catch (SQLException e) {
							LOGGER.error(ExceptionUtils.getStackTrace(e));
						}
					}
					try {
						if (cono != null){
							cono.close();
						}
					} catch (Exception e) {
						LOGGER.info("Closing the connection failed with " + e.getMessage());
						LOGGER.debug(ExceptionUtils.getStackTrace(e));
					}
				}
			} else {
				LOGGER.info("Add 'internal linked' link type at end");
				linkTypeBean = new TLinkTypeBean();
				linkTypeBean.setName("is internally linked in");
				linkTypeBean.setReverseName("is internally linked by");
				linkTypeBean.setLeftToRightFirst("that are internally linked to filtered items");
				linkTypeBean.setRightToLeftFirst("that the filtered items are internally linked by");
				linkTypeBean.setLinkDirection(3);
				linkTypeBean.setLinkTypePlugin(InternalLinkType.class.getName());
				LinkTypeBL.save(linkTypeBean);
				LOGGER.info("Internal link type has been added!");
			}
		}
		// The bean is looked up again by plugin class rather than taken from either branch, so the
		// same call also covers the case where such a link type already existed; the caller
		// accepts a null result.
		return LinkTypeBL.getLinkTypeByPluginClass(InternalLinkType.getInstance());
	}
	
	private static String addInlineLinkTypeStmt(int objectID, String name, String reverseName, String leftToRightFirst, String rightToLeftFirst,
			int linkTypeDirection, String linkTypePlugin, String UUID) {
		// Builds one INSERT for TLINKTYPE with the arguments placed in column order; string
		// arguments are wrapped in single quotes, numbers are written bare.
		return "INSERT INTO TLINKTYPE (OBJECTID, NAME, REVERSENAME, LEFTTORIGHTFIRST, RIGHTTOLEFTFIRST, LINKDIRECTION, LINKTYPEPLUGIN, TPUUID)"
				+ "VALUES (" + objectID + ",'" + name + "', '" + reverseName + "', '" + leftToRightFirst + "', '" + rightToLeftFirst
				+ "', " + linkTypeDirection + ", '" + linkTypePlugin + "', '" + UUID + "')";
	}

	/**
	 * The check compares plugin class names of the Wiki perspective's assigned link types, so any
	 * link type using InternalLinkType counts as assigned, not only the bean passed in. Nothing is
	 * assigned when no Wiki perspective is found or the passed bean is null.
	 */
	private static void assignInternaLLinkToPrespectives(TLinkTypeBean internalLinkType) {
		TPerspectiveBean wikiPerspective = PerspectiveBL.loadByPerspectiveType(Perspective.WIKI.getType());
		boolean internalLinkTpyeIsAssigned = false;
		if (wikiPerspective != null) {
			Set<Integer> assignedLinkIDs = PerspectiveLinkTypeAssignmentBL.getAssignedLinkTypeIDsByPerspectiveID(wikiPerspective.getObjectID());
			if (assignedLinkIDs != null && !assignedLinkIDs.isEmpty()) {
				List<TLinkTypeBean> linkTypeBeans = LinkTypeBL.loadByLinkIDs(assignedLinkIDs.stream().collect(Collectors.toList()));
				if (linkTypeBeans != null && !linkTypeBeans.isEmpty()) {
					String pluginName = InternalLinkType.class.getName();
					internalLinkTpyeIsAssigned = linkTypeBeans.stream().map(TLinkTypeBean::getLinkTypePlugin).anyMatch(pluginName::equals);
				}
			}
			LOGGER.debug("Internal link type is assigned: " + internalLinkTpyeIsAssigned + " internal link type id is: " + (internalLinkType != null ? internalLinkType.getObjectID() : "null"));
			if (!internalLinkTpyeIsAssigned && internalLinkType != null) {
				LOGGER.info("Assigning internal link type to Wiki perspective!");
				PerspectiveLinkTypeAssignmentBL.assign(wikiPerspective.getObjectID(), Arrays.asList(internalLinkType.getObjectID()));
			} else {
				LOGGER.info("Internal link type is already assigned!");
			}
		} else {
			LOGGER.warn("Wiki perspective not found!");
		}
	}
	
	/**
	 * Collects the IDs of item types whose type flag is 4, the same flag migrateWikiLinks uses to
	 * pick the items whose inline attachments it normalizes.
	 */
	private static Integer[] getWikiNavigatorDocumentItemtypes() {
		List<TListTypeBean> wikiNavigatorItemTypeBeans = IssueTypeBL.loadByTypeFlags(new int[]{4});
		return GeneralUtils.getBeanIDs(wikiNavigatorItemTypeBeans);
	}
	
	/**
	 * Add the FAQ work item type if missing
	 */
	private static void addFaqItem() {
		LOGGER.info("Checking if FAQ item type exists");
		List<String> itemTypeStms = new ArrayList<>();
		// The FAQ type is looked up by its fixed key -16; only when it is missing is an insert
		// queued, otherwise the list stays empty and the transaction below commits without
		// changes.
		TListTypeBean faqItemType = IssueTypeBL.loadByPrimaryKey(-16);
		if (faqItemType == null) {
			LOGGER.info("FAQ item type does not exist, the system adds!");
			itemTypeStms.add(getItemtypeStatement(-16, "FAQ", 9, -16, "faqItem.png", "2023"));
		}
		
		Connection cono = null;
		Statement ostmt = null;
		try {
			cono = InitDatabase.getInstance().getConnection();
			ostmt = cono.createStatement();
			/* start the transaction manager */
			cono.setAutoCommit(false);
			for (String filterClobStmt : itemTypeStms) {
				ostmt.executeUpdate(filterClobStmt);
			}
			cono.commit();
			cono.setAutoCommit(true);
		} catch (Exception e) {
			// Failures here are logged only at debug level and do not stop the migration.
			LOGGER.debug(ExceptionUtils.getStackTrace(e));
		} finally {
			try {
				if (cono != null) {
					cono.close();
				}
			} catch (Exception e) {
				LOGGER.info("Closing the connection failed with " + e.getMessage());
				LOGGER.debug(ExceptionUtils.getStackTrace(e));
			}
			try {
				if (ostmt != null) {
					ostmt.close();
				}
			} catch (Exception e) {
				LOGGER.debug(ExceptionUtils.getStackTrace(e));
			}
		}
	}
	
	private static String getItemtypeStatement(int objectID, String label, int typeflag, int sortOrder, String iconName, String UUID) {
		// Builds one INSERT for TCATEGORY; addFaqItem passes the same value as the key and the
		// sort order.
		return "INSERT INTO TCATEGORY (PKEY, LABEL, TYPEFLAG, SORTORDER, SYMBOL, TPUUID)"
				+ "VALUES (" + objectID + ", '" + label + "'," + typeflag + "," + sortOrder + ",'" + iconName + "','" + UUID + "')";

	}

	/**
	 * Migrate existing internal links from HTML code to work item link database table
	 * 
	 */
	public static void migrateWikiLinks() {
		// Items of all types flagged 4 or 5 go through the link migration, while the attachment
		// step below only visits items whose type has flag 4.
		List<TListTypeBean> documentOrSectionTypeBeans = IssueTypeBL.loadByTypeFlags(new int[] { 4, 5 });
		List<TWorkItemBean> wikiItems = ItemBL.loadByIssueTypes(documentOrSectionTypeBeans.stream().map(TListTypeBean::getObjectID)
				.collect(Collectors.toSet()));
		migrateInternalLinks(wikiItems);
		List<TPersonBean> sysAdmins = PersonBL.loadActiveSystemAdmins();
		// Attachment normalization runs as the first active system administrator and is skipped
		// entirely when there is none.
		if (sysAdmins != null && !sysAdmins.isEmpty()) {
			TPersonBean personBean = sysAdmins.get(0);
			List<TListTypeBean> documentTypeBeans = IssueTypeBL.loadByTypeFlag(4);
			List<TWorkItemBean> wikiDocuments = ItemBL.loadByIssueTypes(documentTypeBeans.stream().map(TListTypeBean::getObjectID)
					.collect(Collectors.toSet()));
			for (TWorkItemBean wikiDocument : wikiDocuments) {
				NonLocalAttachmentReplacerBL.normalizeInlineAttachmentsInDocument(wikiDocument, personBean, Locale.ENGLISH);
			}
		}
	}

	private static void migrateInternalLinks(List<TWorkItemBean> wikiItems) {

		LOGGER.info("Migrating wiki internal links!");
		if (wikiItems == null || wikiItems.isEmpty()) {
			LOGGER.info("There are no Wiki items in the system.");
			return;
		}

		MacroInternalLink macroInternalLink = new MacroInternalLink();
		LOGGER.info("No. wiki item to check and migrate: " + wikiItems.size());
		// Maps a root document ID to each linked item ID and the set of section or document IDs
		// that link to it. For example, if sections 7 and 8 of document 3 both link to item 10, it
		// ends as {3: {10: {7, 8}}}, which later becomes one link.
		Map<Integer, Map<Integer, Set<Integer>>> documentIDToInternalItemToSections = new HashMap<>();

		for (int i = 0; i < wikiItems.size(); i++) {
			TWorkItemBean item = wikiItems.get(i);
			if (!item.isArchivedOrDeleted()) {
				Integer sectionOrDocumentID = item.getObjectID();
				String description = item.getDescription();
				// Progress is logged every 1000 list positions, counting archived and deleted
				// items too, though the message is skipped when the item at that position is
				// archived or deleted.
				if (i > 0 && i % 1000 == 0) {
					LOGGER.info("Migrating wiki links: " + i + " done from total: " + wikiItems.size());
				}
				if (description != null) {
					Set<Integer> internalItemIDs = new HashSet<>();
					String reverted = revertInternalLinks(description, macroInternalLink, internalItemIDs, item);
					// The description is saved only when at least one anchor was turned into macro
					// markup; anchors that were only removed because their target is missing do
					// not by themselves cause a save.
					if (!internalItemIDs.isEmpty() && reverted != null) {
						item.setDescription(reverted);
						try {
							ItemBL.saveSimple(item);
						} catch (ItemPersisterException e) {
							// A failed save is only logged and the links are still recorded below,
							// so link rows can be created even when the description kept its old
							// text.
							LOGGER.error(e);
						}
						// Links are grouped under the root document, so a link found in a section
						// is attributed to the document containing it; items without a root get no
						// link rows.
						TWorkItemBean document = WikiBaseBL.getDocumentRoot(item.getObjectID());
						if (document != null) {
							Integer documentID = document.getObjectID();
							updateInternalItems(sectionOrDocumentID, documentID, documentIDToInternalItemToSections, internalItemIDs);
						}
					}
				}
			}
		}
		createInternalLinks(documentIDToInternalItemToSections);
	}

	private static void updateInternalItems(Integer sectionOrDocumentID, Integer documentID,
			Map<Integer, Map<Integer, Set<Integer>>> documentIDToInternalItemToSections, Set<Integer> internalItemIDs) {
		// Creates the inner map and sets on first use, so repeated calls for the same document and
		// target merge their section IDs instead of replacing them.
		documentIDToInternalItemToSections.computeIfAbsent(documentID, k -> new HashMap<>());
		Map<Integer, Set<Integer>> internalItemToSections = documentIDToInternalItemToSections.get(documentID);
		for (Integer internalItemID : internalItemIDs) {
			internalItemToSections.computeIfAbsent(internalItemID, k -> new HashSet<>());
			Set<Integer> sections = internalItemToSections.get(internalItemID);
			sections.add(sectionOrDocumentID);
		}
	}

	private static void createInternalLinks(Map<Integer, Map<Integer, Set<Integer>>> documentIDToInternalItemToSections) {
		Integer linkDirection = 1;
		Integer internalLinkTypeID = null;
		// Only the first link type ID found for the plugin is used; when none exists, no links are
		// saved and the collected map is discarded.
		List<Integer> inlineLinkTypes = LinkTypeBL.getLinkTypesByPluginClass(InternalLinkType.getInstance());
		if (inlineLinkTypes != null && !inlineLinkTypes.isEmpty()) {
			internalLinkTypeID = inlineLinkTypes.get(0);
		}
		if (internalLinkTypeID == null) {
			LOGGER.error("Failed to create internal links because internal link does not exist!");
			return;
		}
		LOGGER.info("Creating internal TWorkItemLinks!");
		for (Map.Entry<Integer, Map<Integer, Set<Integer>>> entry : documentIDToInternalItemToSections.entrySet()) {
			Integer documentID = entry.getKey();
			Map<Integer, Set<Integer>> internalItemToSections = entry.getValue();
			for (Map.Entry<Integer, Set<Integer>> internalItemToSectionsEntry : internalItemToSections.entrySet()) {
				Integer internalItemID = internalItemToSectionsEntry.getKey();
				Set<Integer> sections = internalItemToSectionsEntry.getValue();
				// All sections linking to the same target are merged into one string, so each
				// document and target pair becomes a single link row.
				String sectionsStr = BaseGeneratedLink.mergeSectionString(sections);
				createAndSaveLink(internalLinkTypeID, linkDirection, internalItemID, documentID, sectionsStr);
			}
		}
	}

	private static void createAndSaveLink(Integer linkType, Integer linkDirection, Integer internalItemID, Integer documentID,
			String sectionsStr) {
		TWorkItemLinkBean workItemLinkBean = new TWorkItemLinkBean();
		workItemLinkBean.setLinkType(linkType);
		workItemLinkBean.setLinkDirection(linkDirection);
		// The root document is the predecessor and the linked item the successor; the section
		// string goes into stringValue1 only when merging produced one.
		workItemLinkBean.setLinkSucc(internalItemID);
		workItemLinkBean.setLinkPred(documentID);
		if (sectionsStr != null) {
			workItemLinkBean.setStringValue1(sectionsStr);
		}
		ItemLinkBL.saveLink(workItemLinkBean);
	}

	private static String revertInternalLinks(String html, MacroInternalLink macroInternalLink, Set<Integer> internalItemIDs, TWorkItemBean item) {
		// Parsing as a body fragment lets the method return just the body content, without added
		// html or head tags.
		Document doc = Jsoup.parseBodyFragment(html);
		// Anchors pointing at wiki.action and at printItem.action are gathered into one list and
		// handled alike, except for the type inferred below.
		Elements links = doc.select("a[href*=wiki.action]");
		Elements itemLinks = doc.select("a[href*=printItem.action]");
		if (itemLinks != null && !itemLinks.isEmpty()) {
			links.addAll(itemLinks);
		}
		if (!links.isEmpty()) {
			//replace internal links based on the linked work item ID
			for (Iterator<Element> iterator = links.iterator(); iterator.hasNext();) {
				Element e = iterator.next();
				String type = e.attr("type");
				String target = e.attr("target");
				String tagContent = e.text();
				// An anchor without a target attribute gets _blank, so the macro always receives a
				// target value.
				if (target == null || target.isEmpty()) {
					target = "_blank";
				}
				String href = e.attr("href");
				if (href != null) {
					Integer workItemID = getWorkItemID(href, item);
					// Anchors whose workItemID cannot be parsed, or whose item is missing,
					// archived or deleted, are dropped from the HTML and add nothing to
					// internalItemIDs.
					if (workItemID == null || !workItemExists(workItemID)) {
						//not Wiki document and item link target: remove
						LOGGER.debug("Link target work item not found. The link is removed from the document.");
						e.remove();
						continue;
					}
					Map<String, String> macroAttributes = new HashMap<>();
					macroAttributes.put(MacroInternalLink.MacroInternalLinkParam.HREF.getName(), href);
					macroAttributes.put(MacroInternalLink.MacroInternalLinkParam.TAG_CONTENT.getName(), tagContent);
					macroAttributes.put(MacroInternalLink.MacroInternalLinkParam.TARGET.getName(), target);
					// A type attribute on the anchor wins; otherwise an href containing
					// wiki.action marks a document link and any other href an item link.
					if (type == null || type.isEmpty()) {
						if (href.indexOf("wiki.action") > -1) {
							type = MacroInternalLink.MacroInternalLinkType.DOCUMENT.getName();
						} else {
							type = MacroInternalLink.MacroInternalLinkType.ITEM.getName();
						}
					}
					macroAttributes.put(MacroInternalLink.MacroInternalLinkParam.TYPE.getName(), type);
					macroAttributes.put(MacroInternalLink.MacroInternalLinkParam.WORKITEM_ID.getName(), String.valueOf(workItemID));
					String reverted = macroInternalLink.revert(macroAttributes, tagContent, new ArrayList<>());
					// The macro markup is inserted after the anchor before the anchor is removed,
					// so it takes the anchor's place in the text.
					e.after(reverted);
					e.remove();
					internalItemIDs.add(workItemID);
				}
			}
		}
		Document.OutputSettings outputSettings = new Document.OutputSettings();
		// Pretty printing is off so jsoup does not reindent or rewrap the saved description.
		outputSettings.prettyPrint(false);
		doc.outputSettings(outputSettings);
		return doc.body().html();
	}

	/**
	 * Keeps only the leading digits: "123#top" becomes "123", a string of digits is returned
	 * unchanged, and "abc" becomes an empty string, which parseInt then rejects. Null and empty
	 * input are returned as they are.
	 */
	private static String cleanWorkItemIDStr(String input) {
		if (input == null || input.isEmpty()) {
			return input;
		} else {
			try {
				Matcher matcher = NON_NUMERIC_PATTERN.matcher(input);
				if (!matcher.find()) {
					return input;
				} else {
					int nonNumericIdx = matcher.start();
					return input.substring(0, nonNumericIdx);
				}
			} catch (Exception ex) {
				LOGGER.error(ex);
				return input;
			}
		}
	}

	/**
	 * Reads the workItemID parameter of the href through GeneralUtils.getUrlParam, trims it to its
	 * leading digits and parses it; a missing parameter or unparsable value yields null.
	 */
	private static Integer getWorkItemID(String href, TWorkItemBean item) {
		Map<String, String> urlParams = GeneralUtils.getUrlParam(href);
		String workItemIDStr = urlParams.get("workItemID");
		if (workItemIDStr != null) {
			workItemIDStr = cleanWorkItemIDStr(workItemIDStr);
			return parseInt(workItemIDStr, item);
		}
		return null;
	}

	/**
	 * Returns true only when the item loads and is neither archived nor deleted; a null ID or a
	 * load exception gives false.
	 */
	private static boolean workItemExists(Integer workItemID) {
		if (workItemID != null) {
			try {
				TWorkItemBean workItemBean = ItemBL.loadWorkItem(workItemID);
				if (workItemBean != null && !workItemBean.isArchivedOrDeleted()) {
					LOGGER.debug("The link's target work item has been found in system!");
					return true;
				}
			} catch (ItemLoaderException e) {
				LOGGER.debug("The link's target work item not found in system: " + e.getMessage());
			}
		}
		LOGGER.debug("The link's target item: " + workItemID + " not found (or deleted/archived) in system.");
		return false;
	}

	/**
	 * Returns null instead of throwing on a bad number and logs the ID of the item whose
	 * description held the link.
	 */
	private static Integer parseInt(String numberStr, TWorkItemBean item) {
		try {
			return Integer.parseInt(numberStr);
		} catch (NumberFormatException nex) {
			LOGGER.error("Failed to convert internal link id string to id int, the document id where it belongs the link: "
					+ item.getObjectID());
			LOGGER.error(nex);
		}
		return null;
	}

	private static void clearWikiCache() {
		// Deletes everything inside the wikiTemplates directory under the data directory but keeps
		// the directory itself; a failure is logged and the migration still ends normally.
		File templatesDir = new File(AttachBL.trackDataDirBase() + "wikiTemplates");
		LOGGER.info("Clearing Wiki templates directory.");
		if (templatesDir.exists() && templatesDir.isDirectory()) {
			try {
				FileUtils.cleanDirectory(templatesDir);
			} catch (IOException e) {
				LOGGER.error(e);
			}
		} else {
			LOGGER.debug("Wiki templates directory does not exist!");
		}
	}
}
