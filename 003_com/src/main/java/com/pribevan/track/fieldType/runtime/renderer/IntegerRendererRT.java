package com.pribevan.track.fieldType.runtime.renderer;

/**
 * An integer field on the item form: the client class that edits the number, and the one that
 * only shows it.
 */
public class IntegerRendererRT implements TypeRendererRT {

	protected IntegerRendererRT() {
	}

	public String getExtClassName() {
		return "com.ralrorio.fieldType.renderer.IntegerRenderer";
	}

	public String getExtReadOnlyClassName() {
		return "com.ralrorio.fieldType.renderer.ReadOnlyRenderer";
	}
}
