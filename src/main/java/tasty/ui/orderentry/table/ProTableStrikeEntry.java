/*
 * Represents one strike row under an expiration, pairing an OptionStrike with its
 * ProTableExpirationEntry and holding observable call and put in-the-money flags. Both flags start
 * false. Only code in this package can set them, through the package-private setters. Other code
 * reads them through getters or read-only property views exposed to JavaScript.
 */
package tasty.ui.orderentry.table;

import com.dough.boule.BouleBooleanProperty;
import com.dough.boule.BouleBooleanReadOnlyProperty;
import com.dough.boule.Key;
import com.dough.trade.model.OptionStrike;
import com.dough.trade.model.OptionType;

import java.util.Objects;

import jsinterop.annotations.JsProperty;

public class ProTableStrikeEntry extends ProTableRowEntry {

  /**
   * Keys that name the two boolean properties below.
   */
  public enum Property implements Key {
    callInTheMoney,
    putInTheMoney
  }


  private final BouleBooleanProperty callInTheMoney = new BouleBooleanProperty(this, Property.callInTheMoney, false);
  private final BouleBooleanProperty putInTheMoney = new BouleBooleanProperty(this, Property.putInTheMoney, false);

  private final OptionStrike optionStrike;
  private final ProTableExpirationEntry expirationEntry;

  /**
   * requireNonNull throws NullPointerException for a null strike or expiration entry; the range
   * goes to the superclass without a check here.
   */
  public ProTableStrikeEntry(OptionExpirationRange expirationRange, OptionStrike optionStrike,
      ProTableExpirationEntry expirationEntry) {
    super(expirationRange);
    this.optionStrike = Objects.requireNonNull(optionStrike);
    this.expirationEntry = Objects.requireNonNull(expirationEntry);
  }


  @JsProperty
  public OptionStrike getOptionStrike() {
    return optionStrike;
  }

  @JsProperty
  public ProTableExpirationEntry getExpirationEntry() {
    return expirationEntry;
  }

  @JsProperty
  public boolean isCallInTheMoney() {
    return callInTheMoney.getValue();
  }

  /**
   * The JavaScript name is given explicitly because the method has no get or is prefix for
   * JsInterop to derive one from.
   */
  @JsProperty(name="callInTheMoneyProperty")
  public BouleBooleanReadOnlyProperty callInTheMoneyProperty() {
    return callInTheMoney.getReadOnlyProperty();
  }

  void setCallInTheMoney(boolean inTheMoney) {
    this.callInTheMoney.setValue(inTheMoney);
  }

  @JsProperty
  public boolean isPutInTheMoney() {
    return putInTheMoney.getValue();
  }

  @JsProperty(name="putInTheMoneyProperty")
  public BouleBooleanReadOnlyProperty putInTheMoneyProperty() {
    return putInTheMoney.getReadOnlyProperty();
  }

  void setPutInTheMoney(boolean inTheMoney) {
    this.putInTheMoney.setValue(inTheMoney);
  }

  /**
   * Picks the call or put flag by option type. Any other constant throws IllegalStateException,
   * and a null type throws NullPointerException from the enum switch.
   */
  public BouleBooleanReadOnlyProperty optionTypeInTheMoneyProperty(OptionType optionType) {
    switch (optionType) {
      case CALL:
        return callInTheMoneyProperty();
      case PUT:
        return putInTheMoneyProperty();
      default:
        throw new IllegalStateException();
    }
  }

}
