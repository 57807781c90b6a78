package com.pribevan.track.item.workflow.execute;

/**
 * The workflow state of an item while a transition's activities are configured or executed.
 */
public class WorkflowContext {
}
