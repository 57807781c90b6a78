package com.pribevan.track.dao;

import com.pribevan.track.persist.TAccessControlListPeer;
import com.pribevan.track.persist.TAttachmentPeer;
import com.pribevan.track.persist.TAttributeValuePeer;
import com.pribevan.track.persist.TBLOBPeer;
import com.pribevan.track.persist.TCommentLikePeer;
import com.pribevan.track.persist.TFieldChangePeer;
import com.pribevan.track.persist.TFieldConfigPeer;
import com.pribevan.track.persist.TFieldPeer;
import com.pribevan.track.persist.TNotifyPeer;
import com.pribevan.track.persist.THistoryTransactionPeer;
import com.pribevan.track.persist.TItemLikePeer;
import com.pribevan.track.persist.TPersonPeer;
import com.pribevan.track.persist.TProjectPeer;
import com.pribevan.track.persist.TProjectTypePeer;
import com.pribevan.track.persist.TSitePeer;
import com.pribevan.track.persist.TWorkItemPeer;
import com.pribevan.track.persist.TChildProjectTypePeer;
import com.pribevan.track.persist.TPlistTypePeer;
import com.pribevan.track.persist.TPpriorityPeer;
import com.pribevan.track.persist.TPseverityPeer;
import com.pribevan.track.persist.TPstatePeer;
import com.pribevan.track.persist.TReleasePeer;
import com.pribevan.track.persist.TRolePeer;
import com.pribevan.track.persist.TSystemStatePeer;
import com.pribevan.track.persist.TFilterCategoryPeer;
import com.pribevan.track.persist.TQueryRepositoryPeer;
import com.pribevan.track.persist.TLinkTypePeer;
import com.pribevan.track.persist.TPerspectivePeer;
import com.pribevan.track.persist.TWorkItemLinkPeer;
import com.pribevan.track.persist.TCommitMessagePeer;
import com.pribevan.track.persist.TCommitFileDiffPeer;
import com.pribevan.track.persist.TScriptsPeer;
import com.pribevan.track.persist.TRecurrencePeriodPropPeer;
import com.pribevan.track.persist.TRecurrenceSchemaPeer;
import com.pribevan.track.persist.TActualEstimatedBudgetPeer;
import com.pribevan.track.persist.TGeneralSettingsPeer;
import com.pribevan.track.persist.TItemResourcePeer;
import com.pribevan.track.persist.TProjectResourcePeer;
import com.pribevan.track.persist.TResourcePeer;
import com.pribevan.track.persist.TPersonPropsPeer;
import com.pribevan.track.persist.TCalendarExceptionPeer;
import com.pribevan.track.persist.TCalendarPeer;
import com.pribevan.track.persist.TVersionHierarchyPeer;
import com.pribevan.track.persist.THtmlTemplatePeer;
import com.pribevan.track.persist.THtmlTemplateDefPeer;
import com.pribevan.track.persist.TOptionPeer;
import com.pribevan.track.persist.TOptionSettingsPeer;
import com.pribevan.track.persist.TProjectBranchPeer;
import com.pribevan.track.persist.TProjectBaselinePeer;
import com.pribevan.track.persist.TActiveBranchPeer;
import com.pribevan.track.persist.TBrBlHierarchyPeer;
import com.pribevan.track.persist.TItemTypeVersioningPeer;
import com.pribevan.track.persist.TVersionedFieldPeer;
import com.pribevan.track.persist.TWorkItemLockPeer;

/**
 * Hands out the DAO of each table; the Torque peers implement them.
 */
public class DAOFactory {

	private static final DAOFactory factory = new DAOFactory();

	private DAOFactory() {
	}

	public static DAOFactory getFactory() {
		return factory;
	}

	public PersonDAO getPersonDAO() {
		return new TPersonPeer();
	}

	public ProjectDAO getProjectDAO() {
		return new TProjectPeer();
	}

	public ProjectTypeDAO getProjectTypeDAO() {
		return new TProjectTypePeer();
	}

	public AccessControlListDAO getAccessControlListDAO() {
		return new TAccessControlListPeer();
	}

	public BlobDAO getBlobDAO() {
		return new TBLOBPeer();
	}

	public FieldDAO getFieldDAO() {
		return new TFieldPeer();
	}

	public FieldConfigDAO getFieldConfigDAO() {
		return new TFieldConfigPeer();
	}

	public ConsInfDAO getConsInfDAO() {
		return new TNotifyPeer();
	}

	public HistoryDAO getHistoryDAO() {
		return new THistoryTransactionPeer();
	}

	public SiteDAO getSiteDAO() {
		return new TSitePeer();
	}

	public WorkItemDAO getWorkItemDAO() {
		return new TWorkItemPeer();
	}

	public ReleaseDAO getReleaseDAO() {
		return new TReleasePeer();
	}

	public RoleDAO getRoleDAO() {
		return new TRolePeer();
	}

	public SystemStateDAO getSystemStateDAO() {
		return new TSystemStatePeer();
	}

	public ChildProjectTypeDAO getChildProjectTypeDAO() {
		return new TChildProjectTypePeer();
	}

	public PlistTypeDAO getPlistTypeDAO() {
		return new TPlistTypePeer();
	}

	public PstateDAO getPstateDAO() {
		return new TPstatePeer();
	}

	public PpriorityDAO getPpriorityDAO() {
		return new TPpriorityPeer();
	}

	public PseverityDAO getPseverityDAO() {
		return new TPseverityPeer();
	}

	public QueryRepositoryDAO getQueryRepositoryDAO() {
		return new TQueryRepositoryPeer();
	}

	public FilterCategoryDAO getFilterCategoryDAO() {
		return new TFilterCategoryPeer();
	}

	public LinkTypeDAO getLinkTypeDAO() {
		return new TLinkTypePeer();
	}

	public PerspectiveDAO getPerspectiveDAO() {
		return new TPerspectivePeer();
	}

	public AttachmentDAO getAttachmentDAO() {
		return new TAttachmentPeer();
	}

	public AttributeValueDAO getAttributeValueDAO() {
		return new TAttributeValuePeer();
	}

	public ItemLikeDAO getItemLikeDAO() {
		return new TItemLikePeer();
	}

	public CommentLikeDAO getCommentLikeDAO() {
		return new TCommentLikePeer();
	}

	public FieldChangeDAO getFieldChangeDAO() {
		return new TFieldChangePeer();
	}

	public WorkItemLinkDAO getWorkItemLinkDAO() {
		return new TWorkItemLinkPeer();
	}

	public CommitMessageDAO getCommitMessageDAO() {
		return new TCommitMessagePeer();
	}

	public CommitFileDiffDAO getCommitFileDiffDAO() {
		return new TCommitFileDiffPeer();
	}

	public ScriptsDAO getScriptsDAO() {
		return new TScriptsPeer();
	}

	public RecurrenceSchemaDAO getRecurrenceSchemaDAO() {
		return new TRecurrenceSchemaPeer();
	}

	public RecurrencePeriodPropDAO getRecurrencePeriodPropDAO() {
		return new TRecurrencePeriodPropPeer();
	}

	public ActualEstimatedBudgetDAO getActualEstimatedBudgetDAO() {
		return new TActualEstimatedBudgetPeer();
	}

	public GeneralSettingsDAO getGeneralSettingsDAO() {
		return new TGeneralSettingsPeer();
	}

	public ResourceDAO getResourceDAO() {
		return new TResourcePeer();
	}

	public ItemResourceDAO getItemResourceDAO() {
		return new TItemResourcePeer();
	}

	public ProjectResourceDAO getProjectResourceDAO() {
		return new TProjectResourcePeer();
	}

	public PersonPropsDAO getPersonPropsDAO() {
		return new TPersonPropsPeer();
	}

	public CalendarExceptionDAO getCalendarExceptionDAO() {
		return new TCalendarExceptionPeer();
	}

	public CalendarDAO getCalendarDAO() {
		return new TCalendarPeer();
	}

	public VersionHierarchyDAO getVersionHierarchyDAO() {
		return new TVersionHierarchyPeer();
	}

	public HtmlTemplateDAO getHtmlTemplateDAO() {
		return new THtmlTemplatePeer();
	}

	public HtmlTemplateDefDAO getHtmlTemplateDefDAO() {
		return new THtmlTemplateDefPeer();
	}

	public OptionDAO getOptionDAO() {
		return new TOptionPeer();
	}

	public OptionSettingsDAO getOptionSettingsDAO() {
		return new TOptionSettingsPeer();
	}

	public ProjectBranchDAO getProjectBranchDAO() {
		return new TProjectBranchPeer();
	}

	public ProjectBaselineDAO getProjectBaselineDAO() {
		return new TProjectBaselinePeer();
	}

	public ActiveBranchDAO getActiveBranchDAO() {
		return new TActiveBranchPeer();
	}

	public BrBlHierarchyDAO getBrBlHierarchyDAO() {
		return new TBrBlHierarchyPeer();
	}

	public ItemTypeVersioningDAO getItemTypeVersioningDAO() {
		return new TItemTypeVersioningPeer();
	}

	public VersionedFieldDAO getVersionedFieldDAO() {
		return new TVersionedFieldPeer();
	}

	public WorkItemLockDAO getWorkItemLockDAO() {
		return new TWorkItemLockPeer();
	}
}
