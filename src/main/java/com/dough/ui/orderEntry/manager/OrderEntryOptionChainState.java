package com.dough.ui.orderEntry.manager;

import com.dough.boule.BouleObject;
import com.dough.boule.BouleProperty;
import com.dough.boule.BouleReadOnlyProperty;
import com.dough.boule.Key;
import com.dough.trade.model.OptionExpiration;

import dagger.Reusable;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

/**
 * The option chain of the ticket's underlying, as its expirations, and the expirations the user
 * selected in it. The chain is null, and the ready state LOADING, until the host sets it.
 */
@Reusable
public class OrderEntryOptionChainState extends BouleObject {
  public enum Property implements Key {
    selectedOptionChain,
    selectedExpirations
  }

  /** Whether the chain has loaded. */
  public enum ReadyState {
    LOADING,
    COMPLETED;

    public boolean isCompleted() {
      return this == COMPLETED;
    }
  }

  private final BouleProperty<List<OptionExpiration>> selectedOptionChain = new BouleProperty<>(this, Property.selectedOptionChain);
  private final BouleProperty<List<OptionExpiration>> selectedExpirations =
      new BouleProperty<>(this, Property.selectedExpirations, Collections.emptyList());

  @Inject
  public OrderEntryOptionChainState() {
  }

  public List<OptionExpiration> getSelectedOptionChain() {
    return selectedOptionChain.get();
  }

  public BouleReadOnlyProperty<List<OptionExpiration>> selectedOptionChainProperty() {
    return selectedOptionChain.getReadOnlyProperty();
  }

  public void setSelectedOptionChain(List<OptionExpiration> optionChain) {
    selectedOptionChain.set(optionChain);
  }

  public List<OptionExpiration> getSelectedExpirations() {
    return selectedExpirations.get();
  }

  public void setSelectedExpirations(List<OptionExpiration> expirations) {
    selectedExpirations.set(expirations);
  }

  public ReadyState getReadyState() {
    return null == getSelectedOptionChain() ? ReadyState.LOADING : ReadyState.COMPLETED;
  }
}
