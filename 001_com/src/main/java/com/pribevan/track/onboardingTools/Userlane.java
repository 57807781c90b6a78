package com.pribevan.track.onboardingTools;

import com.pribevan.track.GeneralSettings;
import com.pribevan.track.admin.project.ProjectBL;
import com.pribevan.track.admin.project.ProjectConfigBL;
import com.pribevan.track.admin.user.department.DepartmentBL;
import com.pribevan.track.admin.user.person.PersonBL;
import com.pribevan.track.admin.user.userLevel.UserLevelBL;
import com.pribevan.track.beans.TDepartmentBean;
import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.beans.TProjectBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * This class will build and return the javascript code that have to be inserted in the jsp pages for tagging / personalization.
 */
public class Userlane {
    private static final Logger LOGGER = LogManager.getLogger(Userlane.class);

    public static final String APOSTROPHE = "'";

    /**
     * CRLF is placed after each generated statement.
     */
    public static final String NEW_LINE = "\r\n";

    public static final String USERLANE_TAGS = "userlaneTags";

    /**
     * Opening of every tag call; callers append the quoted, comma-separated values and then the
     * closing ");".
     */
    public static final String TAG_INIT_FUNCTION_NAME = "Userlane('tag', ";

    private static final String DEFAULT_JS_CODE = "";


    /**
     * Used prefixes for tags
     */
    public enum Prefixes {
        LICENSE("lic_"),
        USER_LEVEL("ul_"),
        GROUP("gr_"),
        ORGANIZATIONAL_UNIT("ou_"),
        PERSPECTIVE_TYPE("ptypeOrModuleId_"),
        WORKSPACE("wp_");
        private String name;

        Prefixes(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Standalone keys not related to a category of tags
     */
    public enum Key{
        HAS_PRIVATE_WORKSPACE("hasPrivateWorkspace");
        private String name;

        Key(String name) {
            this.name = name;
        }
        public String getName() {
            return name;
        }
    }


    /**
     * Puts into the session an OnboardingToolBean with the JS code built from the attributes of the logged in user
     * @param session the session Map of the current http request
     * @param personBean to get all the attributes that have to be used in the JS code
     * @param perspectiveType the current perspetiveType
     */
    public static void initUserlane(Map<String, Object> session, TPersonBean personBean, Integer perspectiveType){
        // When the setting is off, the session is left as it is, so a bean stored earlier stays in
        // it.
        if(GeneralSettings.isUserlaneOn()) {
            LOGGER.debug("Userlane dynamic JS code inclusion is turned ON.");
            // A typed null local selects the String overload; a bare null literal would be
            // ambiguous between the two overloads.
            if(perspectiveType == null){
                String pType = null;
                initUserlane(session, personBean, pType);
            } else {
                initUserlane(session, personBean, String.valueOf(perspectiveType));
            }
        } else {
            LOGGER.debug("Userlane dynamic JS code inclusion is turned OFF.");
        }
    }

    public static void initUserlane(Map<String, Object> session, TPersonBean personBean, String perspectiveTypeOrModuleId){
        if(GeneralSettings.isUserlaneOn()) {
            OnboardingToolBean onboardingToolBean = getOnboardingToolBeanFromSession(session);
            LOGGER.debug("Userlane dynamic JS code inclusion is turned ON.");
            // A missing person or perspective replaces any cached bean with an empty one, so pages
            // then emit no script.
            if(personBean == null || perspectiveTypeOrModuleId == null || perspectiveTypeOrModuleId.isEmpty()) {
                session.put(Userlane.USERLANE_TAGS, new OnboardingToolBean());
                return;
            }
            LOGGER.debug("Initializing Userlane for: " + personBean.getFullName());

            // Tags are built once and cached in the session; later calls only update the
            // perspective id. A user who yields no tags has empty code, so the tags are rebuilt on
            // every call.
            if (onboardingToolBean == null || onboardingToolBean.jsCode == null || onboardingToolBean.jsCode.isEmpty()) {
                onboardingToolBean = getOnboardingToolBean(personBean, perspectiveTypeOrModuleId);
                onboardingToolBean.setLoggedIn(true);
            }

            onboardingToolBean.setpTypeOrModuleId(perspectiveTypeOrModuleId);
            session.put(Userlane.USERLANE_TAGS, onboardingToolBean);
        } else {
            LOGGER.debug("Initializing Userlane when no logged in user");
            LOGGER.debug("Userlane dynamic JS code inclusion is turned OFF.");
        }
        return;
    }

    /**
     * Return the OnboardingToolBean from session that have to contain the JS code generated for the current user
     * @param session the current session
     * @return the OnboardingToolBean from session that have to contain the JS code generated for the current user
     */
    private static OnboardingToolBean getOnboardingToolBeanFromSession(Map<String, Object> session){
        // A session value of another type fails the cast, is logged and counts as absent, so the
        // tags get rebuilt.
        if(session.containsKey(Userlane.USERLANE_TAGS)){
            try {
                return (OnboardingToolBean)session.get(Userlane.USERLANE_TAGS);
            } catch (Exception ex){
                LOGGER.error(ex);
            }
        }
        return null;
    }

    /**
     * Return an OnboardingToolBean with the JS code built from the attributes of the one that is logged in
     * @param personBean to get all the attributes that have to be used in the JS code
     * @param perspectiveTypeOrModuleID the current perspective type / module id
     * @return an OnboardingToolBean with the JS code built from the attributes of the one that is logged in
     */
    private static OnboardingToolBean getOnboardingToolBean(TPersonBean personBean, String perspectiveTypeOrModuleID){
        LOGGER.debug("Building Userlane tags!");

        List<TagBean> tags = new ArrayList<TagBean>();

        LOGGER.debug("User and perspective found, loginname " + personBean.getLoginName() + " perspectiveTypeOrModuleID: " + perspectiveTypeOrModuleID);

        // The order of these calls sets the order of the tag lines in the output.
        setupLicenseTags(personBean, tags);

        setupUserLevelTags(personBean, tags);

        setupGroupTags(personBean, tags);

        setupDepartmentTags(personBean, tags);

        setupWorkspaceTags(tags, personBean);

        setupPrivateWpTag(tags, personBean);

        // The perspective id is kept separate because getJsCode appends its tag at render time.
        return new OnboardingToolBean(perspectiveTypeOrModuleID, Userlane.encodeTags(tags));
    }

    /**
     * Build all the license tags
     * @param personBean the current person bean for the logged in user
     * @param tags the list where the tags are added
     */
    private static void setupLicenseTags(TPersonBean personBean, List<TagBean> tags){
        Map<String, Boolean> licFeatures = personBean.getLicensedFeaturesMap();
        if (licFeatures != null && !licFeatures.isEmpty()) {
            TagBean licTag = new TagBean();
            licFeatures.forEach((key, value)->{
                LOGGER.debug("The license feature name: " + key + " value: " + value);

                // Only features mapped to true become tags.
                if (value) {
                    licTag.addTag(Prefixes.LICENSE.getName() + key);
                }
            });
            // The category is added even if no feature is true; it then renders as an empty string
            // and leaves only a blank line.
            tags.add(licTag);
        } else {
            LOGGER.debug("The license feature map is null!");
        }
    }

    /**
     * Build all the user level tags
     * @param personBean the current person bean for the logged in user
     * @param tags the list where the tags are added
     */
    private static void setupUserLevelTags(TPersonBean personBean, List<TagBean> tags){
        Integer userLevelID = personBean.getUserLevel();
        if(userLevelID != null){

            // All user levels are loaded and mapped by id to label so that the person's level can
            // be turned into its label.
            Map<Integer, String> userLevelIdToLabel = UserLevelBL.loadAllUserLevels().stream()
                    .collect(HashMap<Integer,String>::new,(m,li) -> m.put(li.getObjectID(), li.getLabel()), HashMap<Integer,String>::putAll);

            if(userLevelIdToLabel != null && userLevelIdToLabel.containsKey(userLevelID)){
                tags.add(new TagBean(Prefixes.USER_LEVEL.getName() + userLevelIdToLabel.get(userLevelID)));
            } else {
                LOGGER.debug("Failed to obtain the current user user level object!");
            }
        } else {
            LOGGER.debug("Failed to obtain the current user user level id!");
        }
    }

    /**
     * Build all the group tags
     * @param personBean the current person bean for the logged in user
     * @param tags the list where the tags are added
     */
    private static void setupGroupTags(TPersonBean personBean, List<TagBean> tags){
        List<TPersonBean> groups = PersonBL.loadGroupsForPerson(personBean.getObjectID());
        if (groups != null && !groups.isEmpty()) {
            LOGGER.debug("The current user is member of " + groups.size() + " group(s).");

            TagBean groupTags = new TagBean();
            groups.forEach(g->{
                groupTags.addTag(Prefixes.GROUP.getName() + g.getLoginName());
            });

            tags.add(groupTags);
        } else {
            LOGGER.debug("The current user is not member of any group!");
        }
    }

    /**
     * Build all the department tags
     * @param personBean the current person bean for the logged in user
     * @param tags the list where the tags are added
     */
    private static void setupDepartmentTags(TPersonBean personBean, List<TagBean> tags){
        Integer departmentID = personBean.getDepartmentID();
        if(departmentID != null){
            TDepartmentBean depBean = DepartmentBL.loadByPrimaryKey(departmentID);
            if(depBean != null){
                tags.add(new TagBean(Prefixes.ORGANIZATIONAL_UNIT.getName() + depBean.getLabel()));
            } else {
                LOGGER.debug("Failed to obtain the department bean from departmentID, departmentID: " + departmentID);
            }
        } else {
            LOGGER.debug("Department id is null!");
        }
    }

    /**
     * Build the workspace tags
     * @param tags the list with the tags where the current tag have to be added
     * @param personBean the current person bean for the logged in user
     */
    private static void setupWorkspaceTags(List<TagBean> tags, TPersonBean personBean){
        // Every project in the returned list becomes one workspace tag built from its label.
        List<TProjectBean> projects = ProjectBL.loadProjectsFlatByRight(personBean.getObjectID(), new int[0], true);
        if (projects != null && !projects.isEmpty()) {
            TagBean workspaces = new TagBean();
            projects.forEach(p->{
                workspaces.addTag(Prefixes.WORKSPACE.getName() + p.getLabel());
            });
            tags.add(workspaces);
        } else {
            LOGGER.debug("There are no projects in the system!");
        }
    }

    /**
     * Build and add the private workspace tag to the tags list if has private wp
     * @param tags the list with the tags where the current tag have to be added
     * @param personBean the current person bean for the logged in user
     */
    private static void setupPrivateWpTag(List<TagBean> tags, TPersonBean personBean){
        boolean hasPrivateWp = ProjectConfigBL.hasPrivateProject(personBean.getObjectID());
        LOGGER.debug("User: " + personBean.getObjectID() + " has privet workspace: " + hasPrivateWp);
        if(hasPrivateWp){
            // A standalone key without a category prefix, added only when the person has a private
            // workspace.
            TagBean privateWpTag =  new TagBean(Key.HAS_PRIVATE_WORKSPACE.getName());
            tags.add(privateWpTag);
        }
    }

    /**
     * Build the JS code that have to be inserted on the jspPages
     * @param tags the list with the available tags
     * @return the javascript code that have to be inserted in the jsp pages
     */
    private static String encodeTags(List<TagBean> tags){
        StringBuilder sb = new StringBuilder();
        if(tags != null && !tags.isEmpty()){
            tags.forEach(tagBean -> {
                // Each category becomes one statement line. For groups a and b this gives
                // Userlane('tag', 'gr_a', 'gr_b'); followed by CRLF.
                sb.append(encodeTag(tagBean) + NEW_LINE);
            });
        }
        return sb.toString();
    }

    /**
     * Build/Encode a tag from a tagBean that represent a category of tags / a kind of tags
     * @param tagBean the bean that represent a category of tags / a kind of tags
     * @return the encoded tags from a category of tags / a kind of tags
     */
    private static String encodeTag(TagBean tagBean){
        StringBuilder sb = new StringBuilder();
        List<String> tags = tagBean.getTags();
        // A category without tags, or with a null list, yields an empty string rather than a call
        // with no arguments.
        if(tags != null && !tags.isEmpty()){
            sb.append(TAG_INIT_FUNCTION_NAME);
            Iterator<String> it = tags.iterator();
            while(it.hasNext()){
                String tag = it.next();
                sb.append(APOSTROPHE + escapeJsString(tag) + APOSTROPHE);
                if (it.hasNext())
                    sb.append(", ");
            }
            sb.append(");");
        }
        return sb.toString();
    }

    /**
     * Escapes a value so that it stays inside a single quoted JS string within a script element
     * @param value the raw value
     * @return the escaped value
     */
    private static String escapeJsString(String value){
        if (value == null) {
            // A null value ends up in the output as the quoted text 'null'.
            return null;
        }
        // Backslashes must be doubled first, or the backslashes added by the later replacements
        // would be doubled too. Line breaks are escaped because a quoted JS string cannot span
        // lines, and "</" becomes "<\/" so a value cannot close the surrounding script element.
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\r", "\\r").replace("\n", "\\n").replace("</", "<\\/");
    }

    /**
     * Bean class that will encapsulate a category of tags / a kind of tags
     */
    static class TagBean{
        /**
         * The list starts empty; setTags may replace it, and encodeTag treats a null list as
         * empty.
         */
        private List<String> tags = new ArrayList<>();

        public TagBean(String tagName) {
            this.tags.add(tagName);
        }

        public TagBean(){}

        public List<String> getTags() {
            return tags;
        }

        public void setTags(List<String> tags) {
            this.tags = tags;
        }

        public void addTag(String tag){
            this.tags.add(tag);
        }
    }
}
