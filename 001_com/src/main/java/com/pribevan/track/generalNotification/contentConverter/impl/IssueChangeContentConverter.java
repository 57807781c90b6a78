/*
 * Builds the display bean for an item-change notification, and converts the stored change content
 * to and from JSON. createHtmlNotificationBean joins the short and long field changes and keeps
 * only the first one. It turns that change into a HistoryEntry with a localized change text and
 * cleaned values, and files it as a regular or a long entry. The change type, computed from the
 * field IDs, also picks the icon. serializeIntoJson and deserializeFromJson use the same JsonField
 * key names, so the two must stay in step.
 */
package com.pribevan.track.generalNotification.contentConverter.impl;

import com.pribevan.track.beans.TFieldChangeBean;
import com.pribevan.track.beans.TGeneralNotificationBean;
import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.fieldType.constants.BooleanFields;
import com.pribevan.track.fieldType.constants.SystemFields;
import com.pribevan.track.fieldType.runtime.base.FieldChange;
import com.pribevan.track.fieldType.runtime.base.IFieldTypeRT;
import com.pribevan.track.fieldType.runtime.base.LookupContainer;
import com.pribevan.track.fieldType.types.FieldTypeManager;
import com.pribevan.track.generalNotification.beans.BaseNotificationContentBean;
import com.pribevan.track.generalNotification.beans.IssueChangeContentBean;
import com.pribevan.track.generalNotification.contentConverter.IContentConverter;
import com.pribevan.track.generalNotification.renderer.HtmlNotificationBean;
import com.pribevan.track.item.history.HistoryEntry;
import com.pribevan.track.item.history.HistoryLoaderBL;
import com.pribevan.track.item.itemDetailTab.ItemDetailBL;
import com.pribevan.track.macro.MacroContext;
import com.pribevan.track.macro.MacroReplaceInNonWikiEnvBL;
import com.pribevan.track.macro.person.MacroPersonBL;
import com.pribevan.track.resources.LocalizeUtil;
import com.pribevan.track.util.DateTimeUtils;
import com.pribevan.track.util.HTMLDiff;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.stream.Collectors;

import net.sf.json.JSONObject;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jsoup.Jsoup;
import org.jsoup.safety.Whitelist;

public class IssueChangeContentConverter extends BaseContentConverter implements IContentConverter {
	private static final Logger LOGGER = LogManager.getLogger(IssueChangeContentConverter.class);

	@Override
	public HtmlNotificationBean createHtmlNotificationBean(TGeneralNotificationBean generalNotificationBean,
			BaseNotificationContentBean generalNotificationContentBean, TWorkItemBean workItemBean, String projectLabel,
			String itemID, Integer personID, Locale locale) {
		LOGGER.debug("Creating Issue change HTML notification bean from DB bean");
		// The cast means any other kind of content bean fails here with a ClassCastException. The
		// method returns null when there is no field change; otherwise the result holds exactly
		// one history entry.
		IssueChangeContentBean issueChangeContentBean = (IssueChangeContentBean) generalNotificationContentBean;
		// get the field changes
		
		List<FieldChange> allFieldChanges = issueChangeContentBean.getShortFieldChanges();		
		boolean withChildren = true;
		boolean longEntriesSeparate = true;
		// A null short list is replaced by an empty one so the long changes can still be appended
		// after it.
		if (allFieldChanges == null) {
			allFieldChanges = new ArrayList<>();
		}
		allFieldChanges.addAll(issueChangeContentBean.getLongFieldChanges());		
		// just take the first entry
		List<FieldChange> fieldChanges = new ArrayList<>();
		// Only the first merged change is rendered. For short changes [A, B] and long changes [C],
		// the merged list is [A, B, C] and fieldChanges becomes the one-element view [A].
		if (allFieldChanges.size()>=1) 
			fieldChanges = allFieldChanges.subList(0, 1);
		else 
			fieldChanges.addAll(allFieldChanges);
		
		if (fieldChanges != null && !fieldChanges.isEmpty()) {
			LOGGER.debug("Size of fieldChanges: " + fieldChanges.size());
			Set<Integer> fieldIDs = fieldChanges.stream().map(e -> e.getFieldID()).collect(Collectors.toSet());
			List<HistoryEntry> historyEntries = new ArrayList<HistoryEntry>();
			List<HistoryEntry> historyLongEntries = new ArrayList<HistoryEntry>();
			Iterator<FieldChange> itrFieldChanges = fieldChanges.iterator();
			// The type is derived from the set of field IDs of the kept change. It steers both the
			// change-text branch below and the icon choice.
			int type = HistoryLoaderBL.getType(fieldIDs);
			boolean hasInlinePerson = false;			
			while (itrFieldChanges.hasNext()) { // build the history entries
				FieldChange fieldChange = itrFieldChanges.next();
				Integer fieldID = fieldChange.getFieldID();				
				// Fields whose runtime value type is 1 or 5 map to the compound history key; every
				// other field keeps its own ID as key.
				Integer fieldKey = getFieldKey(fieldID);				
				HistoryEntry historyEntry = new HistoryEntry();			
				historyEntry.setFieldLabel(fieldChange.getLocalizedFieldLabel());
				String newValue = fieldChange.getNewShowValue();
				String oldValue = fieldChange.getOldShowValue();				
				// withChildren is fixed to true, so this depends only on the field key. For start
				// or end dates with new value "N" and old value "O", newValue becomes "N (O)". A
				// null or blank old value leaves newValue unchanged.
				if (withChildren && (SystemFields.INTEGER_STARTDATE.equals(fieldKey) || SystemFields.INTEGER_ENDDATE.equals(fieldKey))) {					
					//concatenate show values for start, end date
					if (oldValue != null && !"".equals(oldValue.trim())) {
						newValue = newValue + " (" + oldValue + ")";
					}
				}
				boolean isLongField= false;
				
				if (isLongField) {
					// differences are computed for a long field (rich text)
					MacroContext macroContext = new MacroContext(personID,locale,true);
					macroContext.setActualItemBean(workItemBean);
					String newValueFormatted = MacroReplaceInNonWikiEnvBL.replaceMacrosInHtml(newValue, macroContext);
					String oldValueFormatted = MacroReplaceInNonWikiEnvBL.replaceMacrosInHtml(oldValue, macroContext);
					String diff = null;
					if (SystemFields.INTEGER_COMMENT.equals(fieldKey)) {
						// for comments no difference is computed
						if (oldValueFormatted != null) {
							diff = oldValueFormatted;
						} else {
							diff = newValueFormatted;
						}
					} else {
						// compute the difference
						try {
							diff = HTMLDiff.makeHtmlDiff(newValueFormatted, oldValueFormatted, locale);
						} catch (Exception ex) {
							LOGGER.error(" can't create diff: " + ex.getMessage());
							if(LOGGER.isDebugEnabled()) {
								LOGGER.error(ExceptionUtils.getStackTrace(ex));
							}
						}
					}
					if (diff != null) {
						diff = ItemDetailBL.formatHTML(diff);
					}
					if (newValue != null) {
						Set<Integer> personIDs = MacroPersonBL.getInlinePersonIDs(newValue);
						if (personIDs != null && !personIDs.isEmpty()) {
							hasInlinePerson = true;
						}
					}
					historyEntry.setDiff(elideText(diff, null));
				}
				String changedText;
				// For type 7 the emptiness test uses the local newValue, which may hold the joined
				// date text. The span, however, shows the raw show value from the change.
				if (type==7) {
					//for edit operations the label and the value are rendered directly
					changedText = "<strong>"+fieldChange.getLocalizedFieldLabel() +"</strong> ";
					if (newValue != null && newValue.length() > 0) {
						changedText = changedText +
								"<span class=\"histNewValue\">"+fieldChange.getNewShowValue()+"</span>";
					} else {						
						changedText = changedText +
								"<span class=\"histOldValue\">"+fieldChange.getOldShowValue()+"</span>";
					}					
				} else {//the history compound template for add or delete operations
					// Key choice: if both values are non-empty, the base key gets label, old and
					// new. If only the new value is present, ".oldValueNull" gets label and new.
					// Otherwise ".newValueNull" gets label and old, which also covers both values
					// being empty.
					StringBuilder tkey = new StringBuilder("item.history.changeTextSimpleField");
					if (isLongField) {
						tkey = new StringBuilder("item.history.changeTextLongField");
					}
					if (newValue != null && newValue.length() > 0 && oldValue != null && oldValue.length() > 0) {
						changedText = LocalizeUtil.getParametrizedString(tkey.toString(),
								new Object[] { fieldChange.getLocalizedFieldLabel(), 
										fieldChange.getOldShowValue(),
										fieldChange.getNewShowValue() },
										locale);
					} else {
						if (newValue != null && newValue.length() > 0) {
							tkey.append(".oldValueNull");
							changedText = LocalizeUtil.getParametrizedString(tkey.toString(),
									new Object[] { fieldChange.getLocalizedFieldLabel(), 
											fieldChange.getNewShowValue()},
											locale);
						} else {
							tkey.append(".newValueNull");
							changedText = LocalizeUtil.getParametrizedString(tkey.toString(),
									new Object[] { fieldChange.getLocalizedFieldLabel(), 
											fieldChange.getOldShowValue()},
											locale);
						}
					}
				}
				// Jsoup's simpleText whitelist keeps only basic inline tags such as strong, b, i,
				// em and u. So for type 7 the strong label survives, while the span tags are
				// dropped and their text is kept. A null newValue is cleaned as an empty string.
				historyEntry.setNewValue(elideText(Jsoup.clean(newValue != null ? newValue : "", Whitelist.simpleText()), null));
				historyEntry.setChangedText(elideText(Jsoup.clean(changedText, Whitelist.simpleText()), null));

				// Entries under the compound history key lose their field label.
				if (longEntriesSeparate && fieldKey.intValue() == TFieldChangeBean.COMPOUND_HISTORY_FIELD.intValue()) {
					//in case of long field changes (like description)
					historyEntry.setFieldLabel(null); 
				}
				// Long fields get their already cleaned new value reformatted. Field IDs other
				// than 21 and 23 go through formatHTML, while 21 and 23 get macro replacement. The
				// result is then cleaned and elided once more.
				boolean fieldIsLong = HistoryLoaderBL.isLong(fieldKey);
				if (fieldIsLong) {
					String showValue;
					if (fieldID.intValue() != 21 && fieldID.intValue() != 23) {
						showValue = ItemDetailBL.formatHTML(historyEntry.getNewValue());
					} else {
						MacroContext macroContext = new MacroContext(personID,locale,true);
						showValue = MacroReplaceInNonWikiEnvBL.replaceMacrosInHtml(historyEntry.getNewValue(), macroContext);
					}
					historyEntry.setNewValue(elideText(Jsoup.clean(showValue, Whitelist.simpleText()), null));					
				}
				// Because longEntriesSeparate is true, long fields go only to historyLongEntries
				// and all others go to historyEntries.
				if (longEntriesSeparate && fieldIsLong) {
					historyLongEntries.add(historyEntry);
				} else {
					historyEntries.add(historyEntry);
				}
			}

			// An unknown author yields a null bean; in that case the name is set to an empty
			// string below.
			TPersonBean changedByPerson = LookupContainer.getPersonBean(generalNotificationContentBean.getChangedBy());
			HtmlNotificationBean htmlNotificationBean = new HtmlNotificationBean();
			if (workItemBean != null) {
				// Title and work item ID are set only when an item bean is given. The synopsis is
				// shortened to 32 characters by elideLongText.
				htmlNotificationBean.setTitle(elideLongText(workItemBean.getSynopsis(), 32));
				htmlNotificationBean.setWorkItemID(workItemBean.getObjectID());
			} else {
				LOGGER.debug("The workItemBean is null");
			}
			htmlNotificationBean.setPersonID(generalNotificationContentBean.getChangedBy());
			htmlNotificationBean.setChangedByName(changedByPerson != null ? changedByPerson.getName() : "");
			htmlNotificationBean.setLastEdit(generalNotificationBean.getCreated());
			htmlNotificationBean.setType(type);
			// hasInlinePerson can switch the icon for type -2; see getIconName.
			htmlNotificationBean.setIconName(getIconName(type, hasInlinePerson));
			htmlNotificationBean.setHistoryEntries(historyEntries);
			htmlNotificationBean.setHistoryLongEntries(historyLongEntries);
			htmlNotificationBean.setRenderType(generalNotificationContentBean.getRenderType());
			htmlNotificationBean.setProject(projectLabel);
			htmlNotificationBean
					.setRead(BooleanFields.fromStringToBoolean(generalNotificationBean.getMessageRead()));
			// A null item ID becomes an empty string here.
			htmlNotificationBean.setItemID(itemID != null ? itemID : "");
			htmlNotificationBean.setDateFormatted(
					DateTimeUtils.getInstance().formatDateAgo(generalNotificationBean.getCreated(), locale));
			return htmlNotificationBean;

		} else {
			LOGGER.debug("The field changes list is null.");
			return null;
		}
	}
	
	/**
	 * A field whose runtime type cannot be found (null) keeps its own ID. The compound key is
	 * unboxed to the int return value.
	 */
	private static int getFieldKey(Integer fieldID) {
		IFieldTypeRT fieldTypeRT = FieldTypeManager.getFieldTypeRT(fieldID);		
		if (fieldTypeRT != null && (fieldTypeRT.getValueType() == 1 || 
				fieldTypeRT.getValueType() == 5)) {			
			return TFieldChangeBean.COMPOUND_HISTORY_FIELD;
		}
		return fieldID;
	}
	
	/**
	 * Get the name of the icon associated with the notification type
	 */
	private static String getIconName(Integer type, boolean hasInlinePerson) {
		String iconName = HistoryLoaderBL.getIconByType(type);
		// Only type -2 combined with an inline person overrides the icon looked up by type.
		if (type.equals(-2) && hasInlinePerson) {
			iconName = "atSign.png";
		}
		return iconName;
	}
	
	@Override
	public String serializeIntoJson(BaseNotificationContentBean baseContentbean) {
		// Each value goes through putIfValueNotNull. Both change lists are first encoded by
		// encodeFieldChanges, and the resulting JSON text is what deserializeFromJson reads back.
		IssueChangeContentBean issueChangeContent = (IssueChangeContentBean) baseContentbean;
		JSONObject obj = new JSONObject();
		putIfValueNotNull(obj, BaseNotificationContentBean.JsonField.CHANGE_DETAIL.getName(), issueChangeContent.getChangeDetail());
		putIfValueNotNull(obj, BaseNotificationContentBean.JsonField.RENDER_TYPE.getName(),  issueChangeContent.getRenderType());
		putIfValueNotNull(obj, BaseNotificationContentBean.JsonField.CHANGED_BY.getName(),  issueChangeContent.getChangedBy());
		putIfValueNotNull(obj, BaseNotificationContentBean.JsonField.SHORT_FIELD_CHANGES.getName(), 
				encodeFieldChanges(issueChangeContent.getShortFieldChanges()));
		putIfValueNotNull(obj, BaseNotificationContentBean.JsonField.LONG_FIELD_CHANGES.getName(), 
				encodeFieldChanges(issueChangeContent.getLongFieldChanges()));
		return obj.toString();
	}

	@Override
	public BaseNotificationContentBean deserializeFromJson(String jsonStr) {
		JSONObject json = JSONObject.fromObject(jsonStr);
		IssueChangeContentBean bean = new IssueChangeContentBean();
		// optString and optInt fall back to "" and 0 when a key is missing.
		bean.setChangeDetail(json.optString(BaseNotificationContentBean.JsonField.CHANGE_DETAIL.getName()));
		bean.setRenderType(json.optInt(BaseNotificationContentBean.JsonField.RENDER_TYPE.getName()));
		bean.setChangedBy(json.optInt(BaseNotificationContentBean.JsonField.CHANGED_BY.getName()));
		// getJSONArray throws a JSONException if a key is missing, so both change-list keys must
		// be present in the stored text.
		bean.setShortFieldChanges(decodeFieldChanges(json.getJSONArray(BaseNotificationContentBean.JsonField.SHORT_FIELD_CHANGES.getName())));
		bean.setLongFieldChanges(decodeFieldChanges(json.getJSONArray(BaseNotificationContentBean.JsonField.LONG_FIELD_CHANGES.getName())));
		return bean;
	}	
}
