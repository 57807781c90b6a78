package com.pribevan.track.cluster;

/**
 * The nodes of a cluster. The program runs as one node, which is the master.
 */
public class ClusterBL {

	private ClusterBL() {
	}

	/**
	 * Whether this node does the work done once for the whole cluster: the single node does.
	 */
	public static boolean getIAmTheMaster() {
		return true;
	}
}
