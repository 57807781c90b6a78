package com.pribevan.track.cluster;

/**
 * Tells the other nodes of a cluster which data changed. The program runs as one node, so there
 * is no other node to tell.
 */
public class ClusterMarkChangesBL {

	private ClusterMarkChangesBL() {
	}

	/**
	 * Marks the items as changed for the other nodes: none on a single node.
	 */
	public static void markDirtyWorkItemsInCluster(int[] workItemIDs) {
	}
}
