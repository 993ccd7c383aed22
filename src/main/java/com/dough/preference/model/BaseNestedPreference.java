package com.dough.preference.model;

import com.dough.preference.deser.OptionalSourceBuilder;
import com.dough.preference.deser.OptionalSourceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of preferences stored under its name in its parent, or the root of the tree.
 */
public class BaseNestedPreference implements NestedField, NestedField.Child {
  private final String path;
  private final OptionalSourceHelper source;
  private final List<Child> children = new ArrayList<>();

  /**
   * The root of a tree whose fields start from the stored state; null means none is stored.
   */
  public BaseNestedPreference(OptionalSourceHelper source) {
    this.path = "";
    this.source = source;
  }

  public BaseNestedPreference(NestedField parent, String name) {
    this.path = NestedField.childPath(parent, name);
    this.source = parent.getSource();
    parent.addChild(this);
  }

  @Override
  public String getPath() {
    return path;
  }

  @Override
  public OptionalSourceHelper getSource() {
    return source;
  }

  @Override
  public void addChild(Child child) {
    children.add(child);
  }

  /** Writes every field of this group and of the groups below it. */
  @Override
  public void serializeState(OptionalSourceBuilder builder) {
    children.forEach(child -> child.serializeState(builder));
  }

  /** Reads every field of this group and of the groups below it. */
  @Override
  public void parseInitialState(OptionalSourceHelper sourceHelper) {
    children.forEach(child -> child.parseInitialState(sourceHelper));
  }
}
