/*
 * Exercises the observable layer: BouleProperty values reporting through their owner's key,
 * two-way bindings and calculated booleans, tear-down of registered parts, one event per
 * ArrayProxy mutation, and RunLoopUpdater scheduling a task from its listed sources. The owner and
 * the seen list are fresh for each test, as JUnit makes a new instance per test method, so
 * observers added in one test never fire in another.
 */
package com.dough.boule;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dough.boule.util.BouleUtil;
import com.dough.runloop.RunLoopUpdater;
import com.dough.util.ArrayProxy;
import com.dough.util.UniqueArrayProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

import tasty.runloop.RunLoop;

class BoulePropertyTest {
  /**
   * Keys for the owner's observers; a property's notifications reach the observers registered
   * under its key.
   */
  enum Property implements Key { name, flag }

  private final BouleObject owner = new BouleObject();
  private final List<String> seen = new ArrayList<>();

  @Test
  void setReportsThroughTheOwnerKeyBeforeAndAfterAndSkipsEqualValues() {
    BouleProperty<String> name = new BouleProperty<>(owner, Property.name, "a");
    // The before observer reads the property while it still holds "a" and gets "b" only from the
    // event, while the after observer already reads "b".
    owner.addBeforeObserver(Property.name, event -> seen.add("before:" + name.get() + "->" + event.getNewValue()));
    owner.addObserver(Property.name, event -> seen.add("after:" + name.get()));
    name.addListener((oldValue, newValue) -> seen.add("listener:" + oldValue + "," + newValue));
    name.set("b");
    // An equal String in a new instance raises no event, so equality, not identity, decides
    // whether a set is reported.
    name.set(new String("b"));
    assertEquals(List.of("before:a->b", "after:b", "listener:a,b"), seen);

    // Reuses the flag key on the same owner; no observer listens to it here.
    BouleProperty<List<String>> list = new BouleProperty<>(owner, Property.flag, new ArrayList<>());
    List<String> otherEmptyList = new ArrayList<>();
    // The lists are equal, yet the new one is stored, as the identity check shows, so an equal
    // value still replaces the held reference.
    list.set(otherEmptyList);
    assertTrue(list.get() == otherEmptyList);
  }

  @Test
  void bindingsFollowTheirSourceUntilUnbound() {
    BouleProperty<String> left = new BouleProperty<>(owner, Property.name, "left");
    BouleProperty<String> right = new BouleProperty<>(new BouleObject(), Property.name, "right");
    // Binding copies the right side's value into left first; after that, each set on either side
    // reaches the other.
    left.bindBothWays(right);
    assertEquals("right", left.get());
    left.set("x");
    assertEquals("x", right.get());
    right.set("y");
    assertEquals("y", left.get());
    left.unbind();
    // After unbind the right side no longer pushes into left, which keeps "y".
    right.set("z");
    assertEquals("y", left.get());

    BouleBooleanProperty flag = new BouleBooleanProperty(owner, Property.flag);
    // Recomputed when flag or left changes; left holds "y" here, so the result turns on the flag
    // alone.
    BouleBooleanReadOnlyProperty both = BouleUtil.calculatedBoolean(owner, Property.flag,
        () -> flag.getValue() && "y".equals(left.get()), flag, left);
    assertEquals(false, both.getValue());
    flag.setValue(true);
    assertTrue(both.getValue());
  }

  @Test
  void tearDownRunsEveryRegisteredPartOnce() {
    AtomicInteger count = new AtomicInteger();
    TearDownRegistry registry = new TearDownRegistry();
    // Two parts in the registry plus one from multiTearDown make three increments; the second
    // tearDown adds none, so each part runs exactly once.
    registry.register(count::incrementAndGet, count::incrementAndGet);
    owner.registerForTearDown(registry);
    owner.registerForTearDown(BouleUtil.multiTearDown(count::incrementAndGet));
    owner.tearDown();
    owner.tearDown();
    assertEquals(3, count.get());
  }

  @Test
  void arrayMutationsAreOneEventEachAndUniqueArraysSkipDuplicates() {
    ArrayProxy<String> array = new ArrayProxy<>();
    List<String> events = new ArrayList<>();
    array.addArrayBeforeObserver(event -> events.add("before size " + event.getSource().size()));
    array.addArrayObserver(event -> events.add("removed " + event.getRemoved() + " added " + event.getAdded()));
    // One before and one after event per call: addAll from empty, sort as the whole old contents
    // removed and the sorted ones added, and remove(0, 2) as the first two of [a, b, c].
    array.addAll(List.of("c", "a", "b"));
    array.sort(String::compareTo);
    array.remove(0, 2);
    assertEquals(List.of("before size 0", "removed [] added [c, a, b]",
        "before size 3", "removed [c, a, b] added [a, b, c]",
        "before size 3", "removed [a, b] added []"), events);
    assertEquals(List.of("c"), array);

    UniqueArrayProxy<String> unique = new UniqueArrayProxy<>();
    // Duplicates are dropped both within one addAll and against elements already held.
    unique.addAll(List.of("x", "x", "y"));
    unique.add("y");
    assertEquals(List.of("x", "y"), unique);
  }

  @Test
  void updaterTriggersOnListedSourcesOnlyUntilOff() {
    // The clock stays at 0, so only the scheduling, not any delay, decides what runs in a pass.
    RunLoop runLoop = new RunLoop(() -> 0L);
    AtomicInteger runs = new AtomicInteger();
    BouleProperty<String> name = new BouleProperty<>(owner, Property.name);
    ArrayProxy<String> array = new ArrayProxy<>();
    // Both changes made before the pass coalesce into a single run of the once task.
    RunLoopUpdater updater = RunLoopUpdater.wrap(runLoop.scheduleOnce(runs::incrementAndGet))
        .on(name).on(array).on(owner, Property.flag);
    name.set("a");
    array.add("x");
    runLoop.runDueTasks();
    assertEquals(1, runs.get());
    // off drops only name; the array and the owner's flag key still trigger, until tearDown
    // removes them all.
    updater.off(name);
    name.set("b");
    runLoop.runDueTasks();
    assertEquals(1, runs.get());
    updater.tearDown();
    array.add("y");
    runLoop.runDueTasks();
    assertEquals(1, runs.get());
  }
}
