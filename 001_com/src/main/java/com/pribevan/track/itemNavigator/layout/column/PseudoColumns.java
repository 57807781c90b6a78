package com.pribevan.track.itemNavigator.layout.column;

/**
 * Columns of the item navigator that are no fields of the items but are computed
 * for the rows (negative IDs so they never meet a field ID).
 */
public class PseudoColumns {

	public enum PSEUDO_COLUMN {
		RESOURCES(-2001, "itemov.pseudoColumn.resources"),
		COMPUTED_DURATION(-2002, "itemov.pseudoColumn.computedDuration"),
		COMPUTED_TOP_DOWN_DURATION(-2003, "itemov.pseudoColumn.computedTopDownDuration"),
		REMAINING_PLANNED_TIME(-2004, "itemov.pseudoColumn.remainingPlannedTime");

		private final int id;
		private final String labelKey;

		PSEUDO_COLUMN(int id, String labelKey) {
			this.id = id;
			this.labelKey = labelKey;
		}

		public int getId() {
			return id;
		}

		public String getLabelKey() {
			return labelKey;
		}

		public static PSEUDO_COLUMN valueOf(int id) {
			for (PSEUDO_COLUMN pseudoColumn : values()) {
				if (pseudoColumn.id == id) {
					return pseudoColumn;
				}
			}
			return null;
		}
	}
}
