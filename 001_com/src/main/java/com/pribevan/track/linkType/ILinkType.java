package com.pribevan.track.linkType;

/**
 * A link type plug-in: the class a link type names in TLINKTYPE.LINKTYPEPLUGIN.
 */
public interface ILinkType {

	/**
	 * The plug-in's ID, as stored in TLINKTYPE.LINKTYPEPLUGIN.
	 */
	String getPluginID();
}
