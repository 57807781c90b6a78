package com.pribevan.track.item.massOperation;

/**
 * What a bulk (mass) operation on items works on. The data sources loaded so far read nothing
 * from it.
 */
public class MassOperationContext {
}
