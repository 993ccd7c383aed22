/*
 * Holds the capital requirements table for one account. Setting the account, or calling
 * scheduleRefresh, schedules a throttled refresh. The refresh asks the margination service to
 * update the account's capital requirements and, on success, rebuilds the allocation map and the
 * table rows. The rows array holds the root's expanded children, and toggle splices a row's
 * children in or out of it; the sort manager reads that same array. scheduleRefresh hands back a
 * request state that refresh marks loaded once the request ends or no account is set.
 */
package tasty.ui.position;

import androidx.annotation.Nullable;

import com.dough.boule.BouleArray;
import com.dough.boule.BouleObject;
import com.dough.boule.BouleProperty;
import com.dough.boule.BouleReadOnlyProperty;
import com.dough.boule.BouleReadOnlyWrapperProperty;
import com.dough.boule.Key;
import com.dough.boule.TearDownable;
import com.dough.boule.util.BouleUtil;
import com.dough.trade.model.AssetType;
import com.dough.trade.model.PositionEntry;
import com.dough.tw.amargination.TwAmarginationService;
import com.dough.tw.model.TwAccount;
import com.dough.util.ArrayProxy;
import com.dough.util.CsvExportHelper;
import com.dough.util.CsvWriter;
import com.dough.util.RequestState;

import dagger.Lazy;
import dagger.Reusable;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import jsinterop.annotations.JsMethod;
import jsinterop.annotations.JsProperty;

import tasty.runloop.RunLoop;
import tasty.runloop.Throttle;
import tasty.ui.boule.table.BouleTableSortManager;
import tasty.ui.util.CsvUtil;

@Reusable
public class CapitalRequirementsManager extends BouleObject {

    /**
     * Account changes and scheduleRefresh both go through this 33 ms run-loop throttle rather than
     * calling refresh directly.
     */
    private final Throttle updateCapitalRequirementsThrottle;
    private final TwAmarginationService twAmarginationService;
    private final BouleProperty<TwAccount> account = new BouleProperty<>(this, Property.account);
    private final BouleReadOnlyWrapperProperty<Map<AssetType, AllocationAssetTypeEntry>> allocationVisualizationEntries =
            new BouleReadOnlyWrapperProperty<>(
                    this, Property.allocationVisualizationEntries, Collections.<AssetType, AllocationAssetTypeEntry>emptyMap());
    /**
     * One shared object: scheduleRefresh resets it, and refresh marks it loaded on success, on
     * error, or when no account is set.
     */
    private final RequestState refreshState = new RequestState();
    /**
     * The columns manager is resolved only when getColumnsManager is first called, for example
     * from loadAndBindToPreference.
     */
    private final Lazy<CapitalRequirementsPaginatedColumnsManager> capitalRequirementsPaginatedColumnsManager;

    private final CapitalRequirementsTableState tableState;
    /**
     * The sort manager is built over rows, so its sorted entries are derived from whatever rows
     * currently holds.
     */
    protected final BouleTableSortManager<CapitalRequirementsRow> tableSortManager;
    /**
     * Visible rows below the root, in display order; updateRows replaces them and toggle splices
     * children in and out. The root row itself is kept apart in root.
     */
    private final BouleArray<CapitalRequirementsRow> rows = new ArrayProxy<>();
    private final BouleProperty<CapitalRequirementsRootRow> root = new BouleReadOnlyWrapperProperty<>(this, Property.root);

    @Inject
    public CapitalRequirementsManager(
            RunLoop runLoop,
            TwAmarginationService twAmarginationService,
            Lazy<CapitalRequirementsPaginatedColumnsManager> capitalRequirementsPaginatedColumnsManager) {
        this.twAmarginationService = twAmarginationService;
        this.capitalRequirementsPaginatedColumnsManager = capitalRequirementsPaginatedColumnsManager;
        this.tableState = new CapitalRequirementsTableState();
        this.tableSortManager = new BouleTableSortManager<>(
                runLoop, tableState, rows);

        updateCapitalRequirementsThrottle = runLoop.throttle(33L, this::refresh);
        // Any change of account, including to null, schedules a refresh instead of running one
        // immediately.
        account.addSimpleListener(ignored -> updateCapitalRequirementsThrottle.schedule());
    }

    /**
     * With capital requirements present, this builds a new root whose margin usage percents are
     * filled from the account, and makes rows its expanded children. With no account or no
     * requirements, both rows and root are emptied.
     */
    void updateRows(TwAccount account) {
        if (null != account && null != account.getCapitalRequirements()) {
            CapitalRequirementsRootRow newRoot = (CapitalRequirementsRootRow) CapitalRequirementsRootRow.root(account);
            root.set(newRoot);
            rows.setAll(newRoot.getExpandedChildren());
        } else {
            rows.clear();
            root.set(null);
        }
    }

    @JsMethod
    public void refresh() {
        TwAccount twAccount = account.get();
        if (null != twAccount) {
            // The callback uses the account captured here, even if the property has changed since.
            // Allocation data and rows are rebuilt only on success. On error the previous rows
            // stay, but the request state is still marked loaded so callers stop waiting. With no
            // account nothing is requested, and the state is marked loaded at once.
            twAmarginationService.updateCapitalRequirements(twAccount).thenAccept(ignored -> {
                // Allocation data and rows are both rebuilt from the captured account, allocation
                // first.
                updateAllocationData(twAccount);
                updateRows(twAccount);
                refreshState.setLoaded();
            }).onError(ignored -> {
                refreshState.setLoaded();
            });
        } else {
            refreshState.setLoaded();
        }
    }

    /**
     * Replaces the whole allocation map with the entries the helper derives from the account.
     */
    private void updateAllocationData(TwAccount twAccount) {
        allocationVisualizationEntries.set(AllocationHelper.createAllocationEntries(twAccount));
    }

    /**
     * Returns a single tear-down that undoes both the table-state and the column bindings. Calling
     * this also resolves the lazy columns manager.
     */
    public TearDownable loadAndBindToPreference(CapitalRequirementsColumnPreferences preferences) {
        return BouleUtil.multiTearDown(
                tableState.loadAndSaveToPreference(preferences),
                getColumnsManager().loadAndBindToPreference(preferences)
        );
    }

    /**
     * Resets the shared request state and schedules a refresh. The same state object is returned
     * on every call, and refresh later marks it loaded.
     */
    public RequestState scheduleRefresh() {
        refreshState.resetRequestState();
        updateCapitalRequirementsThrottle.schedule();
        return refreshState;
    }

    @JsProperty
    public CapitalRequirementsPaginatedColumnsManager getColumnsManager() {
        return capitalRequirementsPaginatedColumnsManager.get();
    }

    @JsProperty
    public TwAccount getAccount() {
        return account.get();
    }

    @JsProperty
    public void setAccount(TwAccount account) {
        this.account.set(account);
    }

    @JsMethod
    public BouleProperty<TwAccount> accountProperty() {
        return account;
    }

    @JsProperty
    public CapitalRequirementsTableState getTableState() {
        return tableState;
    }

    @JsProperty
    public Map<AssetType, AllocationAssetTypeEntry> getAllocationVisualizationEntries() {
        return allocationVisualizationEntries.get();
    }

    @JsMethod
    public BouleReadOnlyProperty<Map<AssetType, AllocationAssetTypeEntry>> allocationVisualizationEntriesProperty() {
        return allocationVisualizationEntries.getReadOnlyProperty();
    }

    /**
     * Returns null when no account is set; otherwise the row's capital requirements entry is
     * resolved against the current account.
     */
    @JsMethod
    public PositionEntry lookupPositionEntry(CapitalRequirementsPositionEntryRow row) {
        TwAccount accountValue = account.get();
        if (null == accountValue) return null;

        return CapitalRequirementsRow.lookupPositionEntry(row.getCapitalRequirementsPositionEntry(), accountValue);
    }

    @JsMethod
    public String createCsvExportFilename() {
        return CsvUtil.createExportCsvFilename(getAccount(), "capital requirements");
    }

    /**
     * Exports from the root row, or returns null when the table is empty.
     */
    @Nullable
    public CsvExportHelper exportToCsv(CsvWriter csvWriter) {
        CapitalRequirementsRow entry = getRoot();
        return (null != entry) ? exportToCsv(csvWriter, entry) : null;
    }

    /**
     * Writes rootRow, and whatever the export class walks beneath it, into a helper sized to the
     * export column count, then returns that helper.
     */
    @JsMethod
    public CsvExportHelper exportToCsv(CsvWriter csvWriter, CapitalRequirementsRow rootRow) {
        CsvExportHelper helper = new CsvExportHelper(csvWriter, CapitalRequirementsExportToCsv.COLUMN_COUNT);
        CapitalRequirementsExportToCsv.exportToCsv(helper, rootRow);
        return helper;
    }

    public BouleProperty<CapitalRequirementsRootRow> rootProperty() {
        return root;
    }

    @JsMethod
    public CapitalRequirementsRootRow getRoot() {
        return root.get();
    }

    @JsProperty
    public BouleArray<CapitalRequirementsRow> getRows() {
        return rows;
    }

    @JsProperty
    public BouleArray<CapitalRequirementsRow> getSortedEntries() {
        return tableSortManager.getSortedEntries();
    }

    /**
     * Flips a row between expanded and collapsed by splicing its expanded children into rows right
     * after it. For example, a row at index 2 with three children gives start 3: expanding inserts
     * them at 3 to 5, and collapsing removes the range from 3 to 6. The row is expected to be in
     * rows, and its flag is set only after rows change.
     */
    @JsMethod
    public void toggle(CapitalRequirementsRow row) {
        boolean shouldExpand = !row.getExpanded();

        List<CapitalRequirementsRow> affectedChildren = row.getExpandedChildren();

        // Children are shown directly below the toggled row
        int start = rows.indexOf(row) + 1;
        if (shouldExpand) {
            rows.addAll(start, affectedChildren);
        } else {
            rows.remove(start, start + affectedChildren.size());
        }

        row.setExpanded(shouldExpand);
    }


    /**
     * Keys naming the account, allocation and root properties created in the fields above.
     */
    public enum Property implements Key {
        account,
        allocationVisualizationEntries,
        root,
    }
}
