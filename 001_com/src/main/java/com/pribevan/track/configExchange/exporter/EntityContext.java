package com.pribevan.track.configExchange.exporter;

import java.util.ArrayList;
import java.util.List;

/**
 * An entity of a configuration export: its bean and the entities it depends on, exported with it.
 */
public class EntityContext {

	private final String name;
	private final Object bean;
	private final List<EntityDependency> dependencies = new ArrayList<>();

	public EntityContext(String name, Object bean) {
		this.name = name;
		this.bean = bean;
	}

	public String getName() {
		return name;
	}

	public Object getBean() {
		return bean;
	}

	public List<EntityDependency> getDependencies() {
		return dependencies;
	}

	public void addDependecy(EntityDependency dependency) {
		dependencies.add(dependency);
	}
}
