package com.pribevan.track.item.link.generatedLink;

import com.pribevan.track.linkType.ILinkType;

import java.util.List;

/**
 * Maintains links from a document to items referenced by macros in its sections.
 */
public interface IGeneratedLink {

	/**
	 * The plugin link type whose configured link type IDs these links use.
	 */
	public ILinkType getLinkType();

	public Integer getLinkTypeID();

	public List<Integer> getLinkTypeIDs();

	/**
	 * Updates the links based on all macros occurred in the section
	 * @param itemIDs
	 * @param sectionID
	 * @param documentID
	 */
	public void updateGeneratedLinks(List<Integer> itemIDs, Integer sectionID, Integer documentID);
}
