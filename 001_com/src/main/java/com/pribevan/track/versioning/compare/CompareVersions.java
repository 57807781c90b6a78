/*
 * Builds the JSON answer for comparing two versions of a work item, choosing one of three
 * comparisons: a single long field, a wiki document, or all shown fields of an ordinary item.
 * compareVersions loads the item's versions and its head, resolves the left and right beans, and
 * may swap them so the older one sits on the left; it then hands off to compareLongFields,
 * compareWikiItems or compareItems, each of which encodes its result through CompareVersinsJson.
 * The wiki path renders both versions, pulls out their summary blocks, diffs body and summary
 * separately with HTMLDiff and splices the summary diff back into the body diff. The long-field
 * path flattens each value's HTML into a list of lines, which feeds both an inline HTMLDiff and a
 * line-based JavaDiffUtils side-by-side result.
 */
package com.pribevan.track.versioning.compare;

import com.pribevan.track.admin.customize.category.filter.execute.loadItems.LoadWikiItems;
import com.pribevan.track.admin.customize.category.filter.execute.loadItems.ReportBeanLoader;
import com.pribevan.track.admin.customize.versioningConfig.ItemTypeVersioningBL;
import com.pribevan.track.admin.customize.versioningConfig.ItemTypeVersioningMode;
import com.pribevan.track.admin.customize.versioningConfig.VersionedFieldBL;
import com.pribevan.track.beans.TFieldConfigBean;
import com.pribevan.track.beans.TItemTypeVersioningBean;
import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.beans.TProjectBean;
import com.pribevan.track.beans.TVersionedFieldBean;
import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.fieldType.runtime.base.LookupContainer;
import com.pribevan.track.fieldType.runtime.bl.FieldRuntimeBL;
import com.pribevan.track.fieldType.types.FieldType;
import com.pribevan.track.fieldType.types.FieldTypeManager;
import com.pribevan.track.item.ItemBL;
import com.pribevan.track.item.ItemLoaderException;
import com.pribevan.track.item.itemDetailTab.versions.ItemVersionBL;
import com.pribevan.track.item.itemDetailTab.versions.ItemVersionHierarchyBL;
import com.pribevan.track.json.JSONUtility;
import com.pribevan.track.report.execute.ReportBeans;
import com.pribevan.track.report.execute.ShowableWorkItem;
import com.pribevan.track.resources.LocalizeUtil;
import com.pribevan.track.util.HTMLDiff;
import com.pribevan.track.versioning.VersionBean;
import com.pribevan.track.versioning.compare.compareSideBySideImpl.ComparisonStrategy;
import com.pribevan.track.versioning.compare.compareSideBySideImpl.JavaDiffUtils;
import com.pribevan.track.versioning.compare.compareSideBySideImpl.SideBySideDiffResult;
import com.pribevan.track.wiki.WikiBaseBL;
import com.ralrorio.track.document.DocumentBuilder;
import com.ralrorio.track.document.EditableMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class CompareVersions {
	private static final Logger LOGGER = LogManager.getLogger(CompareVersinsJson.class);
	/**
	 * Opening-line template for a container element: element name plus its class attribute only,
	 * e.g. "<div class = \"a\" >"; used with NODE_TPL_END by traverseHtmlAndClean.
	 */
	private static final String NODE_TPL_START = "<%s class = \"%s\" >";
	private static final String NODE_TPL_END = "</%s>";

	/**
	 * Type codes passed to the JSON encoders to mark which comparison produced the result: item
	 * fields, wiki document, or single long field.
	 */
	public static int COMPARE_TYPE_ITEM = 1;
	public static int COMPARE_TYPE_WIKI = 2;
	public static int COMPARE_TYPE_LONG_FIELD = 3;
	/**
	 * Passed to convertItemVersionsToVersionBean as the maximum length of the version names
	 * offered for selection.
	 */
	public static int VERSION_NAME_MAX_LENGTH = 25;
	public static final int NO_MAX_CHARS_TO_DISPLAY = 50;
	/**
	 * The *= operator matches any div whose class attribute contains "wikiSummary" as a substring,
	 * so compound class lists also match.
	 */
	private static final String WIKI_SUMMARY_SELECTOR = "div[class*=wikiSummary]";

	/**
	 * Entry point; fieldID non-null selects the single-field comparison, otherwise the item's wiki
	 * type decides between document and field-table comparison; keepOrder false lets the method
	 * reorder the two selections.
	 */
	public static String compareVersions(Integer workItemID, Integer fieldID, Integer selectedItemIDLeft, Integer selectedItemIDRight, boolean keepOrder,
			TPersonBean personBean, Locale locale) {
		List<TWorkItemBean> itemVersions = ItemVersionBL.getItemVersions(workItemID);
		TWorkItemBean headVersion = null;
		boolean isWikiItem = false;

		try {
			// The head is loaded on its own; a selected ID equal to the head's ID resolves to this
			// bean rather than to an entry of the version list.
			headVersion = ItemBL.loadWorkItem(workItemID);
			isWikiItem = WikiBaseBL.isWikIssueType(headVersion);
		} catch (ItemLoaderException ex) {
			LOGGER.error("Failed to load item versions: " + workItemID);
			LOGGER.error(ex);
		}

		// Reached both when loading threw and when nothing was returned; the caller gets a
		// localized generic failure instead of a comparison.
		if (headVersion == null) {
			LOGGER.error("Failed to retrieve the item: " + workItemID);
			return JSONUtility.encodeJSONFailure(LocalizeUtil.getLocalizedTextFromApplicationResources("common.unexpectedError", locale));
		}

		List<VersionBean> availableVersions = ItemVersionHierarchyBL.convertItemVersionsToVersionBean(itemVersions, VERSION_NAME_MAX_LENGTH, locale);

		// Maps each stored version's object ID to its bean; for a repeated ID the later bean
		// replaces the earlier one.
		Map<Integer, TWorkItemBean> itemIDToWorkItem = itemVersions.stream().collect(HashMap::new, (map, item) -> {
			TWorkItemBean bean = map.put(item.getObjectID(), item);
		} , HashMap::putAll);

		TWorkItemBean selectedVersionLeft = null;
		if (headVersion.getObjectID().equals(selectedItemIDLeft)) {
			selectedVersionLeft = headVersion;
		} else {
			selectedVersionLeft = itemIDToWorkItem.get(selectedItemIDLeft);
		}

		TWorkItemBean selectedVersionRight = null;
		if (headVersion.getObjectID().equals(selectedItemIDRight)) {
			selectedVersionRight = headVersion;
		} else {
			selectedVersionRight = itemIDToWorkItem.get(selectedItemIDRight);
		}

		//Unless the order is to be kept, put the older version on the left and the head on the right
		if (!keepOrder && ((selectedVersionLeft.isHead() && !selectedVersionRight.isHead()) ||
				(selectedVersionLeft.getCreated().compareTo(selectedVersionRight.getCreated()) > 0 && !selectedVersionRight.isHead()))) {
			// E.g. left created after right and right not the head: the two trade places; if right
			// is the head they stay put regardless of dates.
			TWorkItemBean tmp = selectedVersionLeft;
			selectedVersionLeft = selectedVersionRight;
			selectedVersionRight = tmp;

			// The IDs are swapped along with the beans so the encoders mark as selected the same
			// versions that are shown on each side.
			selectedItemIDLeft = selectedVersionLeft.getObjectID();
			selectedItemIDRight = selectedVersionRight.getObjectID();

		}

		if (fieldID != null) {
			return compareLongFields(fieldID, selectedItemIDLeft, selectedItemIDRight, availableVersions, personBean, locale);
		} else if (isWikiItem) {
			return compareWikiItems(availableVersions, selectedVersionLeft, selectedVersionRight, selectedItemIDLeft, selectedItemIDRight, personBean, locale);
		} else {
			return compareItems(headVersion, availableVersions, selectedVersionLeft, selectedVersionRight, selectedItemIDLeft, selectedItemIDRight,
					personBean, locale);
		}

	}

	/**
	 * Fails with a generic error when the project type and item type have no versioning
	 * configuration; otherwise diffs the show-value maps of both versions field by field.
	 */
	private static String compareItems(TWorkItemBean headVersion, List<VersionBean> availableVersions, TWorkItemBean selectedItemVersionLeft,
			TWorkItemBean selectedItemVersionRight, Integer selectedItemIDLeft, Integer selectedItemIDRight, TPersonBean personBean,
			Locale locale) {

		TProjectBean project = LookupContainer.getProjectBean(headVersion.getProjectID());
		Integer itemTypeID = headVersion.getListTypeID();
		TItemTypeVersioningBean itemTypeVersioning = ItemTypeVersioningBL
				.loadByProjectTypeAndItemType(project.getProjectType(), itemTypeID);
		Integer versioningMode = itemTypeVersioning != null ? itemTypeVersioning.getVersioning() : null;
		if (itemTypeVersioning != null) {

			Set<Integer> versionedFieldIDs = new HashSet<>();
			// Only in implicit mode are the configured versioned fields collected; in any other
			// mode an empty set goes to the encoder.
			if (versioningMode.equals(ItemTypeVersioningMode.IMPLICIT.getMode())) {
				List<TVersionedFieldBean> versionedFields = VersionedFieldBL
						.loadByItemTypeVersioningID(itemTypeVersioning.getObjectID());
				if (versionedFields != null && !versionedFields.isEmpty()) {
					versionedFieldIDs = versionedFields.stream().map(bean -> bean.getField()).collect(Collectors.toSet());
				}
			}

			// Each version is turned into a report bean so both sides are compared by their
			// display values, not raw stored values.
			ShowableWorkItem itemVersionLeft = ReportBeanLoader
					.getReportBean(selectedItemVersionLeft, personBean.getObjectID(), locale);
			ShowableWorkItem itemVersionRight = ReportBeanLoader
					.getReportBean(selectedItemVersionRight, personBean.getObjectID(), locale);

			// The union of both sides' field IDs keeps a field that has a value in only one
			// version in the comparison.
			Set<Integer> allFieldIDs = new HashSet<Integer>();
			allFieldIDs.addAll(itemVersionLeft.getShowValuesMap().keySet());
			allFieldIDs.addAll(itemVersionRight.getShowValuesMap().keySet());

			Integer projectID = project.getObjectID();
			Map<Integer, TFieldConfigBean> fieldIDToBean = FieldRuntimeBL
					.getLocalizedFieldConfigs(allFieldIDs, projectID, itemTypeID, locale);

			Set<Integer> longFieldIDs = new HashSet<>();
			// A field counts as long when its type has a renderer and its runtime value type
			// equals 5; these IDs are passed separately to the encoder.
			allFieldIDs.forEach(fieldID -> {
				FieldType fieldType = FieldTypeManager.getInstance().getType(fieldID);
				if (fieldType != null && fieldType.getRendererDT() != null
						&& fieldType.getFieldTypeRT().getValueType() == 5) {
					longFieldIDs.add(fieldID);
				}
			});

			return CompareVersinsJson
					.encodeCompareResult(fieldIDToBean, itemVersionLeft.getShowValuesMap(), itemVersionRight.getShowValuesMap(), availableVersions,
							selectedItemIDLeft, selectedItemIDRight, versionedFieldIDs, longFieldIDs, allFieldIDs, COMPARE_TYPE_ITEM);

		}
		return JSONUtility.encodeJSONFailure(LocalizeUtil.getLocalizedTextFromApplicationResources("common.unexpectedError", locale));

	}

	/**
	 * Diffs the rendered documents of two wiki versions; summaries are detached first so the body
	 * and the summary are compared on their own.
	 */
	private static String compareWikiItems(List<VersionBean> availableVersions, TWorkItemBean selectedVersionLeft, TWorkItemBean selectedVersionRight,
			Integer selectedItemIDLeft, Integer selectedItemIDRight, TPersonBean personBean, Locale locale) {
		String contentARaw = getItemContent(selectedVersionLeft, personBean, locale);
		String contentBRaw = getItemContent(selectedVersionRight, personBean, locale);

		Document contentADoc = Jsoup.parseBodyFragment(contentARaw);
		Elements summaryA = contentADoc.select(WIKI_SUMMARY_SELECTOR);
		if (summaryA != null) {
			// remove() detaches the matched elements from contentADoc, but summaryA still holds
			// them, so they remain available for the separate summary diff.
			summaryA.remove();

		}
		Document contentBDoc = Jsoup.parseBodyFragment(contentBRaw);
		Elements summaryB = contentBDoc.select(WIKI_SUMMARY_SELECTOR);
		if (summaryB != null) {
			summaryB.remove();
		}

		// With leftToRight false the right version's content is given to HTMLDiff first.
		String inlineResult = compareWithDaisyDiff(contentADoc, contentBDoc, summaryA, summaryB, false, locale);

		// The side-by-side pair shows the left version's raw rendering, summary included, next to
		// a freshly recomputed copy of the same diff.
		SideBySideDiffResult sideBySideResult = getWikiSideBySideResult(contentADoc, contentBDoc, summaryA, summaryB, contentARaw, locale);
		return CompareVersinsJson
				.encodeCompareResultHtml(inlineResult, sideBySideResult, availableVersions, selectedItemIDLeft, selectedItemIDRight,
						null, COMPARE_TYPE_WIKI);

	}

	/**
	 * leftToRight only chooses the argument order for HTMLDiff; the summary diff is inserted after
	 * the first sectionDescriptionWrapper div of the body diff and is dropped when no such div
	 * exists.
	 */
	private static String compareWithDaisyDiff(Document contentADoc, Document contentBDoc, Elements summaryA, Elements summaryB,
			boolean leftToRight, Locale locale) {
		String summaryCompareResult = null;
		String contentCompareResult = null;
		if (leftToRight) {
			contentCompareResult = compareInline(contentADoc.toString(), contentBDoc.toString(), locale);
			summaryCompareResult = compareInline(summaryA.toString(), summaryB.toString(), locale);
		} else {
			contentCompareResult = compareInline(contentBDoc.toString(), contentADoc.toString(), locale);
			summaryCompareResult = compareInline(summaryB.toString(), summaryA.toString(), locale);
		}

		Document content = Jsoup.parseBodyFragment(contentCompareResult);
		Elements sectionDescriptionWrapper = content.select("div[class*=sectionDescriptionWrapper]");
		if ((sectionDescriptionWrapper != null) && (!sectionDescriptionWrapper.isEmpty())) {
			sectionDescriptionWrapper.get(0).after(summaryCompareResult);
		}

		// Returning the body's inner HTML strips the html/head/body wrapper that parseBodyFragment
		// adds.
		return content.body().html();
	}

	private static SideBySideDiffResult getWikiSideBySideResult(Document contentADoc, Document contentBDoc, Elements summaryA,
			Elements summaryB, String contentARaw, Locale locale) {
		String compareResult = compareWithDaisyDiff(contentADoc, contentBDoc, summaryA, summaryB, false, locale);
		SideBySideDiffResult sideBySideDiffResult = new SideBySideDiffResult();
		sideBySideDiffResult.setLeft(contentARaw);
		sideBySideDiffResult.setRight(compareResult);

		return sideBySideDiffResult;
	}

	/**
	 * Returns null if either side is null rather than diffing against an empty string.
	 */
	private static String compareInline(String contentLeft, String contentRight, Locale locale) {
		if (contentLeft != null && contentRight != null) {
			return HTMLDiff.makeHtmlDiff(contentLeft, contentRight, locale);
		} else {
			return null;
		}
	}

	/**
	 * Flattens an HTML fragment into diffable lines, e.g. <div class="a">Hi<p id="x">Yo</p></div>
	 * gives "<div class = \"a\" >", "Hi", "<p>Yo</p>", "</div>". Only element children of the body
	 * are walked, so bare text directly inside the body yields no line.
	 */
	private static List<String> clean(String content) {
		List<String> result = new ArrayList<>();

		Document newDocument = Jsoup.parseBodyFragment(content);
		traverseHtmlAndClean(newDocument.body().children(), result);

		return result;
	}

	private static void traverseHtmlAndClean(Elements elements, List<String> result) {
		for (Element element : elements) {
			// A container's own text is emitted right after its opening line, before all child
			// lines, wherever it stood among the children.
			if (element.children() != null && (!element.children().isEmpty())) {
				String nodeName = element.nodeName();
				result.add(String.format(NODE_TPL_START, nodeName, element.attr("class")));
				String ownPlainText = element.ownText();
				if (ownPlainText != null && (!ownPlainText.isEmpty())) {
					result.add(ownPlainText);
				}
				traverseHtmlAndClean(element.children(), result);
				result.add(String.format(NODE_TPL_END, nodeName));
			} else {
				// Removing id and href makes leaf lines that differ only in those attributes
				// compare as equal.
				element.removeAttr("id");
				element.removeAttr("href");

				String elementStr = element.toString();
				// Line breaks are stripped so each leaf stays a single line once the list is
				// joined with "\n" and diffed line by line.
				elementStr = elementStr.replace("\n", "").replace("\r", "");
				elementStr = elementStr.trim();

				result.add(elementStr); 
			}
		}

	}


	/**
	 * The head is rendered live in view mode from fresh report beans, while older versions come
	 * from their stored wiki document content.
	 */
	private static String getItemContent(TWorkItemBean workItemBean, TPersonBean personBean, Locale locale) {
		if (workItemBean.isHead()) {
			ReportBeans reportBeans = LoadWikiItems.getReportBeansForHeadWikiItem(workItemBean, personBean, locale);
			EditableMode editableMode = EditableMode.valueOf(EditableMode.VIEW.getMode());
			DocumentBuilder documentBuilder = new DocumentBuilder(workItemBean.getObjectID(), workItemBean, reportBeans, false,
					personBean.getObjectID(), editableMode, false, false, false, false, false, locale);
			return documentBuilder.createDocument();
			
		} else {
			return ItemVersionHierarchyBL.getNonHeadWikiDocumentContent(workItemBean.getObjectID(), false, false, false, false, personBean, locale);
		}
		
	}

	/**
	 * Compares one field across two versions loaded by ID; any result count other than two from
	 * the loader ends in a failure payload.
	 */
	public static String compareLongFields(Integer fieldID, Integer selectedItemIDLeft, Integer selectedItemIDRight,
			List<VersionBean> availableVersions,
			TPersonBean personBean, Locale locale) {

		Integer personID = personBean.getObjectID();
		//Load selected Items
		
		List<TWorkItemBean> items = ItemBL.loadByWorkItemKeys(new int[] { selectedItemIDLeft, selectedItemIDRight });
		if (items != null && items.size() == 2) {
			TWorkItemBean leftItem;
			TWorkItemBean rightItem;
			// The loader's result order is not relied on; the first bean is matched against the
			// left ID to decide which side it belongs to.
			if (items.get(0).getObjectID().equals(selectedItemIDLeft)) {
				leftItem = items.get(0);
				rightItem = items.get(1);
			} else {
				leftItem = items.get(1);
				rightItem = items.get(0);
			}
			ShowableWorkItem leftItemSw = ReportBeanLoader.getReportBean(leftItem, personID, locale);
			ShowableWorkItem rightItemSw = ReportBeanLoader.getReportBean(rightItem, personID, locale);


			// The field configuration is taken from the left item's project and item type and then
			// used for both sides.
			Integer projectID = leftItemSw.getWorkItemBean().getProjectID();
			Integer itemTypeID = leftItemSw.getWorkItemBean().getListTypeID();
			TFieldConfigBean fieldCfg = FieldRuntimeBL
					.getLocalizedFieldConfig(fieldID, projectID, itemTypeID, locale);
			
			String fieldName = null;
			if (fieldCfg != null) {
				fieldCfg = LocalizeUtil.localizeFieldConfig(fieldCfg, locale);
				fieldName = fieldCfg.getLabel();
			}

			// The field's display values (HTML) are compared, not its stored raw values.
			String fieldLeftValue = leftItemSw.getShowValue(fieldID);
			String fieldRightValue = rightItemSw.getShowValue(fieldID);


			List<String> contentALines = clean(fieldLeftValue);
			List<String> contentBLines = clean(fieldRightValue);

			

			String contentA = contentALines.stream().collect(Collectors.joining("\n"));
			String contentB = contentBLines.stream().collect(Collectors.joining("\n"));

			// As in the wiki path, the right version is given to HTMLDiff first.
			String inlineResult = compareInline(contentB, contentA, locale);
			
			ComparisonStrategy strategy = new JavaDiffUtils();
			// The side-by-side diff works on the cleaned line lists directly, left then right, so
			// each list entry is one comparable line.
			SideBySideDiffResult sideBySideResult = strategy.compare(contentALines, contentBLines);
			
			return CompareVersinsJson.encodeCompareResultHtml(inlineResult, sideBySideResult, availableVersions,
					selectedItemIDLeft, selectedItemIDRight, fieldName, COMPARE_TYPE_LONG_FIELD);

		} 
		// Unlike the other failure paths, this one encodes the number 0 rather than a localized
		// message.
		return JSONUtility.encodeJSONFailure(Integer.valueOf(0));
	}
	

}
