package com.pribevan.track.fieldType.design.renderer;

/**
 * How the configuration of a field type is shown in the field's settings form.
 */
public interface TypeRendererDT {
}
