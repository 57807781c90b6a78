package com.pribevan.track.admin.customize.htmlTemplateEdit;

/**
 * The types of the HTML templates (THTMLTEMPLATE.TEMPLATETYPE) the macros render with.
 */
public enum HtmlTemplateTypesEnum {
	INLINE_ITEM(1, "inlineItem"),
	INLINE_FIELD(2, "inlineField");

	private final int id;
	private final String name;

	HtmlTemplateTypesEnum(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	/**
	 * The type of an ID; null for an unknown one.
	 */
	public static HtmlTemplateTypesEnum valueOf(Integer id) {
		for (HtmlTemplateTypesEnum type : values()) {
			if (id != null && type.id == id) {
				return type;
			}
		}
		return null;
	}
}
