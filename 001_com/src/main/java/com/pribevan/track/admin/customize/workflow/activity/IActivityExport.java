package com.pribevan.track.admin.customize.workflow.activity;

import com.pribevan.track.configExchange.exporter.EntityContext;

/**
 * An activity whose value names another entity that a configuration export carries along.
 */
public interface IActivityExport {

	/**
	 * Adds the entity named by the stored value as a dependency of the exported entity.
	 */
	void addDependency(EntityContext entityContext, String value);
}
