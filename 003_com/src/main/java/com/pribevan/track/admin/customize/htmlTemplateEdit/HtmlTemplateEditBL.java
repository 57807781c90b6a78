package com.pribevan.track.admin.customize.htmlTemplateEdit;

/**
 * The editing of the HTML templates of the macros; its log is the one the preview writes to.
 */
public class HtmlTemplateEditBL {

	private HtmlTemplateEditBL() {
	}
}
