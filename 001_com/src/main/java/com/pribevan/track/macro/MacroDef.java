package com.pribevan.track.macro;

/**
 * A macro found in a text: its tag and parameters, where it stands.
 */
public class MacroDef {
}
