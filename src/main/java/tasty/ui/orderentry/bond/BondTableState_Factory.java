/*
 * Dagger factory for BondTableState; create returns one shared factory held in InstanceHolder,
 * while newInstance builds a new state on every call.
 */
package tasty.ui.orderentry.bond;

import dagger.internal.Factory;

public final class BondTableState_Factory implements Factory<BondTableState> {
  @Override
  public BondTableState get() {
    return newInstance();
  }

  public static BondTableState_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static BondTableState newInstance() {
    return new BondTableState();
  }
  private static final class InstanceHolder {
    private static final BondTableState_Factory INSTANCE = new BondTableState_Factory();
  }
}
