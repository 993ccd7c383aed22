package com.dough.trade.model;

/**
 * A complex order that was placed. Only its type is part of this layer so far.
 */
public class ComplexOrderStatus {
}
