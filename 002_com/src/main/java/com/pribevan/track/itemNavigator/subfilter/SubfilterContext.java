package com.pribevan.track.itemNavigator.subfilter;

/**
 * What a subfilter's children are loaded for (the subfilters here use nothing of it).
 */
public class SubfilterContext {
}
