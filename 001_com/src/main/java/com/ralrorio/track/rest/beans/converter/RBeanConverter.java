/*
 * Converts between the tracker's internal beans and the beans exposed by the REST layer, in both
 * directions. Work items arrive as report rows whose show values are keyed by field ID. Those IDs
 * are first resolved to field names and localized labels, then each row becomes a bean with
 * 'f'-prefixed keys, optionally enriched with comments, likes, a CSS style and consulted/informed
 * sets. Projects go out with defaults filled in from their extra Properties and, for the
 * hierarchical list, are linked into parent/child trees. Incoming project edits are applied as
 * partial updates and written back as serialized Properties. Callers share one instance through
 * getInstance, and it keeps no per-call state in fields.
 */
package com.ralrorio.track.rest.beans.converter;

import com.pribevan.track.admin.customize.projectType.ProjectTypesBL;
import com.pribevan.track.admin.customize.treeConfig.field.FieldBL;
import com.pribevan.track.admin.project.ProjectAvatarBL;
import com.pribevan.track.admin.project.ProjectEmailTO;
import com.pribevan.track.beans.ILabelBean;
import com.pribevan.track.beans.TItemLikeBean;
import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.beans.TProjectBean;
import com.pribevan.track.beans.TProjectTypeBean;
import com.pribevan.track.beans.TRoleBean;
import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.fieldType.runtime.bl.FieldRuntimeBL;
import com.pribevan.track.fieldType.runtime.system.text.SystemProjectSpecificIssueNoRT;
import com.pribevan.track.item.budgetCost.AccountingBL;
import com.pribevan.track.item.history.HistoryValues;
import com.pribevan.track.item.itemDetailTab.comment.CommentRow;
import com.pribevan.track.prop.ApplicationBean;
import com.pribevan.track.report.execute.ReportBean;
import com.pribevan.track.report.execute.ReportBeans;
import com.pribevan.track.report.execute.ShowableWorkItem;
import com.pribevan.track.util.PropertiesHelper;
import com.ralrorio.track.rest.beans.RIncomingEmailBean;
import com.ralrorio.track.rest.beans.RItemLikeBean;
import com.ralrorio.track.rest.beans.RLabelIDBean;
import com.ralrorio.track.rest.beans.RPersonBean;
import com.ralrorio.track.rest.beans.RProjectBean;
import com.ralrorio.track.rest.beans.RWorkItemBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Only the private constructor creates instances, so every caller works with the single object
 * returned by getInstance.
 */
public class RBeanConverter {

    private static final RBeanConverter instance = new RBeanConverter();

    private RBeanConverter(){}

    /**
     * Returns the shared instance created when the class is loaded.
     */
    public static RBeanConverter getInstance(){
        return instance;
    }

    private static final Logger LOGGER = LogManager.getLogger(RBeanConverter.class);

    /**
     * Single-item form without comments or likes: it passes null for both maps, so no comments or
     * likes are attached to the result.
     */
    public RWorkItemBean toRWorkItemBean(ShowableWorkItem showableWorkItem, Set<Integer> consultedList,
                                         Set<Integer> informedList, String cssStyle, Locale locale){
        return toRWorkItemBean(showableWorkItem, null, null, cssStyle, consultedList, informedList, locale);
    }

    /**
     * Resolves names and labels only for the field IDs this one item shows, so each call does its
     * own lookups. When converting many items, the overload that takes prebuilt maps avoids
     * repeating them.
     */
    public RWorkItemBean toRWorkItemBean(ShowableWorkItem showableWorkItem, Map<Integer, List<HistoryValues>> itemIDToComments,
                                         Map<Integer, List<TItemLikeBean>> itemIDToLikes,
                                         String cssStyle, Set<Integer> consultedList, Set<Integer> informedList, Locale locale ){
        Map<Integer, String> fieldIDToName = FieldBL.getFieldIdToName(showableWorkItem.getShowValuesMap().keySet());
        Map<Integer, String> fieldIDToFieldLabel = FieldRuntimeBL.getLocalizedDefaultFieldLabels(
                showableWorkItem.getShowValuesMap().keySet().stream().collect(Collectors.toList()), locale);

        return toRWorkItemBean(fieldIDToName, fieldIDToFieldLabel,  showableWorkItem, itemIDToComments, itemIDToLikes, cssStyle, consultedList, informedList);
    }
    /**
     * Builds the name and label maps once, from the union of field IDs shown by any row of the
     * flat list, then hands them on together with the hierarchy flag. Example: rows showing fields
     * {1,2} and {2,5} lead to a single lookup over {1,2,5}.
     */
    public List<RWorkItemBean> toRWorkItemBeans(ReportBeans reportBeans, boolean hierarchical, Map<Integer, List<HistoryValues>> itemIDToComments,
                                                Map<Integer, List<TItemLikeBean>> itemIDToLikes, Map<Integer, String> stateIDToCss, Locale locale ){
        Set<Integer> allFieldIDs = new HashSet<>();
        List<ReportBean> reportBeansFlat = reportBeans.getReportBeansFlat();
        // A null or empty flat list leaves the ID set empty, so both lookups run with no IDs.
        if(reportBeansFlat!=null && !reportBeansFlat.isEmpty()){
            reportBeansFlat.forEach(rb ->
                allFieldIDs.addAll(rb.getShowValuesMap().keySet())
            );
        }

        Map<Integer, String> fieldIDToName = FieldBL.getFieldIdToName(allFieldIDs);
        Map<Integer, String> fieldIDToFieldLabel = FieldRuntimeBL.getLocalizedDefaultFieldLabels(
                allFieldIDs.stream().collect(Collectors.toList()), locale);

        return getInstance().toRWorkItemBeans(fieldIDToName, fieldIDToFieldLabel, reportBeans, hierarchical, itemIDToComments, itemIDToLikes, stateIDToCss, locale);
    }

    public RWorkItemBean toRWorkItemBean(Map<Integer, String> fieldIDToName, Map<Integer, String> fieldIDToFieldLabel, ShowableWorkItem showableWorkItem,
                                         String cssStyle, Set<Integer> consultedList, Set<Integer> informedList){
       return toRWorkItemBean(fieldIDToName, fieldIDToFieldLabel, showableWorkItem, null, null, cssStyle, consultedList, informedList);
    }

    /**
     * Core conversion of one row. For each shown field with a known name, it stores the display
     * value under 'f' plus the name. When the item holds a raw attribute for that field, it also
     * stores the raw value's string form under the same key with '_Raw' appended. For example, a
     * field named State yields 'fState' and 'fState_Raw'. Fields missing from fieldIDToName
     * produce no value entry.
     */
    public RWorkItemBean toRWorkItemBean(Map<Integer, String> fieldIDToName, Map<Integer, String> fieldIDToFieldLabel, ShowableWorkItem showableWorkItem, Map<Integer, List<HistoryValues>> itemIDToComments,
                                         Map<Integer, List<TItemLikeBean>> itemIDToLikes,
                                         String cssStyle, Set<Integer> consultedList, Set<Integer> informedList){
        RWorkItemBean rWorkItemBean = new RWorkItemBean();
        TWorkItemBean workItemBean = showableWorkItem.getWorkItemBean();
        showableWorkItem.getShowValuesMap().forEach((fieldID, value)->{
            String fieldName = fieldIDToName.get(fieldID);
            String fieldLabel = fieldIDToFieldLabel.get(fieldID);

            if(fieldName!=null) {
                rWorkItemBean.getFieldValues().put("f" + fieldName, value);
                Object rawValue = showableWorkItem.getWorkItemBean().getAttribute(fieldID);
                // A raw value equal to the string "null" is treated like a missing value, so no
                // _Raw entry is written.
                if(rawValue!=null && !rawValue.equals("null"))
                rWorkItemBean.getFieldValues().put("f" + fieldName+ "_Raw", rawValue.toString());
            }
            // Labels use the same 'f' plus field name keys as the values, so a client can pair
            // each value with its caption.
            if(fieldLabel!=null){
                rWorkItemBean.getFieldLabels().put("f" + fieldName, fieldLabel);
            }
        });

        // The item ID is the key into the comment and like maps below.
        Integer id = showableWorkItem.getWorkItemBean().getObjectID();
        rWorkItemBean.setId(id);

        // Both maps are optional. A null map, or one without this item's ID, leaves the item
        // without comments or likes.
        if(itemIDToComments!=null && itemIDToComments.containsKey(id)) {
            rWorkItemBean.setComments(getInstance().toRCommentBeans(itemIDToComments.get(id)));
        }
        if(itemIDToLikes!=null && itemIDToLikes.containsKey(id)) {
            rWorkItemBean.setLikes(getInstance().toRItemLikeBeans(itemIDToLikes.get(id)));
        }
        rWorkItemBean.setId(showableWorkItem.getWorkItemBean().getObjectID());

        // The project-specific number is computed only when the application-wide setting is on;
        // otherwise the bean carries just the global ID.
        boolean useProjectSpecificID = ApplicationBean.getInstance().isProjectSpecificID();
        if (useProjectSpecificID) {
            rWorkItemBean.setProjectSpecificID(SystemProjectSpecificIssueNoRT.getShowValue(workItemBean.getIDNumber(), workItemBean));
        }
        // A null style leaves the bean's style unset. This happens, for example, when the item's
        // state has no entry in the CSS map.
        if(cssStyle!=null){
            rWorkItemBean.setCssStyle(cssStyle);
        }
        // Consulted and informed sets are passed through as given, including null.
        rWorkItemBean.setFconsulted(consultedList);
        rWorkItemBean.setFinformed(informedList);

        return rWorkItemBean;
    }

    /**
     * Flat conversion. Each row goes through the single-item overload that resolves its own field
     * names and labels, and its style is looked up by the work item's state ID. A null or empty
     * list yields an empty list, never null.
     */
    public List<RWorkItemBean> toRWorkItemBeans(List<? extends ReportBean> showableWorkItems, Map<Integer, List<HistoryValues>> itemIDToComments,
                                                Map<Integer, List<TItemLikeBean>> itemIDToLikes, Map<Integer, String> stateIDToCss, Locale locale ){
        List<RWorkItemBean> result = new ArrayList<>();
        if(showableWorkItems!=null && !showableWorkItems.isEmpty()){
            showableWorkItems.forEach(showableWorkItem -> {
                String cssStyle = null;
                if(stateIDToCss!=null){
                     cssStyle = stateIDToCss.get(showableWorkItem.getWorkItemBean().getStateID());
                }
                RWorkItemBean rWorkItemBean = toRWorkItemBean(showableWorkItem, itemIDToComments, itemIDToLikes,
                        cssStyle, showableWorkItem.getConsultedList(), showableWorkItem.getInformedList(), locale);
                result.add(rWorkItemBean);

            });
        }
        return result;
    }

    /**
     * Dispatches on the flag. Hierarchical output starts from the first-level rows, nests their
     * children and uses the prebuilt maps. Flat output converts the flat row list and does not use
     * fieldIDToName or fieldIDToFieldLabel. The flat path needs a non-null reportBeans; the
     * hierarchical path returns an empty list for null.
     */
    public List<RWorkItemBean> toRWorkItemBeans(Map<Integer, String> fieldIDToName, Map<Integer, String> fieldIDToFieldLabel,
                                                ReportBeans reportBeans, boolean hierarchical, Map<Integer, List<HistoryValues>> itemIDToComments,
                                                Map<Integer, List<TItemLikeBean>> itemIDToLikes, Map<Integer, String> stateIDToCss, Locale locale ){
        if(hierarchical){
            List<RWorkItemBean> result = new ArrayList<>();
            if(reportBeans!=null) {
                toRWorkItemBeansHierarchically(fieldIDToName, fieldIDToFieldLabel, reportBeans.getReportBeansFirstLevel(),
                        itemIDToComments, itemIDToLikes, result, stateIDToCss);
            }
            return result;
        } else {
            return toRWorkItemBeans(reportBeans.getReportBeansFlat(), itemIDToComments, itemIDToLikes, stateIDToCss, locale);
        }
    }

    /**
     * Depth-first walk. Each row is converted and appended to the given list, and its children are
     * converted into that new bean's own children list. As a result, only first-level rows land in
     * the caller's result. Example: A with children B and C, where B has child D, gives result
     * [A], A.children [B, C] and B.children [D].
     */
    public void toRWorkItemBeansHierarchically(Map<Integer, String> fieldIDToName, Map<Integer, String> fieldIDToFieldLabel,
                                               List<ReportBean> items, Map<Integer, List<HistoryValues>> itemIDToComments,
                                               Map<Integer, List<TItemLikeBean>> itemIDToLikes, List<RWorkItemBean> result, Map<Integer, String> stateIDToCss){
        if(items!=null && !items.isEmpty()){
            for(ReportBean item: items){
                String cssStyle = null;
                if(stateIDToCss!=null){
                    cssStyle = stateIDToCss.get(item.getWorkItemBean().getStateID());
                }
                RWorkItemBean rWorkItemBean = toRWorkItemBean(fieldIDToName, fieldIDToFieldLabel, item, itemIDToComments, itemIDToLikes, cssStyle,
                        item.getConsultedList(), item.getInformedList());
                result.add(rWorkItemBean);
                List<ReportBean> children = item.getChildren();
                if(children!=null && !children.isEmpty()){
                    toRWorkItemBeansHierarchically(fieldIDToName, fieldIDToFieldLabel, children, itemIDToComments, itemIDToLikes, rWorkItemBean.getChildren(), stateIDToCss);
                }
            }
        }
    }

    /**
     * Copies a person's identity, contact and preference fields one to one. The login name becomes
     * userName, email becomes emailAddress and designPath becomes theme.
     */
    public RPersonBean toRPersonBean(TPersonBean  personBean){
        RPersonBean pb = new RPersonBean();
        pb.setId(personBean.getObjectID());
        pb.setUserName(personBean.getLoginName());
        pb.setFirstName(personBean.getFirstName());
        pb.setLastName(personBean.getLastName());
        pb.setEmailAddress(personBean.getEmail());
        pb.setPreferredLanguage(personBean.getPrefLocale());
        pb.setPhone(personBean.getPhone());
        pb.setTheme(personBean.getDesignPath());
        pb.setSubstituteID(personBean.getSubstituteID());
        pb.setUserLevel(personBean.getUserLevel());
        return pb;
    }

    /**
     * Reverse of toRPersonBean, writing into an existing bean. Unlike the project update, every
     * listed field is overwritten, so a null in the REST bean clears the stored value. The object
     * ID is not copied, so the target keeps its identity.
     */
    public void toTPersonBean(TPersonBean tPerson, RPersonBean rPersonBean){
        tPerson.setLoginName(rPersonBean.getUserName());
        tPerson.setFirstName(rPersonBean.getFirstName());
        tPerson.setLastName(rPersonBean.getLastName());
        tPerson.setEmail(rPersonBean.getEmailAddress());
        tPerson.setPrefLocale(rPersonBean.getPreferredLanguage());
        tPerson.setPhone(rPersonBean.getPhone());
        tPerson.setDesignPath(rPersonBean.getTheme());
        tPerson.setSubstituteID(rPersonBean.getSubstituteID());
        tPerson.setUserLevel(rPersonBean.getUserLevel());
    }

    /**
     * Every element must be a TPersonBean, since each is cast before conversion. The returned list
     * holds RPersonBean objects typed as ILabelBean. Null or empty input gives an empty list.
     */
    public List<ILabelBean> toRPersonBean(List<ILabelBean> persons){
        List<ILabelBean> restPersons = new ArrayList<>();
        if(persons!=null&& !persons.isEmpty()) {
            for (ILabelBean person : persons) {
                TPersonBean personObj = (TPersonBean) person;
                restPersons.add(toRPersonBean(personObj));

            }
        }
        return restPersons;
    }

    /**
     * Flat list conversion with no parent/child nesting; null or empty input gives an empty list.
     */
    public List<RProjectBean> toRProjectBeanList(List<TProjectBean> projects) {
        List<RProjectBean> rProjects = new ArrayList<>();
        if(projects!=null && !projects.isEmpty()) {
            for (TProjectBean project : projects) {
                rProjects.add(toRProjectBean(project));
            }
        }
        return rProjects;
    }

    /**
     * Builds the outgoing project view and fills gaps with defaults. An avatar URL is produced
     * only for a project that already has an ID. The releases flag is set only when the project
     * type can be loaded.
     */
    public RProjectBean toRProjectBean(TProjectBean projectBean){
        RProjectBean rProjectBean = new RProjectBean();
        rProjectBean.setId(projectBean.getObjectID());
        rProjectBean.setParentID(projectBean.getParent());
        rProjectBean.setName(projectBean.getLabel());
        rProjectBean.setDescription(projectBean.getDescription());
        rProjectBean.setProjectType(projectBean.getProjectType());
        rProjectBean.setProjectState(projectBean.getStatus());
        rProjectBean.setLinking(projectBean.isLinkingActive());
        rProjectBean.setWork(projectBean.isWokTrackingActive());
        rProjectBean.setHoursPerWorkDay(projectBean.getHoursPerWorkDay());

        Integer id = projectBean.getObjectID();
        if (id != null) {
            rProjectBean.setAvatarUrl(ProjectAvatarBL.getDownloadUrl(id, projectBean.getIconKey(), true));
        }

        // Example: if the extra properties are absent or have no workUnit entry, defaultWorkUnit
        // stays null and then becomes AccountingBL.TIMEUNITS.HOURS.
        Integer defaultWorkUnit = null;
        if(projectBean.getMoreProperties()!=null) {
            defaultWorkUnit = PropertiesHelper.getIntegerProperty(projectBean.getMoreProperties(), "workUnit");
        }
        if(defaultWorkUnit==null) {
            defaultWorkUnit = AccountingBL.TIMEUNITS.HOURS;
        }
        rProjectBean.setDefaultUnitForWork(defaultWorkUnit);
        rProjectBean.setCost(projectBean.isCostTrackingActive());
        rProjectBean.setCurrencyName(projectBean.getCurrencyName());
        rProjectBean.setCurrencySymbol(projectBean.getCurrencySymbol());
        // defaultAccount and prefill are read from getMoreProps, while the other settings in this
        // method come from getMoreProperties.
        Integer defaultAccount = PropertiesHelper.getIntegerProperty(projectBean.getMoreProps(), "defaultAccount");
        rProjectBean.setDefaultAcount(defaultAccount);
        Integer projectTypeID = projectBean.getProjectType();
        if(projectTypeID!=null){
            TProjectTypeBean projectTypeBean = ProjectTypesBL.loadByPrimaryKey(projectTypeID);
            if(projectTypeBean!=null) {
                rProjectBean.setProjectHasReleases(projectTypeBean.getUseReleases());
            }
        }
        rProjectBean.setDefaultManager(projectBean.getDefaultManagerID());
        rProjectBean.setDefaultResponsible(projectBean.getDefaultOwnerID());
        rProjectBean.setDefaultItemType(PropertiesHelper.getIntegerProperty(projectBean.getMoreProperties(), "defaultIssueType"));
        rProjectBean.setDefaultPriority(PropertiesHelper.getIntegerProperty(projectBean.getMoreProperties(), "defaultPriority"));
        rProjectBean.setDefaultSeverity(PropertiesHelper.getIntegerProperty(projectBean.getMoreProperties(), "defaultSeverity"));
        rProjectBean.setPrefilBy(PropertiesHelper.getIntegerProperty(projectBean.getMoreProps(), "prefill"));
        rProjectBean.setDefaultInitialState(projectBean.getDefaultInitStateID());
        rProjectBean.setName(projectBean.getLabel());
        rProjectBean.setDescription(projectBean.getDescription());
        // Incoming-mail settings are nested as their own bean, with the protocol, security and
        // port defaults applied there.
        rProjectBean.setIncomingEmail(toRIncomingEmailBean(projectBean));

        return rProjectBean;
    }

    /**
     * Reads the project's mail-receiving settings from its extra properties. A missing protocol
     * becomes pop3 and a missing security value becomes 0, and a missing port is derived below.
     * PopPassword is not read, so the returned bean carries no password.
     */
    public RIncomingEmailBean toRIncomingEmailBean(TProjectBean projectBean){
        RIncomingEmailBean wsIncomingEmail = new RIncomingEmailBean();
        Properties moreProps = projectBean.getMoreProperties();
        wsIncomingEmail.setEnabled(PropertiesHelper.getBooleanProperty(projectBean.getMoreProps(), "EMEnabled"));
        String protocol = PropertiesHelper.getProperty(moreProps, "receivingProtocol");
        if (protocol == null) {
            protocol = "pop3";
        }
        wsIncomingEmail.setProtocol(protocol);
        wsIncomingEmail.setServerName(PropertiesHelper.getProperty(moreProps, "PopServer"));
        Integer securityConnection = PropertiesHelper.getIntegerProperty(moreProps, "PopSecurity");
        if (securityConnection == null) {
            securityConnection = 0;
        }
        wsIncomingEmail.setSecurityConnection(securityConnection);

        // Port derivation when no PopPort is stored: pop3 gives 995 with PopSecurity 3 and 110
        // otherwise, and imap gives 993 with PopSecurity 3 and 143 otherwise. Example: protocol
        // imap with security 0 gives 143. Any other protocol string leaves the port null.
        Integer port = PropertiesHelper.getIntegerProperty(moreProps, "PopPort");
        if (port == null) {
            if (protocol.equals("pop3")) {
                if (securityConnection == 3) {
                    port = 995;
                } else {
                    port = 110;
                }
            }
            if (protocol.equals("imap")) {
                if (securityConnection == 3) {
                    port = 993;
                } else {
                    port = 143;
                }
            }
        }
        wsIncomingEmail.setPort(port);

        wsIncomingEmail.setUser(PropertiesHelper.getProperty(moreProps, "PopUser"));
        wsIncomingEmail.setKeepMessagesOnServer(PropertiesHelper.getBooleanProperty(moreProps, "keepMessagesOnServer"));
        wsIncomingEmail.setProjectFromEmail(PropertiesHelper.getProperty(moreProps, "trackEmail"));
        wsIncomingEmail.setProjectFromEmailName(PropertiesHelper.getProperty(moreProps, "emailPersonalName"));
        return wsIncomingEmail;
    }

    /**
     * Partial update. A null field in the REST bean leaves the matching target value untouched, so
     * clients send only what they want to change. Boolean and integer settings go into the
     * Properties object returned by getMoreProperties, not into bean fields.
     */
    public void toTProjectBean(RProjectBean rProjectBean, TProjectBean tProjectBean){
        // Fetched once and mutated in place; the changes reach the project's stored string only
        // through the serialization at the end.
        Properties properties = tProjectBean.getMoreProperties();
        if(rProjectBean.getParentID()!=null){
            tProjectBean.setParent(rProjectBean.getParentID());
        }
        if(rProjectBean.getName()!=null){
            tProjectBean.setLabel(rProjectBean.getName());
        }
        if(rProjectBean.getDescription()!=null){
            tProjectBean.setDescription(rProjectBean.getDescription());
        }
        if(rProjectBean.getProjectType()!=null){
            tProjectBean.setProjectType(rProjectBean.getProjectType());
        }
        if(rProjectBean.getProjectState()!=null){
            tProjectBean.setStatus(rProjectBean.getProjectState());
        }
        if(rProjectBean.isLinking()!=null){
            PropertiesHelper.setBooleanProperty(properties, "linking", rProjectBean.isLinking());
        }

        if(rProjectBean.isWork()!=null){
            PropertiesHelper.setBooleanProperty(properties, "workTracking", rProjectBean.isWork());
        }

        if(rProjectBean.getHoursPerWorkDay()!=null){
            tProjectBean.setHoursPerWorkDay(rProjectBean.getHoursPerWorkDay());
        }

        // workUnit and the integer keys written below (defaultAccount, defaultIssueType,
        // defaultPriority, defaultSeverity, prefill) are the same keys toRProjectBean reads back.
        if(rProjectBean.getDefaultUnitForWork()!=null){
            PropertiesHelper.setIntegerProperty(properties, "workUnit", rProjectBean.getDefaultUnitForWork());
        }

        if(rProjectBean.isCost()!=null){
            PropertiesHelper.setBooleanProperty(properties, "costTracking", rProjectBean.isCost());
        }
        if(rProjectBean.getCurrencyName()!=null){
            tProjectBean.setCurrencyName(rProjectBean.getCurrencyName());
        }
        if(rProjectBean.getCurrencySymbol()!=null){
            tProjectBean.setCurrencySymbol(rProjectBean.getCurrencySymbol());
        }
        if(rProjectBean.getDefaultAcount()!=null){
            PropertiesHelper.setIntegerProperty(properties, "defaultAccount", rProjectBean.getDefaultAcount());
        }
        if(rProjectBean.getProjectType()!=null){
            tProjectBean.setProjectType(rProjectBean.getProjectType());
        }
        if(rProjectBean.getDefaultManager()!=null) {
            tProjectBean.setDefaultManagerID(rProjectBean.getDefaultManager());
        }
        if(rProjectBean.getDefaultResponsible()!=null) {
            tProjectBean.setDefaultOwnerID(rProjectBean.getDefaultResponsible());
        }

        if(rProjectBean.getDefaultItemType()!=null) {
            PropertiesHelper.setIntegerProperty(properties, "defaultIssueType", rProjectBean.getDefaultItemType());
        }
        if(rProjectBean.getDefaultPriority()!=null) {
            PropertiesHelper.setIntegerProperty(properties, "defaultPriority", rProjectBean.getDefaultPriority());
        }
        if(rProjectBean.getDefaultSeverity()!=null) {
            PropertiesHelper.setIntegerProperty(properties, "defaultSeverity", rProjectBean.getDefaultSeverity());
        }
        if(rProjectBean.getPrefilBy()!=null) {
            PropertiesHelper.setIntegerProperty(properties, "prefill", rProjectBean.getPrefilBy());
        }
        if(rProjectBean.getDefaultInitialState()!=null) {
            tProjectBean.setDefaultInitStateID(rProjectBean.getDefaultInitialState());
        }
        if(rProjectBean.getName()!=null) {
            tProjectBean.setLabel(rProjectBean.getName());
        }
        if(rProjectBean.getDescription()!=null) {
            tProjectBean.setDescription(rProjectBean.getDescription());
        }

        // The incoming-mail data is written straight into the Properties returned by
        // getMoreProperties, the same object used above.
        setRIncomingEmailData(tProjectBean, rProjectBean);
        // Serialization must stay last. It turns the mutated Properties, including the mail
        // settings just written, into the stored string, so any property written after this call
        // would not reach moreProps.
        tProjectBean.setMoreProps(PropertiesHelper.serializeProperties(properties));
    }
    /**
     * Applies the nested mail bean as a partial update. Each non-null field overwrites its
     * property key, and nulls leave existing keys alone. A null project bean or a missing mail
     * bean changes nothing. Unlike the read side, a non-null password is stored under PopPassword.
     */
    private void setRIncomingEmailData(TProjectBean tProjectBean, RProjectBean rPrrojectBean){
        if(rPrrojectBean!=null && rPrrojectBean.getIncomingEmail()!=null) {
            Properties properties = tProjectBean.getMoreProperties();
            RIncomingEmailBean email = rPrrojectBean.getIncomingEmail();
            if (email.isEnabled() != null) {
                PropertiesHelper.setBooleanProperty(properties, "EMEnabled", email.isEnabled());
            }
            if (email.getProtocol() != null) {
                PropertiesHelper.setProperty(properties, "receivingProtocol", email.getProtocol());
            }
            if (email.getServerName() != null) {
                PropertiesHelper.setProperty(properties, "PopServer", email.getServerName());
            }
            if (email.getSecurityConnection() != null) {
                PropertiesHelper.setIntegerProperty(properties, "PopSecurity", email.getSecurityConnection());
            }
            if (email.getPort() != null) {
                PropertiesHelper.setIntegerProperty(properties, "PopPort", email.getPort());
            }
            if (email.getUser() != null) {
                PropertiesHelper.setProperty(properties, "PopUser", email.getUser());
            }
            if (email.getPassword() != null) {
                PropertiesHelper.setProperty(properties, "PopPassword", email.getPassword());
            }
            if (email.isKeepMessagesOnServer() != null) {
               PropertiesHelper.setBooleanProperty(properties, "keepMessagesOnServer", email.isKeepMessagesOnServer());
            }
            if (email.getProjectFromEmail() != null) {
                PropertiesHelper.setProperty(properties, "trackEmail", email.getProjectFromEmail());
            }
            if (email.getProjectFromEmailName() != null) {
                PropertiesHelper.setProperty(properties, "emailPersonalName", email.getProjectFromEmailName());
            }
        }

    }

    /**
     * Builds the mail transfer object from the REST bean with fixed fallbacks: security 0, port
     * 110 regardless of protocol, and keep-messages false. A null input gives a transfer object
     * with none of these fields set.
     */
    public ProjectEmailTO toProjectEmailTO(RIncomingEmailBean email){
        ProjectEmailTO projectEmailTO = new ProjectEmailTO();
        if(email!=null){
            projectEmailTO.setEmailSubmissionEnabled(email.isEnabled());
            projectEmailTO.setProtocol(email.getProtocol());
            projectEmailTO.setServerName(email.getServerName());
            projectEmailTO.setSecurityConnection(email.getSecurityConnection()!=null?email.getSecurityConnection():0);
            projectEmailTO.setPort(email.getPort()!=null?email.getPort():110);
            projectEmailTO.setUser(email.getUser());
            projectEmailTO.setPassword(email.getPassword());
            projectEmailTO.setKeepMessagesOnServer(email.isKeepMessagesOnServer()!=null?email.isKeepMessagesOnServer():false);
            projectEmailTO.setProjectFromEmail(email.getProjectFromEmail());
            projectEmailTO.setProjectFromEmailName(email.getProjectFromEmailName());
        }
        return projectEmailTO;
    }

    /**
     * One label/ID pair per element, in input order; null or empty input gives an empty list.
     */
    public List<RLabelIDBean> toRLabelIDBean(List<ILabelBean> beans){
        List<RLabelIDBean> rlabelIdBeans = new ArrayList<>();
        if(beans!=null && !beans.isEmpty()){
            for(ILabelBean aBean: beans){
                rlabelIdBeans.add(toRLabelIDBean(aBean));
            }
        }
        return rlabelIdBeans;
    }

    /**
     * Expects a non-null bean, whereas the role overload below returns null for a null role.
     */
    public RLabelIDBean toRLabelIDBean(ILabelBean bean){
        return new RLabelIDBean(bean.getLabel(), bean.getObjectID());
    }

    public RLabelIDBean toRLabelIDBean(TRoleBean role){
        if(role!=null){
            return new RLabelIDBean(role.getLabel(), role.getObjectID());
        }
        return null;
    }

    /**
     * Converts comment history rows in order; null or empty input gives an empty list.
     */
    public List<CommentRow> toRCommentBeans(List<HistoryValues> commentBeans){
        List<CommentRow> result = new ArrayList<>();
        if(commentBeans!=null && !commentBeans.isEmpty()){
            commentBeans.forEach(c->{
                result.add(toRCommentBean(c));
            });
        }
        return result;
    }

    /**
     * The history row's new show value becomes the comment text and its changer becomes the
     * author. A null row yields an empty CommentRow rather than null. The edit time is sent as
     * epoch milliseconds, so a Date one second after the epoch becomes 1000.
     */
    public CommentRow toRCommentBean(HistoryValues commentBean){
        CommentRow rCommentBean = new CommentRow();
        if(commentBean!=null) {
            rCommentBean.setAuthorID(commentBean.getChangedByID());
            rCommentBean.setComment(commentBean.getNewShowValue());
            rCommentBean.setId(commentBean.getObjectID());
            Date lastEdit = commentBean.getLastEdit();
            if(lastEdit!=null){
                rCommentBean.setLastEdit(lastEdit.getTime());
            }
        }
        return rCommentBean;
    }

    /**
     * Null or empty input gives an empty list; otherwise one bean per like, in order.
     */
    public List<RItemLikeBean> toRItemLikeBeans(List<TItemLikeBean> likes){
        List<RItemLikeBean> result = new ArrayList<>();
        if(likes!=null && !likes.isEmpty()){
            likes.forEach(l->{
                result.add(toRItemLikeBean(l));
            });
        }
        return result;
    }

    /**
     * Copies only IDs: the like's own ID, the liking person and the liked work item.
     */
    public RItemLikeBean toRItemLikeBean(TItemLikeBean like){
        RItemLikeBean itemLikeBean = new RItemLikeBean();
        itemLikeBean.setId(like.getObjectID());
        itemLikeBean.setPersonID(like.getPerson());
        itemLikeBean.setWorkItemID(like.getWorkItem());
        return itemLikeBean;
    }

    /**
     * Builds a forest from a flat project list. Projects without a parent become roots in input
     * order, and every other project is filed under its parent's ID. The trees are then grown from
     * each root through a shared ID-to-REST-bean map, so each child is converted once and reused.
     * A project whose parent chain never reaches a root in the list does not appear in the result.
     */
    public List<RProjectBean> tohierarchicalRProjectBeanList(List<TProjectBean> projects) {
        List<RProjectBean> result = new ArrayList<>();
        if(projects!=null && !projects.isEmpty()) {
            Map<Integer, Set<Integer>> parentIDToChildIDs = new HashMap<>();
            projects.forEach(project->{
                if(project.getParent()==null){
                    result.add(getInstance().toRProjectBean(project));
                } else {
                    // The Set keeps child IDs unique, so a child listed twice is attached once.
                    // Child order follows HashSet iteration, not input order.
                    parentIDToChildIDs.computeIfAbsent(project.getParent(), s->new HashSet<>());
                    parentIDToChildIDs.get(project.getParent()).add(project.getObjectID());
                }
            });

            // ID lookup for the internal beans; if two entries share an ID, the later one wins.
            Map<Integer, TProjectBean> projectIDToBean = projects.stream()
                    .collect(HashMap::new, (m,li)-> {TProjectBean bean = m.put(li.getObjectID(), li);}, HashMap::putAll);
            // Seeded with the roots only; children are added lazily while the trees are built.
            Map<Integer, RProjectBean> projectIDToRBean = result.stream()
                    .collect(HashMap::new, (m,li)-> {RProjectBean bean = m.put(li.getId(), li);}, HashMap::putAll);

            result.forEach(root->{
                makeRProjectChildHierarchy(root.getId(), projectIDToRBean, projectIDToBean, parentIDToChildIDs);
            });
        }

        return result;
    }

    /**
     * Recursively attaches the children of parentID. The parent's REST bean is already in the map
     * on every call, since roots are seeded and each child is inserted before recursing. The
     * children list is created on first use, and each child is converted once through the shared
     * map, added, then expanded in turn. Example: root 1 with children 2 and 3, and 4 under 2,
     * gives 1 holding 2 and 3, with 2 holding 4.
     */
    private void makeRProjectChildHierarchy(Integer parentID, Map<Integer, RProjectBean> projectIDToRBean,
                                            Map<Integer, TProjectBean> projectIDToBean,
                                            Map<Integer, Set<Integer>> parentIDToChildIDs){
        if(parentIDToChildIDs.containsKey(parentID)){
            projectIDToRBean.computeIfAbsent(parentID, b->toRProjectBean(projectIDToBean.get(parentID)));
            RProjectBean rParentBean = projectIDToRBean.get(parentID);
            if(rParentBean!=null){
                List<RProjectBean> children = rParentBean.getChildren();
                if(children==null){
                    children = new ArrayList<>();
                    rParentBean.setChildren(children);
                }
                Set<Integer> chidlrenIDs = parentIDToChildIDs.get(parentID);
                chidlrenIDs.forEach(chidlID->{
                    projectIDToRBean.computeIfAbsent(chidlID, bean->toRProjectBean(projectIDToBean.get(chidlID)));
                    RProjectBean childRBean = projectIDToRBean.get(chidlID);
                    if(childRBean!=null){
                        rParentBean.getChildren().add(childRBean);
                        makeRProjectChildHierarchy(chidlID, projectIDToRBean, projectIDToBean, parentIDToChildIDs);
                    }

                });

            }
        }
    }


}
