package com.dough.trade.model;

import java.util.LinkedHashMap;

/**
 * The position groups of one account in one underlying, by name, in the order they were made.
 */
public class PositionGroups extends LinkedHashMap<String, PositionGroup> {
}
