package com.pribevan.track.beans;

/**
 * An option whose label is localized.
 */
public interface ILocalizedLabelBean extends ILabelBean {
}
