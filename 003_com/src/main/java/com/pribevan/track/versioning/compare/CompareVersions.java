/*
 * Builds a JSON answer comparing two stored versions of a work item in one of three ways: field by
 * field, as two rendered wiki documents, or for a single long field. compareVersions loads the
 * item's versions and its head and resolves the two requested IDs against them. Unless told to
 * keep the order, it swaps the pair so the older version sits on the left. It then dispatches to
 * compareLongFields, compareWikiItems or compareItems, each of which builds an inline HTML diff
 * and a side-by-side diff, or display-value maps, and hands them to CompareVersinsJson for
 * encoding. Lookup problems are answered with a localized JSON failure message.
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
import com.pribevan.track.beans.base.BaseTVersionedFieldBean;
import com.pribevan.track.beans.base.BaseTWorkItemBean;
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
import com.pribevan.track.versioning.compare.compareSideBySideImpl.DaisyDiff;
import com.pribevan.track.versioning.compare.compareSideBySideImpl.JavaDiffUtils;
import com.pribevan.track.versioning.compare.compareSideBySideImpl.SideBySideDiffResult;
import com.pribevan.track.wiki.WikiBaseBL;
import com.ralrorio.track.document.DocumentBuilder;
import com.ralrorio.track.document.EditableMode;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.sax.TransformerHandler;
import javax.xml.transform.stream.StreamResult;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.outerj.daisy.diff.HtmlCleaner;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;

/**
 * Holds only static members, so calls share no state apart from the logger and the constants.
 */
public class CompareVersions {

    private static final Logger LOGGER = LogManager.getLogger(CompareVersinsJson.class);
    /**
     * Opening-tag template used by traverseHtmlAndClean that keeps only the element's class
     * attribute, e.g. a div with class x becomes <div class = "x" >.
     */
    private static final String NODE_TPL_START = "<%s class = \"%s\" >";
    private static final String NODE_TPL_END = "</%s>";
    /**
     * Type markers passed to the JSON encoder so the result says which of the three comparison
     * paths produced it.
     */
    public static int COMPARE_TYPE_ITEM = 1;
    public static int COMPARE_TYPE_WIKI = 2;
    public static int COMPARE_TYPE_LONG_FIELD = 3;
    /**
     * Length limit passed on when the loaded versions are converted to VersionBean entries for the
     * version selector.
     */
    public static int VERSION_NAME_MAX_LENGTH = 25;
    public static final int NO_MAX_CHARS_TO_DISPLAY = 50;


    /**
     * Returns a JSON string. A non-null fieldID selects the long-field comparison, otherwise the
     * item's wiki type decides between document and field comparison; keepOrder suppresses the
     * older-left reordering.
     */
    public static String compareVersions(Integer workItemID, Integer fieldID, Integer selectedItemIDLeft,
                                         Integer selectedItemIDRight,
                                         boolean keepOrder, TPersonBean personBean, Locale locale) {
        List<TWorkItemBean> itemVersions = ItemVersionBL.getItemVersions(workItemID);
        TWorkItemBean headVersion = null;
        boolean isWikiItem = false;

        try {
            // If loading throws, the exception is logged and headVersion stays null, so the check
            // below answers with the generic failure.
            headVersion = ItemBL.loadWorkItem(workItemID);
            isWikiItem = WikiBaseBL.isWikIssueType(headVersion);
        } catch (ItemLoaderException ex) {
            LOGGER.error("Failed to load item versions: " + workItemID);
            LOGGER.error(ex);
        }
        if (headVersion == null){
             LOGGER.error("Failed to retrieve the item: " + workItemID);
             return JSONUtility.encodeJSONFailure(
                     LocalizeUtil.getLocalizedTextFromApplicationResources("common.unexpectedError", locale));
        }

        List<VersionBean> availableVersions =
                ItemVersionHierarchyBL.convertItemVersionsToVersionBean(itemVersions, VERSION_NAME_MAX_LENGTH, locale);
        // The merge function keeps the first bean when two versions share an object ID, so toMap
        // does not throw on duplicates.
        Map<Integer, TWorkItemBean> itemIDToWorkItem = itemVersions.stream()
                .collect(Collectors.toMap(BaseTWorkItemBean::getObjectID, bean -> bean, (b1, b2) -> b1));

        TWorkItemBean selectedVersionLeft = null;
        // The head is matched against the freshly loaded head bean before the version map is
        // consulted.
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

        // An ID that matches neither the head nor any loaded version, null included, ends the
        // comparison with a failure.
        if (selectedVersionLeft == null || selectedVersionRight == null) {
            LOGGER.error("The selected versions " + selectedItemIDLeft + " and " + selectedItemIDRight
                    + " are not versions of the item: " + workItemID);
            return JSONUtility.encodeJSONFailure(
                    LocalizeUtil.getLocalizedTextFromApplicationResources("common.unexpectedError", locale));
        }

        // Unless the order is to be kept, the older version goes to the left and the head to the right
        if (!keepOrder && ((selectedVersionLeft.isHead() && !selectedVersionRight.isHead()) || (selectedVersionLeft.getCreated().compareTo(selectedVersionRight.getCreated()) > 0 && !selectedVersionRight.isHead()))) {
            // The swap happens when the left is the head and the right is not, or when the left
            // was created later than a non-head right. Example: left created at 10:00 and right at
            // 09:00, neither head, gives a swap; if the right is the head, nothing moves.
            TWorkItemBean tmp = selectedVersionLeft;
            selectedVersionLeft = selectedVersionRight;
            selectedVersionRight = tmp;
            // The IDs are swapped too, so the chosen comparison path and the JSON selector report
            // the same order as the beans.
            selectedItemIDLeft = selectedVersionLeft.getObjectID();
            selectedItemIDRight = selectedVersionRight.getObjectID();
        }

        // A field ID takes precedence over the wiki check, so a long field of a wiki item is still
        // compared as a field.
        if (fieldID != null) {
            return compareLongFields(fieldID, selectedItemIDLeft, selectedItemIDRight, availableVersions, personBean, locale);
        } else if (isWikiItem) {
            return compareWikiItems(availableVersions, selectedVersionLeft, selectedVersionRight, selectedItemIDLeft, selectedItemIDRight, personBean, locale);
        }
        return compareItems(headVersion, availableVersions, selectedVersionLeft, selectedVersionRight, selectedItemIDLeft, selectedItemIDRight, personBean, locale);
    }

    /**
     * Compares the display values of every field of the two versions. This only works when a
     * versioning configuration exists for the project type and item type; otherwise the generic
     * failure is returned.
     */
    private static String compareItems(TWorkItemBean headVersion, List<VersionBean> availableVersions,
                                       TWorkItemBean selectedItemVersionLeft, TWorkItemBean selectedItemVersionRight,
                                       Integer selectedItemIDLeft, Integer selectedItemIDRight, TPersonBean personBean, Locale locale) {
        final TProjectBean project = LookupContainer.getProjectBean(headVersion.getProjectID());
        Integer itemTypeID = headVersion.getListTypeID();
        TItemTypeVersioningBean itemTypeVersioning = ItemTypeVersioningBL.loadByProjectTypeAndItemType(project.getProjectType(), itemTypeID);
        Integer versioningMode = itemTypeVersioning != null ? itemTypeVersioning.getVersioning() : null;

        if (itemTypeVersioning != null) {
            Set<Integer> versionedFieldIDs = new HashSet<>();

            // Only in implicit mode are the configured versioned fields collected; in every other
            // mode the set stays empty and is passed on empty.
            if (versioningMode.equals(ItemTypeVersioningMode.IMPLICIT.getMode())) {
                List<TVersionedFieldBean> versionedFields = VersionedFieldBL.loadByItemTypeVersioningID(itemTypeVersioning.getObjectID());
                if (versionedFields != null && !versionedFields.isEmpty()) {
                    versionedFieldIDs = versionedFields.stream().map(BaseTVersionedFieldBean::getField).collect(Collectors.toSet());
                }
            }

            // The report beans supply a display string per field ID, and the union of both key
            // sets covers fields present in only one version.
            ShowableWorkItem itemVersionLeft = ReportBeanLoader.getReportBean(selectedItemVersionLeft, personBean.getObjectID(), locale);
            ShowableWorkItem itemVersionRight = ReportBeanLoader.getReportBean(selectedItemVersionRight, personBean.getObjectID(), locale);
            Set<Integer> allFieldIDs = new HashSet<>();
            allFieldIDs.addAll(itemVersionLeft.getShowValuesMap().keySet());
            allFieldIDs.addAll(itemVersionRight.getShowValuesMap().keySet());
            Integer projectID = project.getObjectID();
            Map<Integer, TFieldConfigBean> fieldIDToBean =
                    FieldRuntimeBL.getLocalizedFieldConfigs(allFieldIDs, projectID, itemTypeID, locale);
            Set<Integer> longFieldIDs = new HashSet<>();

            // Fields whose type has a DT renderer and a runtime value type of 5 are reported to
            // the encoder as long fields, separate from the full field set.
            allFieldIDs.forEach(fieldID -> {
                FieldType fieldType = FieldTypeManager.getInstance().getType(fieldID);
                if (fieldType != null && fieldType.getRendererDT() != null &&
                        fieldType.getFieldTypeRT().getValueType() == 5) {
                    longFieldIDs.add(fieldID);
                }
            });

            // Both value maps are passed whole; the encoder receives the field configs for labels
            // plus the three ID sets to decide how each field is shown.
            return CompareVersinsJson.encodeCompareResult(fieldIDToBean, itemVersionLeft.getShowValuesMap(),
                    itemVersionRight.getShowValuesMap(), availableVersions, selectedItemIDLeft, selectedItemIDRight,
                    versionedFieldIDs, longFieldIDs, allFieldIDs, COMPARE_TYPE_ITEM);
        }
        return JSONUtility.encodeJSONFailure(
                LocalizeUtil.getLocalizedTextFromApplicationResources("common.unexpectedError", locale));
    }

    /**
     * Renders both versions as complete HTML documents and compares them. The inline diff receives
     * the right version's content as its first argument and the left one as its second, while
     * Daisy Diff receives them left first. No field name is sent because the whole document is
     * compared.
     */
    private static String compareWikiItems(List<VersionBean> availableVersions,
                                           TWorkItemBean selectedVersionLeft, TWorkItemBean selectedVersionRight,
                                           Integer selectedItemIDLeft, Integer selectedItemIDRight, TPersonBean personBean, Locale locale) {
        String contentARaw = getItemContent(selectedVersionLeft, personBean, locale);
        String contentBRaw = getItemContent(selectedVersionRight, personBean, locale);

        String inlineResult = compareInline(contentBRaw, contentARaw, locale);
        // Side by side comparison with Daisy Diff
        SideBySideDiffResult sideBySideResult = DaisyDiff.comapre(contentARaw, contentBRaw, locale);

        return CompareVersinsJson.encodeCompareResultHtml(inlineResult, sideBySideResult,
                availableVersions, selectedItemIDLeft, selectedItemIDRight, null, COMPARE_TYPE_WIKI);
    }

    /**
     * Returns null when either side is null, so the encoded inline result can be null.
     */
    private static String compareInline(String contentLeft, String contentRight, Locale locale) {
        if (contentLeft != null && contentRight != null) {
            return HTMLDiff.makeHtmlDiff(contentLeft, contentRight, locale);
        }
        return null;
    }

    /**
     * Parses the fragment with Jsoup, serializes the body again, splits on line breaks and trims
     * each line. The returned list is a fixed-size view over the array.
     */
    private static List<String> convertContentToList(String content) {
        Document newDocument = Jsoup.parseBodyFragment(content);
        String[] contentArr = newDocument.body().html().split("\n");
        for (int i = 0; i < contentArr.length; i++) {
            contentArr[i] = contentArr[i].trim();
        }
        return Arrays.asList(contentArr);
    }

    /**
     * Flattens an HTML fragment into one string per tag or text piece so that a line-based diff
     * can align the pieces.
     */
    private static List<String> clean(String content) {
        List<String> result = new ArrayList<>();
        Document newDocument = Jsoup.parseBodyFragment(content);
        traverseHtmlAndClean(newDocument.body().children(), result);
        return result;
    }

    /**
     * An element with child elements becomes an opening line, a line with its own text if it has
     * any, the lines of its children, and a closing line. A leaf element loses its id and href
     * attributes and is serialized on a single line with line breaks removed. Example: a paragraph
     * with class a containing the text Hi and a bold leaf with id x yields <p class = "a" >, Hi,
     * the bold tag without id, and </p>. Text lying directly in the body is not collected, because
     * only element children are walked.
     */
    private static void traverseHtmlAndClean(Elements elements, List<String> result) {
        for (Element element : elements) {
            if (element.children() != null && !element.children().isEmpty()) {
                String nodeName = element.nodeName();
                result.add(String.format(NODE_TPL_START, nodeName, element.attr("class")));
                String ownPlainText = element.ownText();
                // Own text is emitted before the children, so text that follows a child element
                // inside the same parent appears ahead of that child's lines.
                if (ownPlainText != null && !ownPlainText.isEmpty()) {
                    result.add(ownPlainText);
                }
                traverseHtmlAndClean(element.children(), result);
                result.add(String.format(NODE_TPL_END, nodeName));
            } else {
                element.removeAttr("id");
                element.removeAttr("href");
                String elementStr = element.toString();
                elementStr = elementStr.replace("\n", "").replace("\r", "");
                elementStr = elementStr.trim();
                result.add(elementStr);
            }
        }
    }

    /**
     * The head version is rendered live through DocumentBuilder in view mode with its report
     * beans; older versions come from the stored version content.
     */
    private static String getItemContent(TWorkItemBean workItemBean, TPersonBean personBean, Locale locale) {
        if (workItemBean.isHead()) {
            ReportBeans reportBeans = LoadWikiItems.getReportBeansForHeadWikiItem(workItemBean, personBean, locale);
            EditableMode editableMode = EditableMode.valueOf(EditableMode.VIEW.getMode());
            DocumentBuilder documentBuilder = new DocumentBuilder(
                    workItemBean.getObjectID(), workItemBean, reportBeans, false, personBean.getObjectID(),
                    editableMode, false, false, false, false, locale);
            return documentBuilder.createDocument();
        } else {
            return ItemVersionHierarchyBL.getNonHeadWikiDocumentContent(
                    workItemBean.getObjectID(), false, false, false, personBean, locale);
        }
    }

    /**
     * Compares one field of two versions. Exactly two beans must come back, so identical left and
     * right IDs, or a missing version, end in the failure encoded with 0.
     */
    public static String compareLongFields(Integer fieldID, Integer selectedItemIDLeft, Integer selectedItemIDRight, List<VersionBean> availableVersions, TPersonBean personBean, Locale locale) {
        Integer personID = personBean.getObjectID();
        List<TWorkItemBean> items = ItemBL.loadByWorkItemKeys(new int[]{selectedItemIDLeft, selectedItemIDRight});

        if (items != null && items.size() == 2) {
            TWorkItemBean leftItem, rightItem;
            // The loaded list's order is not relied on; each bean is matched to its side by object
            // ID.
            if (items.get(0).getObjectID().equals(selectedItemIDLeft)) {
                leftItem = items.get(0);
                rightItem = items.get(1);
            } else {
                leftItem = items.get(1);
                rightItem = items.get(0);
            }

            ShowableWorkItem leftItemSw = ReportBeanLoader.getReportBean(leftItem, personID, locale);
            ShowableWorkItem rightItemSw = ReportBeanLoader.getReportBean(rightItem, personID, locale);
            // The project and item type of the left version alone determine which field
            // configuration supplies the label.
            Integer projectID = leftItemSw.getWorkItemBean().getProjectID();
            Integer itemTypeID = leftItemSw.getWorkItemBean().getListTypeID();

            TFieldConfigBean fieldCfg = FieldRuntimeBL.getLocalizedFieldConfig(fieldID, projectID, itemTypeID, locale);
            String fieldName = null;
            // Without a field configuration the label stays null and is encoded as such.
            if (fieldCfg != null) {
                fieldCfg = LocalizeUtil.localizeFieldConfig(fieldCfg, locale);
                fieldName = fieldCfg.getLabel();
            }

            String fieldLeftValue = leftItemSw.getShowValue(fieldID);
            String fieldRightValue = rightItemSw.getShowValue(fieldID);
            // Both values are flattened into per-tag lines. The inline diff works on the lines
            // joined by line breaks, while JavaDiffUtils aligns the line lists directly for the
            // side-by-side view.
            List<String> contentALines = clean(fieldLeftValue);
            List<String> contentBLines = clean(fieldRightValue);
            String contentA = contentALines.stream().collect(Collectors.joining("\n"));
            String contentB = contentBLines.stream().collect(Collectors.joining("\n"));
            String inlineResult = compareInline(contentA, contentB, locale);

            // Side by side comparison with java diff
            ComparisonStrategy strategy = new JavaDiffUtils();
            SideBySideDiffResult sideBySideResult = strategy.compare(contentALines, contentBLines);

            return CompareVersinsJson.encodeCompareResultHtml(inlineResult, sideBySideResult,
                    availableVersions, selectedItemIDLeft, selectedItemIDRight, fieldName, COMPARE_TYPE_LONG_FIELD);
        }

        return JSONUtility.encodeJSONFailure(0);
    }

    /**
     * Runs content through the Daisy Diff HtmlCleaner and serializes the SAX events as HTML
     * without an XML declaration or indentation. The content is read as bytes in the platform
     * default charset. Returns null for null input and, after logging, for any exception.
     */
    private static String cleanHTML(String content) {
        if (content != null) {
            try {
                HtmlCleaner cleaner = new HtmlCleaner();

                StringWriter finalResult = new StringWriter();
                SAXTransformerFactory tf = (SAXTransformerFactory) SAXTransformerFactory.newInstance();
                TransformerHandler result = tf.newTransformerHandler();
                result.getTransformer().setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
                result.getTransformer().setOutputProperty(OutputKeys.INDENT, "no");
                result.getTransformer().setOutputProperty(OutputKeys.METHOD, "html");

                result.setResult(new StreamResult(finalResult));

                // The transformer handler acts as the cleaner's SAX sink, so the cleaned markup is
                // written straight into finalResult.
                ContentHandler postProcess = result;
                InputStream contentAIS = new ByteArrayInputStream(content.getBytes());
                InputSource oldSource = new InputSource(contentAIS);
                cleaner.cleanAndParse(oldSource, postProcess);
                return finalResult.toString();

            } catch (Exception ex) {
                LOGGER.error(ex);
            }
        }
        return null;
    }


}
