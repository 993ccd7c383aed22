/*
 * Checks CostBuilder: debits and credits add with opposite signs, a null cost adds nothing, and
 * multiply scales the running sum. Worked: 5 debit + 3 credit = 2 debit.
 */
package com.dough.trade.model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import tasty.common.Quantity;

class CostBuilderTest {
  @Test
  void costsAddWithTheirDebitAndCreditSigns() {
    Cost cost = new CostBuilder()
        .adjust(Cost.of(5, CostEffect.DEBIT))
        .adjust(Cost.of(3, CostEffect.CREDIT))
        .adjust(null)
        .toCost();
    assertEquals(Cost.of(2, CostEffect.DEBIT), cost);
    assertEquals(2, cost.getValue());

    // 2 debit x 2 = 4 debit, then 7 credit leaves 3 credit; adding 3 debit to that reaches zero,
    // whose effect is NONE.
    Cost doubled = new CostBuilder(cost).multiply(Quantity.from(2)).adjust(7, CostEffect.CREDIT).toCost();
    assertEquals(CostEffect.CREDIT, doubled.getEffect());
    assertEquals(3, doubled.getValue());
    assertEquals(CostEffect.NONE, new CostBuilder().adjust(doubled).adjust(3, CostEffect.DEBIT).toCost().getEffect());
  }
}
