/*
 * Runs the base class's section-tracking generated links against the link types registered for the
 * internal link type.
 */
package com.pribevan.track.item.link.generatedLink;

import com.pribevan.track.linkType.ILinkType;
import com.pribevan.track.linkType.InternalLinkType;

public class InternalLinkBL extends BaseGeneratedLink {

	@Override
	public ILinkType getLinkType() {
		return InternalLinkType.getInstance();
	}

}
