/*
 * Writes the whole number as decimal text under its path and reads it back through
 * NumberFormatUtil, keeping the default when no number is parsed.
 */
package com.dough.preference.model;

import com.dough.boule.Key;
import com.dough.preference.deser.OptionalSourceBuilder;
import com.dough.preference.deser.OptionalSourceHelper;
import com.dough.util.NumberFormatUtil;

import java.util.OptionalLong;

/**
 * A stored whole number. Stored text that is not one gives the default.
 */
public class IntegerField extends BaseField<Integer> {
  public IntegerField(NestedField parent, Key key, int defaultValue) {
    super(parent, key, defaultValue);
  }

  @Override
  public void serializeState(OptionalSourceBuilder builder) {
    builder.putString(path, getValue().toString());
  }

  @Override
  public void parseInitialState(OptionalSourceHelper sourceHelper) {
    OptionalLong number = NumberFormatUtil.parseInteger(sourceHelper.getString(getPropertyKey()));
    // An empty result sets null so getValue returns the default; a present one is narrowed from
    // long to int by a cast.
    setValue(number.isPresent() ? Integer.valueOf((int) number.getAsLong()) : null);
  }
}
