package com.pribevan.track.fieldType.runtime.base;

/**
 * The runtime behaviour of a custom field type (one not built into the program).
 */
public interface ICustomFieldTypeRT extends IFieldTypeRT {
}
