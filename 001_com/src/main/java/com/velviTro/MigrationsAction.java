/*
 * Struts 2 action for the migrations of one work item. execute streams them as XML built by
 * MigrateGridBL. addMigration and editMigration prepare a bean and return INPUT for the form;
 * validate checks the name and order; saveMigration, deleteMigration and replaceOrder hand the
 * work to MigrateBL or MigrateDAO. Request values reach the fields through the setters, and
 * prepare copies the locale and the user from the session, which execute, save and delete then
 * read.
 */
package com.velviTro;

import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.util.DownloadUtil;
import com.pribevan.track.util.IntegerStringBean;
import com.pribevan.track.util.StringArrayParameterUtils;
import com.opensymphony.xwork2.ActionSupport;
import com.opensymphony.xwork2.Preparable;

import java.io.OutputStream;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.struts2.ServletActionContext;
import org.apache.struts2.interceptor.SessionAware;
import org.w3c.dom.Document;

/**
 * Migrations Action
 * 
 */

public class MigrationsAction extends ActionSupport implements Preparable,
		SessionAware {

	private  static final Logger LOGGER = LogManager
			.getLogger(MigrationsAction.class);
	private static final long serialVersionUID = 2202793362167310854L;
	/**
	 * Injected through setSession (SessionAware) and read by prepare; if prepare runs before the
	 * injection, it fails on a null map.
	 */
	private transient Map<String, Object> session;
	private Locale locale;
	private TPersonBean personBean;
	private Integer itemID;
	private String deletedItems;

	/**
	 * Filled from the migration.* request parameters or loaded by editMigration. validate and
	 * saveMigration both read it, so it must be non-null by then.
	 */
	private transient MigrateBean migration;

	// for the dndOrder
	private Integer dragged;
	/**
	 * Passed unchanged to MigrateDAO.replaceOrder together with itemID and before; this class does
	 * not interpret them.
	 */
	private Integer droppedNear;
	private boolean before;

	private Integer migrationID; // for the edit link

	@Override
	public void prepare() throws Exception {
		// If the session lacks these entries, both fields stay null. execute, saveMigration and
		// deleteMigration call personBean methods, so they need a logged-in user.
		locale = (Locale) session.get("WW_TRANS_I18N_LOCALE");
		personBean = (TPersonBean) session.get("user");
	}

	/**
	 * Default exec method: writes the migrations of the item as XML
	 */
	public String execute() {
		HttpServletResponse httpServletResponse = ServletActionContext
				.getResponse();
		writeResponse(httpServletResponse, MigrateGridBL.convertMigrationsToDOM(
				MigrateDAO.getByWorkItem(itemID), locale,personBean.getObjectID(), itemID));

		// Returning null tells Struts to render no result, because the XML has already been
		// written to the response.
		return null;
	}

	/**
	 * Prepare and write the DOM to output
	 */
	public static void writeResponse(
			HttpServletResponse httpServletResponse, Document document) {
		// Clears buffered content and headers so that only the XML and the cache headers go out;
		// this must happen before getOutputStream.
		httpServletResponse.reset();
		httpServletResponse.setContentType("text/xml");
		// cache related headers
		new DownloadUtil().prepareCacheControlHeader(ServletActionContext.getRequest(), httpServletResponse);
		OutputStream out;
		try {
			out = httpServletResponse.getOutputStream();
			convertToXml(out, document);
		} catch (Exception e) {
			LOGGER.error("Serializing the datasource to output stream failed with "
					+ e.getMessage());
		}
	}

	/**
	 * Convert the DOM to XML
	 */
	public static void convertToXml(OutputStream outputStream, Document dom) {

		TransformerFactory transformerFactory;
		Transformer transformer = null;
		try {
			transformerFactory = TransformerFactory.newInstance();
			transformer = transformerFactory.newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.setOutputProperty(OutputKeys.METHOD, "xml");
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			// The indent-amount key is namespaced to the Apache XSLT processor and sets each
			// nesting level to four spaces.
			transformer.setOutputProperty(
					"{http://xml.apache.org/xslt}indent-amount", "4");

		} catch (TransformerConfigurationException e) {
			LOGGER.error("Creating the transformer failed with TransformerConfigurationException: "
					+ e.getMessage());
			// Returning here keeps transform from being called on a transformer that was never
			// created.
			return;
		}
		try {
			transformer.transform(new DOMSource(dom),
					new StreamResult(outputStream));
		} catch (TransformerException e) {
			LOGGER.error("Transform failed with TransformerException: "
					+ e.getMessage());
		}
	}

	/**
	 * Builds a new, unsaved bean for the form. Its order is the current count plus one, so it
	 * lands at the end: with 3 existing migrations it gets order 4.
	 */
	public String addMigration() {
		migration = new MigrateBean();
		migration.setWorkItemID(itemID);
		// Get the size of migrations
		int size = MigrateDAO.getNumberOfMigrations(itemID);

		// Set the order of the new migration
		migration.setOrder(size + 1);

		return INPUT;
	}
	
	/**
	 * Editing an existing migration
	 */
	public String editMigration() {
		// Without a migrationID, any bean already filled from the request is kept. If none exists,
		// the error message shows "null" as the ID.
		if (migrationID != null) {
			this.migration = MigrateDAO.getByPrimaryKey(migrationID);
		}
		if (migration == null) {
			addActionError(getText("item.tabs.migration.err.migrationNotFound",
					new String[] { migrationID + "" }));
			return "ajaxError";
		}
		return INPUT;
	}

	/**
	 * Checks the name and the order separately, so both errors can be reported together. Trimming
	 * the name here changes the bean that the save later uses.
	 */
	public void validate() {
		String moduleName = migration.getModuleName();
		if (moduleName == null || moduleName.trim().length() == 0) {
			addFieldError(
					"migration.moduleName",
					getText(
							"common.err.required",
							new String[] { getText("item.tabs.migration.lbl.moduleName") }));
		} else {

			// Trim the white spaces of the name
			migration.setModuleName(moduleName.trim());

			// Name should be unique for the same workItemID and type
			List<MigrateBean> migrations = MigrateDAO.getByWorkItem(itemID);

			MigrateBean migrateBean;
			// Compares against every migration of the item but skips the one with the same object
			// ID, so an edit may keep its own name. The name match is case-sensitive and must also
			// have the same module type, so the same name under another type is allowed.
			for (int i = 0; i < migrations.size(); i++) {
				migrateBean = migrations.get(i);

				// Don't validate for the same ID
				if (migration.getObjectID() == null
						|| migration.getObjectID().intValue() != migrateBean
								.getObjectID().intValue()) {

					if (migrateBean.getModuleName().equals(
							migration.getModuleName())
							&& migrateBean.getModuleType().intValue() == migration
									.getModuleType().intValue()) {

						addFieldError("migration.moduleName",
								getText("item.tabs.migration.err.invalidMigrationName",
										new String[] {
												migrateBean.getModuleName(),
												MigrateGridBL
														.findModuleType(migrateBean
																.getModuleType()) }));
						// Stops at the first clash, so at most one uniqueness error is added.
						break;
					}
				}
			}

		}
		Integer order = migration.getOrder();
		if (order == null) {
			addFieldError(
					"migration.order",
					getText(
							"common.err.required",
							new String[] { getText("item.tabs.migration.lbl.order") }));
		}
	}

	public String saveMigration() {
		// Trim the white spaces of the name
		migration.setModuleName(migration.getModuleName().trim());
		
		// The request's itemID overrides any work item ID in the bean. A null object ID means the
		// migration is new and is added; otherwise the existing one is edited.
		migration.setWorkItemID(itemID);
		if (migration.getObjectID() == null) {
			// add the migration in the DB
			MigrateBL.addMigration(migration, personBean, personBean.getUsername(), locale);
		} else {
			// edit the migration in the DB
			MigrateBL.editMigration(migration, personBean, personBean.getUsername(), locale);
		}
		return SUCCESS;
	}

	public String deleteMigration() {
		// deletedItems holds the selected IDs separated by semicolons; they are split into an
		// Integer array before MigrateBL deletes them for this item.
		Integer[] migrationsToDelete = StringArrayParameterUtils
				.splitSelectionAsIntegerArray(deletedItems, ";");
		MigrateBL.deleteMigration(migrationsToDelete,itemID,personBean, personBean.getUsername(), locale);
		return SUCCESS;
	}

	public String replaceOrder() {
		// The guard skips the string concatenation when debug logging is off.
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("MigrationsAction.replaceOrder() itemID=" + itemID
					+ " dragged=" + dragged + " droppedNear=" + droppedNear);
		}
		MigrateDAO.replaceOrder(itemID, dragged, droppedNear, before);
		return SUCCESS;
	}

	/**
	 * Each call asks DropDownDAO again; the form uses these lists for its type, action and state
	 * drop-downs.
	 */
	public List<IntegerStringBean> getMigrationTypes() {
		return DropDownDAO.getTypesList();
	}

	public List<IntegerStringBean> getMigrationActions() {
		return DropDownDAO.getActionList();
	}

	public List<IntegerStringBean> getMigrationStates() {
		return DropDownDAO.getStatesList();
	}

	public Map<String, Object> getSession() {
		return session;
	}

	public void setSession(Map<String, Object> session) {
		this.session = session;
	}

	public Integer getItemID() {
		return itemID;
	}

	public void setItemID(Integer itemID) {
		this.itemID = itemID;
	}

	public String getDeletedItems() {
		return deletedItems;
	}

	public void setDeletedItems(String deletedItems) {
		this.deletedItems = deletedItems;
	}

	public MigrateBean getMigration() {
		return migration;
	}

	public void setMigration(MigrateBean migration) {
		this.migration = migration;
	}

	public Integer getDragged() {
		return dragged;
	}

	public void setDragged(Integer dragged) {
		this.dragged = dragged;
	}

	public Integer getDroppedNear() {
		return droppedNear;
	}

	public void setDroppedNear(Integer droppedNear) {
		this.droppedNear = droppedNear;
	}

	public boolean isBefore() {
		return before;
	}

	public void setBefore(boolean before) {
		this.before = before;
	}

	public Integer getMigrationID() {
		return migrationID;
	}

	public void setMigrationID(Integer migrationID) {
		this.migrationID = migrationID;
	}

}
