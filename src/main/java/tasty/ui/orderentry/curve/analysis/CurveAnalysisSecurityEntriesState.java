/*
 * Keeps the curve analysis's list of selectable security entries, and which of them are selected,
 * in step with the current order entry's legs and the account's valid positions. Observers on
 * those two arrays wrap each added item into a CurveAnalysisSecurityEntry, append it to the
 * selectable array and select it. Removals tear the wrapper down and deselect the item. The
 * selection is held as raw SecurityEntry objects and drives run-loop updaters that recompute the
 * selected expiration dates, the subset still valid at the evaluate-at date, and a mirrored list
 * of selected positions. Sorting of the selectable array is deferred to a run-loop pass.
 */
package tasty.ui.orderentry.curve.analysis;

import androidx.annotation.Nullable;

import com.dough.boule.BouleArray;
import com.dough.boule.BouleObject;
import com.dough.boule.BouleReadOnlyProperty;
import com.dough.boule.BouleReadOnlyWrapperProperty;
import com.dough.boule.Key;
import com.dough.boule.util.BouleArrayObserver;
import com.dough.pricing.TheoPricingInput;
import com.dough.runloop.RunLoopUpdater;
import com.dough.trade.model.OrderEntry;
import com.dough.trade.model.OrderEntryLeg;
import com.dough.trade.model.PositionEntry;
import com.dough.trade.model.Security;
import com.dough.trade.model.SecurityComparators;
import com.dough.trade.model.SecurityEntry;
import com.dough.trade.util.ExpirationDateDetail;
import com.dough.ui.orderEntry.StructureChangedTracker;
import com.dough.ui.orderEntry.manager.OrderEntryManager;
import com.dough.util.ArrayProxy;
import com.dough.util.UniqueArrayProxy;

import dagger.Reusable;

import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;

import javax.inject.Inject;

import tasty.common.util.LambdaUtil;
import tasty.common.util.NullSafeUtil;
import tasty.runloop.RunLoop;
import tasty.runloop.ScheduleOnce;
import tasty.ui.account.UnifiedAccountsManager;

@Reusable
public class CurveAnalysisSecurityEntriesState extends BouleObject {

    /**
     * Keys for the two properties this object publishes through its read-only wrappers.
     */
    enum Property implements Key {
        validSelectedEntries,
        selectedEntryTheoInputKeys,
    }

    // position entries sort after all other entries
    private final static Comparator<CurveAnalysisSecurityEntry> COMPARATOR = (a,b) -> {
        // Null on either side is rejected with IllegalArgumentException rather than being ordered
        // first or last.
        if (null == a || null == b) {
            throw new IllegalArgumentException();
        }
        if (a == b) {
            return 0;
        }
        else if (a instanceof CurveAnalysisPositionEntry) {
            if (b instanceof CurveAnalysisPositionEntry) {
                // Within the same group the shared security-entry ordering decides; across groups
                // the securities are ignored, so a position wrapper against an order-leg wrapper
                // gives 1 and the reverse gives -1.
                return SecurityComparators.SECURITY_ENTRY.compare(a.getSecurityEntry(), b.getSecurityEntry());
            }
            else {
                return 1;
            }
        }
        else if (b instanceof CurveAnalysisPositionEntry) {
            return -1;
        }
        else {
            return SecurityComparators.SECURITY_ENTRY.compare(a.getSecurityEntry(), b.getSecurityEntry());
        }
    };

    /**
     * Wrappers are sorted lazily by sortSelectableEntriesUpdater, so right after an add the array
     * can be unsorted until the run loop fires.
     */
    private final BouleArray<CurveAnalysisSecurityEntry> selectableEntries = new ArrayProxy<>();
    /**
     * Runs the COMPARATOR sort on the run loop instead of after each add or remove; both
     * addSelectableEntries and removeSelectableEntries schedule it.
     */
    private final ScheduleOnce sortSelectableEntriesUpdater;

    /**
     * Selection is held as the underlying SecurityEntry, not the wrapper, so select and unselect
     * map wrappers down and findEntry maps back by identity.
     */
    private final BouleArray<SecurityEntry> selectedEntries = new UniqueArrayProxy<>();
    // Empty, not null, until the first selection: readers call isEmpty() on it.
    private final BouleReadOnlyWrapperProperty<List<SecurityEntry>> validSelectedEntries = new BouleReadOnlyWrapperProperty<>(this, Property.validSelectedEntries, List.of());
    /**
     * No initial value is passed here, unlike validSelectedEntries; it changes only through the
     * package-private setter.
     */
    private final BouleReadOnlyWrapperProperty<Set<Object>> selectedEntryTheoInputKeys = new BouleReadOnlyWrapperProperty<>(this, Property.selectedEntryTheoInputKeys);
    private final BouleArray<ExpirationDateDetail> selectedExpirationDates = new ArrayProxy<>();
    /**
     * Mirror of the PositionEntry members of selectedEntries, filled by selectedEntriesObserver.
     */
    private final BouleArray<PositionEntry> selectedPositionEntries = new ArrayProxy<>();

    private final RunLoopUpdater selectedDatesUpdater;
    private final RunLoopUpdater validSelectedEntriesUpdater;

    private final BouleArrayObserver<OrderEntryLeg> orderEntryLegsObserver;
    private final BouleArrayObserver<PositionEntry> validPositionEntriesObserver;
    private final BouleArrayObserver<SecurityEntry> selectedEntriesObserver;


    @Inject
    public CurveAnalysisSecurityEntriesState(
        RunLoop runLoop,
        CurveAnalysisState analysisState,
        UnifiedAccountsManager unifiedAccountsManager,
        OrderEntryManager orderEntryManager,
        StructureChangedTracker structureChangedTracker,
        CurveAnalysisOrderLegEntryFactory orderLegEntryFactory
    ) {
        // Recomputes the expiration dates after a selection change or a change reported by the
        // structure tracker.
        this.selectedDatesUpdater = RunLoopUpdater.wrap(runLoop.scheduleOnce(this::updateSelectedDates))
            .on(selectedEntries)
            .on(structureChangedTracker);

        // Reruns when the selection or the evaluate-at date changes, and publishes a new list
        // instead of editing the old one.
        this.validSelectedEntriesUpdater = RunLoopUpdater.wrap(runLoop.scheduleOnce(() -> {
            Date evalAt = analysisState.getEvaluateAtDate();
            // Entries that are not option-like are always kept; option-like ones only while the
            // evaluate-at date is strictly before expiration, so an option expiring exactly at
            // evalAt is dropped.
            List<SecurityEntry> validEntries = selectedEntries.stream()
                .filter(e -> !e.isOptionLike() || evalAt.before(e.getExpirationDate()))
                .collect(LambdaUtil.toArrayList(selectedEntries));
            setValidSelectedEntries(validEntries);
        }))
            .on(selectedEntries)
            .on(analysisState.evaluateAtDateProperty());

        this.sortSelectableEntriesUpdater = runLoop.scheduleOnce(() -> selectableEntries.sort(COMPARATOR));

        this.orderEntryLegsObserver = new BouleArrayObserver<>(new BouleArrayObserver.Callback<OrderEntryLeg>() {
            @Override
            public void removedItems(List<OrderEntryLeg> items, int fromIndex, int toIndex) {
                // Removed legs are also deselected, inside removeSelectableEntries.
                removeSelectableEntries(items);
            }

            @Override
            public void addedItems(List<OrderEntryLeg> items, int fromIndex, int toIndex) {
                // New order legs are made selectable and selected in the same step, so a freshly
                // added leg appears in the analysis without user action.
                addSelectableEntries(items, orderLegEntryFactory::create);
                selectedEntries.addAll(items);
            }
        });

        // Keeps selectedPositionEntries in step with selectedEntries by filtering each change down
        // to PositionEntry items.
        this.selectedEntriesObserver = BouleArrayObserver.from(
            selectedEntries,
            removed -> removed.stream()
                .filter(e -> e instanceof PositionEntry)
                .forEach(selectedPositionEntries::remove),
            added -> added.stream()
                .filter(e -> e instanceof PositionEntry)
                .map(PositionEntry.class::cast)
                .forEach(selectedPositionEntries::add)
        );

        registerForTearDown(
            orderEntryManager.orderEntryProperty()
                .addSimpleListener(oe -> {
                    // A replaced order entry swaps the observed legs array; a null order entry
                    // passes null as the source.
                    orderEntryLegsObserver.setSource(null==oe ? null : oe.getLegs(), true);
                })
        );
        // Seeds the observer with the current order entry's legs, so legs present at construction
        // are observed without waiting for a change.
        orderEntryLegsObserver.setSource(NullSafeUtil.apply(orderEntryManager.getOrderEntry(), OrderEntry::getLegs), true);


        this.validPositionEntriesObserver = BouleArrayObserver.from(
            unifiedAccountsManager.getValidPositionEntries(),
            removed -> {
                // Positions leaving the account's valid set lose their wrapper and their
                // selection.
                removeSelectableEntries(removed);
                selectedEntries.removeAll(removed);
            },
            added -> {
                // Positions are wrapped with the CurveAnalysisPositionEntry constructor, which
                // places them after all order-leg wrappers in the sort.
                addSelectableEntries(added, CurveAnalysisPositionEntry::new);
                selectedEntries.addAll(added);
            }
        );

        // Follows replacement of the whole valid-positions array. Tear-down removes the listener
        // and stops observing the array.
        registerForTearDown(unifiedAccountsManager.validPositionEntriesProperty()
            .addSimpleListener(newValue -> validPositionEntriesObserver.setSource(newValue, true)));
        // Clears the source at tear-down so the observer releases the accounts manager's array.
        registerForTearDown(() -> validPositionEntriesObserver.setSource(null, false));
    }

    private void updateSelectedDates() {
        // Collects one ExpirationDateDetail per selected option-like entry, in selection order;
        // repeated dates are kept, and the array is replaced as a whole.
        List<ExpirationDateDetail> expirationDates = selectedEntries.stream()
            .filter(SecurityEntry::isOptionLike)
            .map(SecurityEntry::getSecurity)
            .map(Security::getExpirationDateDetail)
            .collect(LambdaUtil.toArrayList(selectableEntries));

        selectedExpirationDates.setAll(expirationDates);
    }

    /**
     * The factory picks the wrapper type: order legs go through CurveAnalysisOrderLegEntryFactory,
     * positions through the CurveAnalysisPositionEntry constructor.
     */
    private <T extends SecurityEntry> void addSelectableEntries(List<T> added, Function<T, ? extends CurveAnalysisSecurityEntry> factory) {
        added.stream()
            .map(factory)
            .forEach(selectableEntries::add);

        sortSelectableEntriesUpdater.schedule();
    }

    private void removeSelectableEntries(List<? extends SecurityEntry> removed) {
        // Each removed item is matched to its wrapper by identity; items without a wrapper yield
        // an empty Optional and are skipped, and found wrappers are torn down before leaving the
        // array.
        removed.stream()
            .flatMap(LambdaUtil.optional(this::findEntry))
            .forEach(entry -> {
                entry.tearDown();
                selectableEntries.remove(entry);
            });

        // Deselection uses the raw items, so it applies even when no wrapper was found.
        selectedEntries.removeAll(removed);
        sortSelectableEntriesUpdater.schedule();
    }

    /**
     * Linear scan with reference equality; an equal but distinct SecurityEntry is not matched, and
     * the result is the first match or empty.
     */
    private Optional<CurveAnalysisSecurityEntry> findEntry(SecurityEntry securityEntry) {
        return selectableEntries.stream()
            .filter(e -> e.getSecurityEntry() == securityEntry)
            .findFirst();
    }

    public void clearSelection() {
        selectedEntries.clear();
    }

    /**
     * Selects by the wrapped SecurityEntry; unselect and the collection variants do the same
     * mapping.
     */
    public void select(CurveAnalysisSecurityEntry entry) {
        selectedEntries.add(entry.getSecurityEntry());
    }

    public void selectAll(Collection<CurveAnalysisSecurityEntry> entries) {
        List<SecurityEntry> secEntries = entries.stream()
            .map(CurveAnalysisSecurityEntry::getSecurityEntry)
            .collect(LambdaUtil.toArrayList(entries));

        selectedEntries.addAll(secEntries);
    }

    public void unselect(CurveAnalysisSecurityEntry entry) {
        selectedEntries.remove(entry.getSecurityEntry());
    }

    public void unselectAll(Collection<CurveAnalysisSecurityEntry> entries) {
        List<SecurityEntry> secEntries = entries.stream()
            .map(CurveAnalysisSecurityEntry::getSecurityEntry)
            .collect(LambdaUtil.toArrayList(entries));

        selectedEntries.removeAll(secEntries);
    }

    // this gives the full array of all possible entries
    // TODO: return unmodifiable list
    public BouleArray<CurveAnalysisSecurityEntry> getSelectableEntries() {
        return selectableEntries;
    }

    // these are sorted
    // TODO: return unmodifiable list
    public BouleArray<CurveAnalysisSecurityEntry> getSortedSelectableEntries() {
        return selectableEntries;
    }

    // the selected entries
    // TODO: return unmodifiable list
    public BouleArray<SecurityEntry> getSelectedEntries() {
        return selectedEntries;
    }

    public BouleArray<PositionEntry> getSelectedPositionEntries() {
        return selectedPositionEntries;
    }

    // the expiration dates of the selected option-like entries
    public BouleArray<ExpirationDateDetail> getSelectedExpirationDates() {
        return selectedExpirationDates;
    }

    /**
     * An empty list until the validity updater first runs, then the latest filtered list.
     */
    public List<SecurityEntry> getValidSelectedEntries() {
        return validSelectedEntries.get();
    }

    public BouleReadOnlyProperty<List<SecurityEntry>> validSelectedEntriesProperty() {
        return validSelectedEntries.getReadOnlyProperty();
    }

    private void setValidSelectedEntries(List<SecurityEntry> validSelectedEntries) {
        this.validSelectedEntries.set(validSelectedEntries);
    }

    // TODO: return unmodifiable set
    public Set<Object> getSelectedEntryTheoInputKeys() {
        return selectedEntryTheoInputKeys.get();
    }

    public BouleReadOnlyProperty<Set<Object>> selectedEntryTheoInputKeysProperty() {
        return selectedEntryTheoInputKeys.getReadOnlyProperty();
    }

    /**
     * Package-private, so only code in this package supplies the theo input keys.
     */
    void setSelectedEntryTheoInputKeys(Set<Object> selectedEntryTheoInputKeys) {
        this.selectedEntryTheoInputKeys.set(selectedEntryTheoInputKeys);
    }

    /**
     * Null input counts as not selected; otherwise membership is tested on the input's lookup key,
     * not on the input itself.
     */
    public boolean isSelectedTheoPricingInput(@Nullable TheoPricingInput theoPricingInput) {
        if (null == theoPricingInput) {
            return false;
        }

        return getSelectedEntryTheoInputKeys().contains(theoPricingInput.getLookupKey());
    }
}
