/*
 * Tracks the position entries picked in a positions table and exposes them as a live observable
 * array for the UI. Row clicks arrive through the toggle methods, which route to select, deselect,
 * clear or a whole-group select. Select keeps at most four entries, all on one account and one
 * underlying, and resets the selection when either differs. An observer on the selection array
 * recomputes two size flags after each change. A before-observer on the current account's stock
 * and option arrays deselects entries as they are removed there, and the detected strategy is
 * worked out from the selection on each read.
 */
package tasty.ui.position;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dough.boule.ArrayEvent;
import com.dough.boule.BouleArray;
import com.dough.boule.BouleObject;
import com.dough.boule.ChangeEvent;
import com.dough.boule.Key;
import com.dough.boule.Observer;
import com.dough.boule.TearDownable;
import com.dough.boule.WeakObserver;
import com.dough.strategy.model.StrategyPlay;
import com.dough.strategy.service.detection.StrategyPlayDetectionService;
import com.dough.trade.model.Account;
import com.dough.trade.model.Position;
import com.dough.trade.model.PositionEntry;
import com.dough.trade.model.PositionEntryDelegated;
import com.dough.trade.model.Security;
import com.dough.util.ArrayProxy;
import com.dough.util.ArrayProxyMap;

import dagger.Reusable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.inject.Inject;

import jsinterop.annotations.JsMethod;
import jsinterop.annotations.JsProperty;

import tasty.common.Quantity;
import tasty.ui.position.model.BasePositionRowEntry;
import tasty.ui.position.model.BondPositionTablePositionRowEntry;
import tasty.ui.position.model.PositionTableGroupHeaderRowEntry;

/**
 * Dagger's Reusable scope lets the component hand out a cached instance but does not promise a
 * single one, so selection state is shared only by holders of the same instance.
 */
@Reusable
public class SelectedPositionsManager extends BouleObject implements TearDownable {
    /**
     * Selected entries in selection order, oldest first; select evicts from index 0, so this order
     * decides which entry is dropped.
     */
    private final BouleArray<PositionEntry> selectedPositions = new ArrayProxy<>(4);
    /**
     * Maps each selected security to the entry stored for it, so select keeps one entry per
     * security and deselect can find the stored entry by security alone.
     */
    private final Map<Security, PositionEntry> positionMap = new HashMap<>();
    private final StrategyPlayDetectionService strategyPlayDetectionService;

    private Account account;
    private Security underlyingSecurity; // selection is reset when the account or underlying changes

    /**
     * True when the selection holds more than CLOSE_COUNT_LIMIT or ROLL_COUNT_LIMIT entries; only
     * updateSizeLimits writes them, through setters that fire change events.
     */
    private boolean isSizeGreaterThanCloseLimit;
    private boolean isSizeGreaterThanRollLimit;

    public static final int CLOSE_COUNT_LIMIT = 4;
    public static final int ROLL_COUNT_LIMIT = 2;

    /**
     * Held in a field so the observer wrapped by the weak observer below stays reachable as long
     * as this manager; setAccount registers the weak wrapper on the account's arrays.
     */
    private final Observer<ArrayEvent<PositionEntry>> arrayBeforeObserver = this::deselectRemoved;
    private final WeakObserver<ArrayEvent<PositionEntry>> weakArrayBeforeObserver = new WeakObserver<>(arrayBeforeObserver);

    @Inject
    public SelectedPositionsManager(final StrategyPlayDetectionService strategyPlayDetectionService) {
        this.strategyPlayDetectionService = strategyPlayDetectionService;
        // Every change to the selection, including clears and evictions, recomputes the size
        // flags.
        this.selectedPositions.addArrayObserver(this::updateSizeLimits);
    }

    /**
     * Runs detection over the current selection on each read; nothing is cached, so the result
     * reflects the selection at call time.
     */
    @JsProperty
    public StrategyPlay getStrategyPlay() { return strategyPlayDetectionService.detect(selectedPositions); }

    @JsMethod(name = "toggleRow")
    public void toggle(@NonNull final BasePositionRowEntry rowEntry) {
        // Header rows are handed to their own toggle and leave this manager's selection untouched.
        if (rowEntry.isHeader()) {
            rowEntry.toggle();
            return;
        }

        // don't allow selection from Bond Table
        if (rowEntry instanceof BondPositionTablePositionRowEntry)
            return;

        // A group header acts as select-all: if every group entry already counts as selected (per
        // contains, so delegated matches count), the whole selection is cleared, not only the
        // group; otherwise the group replaces the selection. An empty group counts as all selected
        // and so clears.
        if (rowEntry instanceof PositionTableGroupHeaderRowEntry) {
            PositionTableGroupHeaderRowEntry groupHeaderEntry = (PositionTableGroupHeaderRowEntry)rowEntry;
            boolean isAllSelected = groupHeaderEntry.getPositionGroup().getEntries().stream().allMatch(this::contains);
            if (isAllSelected) {
                clear();
            } else {
                selectAllPositions(groupHeaderEntry);
            }
            return;
        }
        PositionEntry positionEntry = rowEntry.getPositionEntry();
        // Null or invalid entries are ignored, so clicking such a row does nothing.
        if (null != positionEntry && positionEntry.isValid()) {
            toggle(positionEntry);
        }
    }

    /**
     * A null entry is never contained, so it reaches select, which ignores it.
     */
    @JsMethod
    public void toggle(@Nullable final PositionEntry positionEntry) {
        if (contains(positionEntry)) {
            deselect(positionEntry);
        } else {
            select(positionEntry);
        }
    }

    @JsMethod
    public void selectAllPositions(final PositionTableGroupHeaderRowEntry groupHeaderEntry) {
        // Starting from an empty selection leaves the group's entries as the only ones selected
        // afterwards.
        clear();

        ArrayProxyMap<Security, PositionEntryDelegated> allEntries = groupHeaderEntry.getPositionGroup().getEntries();
        // Only the first four entries are considered, matching the cap in select; invalid ones
        // among them are skipped rather than replaced, so a group of six whose second entry is
        // invalid ends with three selected.
        List<PositionEntryDelegated> entries = allEntries.size() > 4 ? allEntries.subList(0, 4) : allEntries;
        for (final PositionEntryDelegated entry : entries) {
            if (entry.isValid()) {
                select(entry);
            }
        }
    }

    public void select(@Nullable PositionEntry positionEntry) {
        // Zero-quantity entries are never selected.
        if (null == positionEntry || positionEntry.getQuantity().isZero()) {
            return;
        }

        // Any mismatch, including having no account after clear or the last deselect, discards the
        // whole selection and rebinds the removal observers to the new entry's account. Example:
        // with two entries on one underlying selected, selecting an entry on another underlying
        // leaves only that entry.
        if (null == account || !account.equals(positionEntry.getAccount())
                || null == underlyingSecurity || !underlyingSecurity.equals(positionEntry.getUnderlyingSecurity())) {
            selectedPositions.clear();
            positionMap.clear();
            setAccount(positionEntry.getAccount());
            underlyingSecurity = positionEntry.getUnderlyingSecurity();
        }

        // A second entry for an already selected security replaces the stored one and moves it to
        // the end of the order.
        if (positionMap.containsKey(positionEntry.getSecurity())) {
            selectedPositions.remove(positionMap.remove(positionEntry.getSecurity()));
        }

        // At the cap of four the oldest entry goes first: with A, B, C, D selected, selecting E
        // leaves B, C, D, E.
        if (selectedPositions.size() == 4) {
            PositionEntry first = selectedPositions.remove(0);
            positionMap.remove(first.getSecurity());
        }

        selectedPositions.add(positionEntry);
        positionMap.put(positionEntry.getSecurity(), positionEntry);
    }

    @JsMethod
    public void deselect(@Nullable PositionEntry positionEntry) {
        // Looks up the stored entry by security, so any entry with the same security deselects the
        // one held.
        selectedPositions.remove(positionMap.remove(positionEntry.getSecurity()));
        // Dropping the account once empty detaches the removal observers, and the null account
        // makes the next select reset account and underlying.
        if (selectedPositions.isEmpty()) {
            setAccount(null);
        }
    }

    @JsMethod
    public void clear() {
        // Unlike deselect, this detaches the observers unconditionally; underlyingSecurity is left
        // as is, but the null account forces select to reset it.
        selectedPositions.clear();
        positionMap.clear();
        setAccount(null);
    }

    /**
     * Returns false for an empty selection.
     */
    public boolean isUnderlyingLikeSelected() {
        for (PositionEntry positionEntry : selectedPositions) {
            if (positionEntry.isUnderlyingLike()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Hands out the live array, so callers see, and can observe, every later change.
     */
    @JsProperty
    @NonNull
    public BouleArray<PositionEntry> getSelectedPositions() { return selectedPositions; }

    @JsMethod
    public boolean contains(@Nullable PositionEntry positionEntry) {
        if (null == positionEntry) {
            return false;
        }
        if (selectedPositions.contains(positionEntry)) {
            return true;
        }
        // A delegated entry counts as selected when a selected non-delegated entry equals its
        // source and has an equal quantity: with the source selected at quantity 10, a delegated
        // entry of quantity 10 matches and one of quantity 5 does not.
        if (positionEntry instanceof PositionEntryDelegated) {
            PositionEntryDelegated delegated = (PositionEntryDelegated)positionEntry;
            final Optional<Quantity> sourceSelectedQuantity = selectedPositions.stream()
                .filter(selectedEntry -> !(selectedEntry instanceof PositionEntryDelegated))
                .filter(delegated.getSource()::equals)
                .findFirst()
                .map(PositionEntry::getQuantity);
            return sourceSelectedQuantity.isPresent() && sourceSelectedQuantity.get().equals(delegated.getQuantity());
        } else {
            // A plain entry counts as selected when any selected delegated entry has it as its
            // source; quantities are not compared on this side.
            return selectedPositions.stream()
                .filter(entry -> entry instanceof PositionEntryDelegated)
                .map(entry -> (PositionEntryDelegated)entry)
                .map(PositionEntryDelegated::getSource)
                .filter(positionEntry::equals)
                .findFirst()
                .isPresent();
        }
    }

    @JsMethod(name = "containsRow")
    public boolean contains(@Nullable final BasePositionRowEntry rowEntry) {
        // Group headers are never reported as selected, even when every entry in their group is.
        if (null == rowEntry || rowEntry instanceof PositionTableGroupHeaderRowEntry) {
            return false;
        }
        return contains(rowEntry.getPositionEntry());
    }

    public boolean isSizeGreaterThanCloseLimit() { return isSizeGreaterThanCloseLimit; }
    private void setSizeGreaterThanCloseLimit(boolean isSizeGreaterThanCloseLimit) {
        // No event fires when the value is unchanged.
        if (this.isSizeGreaterThanCloseLimit == isSizeGreaterThanCloseLimit) {
            return;
        }
        // The event captures the old and new values before the write and is fired after it, so
        // listeners reading the getter see the new value.
        final ChangeEvent event = willTrigger(Property.isSizeGreaterThanCloseLimit, this.isSizeGreaterThanCloseLimit, isSizeGreaterThanCloseLimit);
        this.isSizeGreaterThanCloseLimit = isSizeGreaterThanCloseLimit;
        trigger(event);
    }

    public boolean isSizeGreaterThanRollLimit() { return isSizeGreaterThanRollLimit; }
    private void setSizeGreaterThanRollLimit(boolean isSizeGreaterThanRollLimit) {
        if (this.isSizeGreaterThanRollLimit == isSizeGreaterThanRollLimit) {
            return;
        }
        // Same order as the close setter: capture the event, write the field, then fire.
        final ChangeEvent event = willTrigger(Property.isSizeGreaterThanRollLimit, this.isSizeGreaterThanRollLimit, isSizeGreaterThanRollLimit);
        this.isSizeGreaterThanRollLimit = isSizeGreaterThanRollLimit;
        trigger(event);
    }

    /**
     * Moves the before-observer from the previous account's stock and option arrays to the new
     * account's, so only removals from the account being selected from can deselect entries; null
     * detaches without attaching.
     */
    private void setAccount(Account account) {
        if (null != this.account) {
            Position position = this.account.getPosition();
            position.getStocks().removeArrayBeforeObserver(weakArrayBeforeObserver);
            position.getOptions().removeArrayBeforeObserver(weakArrayBeforeObserver);
        }
        this.account = account;
        if (null != this.account) {
            Position position = this.account.getPosition();
            position.getStocks().addArrayBeforeObserver(weakArrayBeforeObserver);
            position.getOptions().addArrayBeforeObserver(weakArrayBeforeObserver);
        }
    }

    /**
     * Example: three selected entries give a roll flag of true (3 > 2) and a close flag of false
     * (3 is not > 4).
     */
    private void updateSizeLimits(final ArrayEvent arrayEvent) {
        setSizeGreaterThanCloseLimit(selectedPositions.size() > CLOSE_COUNT_LIMIT);
        setSizeGreaterThanRollLimit(selectedPositions.size() > ROLL_COUNT_LIMIT);
    }

    /**
     * Runs for removals from the account's stock or option arrays; each removed entry is
     * deselected by its security, which may empty the selection and drop the account.
     */
    private void deselectRemoved(final ArrayEvent<PositionEntry> arrayEvent) {
        for (final PositionEntry positionEntry : arrayEvent.toRemovedIterable()) {
            deselect(positionEntry);
        }
    }

    /**
     * Keys named in the change events fired by the two size-flag setters.
     */
    public enum Property implements Key { isSizeGreaterThanCloseLimit, isSizeGreaterThanRollLimit }
}
