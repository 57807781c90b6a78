package com.pribevan.track.gridLayout;

/**
 * Base of the grid layouts.
 */
public abstract class GridLayoutBase implements IGridLayout {
}
