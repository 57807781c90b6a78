package com.pribevan.track.fieldType.types.custom;

import com.pribevan.track.fieldType.types.FieldType;

/**
 * The custom select field type: one option of a custom list (the list of the field
 * configuration's option settings).
 */
public class CustomSelectSimple extends FieldType {
}
