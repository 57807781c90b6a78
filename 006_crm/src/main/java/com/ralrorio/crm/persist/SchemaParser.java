package com.ralrorio.crm.persist;

import java.io.File;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Reads the tables and their columns from the Torque schema of the CRM database, the file
 * trackcrm-schema.xml of the configuration folder.
 */
public class SchemaParser {

	public static final String SCHEMA_FILE = "trackcrm-schema.xml";

	public static class Table {
		private final String name;
		private final ArrayList<Column> columns = new ArrayList<Column>();

		Table(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

		public ArrayList<Column> getColumns() {
			return columns;
		}
	}

	public static class Column {
		private final String name;

		Column(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}

	/**
	 * The tables of the schema file in the folder (its name ends with the separator)
	 */
	public ArrayList<Table> parseSchemaFile(String confDir) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder = factory.newDocumentBuilder();
		// the DTD named by the schema is not fetched
		builder.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
		Document document = builder.parse(new File(confDir + SCHEMA_FILE));
		ArrayList<Table> tables = new ArrayList<Table>();
		NodeList tableElements = document.getElementsByTagName("table");
		for (int i = 0; i < tableElements.getLength(); i++) {
			Element tableElement = (Element) tableElements.item(i);
			Table table = new Table(tableElement.getAttribute("name"));
			NodeList columnElements = tableElement.getElementsByTagName("column");
			for (int k = 0; k < columnElements.getLength(); k++) {
				table.getColumns().add(new Column(((Element) columnElements.item(k)).getAttribute("name")));
			}
			tables.add(table);
		}
		return tables;
	}
}
