/*
 * Reads and rewrites the custom field values of one item. Loading turns each row into one Java
 * value keyed by field ID, taking whichever typed column is filled. Saving replaces all rows of
 * the item inside one database transaction.
 */
package com.pribevan.track.persist;

import com.pribevan.track.dao.AttributeValueDAO;

import java.sql.Connection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.torque.TorqueException;
import org.apache.torque.util.Criteria;
import org.apache.torque.util.Transaction;

/**
 * The values of the custom fields of the items, one row per item and field. Values of other
 * types than Integer, Double, String, Date and Boolean (composite parts, computed values) are not
 * stored.
 */
public class TAttributeValuePeer extends com.pribevan.track.persist.BaseTAttributeValuePeer implements AttributeValueDAO {

	private static final long serialVersionUID = 600L;

	private static final Logger LOGGER = LogManager.getLogger(TAttributeValuePeer.class);

	@Override
	public Map<Integer, Object> loadByWorkItem(Integer workItemID) {
		Map<Integer, Object> values = new HashMap<>();
		Criteria criteria = new Criteria();
		criteria.add(WORKITEMKEY, workItemID);
		try {
			for (TAttributeValue attributeValue : doSelect(criteria)) {
				// Columns are tried in the order integer, double, text, date, boolean, and the
				// first non-null wins. A row with both an integer and a text therefore comes back
				// as its Integer.
				Object value = attributeValue.getIntegerValue();
				if (value == null) {
					value = attributeValue.getDoubleValue();
				}
				if (value == null) {
					value = attributeValue.getTextValue();
				}
				if (value == null) {
					value = attributeValue.getDateValue();
				}
				if (value == null && attributeValue.getBooleanValue() != null) {
					// Booleans are stored as "Y" or "N", and any stored value other than "Y" reads
					// as false.
					value = Boolean.valueOf("Y".equals(attributeValue.getBooleanValue()));
				}
				// A row whose typed columns are all null still adds its field with a null value,
				// so containsKey is true for that field.
				values.put(attributeValue.getField(), value);
			}
		} catch (TorqueException e) {
			LOGGER.error("Loading the custom field values of item " + workItemID + " failed: " + e.getMessage());
		}
		return values;
	}

	@Override
	public void save(Integer workItemID, Map<Integer, Object> values) {
		Criteria criteria = new Criteria();
		criteria.add(WORKITEMKEY, workItemID);
		Connection con = null;
		try {
			con = Transaction.begin(DATABASE_NAME);
			// Deleting every row of the item first makes save a full replace. A field absent from
			// the map, or mapped to null or to an unsupported type, ends up with no row.
			doDelete(criteria, con);
			for (Map.Entry<Integer, Object> entry : values.entrySet()) {
				Object value = entry.getValue();
				TAttributeValue attributeValue = new TAttributeValue();
				attributeValue.setField(entry.getKey());
				attributeValue.setWorkItem(workItemID);
				if (value instanceof Integer) {
					attributeValue.setIntegerValue((Integer) value);
				} else if (value instanceof Double) {
					attributeValue.setDoubleValue((Double) value);
				} else if (value instanceof String) {
					attributeValue.setTextValue((String) value);
				} else if (value instanceof Date) {
					attributeValue.setDateValue((Date) value);
				} else if (value instanceof Boolean) {
					attributeValue.setBooleanValue((Boolean) value ? "Y" : "N");
				} else {
					continue;
				}
				attributeValue.save(con);
			}
			Transaction.commit(con);
		} catch (Exception e) {
			if (con != null) {
				// On any failure the transaction is rolled back, so the delete is undone and the
				// previous values remain. This includes the NullPointerException from a null map.
				Transaction.safeRollback(con);
			}
			LOGGER.error("Saving the custom field values of item " + workItemID + " failed: " + e.getMessage());
		}
	}
}
