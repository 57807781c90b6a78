/*
 * Loads the option lists of the migration drop-downs from tf9migratopt, one list per code in
 * CD_LIST, and maps a numeric value to its label. Every public call runs a fresh query, and the
 * label lookups fetch the whole list and scan it, so nothing is cached between calls.
 */
package com.velviTro;

import com.pribevan.track.util.IntegerStringBean;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The options of the migrations' drop-downs (module types, actions, states): rows of
 * tf9migratopt by their list.
 */
public class DropDownDAO {
	private static final Logger LOGGER = LogManager.getLogger(DropDownDAO.class);

	private static final String TYPES = "TYPE";
	private static final String ACTIONS = "ACTION";
	private static final String STATES = "STATE";

	private DropDownDAO() {
	}

	public static List<IntegerStringBean> getTypesList() {
		return getList(TYPES);
	}

	public static List<IntegerStringBean> getActionList() {
		return getList(ACTIONS);
	}

	public static List<IntegerStringBean> getStatesList() {
		return getList(STATES);
	}

	public static String getTypeLabel(int value) {
		return getLabel(getTypesList(), value);
	}

	public static String getActionLabel(int value) {
		return getLabel(getActionList(), value);
	}

	public static String getStateLabel(int value) {
		return getLabel(getStatesList(), value);
	}

	/**
	 * Returns the first label whose value matches, or null when none does, which is also the
	 * result when the list came back empty after a failed query.
	 */
	private static String getLabel(List<IntegerStringBean> options, int value) {
		for (IntegerStringBean option : options) {
			if (option.getValue().intValue() == value) {
				return option.getLabel();
			}
		}
		return null;
	}

	/**
	 * Never returns null: with no connection the list is empty, and on an SQLException it holds
	 * the rows read before the failure.
	 */
	private static List<IntegerStringBean> getList(String list) {
		List<IntegerStringBean> options = new ArrayList<>();
		Connection con = ConnectionManager.connection();
		if (con == null) {
			LOGGER.error("Getting the options " + list + " failed: no database connection");
			return options;
		}
		PreparedStatement pstmt = null;
		ResultSet rset = null;
		try {
			pstmt = con.prepareStatement("SELECT CD_VALUE, TX_LABEL FROM tf9migratopt WHERE CD_LIST = ? ORDER BY CD_VALUE");
			pstmt.setString(1, list);
			rset = pstmt.executeQuery();
			while (rset.next()) {
				options.add(new IntegerStringBean(rset.getString(2), rset.getInt(1)));
			}
		} catch (SQLException e) {
			LOGGER.error("Getting the options " + list + " failed with " + e.getMessage());
		} finally {
			// Closed in reverse order of opening; each helper tolerates null, so this works
			// whichever step failed.
			ConnectionManager.close(rset);
			ConnectionManager.close(pstmt);
			ConnectionManager.close(con);
		}
		return options;
	}
}
