package com.pribevan.track.fieldType.runtime.renderer;

/**
 * How the value of a field type is shown and edited on the item form.
 */
public interface TypeRendererRT {
}
