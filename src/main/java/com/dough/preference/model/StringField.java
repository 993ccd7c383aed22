/*
 * Writes the text unchanged under its path and reads it back as stored.
 */
package com.dough.preference.model;

import com.dough.boule.Key;
import com.dough.preference.deser.OptionalSourceBuilder;
import com.dough.preference.deser.OptionalSourceHelper;

/**
 * A stored text.
 */
public class StringField extends BaseField<String> {
  public StringField(NestedField parent, Key key, String defaultValue) {
    super(parent, key, defaultValue);
  }

  @Override
  public void serializeState(OptionalSourceBuilder builder) {
    builder.putString(path, getValue());
  }

  @Override
  public void parseInitialState(OptionalSourceHelper sourceHelper) {
    // Absent text gives null, which makes getValue return the default.
    setValue(sourceHelper.getString(getPropertyKey()));
  }
}
