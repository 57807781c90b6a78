package com.pribevan.track.gridLayout.column;

/**
 * The context a grid's columns are laid out in. The grids of this program lay out their columns
 * alike in every context, so it carries nothing yet.
 */
public class ColumnCtxBean {
}
