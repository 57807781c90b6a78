/*
 * Holds one migration record as plain mutable properties, with no checks and nothing derived. The
 * Integer properties start as null while the four stage flags start as false, so a new bean reads
 * as no stage reached. Each stage keeps a flag plus who and when fields, and every setter touches
 * only its own field: setting a flag fills in neither its author nor its time, nor the
 * lastModified pair.
 */
package com.velviTro;

import java.util.Date;

/**
 * One migration of an item (a row of tf9migrat): a module to move through the test, QA,
 * production and operations stages, each stage flag with who set it and when.
 */
public class MigrateBean {
	/**
	 * Boxed like the other Integer properties, so an unset value is null rather than 0.
	 */
	private Integer objectID;
	private Integer workItemID;
	private Integer order;
	private String moduleName;
	/**
	 * Codes of the drop-down lists; DropDownDAO's label lookups take an int, so a null here must
	 * be checked before it is unboxed into them.
	 */
	private Integer moduleType;
	private Integer status;
	private Integer action;
	private String comment;
	/**
	 * The change of the record as a whole, kept apart from the per-stage pairs below.
	 */
	private String lastModifiedBy;
	private Date lastModifiedAt;
	/**
	 * A false flag may still have a name and time beside it, or none; the bean keeps no rule
	 * linking them.
	 */
	private boolean test;
	private String testModifiedBy;
	private Date testModifiedAt;
	private boolean qa;
	private String qaModifiedBy;
	private Date qaModifiedAt;
	private boolean prod;
	private String prodModifiedBy;
	private Date prodModifiedAt;
	private boolean ops;
	private String opsModifiedBy;
	private Date opsModifiedAt;

	public Integer getObjectID() {
		return objectID;
	}
	public void setObjectID(Integer objectID) {
		this.objectID = objectID;
	}
	public Integer getWorkItemID() {
		return workItemID;
	}
	public void setWorkItemID(Integer workItemID) {
		this.workItemID = workItemID;
	}
	public Integer getOrder() {
		return order;
	}
	public void setOrder(Integer order) {
		this.order = order;
	}
	public String getModuleName() {
		return moduleName;
	}
	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}
	public Integer getModuleType() {
		return moduleType;
	}
	public void setModuleType(Integer moduleType) {
		this.moduleType = moduleType;
	}
	public Integer getStatus() {
		return status;
	}
	public void setStatus(Integer status) {
		this.status = status;
	}
	public Integer getAction() {
		return action;
	}
	public void setAction(Integer action) {
		this.action = action;
	}
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public String getLastModifiedBy() {
		return lastModifiedBy;
	}
	public void setLastModifiedBy(String lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}
	/**
	 * The stored Date object is returned as is, so changing it changes the bean; the same holds
	 * for every Date getter here.
	 */
	public Date getLastModifiedAt() {
		return lastModifiedAt;
	}
	public void setLastModifiedAt(Date lastModifiedAt) {
		this.lastModifiedAt = lastModifiedAt;
	}
	public boolean isTest() {
		return test;
	}
	public void setTest(boolean test) {
		this.test = test;
	}
	public String getTestModifiedBy() {
		return testModifiedBy;
	}
	public void setTestModifiedBy(String testModifiedBy) {
		this.testModifiedBy = testModifiedBy;
	}
	public Date getTestModifiedAt() {
		return testModifiedAt;
	}
	public void setTestModifiedAt(Date testModifiedAt) {
		this.testModifiedAt = testModifiedAt;
	}
	public boolean isQa() {
		return qa;
	}
	public void setQa(boolean qa) {
		this.qa = qa;
	}
	public String getQaModifiedBy() {
		return qaModifiedBy;
	}
	public void setQaModifiedBy(String qaModifiedBy) {
		this.qaModifiedBy = qaModifiedBy;
	}
	public Date getQaModifiedAt() {
		return qaModifiedAt;
	}
	public void setQaModifiedAt(Date qaModifiedAt) {
		this.qaModifiedAt = qaModifiedAt;
	}
	public boolean isProd() {
		return prod;
	}
	public void setProd(boolean prod) {
		this.prod = prod;
	}
	public String getProdModifiedBy() {
		return prodModifiedBy;
	}
	public void setProdModifiedBy(String prodModifiedBy) {
		this.prodModifiedBy = prodModifiedBy;
	}
	public Date getProdModifiedAt() {
		return prodModifiedAt;
	}
	public void setProdModifiedAt(Date prodModifiedAt) {
		this.prodModifiedAt = prodModifiedAt;
	}
	public boolean isOps() {
		return ops;
	}
	public void setOps(boolean ops) {
		this.ops = ops;
	}
	public String getOpsModifiedBy() {
		return opsModifiedBy;
	}
	public void setOpsModifiedBy(String opsModifiedBy) {
		this.opsModifiedBy = opsModifiedBy;
	}
	public Date getOpsModifiedAt() {
		return opsModifiedAt;
	}
	public void setOpsModifiedAt(Date opsModifiedAt) {
		this.opsModifiedAt = opsModifiedAt;
	}
}
