package com.pribevan.track.fieldType.bulkSetters;

/**
 * What a bulk operation hands to each of its bulk setters besides the value. The setters written so
 * far read nothing from it.
 */
public class BulkTranformContext {
}
