package com.pribevan.track.configExchange.exporter;

/**
 * An entity that an exported entity refers to: its bean name and ID, the attribute that refers
 * to it, and its own export context.
 */
public class EntityDependency {

	private final String beanName;
	private final Integer id;
	private final String attributeName;
	private EntityContext entityContext;

	public EntityDependency(String beanName, Integer id, String attributeName) {
		this.beanName = beanName;
		this.id = id;
		this.attributeName = attributeName;
	}

	public String getBeanName() {
		return beanName;
	}

	public Integer getId() {
		return id;
	}

	public String getAttributeName() {
		return attributeName;
	}

	public EntityContext getEntityContext() {
		return entityContext;
	}

	public void setEntityContext(EntityContext entityContext) {
		this.entityContext = entityContext;
	}
}
