/*
 * Caches one FieldType per field ID in a concurrent map, filled lazily. On a miss, getType loads
 * the field's row, builds the type from its type name and stores it; getFieldTypeRT unwraps the
 * runtime of that type. Known system names map to fixed runtimes, and any other name is loaded
 * reflectively as a class.
 */
package com.pribevan.track.fieldType.types;

import com.pribevan.track.admin.customize.treeConfig.field.FieldBL;
import com.pribevan.track.beans.TFieldBean;
import com.pribevan.track.fieldType.runtime.base.IFieldTypeRT;
import com.pribevan.track.fieldType.runtime.base.IFieldTypeRT.ValueType;
import com.pribevan.track.fieldType.runtime.system.SystemInputRT;
import com.pribevan.track.fieldType.runtime.system.SystemSelectRT;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The types of the fields, by field ID. TFIELD.FIELDTYPE names the type of a system field
 * (systemSelect, systemText, ...) or the class of a custom field type.
 */
public class FieldTypeManager {
	private static final Logger LOGGER = LogManager.getLogger(FieldTypeManager.class);

	private static final FieldTypeManager instance = new FieldTypeManager();

	private final Map<Integer, FieldType> fieldTypes = new ConcurrentHashMap<>();

	private FieldTypeManager() {
	}

	public static FieldTypeManager getInstance() {
		return instance;
	}

	/**
	 * The type of the field; null for an unknown field or type.
	 */
	public FieldType getType(Integer fieldID) {
		if (fieldID == null) {
			return null;
		}
		FieldType fieldType = fieldTypes.get(fieldID);
		// Two threads that miss at the same time may each load and build the type; the later put
		// replaces the earlier one.
		if (fieldType == null) {
			TFieldBean fieldBean = FieldBL.loadByPrimaryKey(fieldID);
			if (fieldBean == null) {
				return null;
			}
			fieldType = createFieldType(fieldID, fieldBean.getFieldType());
			// Unknown types are not cached, so each later call for that field reloads the row and
			// tries again.
			if (fieldType != null) {
				fieldTypes.put(fieldID, fieldType);
			}
		}
		return fieldType;
	}

	public static IFieldTypeRT getFieldTypeRT(Integer fieldID) {
		FieldType fieldType = getInstance().getType(fieldID);
		return fieldType == null ? null : fieldType.getFieldTypeRT();
	}

	/**
	 * System type names choose a runtime with a fixed value type and read-only flag. For example,
	 * "systemIntegerReadOnly" gives an INTEGER input that is read-only.
	 */
	private static FieldType createFieldType(int fieldID, String typeName) {
		if (typeName == null) {
			return null;
		}
		switch (typeName) {
		case "systemSelect":
			return new FieldType(new SystemSelectRT(fieldID, false));
		case "systemSelectReadOnly":
			return new FieldType(new SystemSelectRT(fieldID, true));
		case "systemText":
			return new FieldType(new SystemInputRT(ValueType.TEXT, false));
		case "systemLongText":
			return new FieldType(new SystemInputRT(ValueType.LONGTEXT, false));
		case "systemDate":
			return new FieldType(new SystemInputRT(ValueType.DATE, false));
		case "systemDateTimeReadOnly":
			return new FieldType(new SystemInputRT(ValueType.DATETIME, true));
		case "systemIntegerReadOnly":
			return new FieldType(new SystemInputRT(ValueType.INTEGER, true));
		case "systemInteger":
			return new FieldType(new SystemInputRT(ValueType.INTEGER, false));
		default:
			try {
				// A custom type name must be the fully qualified name of a FieldType subclass with
				// a no-argument constructor. A class that is missing, cannot be built or is not a
				// FieldType is logged and yields null.
				return (FieldType) Class.forName(typeName).getDeclaredConstructor().newInstance();
			} catch (ReflectiveOperationException | ClassCastException e) {
				LOGGER.error("The field type " + typeName + " of field " + fieldID + " is unknown: " + e.getMessage());
				return null;
			}
		}
	}
}
