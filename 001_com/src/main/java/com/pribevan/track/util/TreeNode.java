package com.pribevan.track.util;
// TEMP stand-in until the workspace branch is merged
public class TreeNode {
	public String getId() { throw new UnsupportedOperationException(); }
	public String getLabel() { throw new UnsupportedOperationException(); }
}
