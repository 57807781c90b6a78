/*
 * Renders notifications as HTML. convertToHtmlNotificationBean turns stored notifications into row
 * beans, and createContent feeds a list of such beans to the Freemarker template
 * notificationsList.ftl in the web application's /template directory. Conversion deserializes each
 * notification's JSON with the content converter of its type, batch-loads the work items and their
 * projects once, and passes the resolved project label and project-specific item ID to that
 * converter. Rendering reuses the shared Configuration from FreemarkerUtil and sets its template
 * directory, encoding and exception handler again on every call.
 */
package com.pribevan.track.generalNotification.renderer;

import com.pribevan.track.admin.project.ProjectBL;
import com.pribevan.track.beans.TGeneralNotificationBean;
import com.pribevan.track.beans.TProjectBean;
import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.freemarker.FreemarkerUtil;
import com.pribevan.track.generalNotification.GeneralNotificationBL;
import com.pribevan.track.generalNotification.beans.BaseNotificationContentBean;
import com.pribevan.track.item.ItemBL;
import com.pribevan.track.prop.ApplicationBean;

import freemarker.template.Configuration;
import freemarker.template.Template;
import freemarker.template.TemplateException;
import freemarker.template.TemplateExceptionHandler;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class HtmlRenderer {
	
	public static final String ROW_TOP_BORDER = "border-top: 1px solid #D0D0D0;";
	public static final String ROW_BTTOM_BORDER = "border-bottom: 1px solid #D0D0D0;";

    private static final String TEMPLATES_DIR = "/template";
    private static final String TEMPLATE_NAME = "notificationsList.ftl";
    private static final String ICONS_PATH =  "/com.ralrorio.core/design/silver";
    
    /**
     * Keys of the template data model. ENCODING is the exception: its value is the charset applied
     * as the default encoding, not a model key.
     */
    private enum TemplateParam {
    	NOTIFICATION_BEANS("notificationBeans"),
    	ICONS_PATH("iconsPath"),
    	ENCODING("UTF-8"),		
		FIRST_ROW_EXTRA_CSS("firstRowExtraCss");
    	
    	private String name;
    	
    	TemplateParam(String name) {
            this.name = name;
        }
    	
        public String getName() {
    	    return name;
    	}
    }

    private static final Logger LOGGER = LogManager.getLogger(HtmlRenderer.class);

    /**
	 * HTML generation from a single notification.
	 * @param notificationBean
	 * @param firstRowExtraCss - style that will be added to the first row (for single message used if message was deleted => we don't have the target for the link) 
	 * @return the generated HTML, or an empty string
	 */
	 public static String createContent(HtmlNotificationBean notificationBean, String firstRowExtraCss){
		 List<HtmlNotificationBean> tmp = new ArrayList<HtmlNotificationBean>();
		 tmp.add(notificationBean);
		 return createContent(tmp, firstRowExtraCss);
	 }
	
	 /**
	 * HTML generation from list of notifications.
	 * @param notificationBeans
	 * @param firstRowExtraCss - style that will be added to the first row (for single message used if message was deleted => we don't have the target for the link) 
	 * @return the generated HTML, or an empty string
	 */
	public static String createContent(List<HtmlNotificationBean> notificationBeans, String firstRowExtraCss) {
		
		
		// Icons are resolved under the servlet context path, so a context path of /track gives
		// /track/design/silver.
		String iconsPath = ApplicationBean.getInstance().getServletContext().getContextPath()+"/design/silver";

		try {
			if (notificationBeans != null && ! notificationBeans.isEmpty()) {
				LOGGER.debug("Creating HTML content from the passed notifications. Number of notifications: " + notificationBeans.size());
				LOGGER.debug("iconsPath: " + iconsPath);
				
				// The model exposes the bean list, the icons path and the optional first-row style
				// under the names from TemplateParam. firstRowExtraCss may be null.
				Map<String, Object> root = new HashMap<String, Object>();
	
				root.put(TemplateParam.NOTIFICATION_BEANS.getName(), notificationBeans);
				root.put(TemplateParam.ICONS_PATH.getName(), iconsPath);
				root.put(TemplateParam.FIRST_ROW_EXTRA_CSS.getName(), firstRowExtraCss);
				
				URL templatesDir = ApplicationBean.getInstance().getServletContext().getResource(HtmlRenderer.TEMPLATES_DIR);
				
				Configuration cfg = FreemarkerUtil.getInstance().getConfiguration();
				LOGGER.debug("The Freemarker template dir is: " + templatesDir.toURI());
				LOGGER.debug("The Freemarker template name is: " + HtmlRenderer.TEMPLATE_NAME);
				// These settings change the shared Configuration, so every call sets them again
				// before loading the template. RETHROW_HANDLER makes template errors reach the
				// catch below as a TemplateException instead of being written into the output.
				cfg.setDirectoryForTemplateLoading(new File(templatesDir.toURI()));
				
				cfg.setDefaultEncoding(TemplateParam.ENCODING.getName());
				cfg.setTemplateExceptionHandler(TemplateExceptionHandler.RETHROW_HANDLER);
	
				Template fmtemplate = cfg.getTemplate(HtmlRenderer.TEMPLATE_NAME);
				StringWriter sw = new StringWriter();
	
				fmtemplate.process(root, sw);
				sw.flush();
				return sw.toString();
			} else {
				LOGGER.debug("The passed notification list is empty, so the returned HTML conent is null.");
				return "";
			}
		} catch (IOException | TemplateException ex) {
			LOGGER.error(ex);
		} catch (URISyntaxException e) {
			LOGGER.error(e);
		}
		LOGGER.error("Failed to generate HTML content from the passed notifications!");
		return "";
	}
	
	/**
	 * notifications must not be null, because its size is logged before the emptiness check. The
	 * returned list keeps the input order. It skips notifications whose content yields no bean and
	 * those for which the converter returns null.
	 */
	public static List<HtmlNotificationBean> convertToHtmlNotificationBean(List<TGeneralNotificationBean> notifications, Integer personID, 
			Locale locale) {
		List<HtmlNotificationBean> result = new ArrayList<>();
		
		LOGGER.debug("Converting DB notification benas into html notification beans. Number of notifications: " + notifications.size());

		if (! notifications.isEmpty()) {
			// Each content is deserialized by the converter of its notification's type and keyed
			// by notification ID. A duplicate ID keeps the last content, and an unknown type name
			// makes valueOf throw IllegalArgumentException.
			Map<Integer, BaseNotificationContentBean> notificationIDToContentBean = notifications.stream()
					.collect(HashMap::new, (m,li)->{BaseNotificationContentBean bean = m.put(li.getObjectID(), 
							GeneralNotificationBL.GeneralNotificationType.valueOf(li.getNotificationType()).getContentConverter().deserializeFromJson(li.getContent()));}, 
							HashMap::putAll); 
			
			// Only notifications linked to a work item contribute IDs, and the set drops
			// duplicates, so each work item is loaded once in a single batch call.
			Set<Integer> workItemIDs = notifications.stream().filter(n->n.getWorkItem() != null).map(bean -> bean.getWorkItem()).collect(Collectors.toSet());

			LOGGER.debug("Involved workItemIDs: " + workItemIDs);

			List<TWorkItemBean> workItemBeans = ItemBL.loadByWorkItemKeys(workItemIDs.stream().mapToInt(Number::intValue).toArray());

			// Projects come only from the work items that loaded, so a work item that could not be
			// loaded contributes no project. The project query is skipped when the set is empty.
			Set<Integer> projectIDs = workItemBeans.stream().map(bean -> bean.getProjectID()).collect(Collectors.toSet());
			List<TProjectBean> projects = new ArrayList<>();
			if (! projectIDs.isEmpty()) {
				projects = ProjectBL.loadByProjectIDs(projectIDs.stream().collect(Collectors.toList()));
			}

			Map<Integer, TProjectBean> projectIDToBean = projects.stream().collect(HashMap::new, (m,li)->{TProjectBean bean = m.put(li.getObjectID(), li);}, HashMap::putAll); 
			Map<Integer, String> workItemIDToPrSpecificID = ItemBL.getProjectSpecificIssueIDsMap(workItemBeans);
		
			Map<Integer, TWorkItemBean> workItemIdtoBean = new HashMap<>();
			if (! workItemBeans.isEmpty() ) {
					workItemIdtoBean = workItemBeans.stream().collect(HashMap::new, (m,li)->{TWorkItemBean bean = m.put(li.getObjectID(), 
							li);}, HashMap::putAll);
			}
			
			// Without a loaded work item, itemID and projectLabel stay empty strings. The
			// converter then has to fall back, as VersionControlContentConverter does by using the
			// project ID in its content.
			for(TGeneralNotificationBean notification : notifications){
				BaseNotificationContentBean notificationContentBean = 
						notificationIDToContentBean.get(notification.getObjectID());
				if (notificationContentBean != null) {
					TWorkItemBean workItemBean = workItemIdtoBean.get(notification.getWorkItem());
					
					String itemID = "";
					String projectLabel = "";
					
					if (workItemBean != null) {
						itemID = (workItemBean != null ? workItemIDToPrSpecificID.get(workItemBean.getObjectID()) : "");
						TProjectBean project = projectIDToBean.get(workItemBean.getProjectID());
						if (project != null) {
							projectLabel = project.getLabel();
						}
					}
					
					GeneralNotificationBL.GeneralNotificationType generalNotificationType = GeneralNotificationBL.GeneralNotificationType.valueOf(notification.
							getNotificationType());
					
					HtmlNotificationBean htmlNotificationBean = generalNotificationType.getContentConverter()
							.createHtmlNotificationBean(notification, notificationContentBean, 
									workItemBean, projectLabel, itemID, personID, locale);
					if (htmlNotificationBean != null) {
						LOGGER.debug("The DB notification is converted to HTML notification!");
						result.add(htmlNotificationBean);
					} else {
						LOGGER.debug("Failed to convert DB notification to HTML notification!");
					}
				}
			}
		}
		return result;
	}	
	
}
