/*
 * Runs the base class's section-tracking generated links against the link types registered for the
 * inline link type.
 */
package com.pribevan.track.item.link.generatedLink;

import com.pribevan.track.linkType.ILinkType;
import com.pribevan.track.linkType.InlineLinkType;

public class InlineItemLinkBL extends BaseGeneratedLink {

	@Override
	public ILinkType getLinkType() {
		return InlineLinkType.getInstance();
	}

}
