package com.pribevan.track.dropdowns;

import com.pribevan.track.util.LabelValueBean;

import java.util.ArrayList;
import java.util.Locale;

import org.apache.log4j.Logger;

/**
 * Sortable columns labelled from the TSORT replacement labels, listed in the user's order. Each
 * value is the column index as text.
 */
public class SortBeans extends BaseDropDowns {
	private static final long serialVersionUID = 7281623562217355101L;
	static Logger logger = Logger.getLogger(SortBeans.class);

	// contains the sort order for the columns
	private String[] sortOrder = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14" };

	/**
	 * Constructor with locale provided
	 * 
	 * @param locale
	 */
	public SortBeans(Locale locale) {
		super(locale);
		TableName = "TSORT";
		dynamicList = this;
	}

	public SortBeans() {
		TableName = "TSORT";
		dynamicList = this;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.pribevan.track.dropdowns.BaseDropDowns#load()
	 */
	public ArrayList load() {
		// unlike the base loader, this fills the dropdown from the
		// replacement labels in the current sort order
		rpLabels = this.getReplacementLabels(TableName);

		this.clear();

		String value = null;
		String label = null;
		int ivalue = 0;

		if (null != rpLabels) {
			for (int i = 0; i < rpLabels.length; i++) {
				// Position i shows the label of column sortOrder[i]. sortOrder needs at least
				// rpLabels.length entries, each a valid index into rpLabels. E.g. order
				// {"2","0","1"} lists labels 2, 0, 1.
				value = sortOrder[i];
				ivalue = Integer.parseInt(sortOrder[i]);
				label = rpLabels[ivalue];
				this.add(new LabelValueBean(label, value));
			}
		}

		return this;
	}

	/**
	 * get the sort order
	 * 
	 * @return
	 */
	public String[] getSortOrder() {
		return sortOrder;
	}

	// sent when sort order is changed:
	public void setSortOrder(String[] sort) {
		// The array is kept as given, not copied. moveUp and moveDown swap within it.
		sortOrder = sort;
	}

	/**
	 * move list up one notch
	 * 
	 * @param String[]
	 *            moves
	 */
	public void moveUp(String[] moves) {
		String tmp = null;
		// If none were selected, no movement
		if (moves == null)
			return;
		for (int i = 0; i < moves.length; i++) {
			// rpLabels must already be filled by load before moving. Starting j at 1 means the top
			// entry never moves up. Moving "1" in {0,1,2} gives {1,0,2}.
			for (int j = 1; j < rpLabels.length; j++) {
				if (moves[i].equals(sortOrder[j])) {
					tmp = sortOrder[j - 1];
					sortOrder[j - 1] = moves[i];
					sortOrder[j] = tmp;
					break;
				}
			}
		}
		// now re-fill the SelectBox with Labels so that the users sees the
		// change
		this.load();

	}

	/**
	 * Move list down one notch.
	 * 
	 * @param String[]
	 *            moves
	 */
	public void moveDown(String[] moves) {
		if (moves == null)
			return;
		String tmp = null;
		// Selections are walked from last to first, and the bottom entry never moves down. Moving
		// "1" in {0,1,2} gives {0,2,1}.
		for (int i = (moves.length - 1); i >= 0; i--) {
			for (int j = 0; j < rpLabels.length - 1; j++) {
				if (moves[i].equals(sortOrder[j])) {
					tmp = sortOrder[j + 1];
					sortOrder[j + 1] = moves[i];
					sortOrder[j] = tmp;
					break;
				}
			}
		}
		this.load();
	}
}
