package com.pribevan.track.fieldType.design.renderer;

/**
 * The settings form of a field type shows a text box.
 */
public class TextBoxRendererDT implements TypeRendererDT {

	private static final TextBoxRendererDT instance = new TextBoxRendererDT();

	public static TextBoxRendererDT getInstance() {
		return instance;
	}
}
