package com.pribevan.track.tql;

import com.pribevan.track.tql.exceptions.TqlJoinSchemaClassNotFoundException;
import com.pribevan.track.tql.exceptions.TqlJoinSchemaFieldNotFoundException;
import com.pribevan.track.tql.exceptions.TqlJoinSchemaXmlNotFoundException;
import com.pribevan.track.tql.exceptions.TqlJoinSchemaXmlParseException;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The aliases a TQL query may name, read from the XML join schema TqlJoinSchema.xml beside this
 * class: each alias is a column of the items (a peer class and its column field), of type number,
 * date, text or lookup (the key of a row of another table, which a query may give by its label).
 */
public class TqlJoinSchema {

	public static final String RESOURCE = "TqlJoinSchema.xml";

	public static final String NUMBER = "number";
	public static final String DATE = "date";
	public static final String TEXT = "text";
	public static final String LOOKUP = "lookup";

	/** the aliases by their names in lower case */
	private final Hashtable aliases = new Hashtable();
	private final Hashtable aliasNames = new Hashtable();

	public TqlJoinSchema() throws TqlJoinSchemaXmlNotFoundException, TqlJoinSchemaXmlParseException,
			TqlJoinSchemaClassNotFoundException, TqlJoinSchemaFieldNotFoundException {
		NodeList elements;
		try (InputStream in = TqlJoinSchema.class.getResourceAsStream(RESOURCE)) {
			if (in == null) {
				throw new TqlJoinSchemaXmlNotFoundException(RESOURCE);
			}
			elements = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName("alias");
		} catch (TqlJoinSchemaXmlNotFoundException e) {
			throw e;
		} catch (Exception e) {
			throw new TqlJoinSchemaXmlParseException(RESOURCE + ": " + e.getMessage());
		}
		for (int i = 0; i < elements.getLength(); i++) {
			Element element = (Element) elements.item(i);
			String name = required(element, "name");
			String type = required(element, "type");
			if (!NUMBER.equals(type) && !DATE.equals(type) && !TEXT.equals(type) && !LOOKUP.equals(type)) {
				throw new TqlJoinSchemaXmlParseException(RESOURCE + ": the type " + type + " of " + name);
			}
			Alias alias = new Alias(name, type, column(required(element, "peer"), required(element, "field")));
			if (LOOKUP.equals(type)) {
				String lookupPeer = required(element, "lookupPeer");
				alias.keyColumn = column(lookupPeer, required(element, "keyField"));
				alias.labelColumn = column(lookupPeer, required(element, "labelField"));
			}
			aliases.put(name.toLowerCase(Locale.ENGLISH), alias);
			aliasNames.put(name, name);
		}
	}

	private static String required(Element element, String attribute) throws TqlJoinSchemaXmlParseException {
		String value = element.getAttribute(attribute);
		if (value.length() == 0) {
			throw new TqlJoinSchemaXmlParseException(RESOURCE + ": an alias without " + attribute);
		}
		return value;
	}

	/**
	 * The column name a peer class's field holds
	 */
	private static String column(String peer, String field)
			throws TqlJoinSchemaClassNotFoundException, TqlJoinSchemaFieldNotFoundException {
		Class peerClass;
		try {
			peerClass = Class.forName(peer);
		} catch (ClassNotFoundException e) {
			throw new TqlJoinSchemaClassNotFoundException(peer);
		}
		try {
			return (String) peerClass.getField(field).get(null);
		} catch (Exception e) {
			throw new TqlJoinSchemaFieldNotFoundException(peer + "." + field);
		}
	}

	/**
	 * The names of the aliases
	 */
	public Enumeration getAliasNames() {
		return aliasNames.keys();
	}

	/**
	 * The alias of that name, whatever its case; null if there is none
	 */
	public Alias getAlias(String name) {
		return (Alias) aliases.get(name.toLowerCase(Locale.ENGLISH));
	}

	/**
	 * One alias: its name, type and column; for a lookup the key and label columns of the other table.
	 */
	public static class Alias {
		private final String name;
		private final String type;
		private final String column;
		private String keyColumn;
		private String labelColumn;

		Alias(String name, String type, String column) {
			this.name = name;
			this.type = type;
			this.column = column;
		}

		public String getName() {
			return name;
		}

		public String getType() {
			return type;
		}

		public String getColumn() {
			return column;
		}

		public String getKeyColumn() {
			return keyColumn;
		}

		public String getLabelColumn() {
			return labelColumn;
		}
	}
}
