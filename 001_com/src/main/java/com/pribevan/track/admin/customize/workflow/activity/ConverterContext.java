package com.pribevan.track.admin.customize.workflow.activity;

/**
 * The context handed to a value converter when it turns a stored activity parameter into its
 * value.
 */
public class ConverterContext {
}
