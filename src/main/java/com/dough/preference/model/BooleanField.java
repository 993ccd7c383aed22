/*
 * Writes the flag as "true" or "false" under its path and reads it back from the stored state.
 */
package com.dough.preference.model;

import com.dough.boule.Key;
import com.dough.preference.deser.OptionalSourceBuilder;
import com.dough.preference.deser.OptionalSourceHelper;

/**
 * A stored true or false.
 */
public class BooleanField extends BaseField<Boolean> {
  public BooleanField(NestedField parent, Key key, boolean defaultValue) {
    super(parent, key, defaultValue);
  }

  @Override
  public void serializeState(OptionalSourceBuilder builder) {
    builder.putString(path, getValue().toString());
  }

  @Override
  public void parseInitialState(OptionalSourceHelper sourceHelper) {
    String text = sourceHelper.getString(getPropertyKey());
    // Text other than "true", in any case, reads as false; no text sets null, which restores the
    // default.
    setValue(null == text ? null : Boolean.valueOf(text));
  }
}
