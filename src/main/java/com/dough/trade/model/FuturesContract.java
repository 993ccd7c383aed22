package com.dough.trade.model;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import tasty.common.Quantity;

/**
 * The specification of a futures product such as "/ES": what one point is worth and its tick.
 * A few common products are known; others are added with register().
 */
public class FuturesContract {
  private static final Map<String, FuturesContract> CONTRACTS = new ConcurrentHashMap<>();

  static {
    register(new FuturesContract("/ES", Quantity.from(50), 0.25, false));
    register(new FuturesContract("/MES", Quantity.from(5), 0.25, false));
    register(new FuturesContract("/NQ", Quantity.from(20), 0.25, false));
    register(new FuturesContract("/MNQ", Quantity.from(2), 0.25, false));
    register(new FuturesContract("/CL", Quantity.from(1000), 0.01, false));
    register(new FuturesContract("/GC", Quantity.from(100), 0.1, false));
  }

  private final String productCode;
  private final Quantity notionalMultiplier;
  private final double tickSize;
  private final boolean eventContract;

  public FuturesContract(String productCode, Quantity notionalMultiplier, double tickSize, boolean eventContract) {
    this.productCode = productCode;
    this.notionalMultiplier = notionalMultiplier;
    this.tickSize = tickSize;
    this.eventContract = eventContract;
  }

  /** Makes the product known to lookupContract, replacing an earlier one with the same code. */
  public static void register(FuturesContract contract) {
    CONTRACTS.put(contract.getProductCode(), contract);
  }

  /**
   * The product of a future or of a futures option's underlying future, found by its root
   * symbol; null for anything else or an unknown product.
   */
  public static FuturesContract lookupContract(Security security) {
    if (null == security || !security.getAssetType().isUnderlyingFutures()) {
      return null;
    }
    String root = security.getUnderlyingSecurity().getRootSymbol();
    return null == root ? null : CONTRACTS.get(root);
  }

  /** The contract's multiplier, or ONE without a contract. */
  public static Quantity nullSafeGetNotionalMultiplier(FuturesContract contract) {
    return null == contract ? Quantity.ONE : contract.getNotionalMultiplier();
  }

  /** True for a future of a known event-contract product. */
  public static boolean isCmeEventContract(Security security) {
    FuturesContract contract = lookupContract(security);
    return null != contract && contract.eventContract;
  }

  /** For example "/ES". */
  public String getProductCode() {
    return productCode;
  }

  /** The dollar value of a one-point move of one contract. */
  public Quantity getNotionalMultiplier() {
    return notionalMultiplier;
  }

  public double getTickSize() {
    return tickSize;
  }
}
