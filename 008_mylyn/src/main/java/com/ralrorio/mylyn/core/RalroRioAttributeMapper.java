package com.ralrorio.mylyn.core;

import java.util.Date;
import java.util.EnumSet;

import org.eclipse.mylyn.tasks.core.TaskRepository;
import org.eclipse.mylyn.tasks.core.data.TaskAttribute;
import org.eclipse.mylyn.tasks.core.data.TaskAttributeMapper;
import org.eclipse.mylyn.tasks.core.data.TaskAttributeMetaData;

/**
 * Attribute mapper so it understands the dates formatting
 */
public class RalroRioAttributeMapper extends TaskAttributeMapper {
	public enum Flag {
		READ_ONLY, ATTRIBUTE, PEOPLE
	}
	
	public static final EnumSet<Flag> NO_FLAGS = EnumSet.noneOf(Flag.class);

	public static boolean isInternalAttribute(TaskAttribute attribute) {
		String type = attribute.getMetaData().getType();
		if (TaskAttribute.TYPE_ATTACHMENT.equals(type)
				|| TaskAttribute.TYPE_OPERATION.equals(type)
				|| TaskAttribute.TYPE_COMMENT.equals(type)) {
			return true;
		}
		String id=attribute.getId();
		
		// "23" is the repository key that mapToRepositoryKey returns for COMMENT_NEW, so it is
		// treated as internal like the Mylyn new-comment id.
		if ("23".equals(id)){
			//This attribute corresponds to Ralrorio comments
			return true;
		}
		return ("task.common.comment.new".equals(id)
				|| TaskAttribute.ADD_SELF_CC.equals(id));
	}
	
	public RalroRioAttributeMapper(TaskRepository taskRepository) {
		super(taskRepository);
	}

	@Override
	public Date getDateValue(TaskAttribute attribute) {
		// Any parse failure is printed and answered with the current time, never with null.
		try{
			if (isDateTimeFormat(attribute.getId())){
				return DateTimeUtil.parseDateTimeIso(attribute.getValue());
			}else{
				return DateTimeUtil.parseDateIso(attribute.getValue());
			}
		}catch(Exception e){
			e.printStackTrace();
			return new Date();
		}
		
	}

	/**
	 * Convert the Mylyn attribute key to the equivalent RalroRio field id.
	 */
	@Override
	public String mapToRepositoryKey(TaskAttribute parent, String key) {
		// The returned ids are numeric RalroRio field ids. isDateTimeFormat relies on 14 and 15
		// (creation, modification) for date-time and 20 (due date) for date only. Keys not listed
		// fall back to the default mapping.
		if (TaskAttribute.TASK_KEY.equals(key)) {
			return "12";
		}
		if (TaskAttribute.COMPONENT.equals(key)) {
			return "1";
		}
		if (TaskAttribute.KIND.equals(key)) {
			return "2";
		}
		if (TaskAttribute.DATE_DUE.equals(key)) {
			return "20";
		}
		if (TaskAttribute.SUMMARY.equals(key)) {
			return "17";
		}

		if (TaskAttribute.PRIORITY.equals(key)) {
			return "10";
		}

		if (TaskAttribute.DATE_MODIFICATION.equals(key)) {
			return "15";
		}
		if (TaskAttribute.DATE_CREATION.equals(key)) {
			return "14";
		}

		if (TaskAttribute.DESCRIPTION.equals(key)) {
			return "21";
		}

		if (TaskAttribute.STATUS.equals(key)) {
			return "4";
		}
		if (TaskAttribute.COMMENT_NEW.equals(key)) {
			return "23";
		}

		if (TaskAttribute.USER_ASSIGNED.equals(key)) {
			return "6";
		}
		if (TaskAttribute.USER_REPORTER.equals(key)) {
			return "13";
		}
		return super.mapToRepositoryKey(parent, key);
	}

	/**
	 * Sets the date in ISO format in the attribute so it can be easily parsed
	 * by RalroRio.
	 */
	@Override
	public void setDateValue(TaskAttribute attribute, Date date) {
		// A null date clears the attribute. Otherwise the format is chosen by the same rule
		// getDateValue parses with, so both directions use the same format.
		if (date == null) {
			attribute.clearValues();
		} else {
			if (isDateTimeFormat(attribute.getId())){
				attribute.setValue(DateTimeUtil.formatDateTimeIso(date));
			}else{
				attribute.setValue(DateTimeUtil.formatDateIso(date));
			}
		}
	}
	

	private boolean isDateTimeFormat(String attributeID){
		int fieldID=-1;
		try{
			fieldID=Integer.parseInt(attributeID);
		}catch(Exception e){
			
		}
		// Non-numeric ids become -1 and use date-time. Of the numeric ids only 14 and 15 do; all
		// others, including 19 and 20, are date only.
		switch (fieldID) {
		// non numeric attribute id
		case -1:
			return true;
		// creation and modification dates
		case 14:
		case 15:
			return true;
		case 19:
		case 20:
			return false;
		default:
			return false;
		}
	}	

	/**
	 * Creates a child attribute whose id is the parent's id followed by "."
	 * and the given id
	 */
	public static TaskAttribute createAttributeChildID(TaskAttribute parentAttr,
			String id, String type, String label, String value,			
			boolean readOnly) {
		// E.g. parent "ralrorio.item.timeAndCost.budget" and id "totalHours" give
		// "ralrorio.item.timeAndCost.budget.totalHours".
		return createAttribute(parentAttr, parentAttr.getId()+"."+id,
				type, label, value, readOnly);
	}	

	/**
	 * Creates a child attribute with the given id, type, label and value;
	 * a null value is stored as empty string
	 */
	public static TaskAttribute createAttribute(TaskAttribute parentAttr,
			String id, String type, String label, String value,
			boolean readOnly) {
		// Kind is always KIND_DEFAULT, whatever the caller passes.
		TaskAttribute attr = parentAttr.createAttribute(id);
		TaskAttributeMetaData metaData = attr.getMetaData();
		metaData.setType(type);
		metaData.setKind(TaskAttribute.KIND_DEFAULT);
		metaData.setLabel(label);
		metaData.setReadOnly(readOnly);
		if (value == null) {
			attr.setValue("");
		} else {
			attr.setValue(value);
		}
		return attr;
	}
}
