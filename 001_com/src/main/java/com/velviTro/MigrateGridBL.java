/*
 * Builds an XML DOM that lists the migrations of one work item, with one item element per
 * MigrateBean under a single items root. convertMigrationsToDOM gets an empty document from
 * createNewDocument and wraps every field value through createDomElement, so blank values still
 * yield an element; dates go through formatDateTime with the caller's locale. findModuleType turns
 * a module type ID into its label by scanning the drop-down type list. isEnableMigrations reports
 * whether ConnectionManager has a connection.
 */
package com.velviTro;

import com.pribevan.track.util.DateTimeUtils;
import com.pribevan.track.util.IntegerStringBean;
import com.pribevan.track.util.emailHandling.Html2Text;

import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MigrateGridBL {

	/**
	 * Check whether a database connection is available for the migrations
	 */
	public static boolean isEnableMigrations() {
		// The answer is whatever ConnectionManager reports at the moment of the call; nothing is
		// cached here.
		return ConnectionManager.hasConnection();
	}

	public static List loadLayout(Integer personKey, Locale locale) {
		return null;
	}

	public static String[] getSortInfo(List layout) {
		return null;
	}

	public static List loadDefaultMigrationsLayout() {
		return null;
	}

	/**
	 * The migrations layout enum
	 */
	public static enum MigrationLayout {
		;
	}

	public static interface LAYOUT_TYPE {
		public static final int MIGRATIONS = 101;
	}

	public interface MIGRATION {
		/**
		 * Values run from 0 to 11 in the same order as the flag elements written for each item.
		 * The DOM also puts modifiedBy and modifiedAt children after each stage flag, so these
		 * numbers are not child positions.
		 */
		public static final int ID = 0;
		public static final int ITEM_ID = 1;
		public static final int ORDER = 2;
		public static final int NAME = 3;
		public static final int TYPE = 4;
		public static final int COMMENT = 5;

		public static final int STATUS = 6;
		public static final int ACTION = 7;
		public static final int TEST = 8;
		public static final int QA = 9;
		public static final int PROD = 10;
		public static final int OPS = 11;

	}

	/**
	 * Null, empty and whitespace-only values all give an element with an empty text child, so
	 * every field still appears in the output. For example, "  " becomes an empty name element.
	 * Other values are not trimmed, only stripped of characters that XML 1.0 forbids.
	 */
	public static Element createDomElement(String elementName, String elementValue, Document dom) {
		Element element = dom.createElement(elementName);
		if(elementValue==null || "".equals(elementValue.trim())){
			element.appendChild(dom.createTextNode(""));
		}else{
			//remove the characters which are not valid in XML 1.0 before inserting the value
			element.appendChild(dom.createTextNode(Html2Text.stripNonValidXMLCharacters(elementValue)));
		}
		return element;
	}

	/**
	 * Returns null instead of throwing when no parser can be configured, so callers must check the
	 * result; convertMigrationsToDOM does.
	 */
	public static Document createNewDocument() {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document dom = builder.newDocument();
			return dom;
		} catch (FactoryConfigurationError e) {
			return null;
		} catch (ParserConfigurationException e) {
			return null;
		}
	}

	/**
	 * Calls toString on the object ID, order, module type, status, action and workItemID, so these
	 * must not be null. Name, comment and the modifiedBy strings may be null and come out empty.
	 * Items keep the order of the list.
	 */
	public static Document convertMigrationsToDOM(List<MigrateBean> migrations,
			Locale locale, Integer personID, Integer workItemID) {
	
	
		Document dom = createNewDocument();
		if(dom==null){
			return null;
		}
		// The root is built detached and is attached to the document only after the loop.
		Element root = dom.createElement("items");
		// An empty list gives an items root with no children. A null list throws here.
		for(int i=0; i<migrations.size(); i++){
			Element item = dom.createElement("item");
			root.appendChild(item);
			MigrateBean migration = migrations.get(i);

			// ID
			Element id  = MigrateGridBL.createDomElement("id",   migration.getObjectID()
					.toString(), dom);
			item.appendChild(id);
			
			// Work Item ID
			Element itemID_El  = MigrateGridBL.createDomElement("itemID",   workItemID
					.toString(), dom);
			item.appendChild(itemID_El);

			// Order
			Element order  = MigrateGridBL.createDomElement("order",    migration.getOrder()
					.toString(), dom);
			item.appendChild(order);

			// Name
			Element name  = MigrateGridBL.createDomElement("name",   migration.getModuleName() , dom);
			item.appendChild(name);

			// Type
			Element type  = MigrateGridBL.createDomElement("type",   migration.getModuleType().toString() , dom);
			item.appendChild(type);

			// Comment
			Element comment  = MigrateGridBL.createDomElement("comment",   migration.getComment(), dom);
			item.appendChild(comment);

			// Status
			Element status  = MigrateGridBL.createDomElement("status", migration.getStatus().toString(), dom);
			item.appendChild(status);

			// Action
			Element action  = MigrateGridBL.createDomElement("action",   migration.getAction().toString(), dom);
			item.appendChild(action);

			// Test
			Element test  = MigrateGridBL.createDomElement("test",   Boolean.toString(migration.isTest()), dom);
			item.appendChild(test);

			// Test Modified By
			Element testBy  = MigrateGridBL.createDomElement("testModifiedBy",  migration.getTestModifiedBy(), dom);
			item.appendChild(testBy);

			// Test Modified At
			Element testAt  = MigrateGridBL.createDomElement("testModifiedAt",   MigrateGridBL.formatDateTime(migration.getTestModifiedAt(), locale), dom);
			item.appendChild(testAt);

			// QA
			Element qa  = MigrateGridBL.createDomElement("qa",   Boolean.toString(migration.isQa()), dom);
			item.appendChild(qa);

			// QA Modified By
			Element qaBy  = MigrateGridBL.createDomElement("qaModifiedBy",   migration.getQaModifiedBy(), dom);
			item.appendChild(qaBy);

			// QA Modified At
			Element qaAt  = MigrateGridBL.createDomElement("qaModifiedAt",  MigrateGridBL.formatDateTime(migration.getQaModifiedAt(), locale), dom);
			item.appendChild(qaAt);

			// PROD
			Element prod  = MigrateGridBL.createDomElement("prod",   Boolean.toString(migration.isProd()), dom);
			item.appendChild(prod);

			// PROD Modified By
			Element prodBy  = MigrateGridBL.createDomElement("prodModifiedBy",   migration.getProdModifiedBy(), dom);
			item.appendChild(prodBy);

			// PROD Modified At
			Element prodAt  = MigrateGridBL.createDomElement("prodModifiedAt",  MigrateGridBL.formatDateTime(migration.getProdModifiedAt(), locale), dom);
			item.appendChild(prodAt);

			// OPS
			Element ops  = MigrateGridBL.createDomElement("ops",   Boolean.toString(migration.isOps()), dom);
			item.appendChild(ops);

			// OPS Modified By
			Element opsBy  = MigrateGridBL.createDomElement("opsModifiedBy",   migration.getOpsModifiedBy(), dom);
			item.appendChild(opsBy);

			// OPS Modified At
			Element opsAt  = MigrateGridBL.createDomElement("opsModifiedAt",  MigrateGridBL.formatDateTime(migration.getOpsModifiedAt(), locale), dom);
			item.appendChild(opsAt);
		}
		// A DOM document accepts only one root element, so it is appended once, after all items
		// exist.
		dom.appendChild(root);
		return dom;
	}

	/**
	 * Format date and time
	 */
	private static String formatDateTime(Date date, Locale locale) {
		// Uses the shared DateTimeUtils instance, so the format follows the GUI date-time setting
		// for the given locale.
		return DateTimeUtils.getInstance().formatGUIDateTime(date, locale);
	}

	/**
	 * Compares int values, so equal IDs match even when they are different Integer objects. The
	 * first match's label is returned, and null comes back when nothing matches. A null
	 * moduleTypeID throws only if the list has at least one entry.
	 */
	public static String findModuleType(Integer moduleTypeID) {
		List<IntegerStringBean> migrationTypes = DropDownDAO.getTypesList();
		IntegerStringBean type;
		for(int i=0; i<migrationTypes.size(); i++){
			type = migrationTypes.get(i);
			if(type.getValue().intValue() == moduleTypeID.intValue()){
				return type.getLabel();
			}
		}
		return null;
	}


}
