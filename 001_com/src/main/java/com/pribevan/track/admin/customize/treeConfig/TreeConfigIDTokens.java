package com.pribevan.track.admin.customize.treeConfig;

/**
 * The parts of the ID of a node in the configuration trees (field configurations by workspace
 * type, workspace and item type), handed to the design time of the field types.
 */
public class TreeConfigIDTokens {
}
