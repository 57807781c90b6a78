package com.pribevan.track.move;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Moving an issue from one project to another with different configuration
 */
public class ItemMoveBL {
	/**
	 * Logger shared by all instances of this class.
	 */
	private static final Logger LOGGER = LogManager.getLogger(ItemMoveBL.class);
	
}
