/*
 * Stores a Percent as the text of a double under its path; the subclass converts between the
 * Percent and the stored number, and AsDecimal keeps it as a fraction of one.
 */
package com.dough.preference.model;

import com.dough.boule.Key;
import com.dough.preference.deser.OptionalSourceBuilder;
import com.dough.preference.deser.OptionalSourceHelper;

import java.math.BigDecimal;

import tasty.common.Percent;

/**
 * A stored percent; the subclass says in which unit the number is stored.
 */
public abstract class PercentField extends BaseField<Percent> {
  protected PercentField(NestedField parent, Key key, Percent defaultValue) {
    super(parent, key, defaultValue);
  }

  protected abstract double toStored(Percent percent);

  protected abstract Percent fromStored(double number);

  @Override
  public void serializeState(OptionalSourceBuilder builder) {
    builder.putString(path, Double.toString(toStored(getValue())));
  }

  @Override
  public void parseInitialState(OptionalSourceHelper sourceHelper) {
    String text = sourceHelper.getString(getPropertyKey());
    // Text that is absent or not a number sets null, so the field keeps its default.
    try {
      setValue(null == text ? null : fromStored(Double.parseDouble(text)));
    } catch (NumberFormatException e) {
      setValue(null);
    }
  }

  /**
   * Stored as a decimal: 50% is stored as 0.5.
   */
  public static class AsDecimal extends PercentField {
    public AsDecimal(NestedField parent, Key key, Percent defaultValue) {
      super(parent, key, defaultValue);
    }

    @Override
    protected double toStored(Percent percent) {
      return percent.getPercent() / 100;
    }

    @Override
    protected Percent fromStored(double number) {
      // BigDecimal.valueOf then movePointRight(2) shifts the decimal digits exactly, so stored 0.5
      // reads back as 50, not a double product like 0.07 * 100 = 7.000000000000001.
      return Percent.fromPercent(BigDecimal.valueOf(number).movePointRight(2).doubleValue());
    }
  }
}
