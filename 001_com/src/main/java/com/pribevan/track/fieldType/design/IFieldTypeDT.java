package com.pribevan.track.fieldType.design;

/**
 * Design time side of a field type: how the field is configured.
 */
public interface IFieldTypeDT {
}
