/*
 * Converts the stored JSON content of a version-control notification to a bean and back, and
 * builds the HTML notification row from that bean. serializeIntoJson writes the commit fields
 * under the JsonField keys that deserializeFromJson reads back. createHtmlNotificationBean takes
 * the deserialized bean plus the work item, project label and item ID that the caller resolved.
 * The project ID kept in the content is used to look up the repository viewer from CommitFetcher,
 * which formats revisions and builds file links.
 */
package com.pribevan.track.generalNotification.contentConverter.impl;

import com.pribevan.track.beans.TGeneralNotificationBean;
import com.pribevan.track.beans.TProjectBean;
import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.fieldType.constants.BooleanFields;
import com.pribevan.track.fieldType.runtime.base.LookupContainer;
import com.pribevan.track.generalNotification.beans.BaseNotificationContentBean;
import com.pribevan.track.generalNotification.beans.VersionControlContentBean;
import com.pribevan.track.generalNotification.contentConverter.IContentConverter;
import com.pribevan.track.generalNotification.renderer.HtmlNotificationBean;
import com.pribevan.track.item.FileDiffTO;
import com.pribevan.track.item.itemDetailTab.versionControl.VersionControlTabBL;
import com.pribevan.track.util.DateTimeUtils;
import com.pribevan.track.versionControl.beans.CommitFileDiffTO;
import com.pribevan.track.versionControl.beans.ProjectRepoContext;
import com.pribevan.track.versionControl.bl.CommitFetcher;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.sf.json.JSONObject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class VersionControlContentConverter  extends BaseContentConverter implements
		IContentConverter{
	private static final Logger LOGGER =  LogManager.getLogger(VersionControlContentConverter.class);

	/**
	 * The content bean is cast to VersionControlContentBean without a check. workItemBean may be
	 * null, and projectLabel may be null or empty.
	 */
	@Override
	public HtmlNotificationBean createHtmlNotificationBean(TGeneralNotificationBean generalNotificationBean,
			BaseNotificationContentBean baseNotificationContentBean, TWorkItemBean workItemBean, String projectLabel,
			String itemID, Integer personID, Locale locale) {
		LOGGER.debug("Creating VersionControl HTML notification from DB bean.");

		VersionControlContentBean versionControlContentBean = (VersionControlContentBean) baseNotificationContentBean;
		
		// An empty label means the caller found no work item for this notification, so the project
		// is looked up from the project ID kept in the stored content. If that lookup fails too,
		// the label stays null or empty.
		if (projectLabel == null || projectLabel.isEmpty()) {
			// Workitem was already deleted
			Integer projectId = versionControlContentBean.getProjectID();
			if (projectId != null) {
				TProjectBean projectBean = LookupContainer.getProjectBean(projectId);
				if (projectBean != null) {
					projectLabel = projectBean.getLabel();
				} else {
					LOGGER.debug("The project bean is null!");
				}
			} else {
				LOGGER.debug("The projectID is null!");
			}
		}
		
		LOGGER.debug("The rpojectLabel is: " + projectLabel);

		
		HtmlNotificationBean htmlNotificationBean = new HtmlNotificationBean();

		// The revision date is kept in the content as an ISO date-time string. It is parsed once
		// here, and the same Date feeds both the last-edit value and the relative "ago" text
		// formatted for the locale.
		Date lastEdit = DateTimeUtils.getInstance().parseISODateTime(versionControlContentBean.getRevisionDate());
		
		htmlNotificationBean.setRenderType(5);
		
		htmlNotificationBean.setProject(projectLabel);
		htmlNotificationBean.setTitle(workItemBean != null ? workItemBean.getSynopsis() : "");
		
		// HtmlRenderer passes an empty string when it found no work item, and that is turned into
		// null here so the row carries no item ID.
		if (itemID != null && itemID.isEmpty()) {
			itemID = null;
		}
		htmlNotificationBean.setItemID(itemID);
		htmlNotificationBean.setChangedByName(versionControlContentBean.getRevisionAuthor());
		htmlNotificationBean.setRenderType(5);
		htmlNotificationBean.setLastEdit(lastEdit);
		htmlNotificationBean.setIconName("versionControl.png");
		htmlNotificationBean.setDateFormatted(DateTimeUtils.getInstance().formatDateAgo(lastEdit, locale));
		
		htmlNotificationBean.setWorkItemID(generalNotificationBean.getWorkItem());
		
		
		htmlNotificationBean.setRepository(versionControlContentBean.getRepository());
		htmlNotificationBean.setRevisionNo(versionControlContentBean.getRevisionNo());
		htmlNotificationBean.setRevisionComment(elideText(versionControlContentBean.getRevisionComment(), null));

		htmlNotificationBean.setRead(BooleanFields.fromStringToBoolean(generalNotificationBean.getMessageRead()));

		// Each stored file change is copied into a FileDiffTO with its type localized and a link
		// built from the revision number, change type, path and the project's repository viewer.
		// The viewer stays null when the content has no project ID. A null or empty change list
		// yields an empty list, never null.
		List<CommitFileDiffTO> fileDiffs = versionControlContentBean.getChangedPaths();
		List<FileDiffTO> fileDiffTOs = new ArrayList<FileDiffTO>();

		if (fileDiffs != null && !fileDiffs.isEmpty()) {
			LOGGER.debug("The size of fileDiffs: " + fileDiffs.size());

			Integer projectID = versionControlContentBean.getProjectID();

			ProjectRepoContext fileViewer = null;
			if (projectID != null) {
				fileViewer = CommitFetcher.getRepoViewer(projectID);
			}
			for (CommitFileDiffTO fileDiff : fileDiffs) {
				FileDiffTO fileDiffTO = new FileDiffTO();

				fileDiffTO.setType(fileDiff.getType());
				fileDiffTO.setLocalizedType(VersionControlTabBL.getFileDiffTypeHtml(fileDiff.getType(), locale));
				fileDiffTO.setPath(fileDiff.getPath());

				fileDiffTO.setLink(VersionControlTabBL.getFileDiffLink(htmlNotificationBean.getRevisionNo(), fileDiff.getType(),
						fileDiff.getPath(), fileViewer));

				fileDiffTOs.add(fileDiffTO);
			}

		}
		htmlNotificationBean.setChangedPaths(fileDiffTOs);

		return htmlNotificationBean;
	}

	@Override
	public String serializeIntoJson(BaseNotificationContentBean baseContentbean) {
		// Only a VersionControlContentBean may be passed, since it is cast without a check. Each
		// field goes through putIfValueNotNull under its JsonField key. The changed paths are
		// first converted by encodeChangePaths.
		VersionControlContentBean versionControlContentBean = (VersionControlContentBean) baseContentbean;

			JSONObject obj = new JSONObject();
			
			putIfValueNotNull(obj, BaseNotificationContentBean.JsonField.REVISION_NO.getName(), versionControlContentBean.getRevisionNo());
			putIfValueNotNull(obj, BaseNotificationContentBean.JsonField.REVISION_DATE.getName(), versionControlContentBean.getRevisionDate());
			putIfValueNotNull(obj, BaseNotificationContentBean.JsonField.REVISION_AUTHOR.getName(), versionControlContentBean.getRevisionAuthor());
			putIfValueNotNull(obj, BaseNotificationContentBean.JsonField.REVISION_COMMENT.getName(), versionControlContentBean.getRevisionComment());
			putIfValueNotNull(obj, BaseNotificationContentBean.JsonField.REPOSITORY.getName(), versionControlContentBean.getRepository());
			
			putIfValueNotNull(obj, BaseNotificationContentBean.JsonField.REPOID.getName(), versionControlContentBean.getRepoID());
			putIfValueNotNull(obj, BaseNotificationContentBean.JsonField.PROJECTID.getName(), versionControlContentBean.getProjectID());
			
			putIfValueNotNull(obj, BaseNotificationContentBean.JsonField.CHANGED_PATHS.getName(), encodeChangePaths(versionControlContentBean.getChangedPaths()));
			
			
			return obj.toString();

	}

	@Override
	public BaseNotificationContentBean deserializeFromJson(String jsonStr) {
		JSONObject json = JSONObject.fromObject(jsonStr);
		
		// A missing or non-numeric project ID becomes -10. That value fails the positive check
		// below and is still stored on the bean, so content without a project ID deserializes with
		// projectID -10.
		Integer projectID = json.optInt(BaseNotificationContentBean.JsonField.PROJECTID.getName(),-10);
		
		String revNoOrig = json.optString(BaseNotificationContentBean.JsonField.REVISION_NO.getName());
		
		String revNo = (revNoOrig != null ? revNoOrig : "");
		
		// Only a positive project ID leads to a repository viewer lookup. The revision number is
		// reformatted through that viewer, and falls back to the stored value when the formatting
		// returns null.
		if (projectID != null && projectID > 0) {

			ProjectRepoContext fileViewer = CommitFetcher.getRepoViewer(projectID);

			if (fileViewer != null) {
				revNo = VersionControlTabBL.createRevisionNo(revNo,fileViewer);
			}
			
			if(revNo == null){
				revNo = revNoOrig;
			}
		}
		LOGGER.debug("Formatted revision no: " + revNo);
		LOGGER.debug("projectID: " + projectID);

		
		VersionControlContentBean bean = new VersionControlContentBean();
		
		bean.setRevisionNo(revNoOrig);
		// optString returns an empty string for an absent key. A string field missing from the
		// stored JSON therefore comes back as "" rather than null.
		bean.setRevisionDate(json.optString(BaseNotificationContentBean.JsonField.REVISION_DATE.getName()));
		bean.setRevisionAuthor(json.optString(BaseNotificationContentBean.JsonField.REVISION_AUTHOR.getName()));
		bean.setRevisionComment(json.optString(BaseNotificationContentBean.JsonField.REVISION_COMMENT.getName()));
		bean.setRepository(json.optString(BaseNotificationContentBean.JsonField.REPOSITORY.getName()));
		
		bean.setProjectID(projectID);
		bean.setRepoID(json.optString(BaseNotificationContentBean.JsonField.REPOID.getName()));
		
		bean.setChangedPaths(decodeChangePaths(json.optJSONArray(BaseNotificationContentBean.JsonField.CHANGED_PATHS.getName())));
	
		return bean;
	}

}
