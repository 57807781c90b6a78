package com.pribevan.track.item.budgetCost;

/**
 * Work and cost accounting of the items.
 */
public class AccountingBL {

	/**
	 * The units in which work is entered.
	 */
	public static final class TIMEUNITS {
		public static final Integer HOURS = 1;

		private TIMEUNITS() {
		}
	}

	private AccountingBL() {
	}
}
