package tasty.ui.position;

import com.dough.boule.BouleArray;
import com.dough.boule.TearDownable;
import com.dough.trade.model.Account;
import com.dough.trade.model.AssetType;
import com.dough.trade.model.OrderStatus;
import com.dough.trade.model.PositionEntry;
import com.dough.trade.model.Security;
import com.dough.ui.manager.SelectedAccountsManager;
import com.dough.ui.manager.UniquePositionEntries;
import com.dough.util.ArrayProxy;
import com.dough.util.ArrayProxyMap;

import dagger.Reusable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.inject.Inject;

import tasty.ui.orderstatus.UnderlyingOrderStatusesManager;

/**
 * The positions of the included accounts grouped by underlying, one group for each underlying that
 * has entries or working orders, and the bond positions apart. Groups and lists follow the included
 * accounts, their positions and their orders. A security is looked up by its underlying, so an
 * option finds its underlying's group.
 */
@Reusable
public class UnderlyingPositionEntriesMapManager {
    private final SelectedAccountsManager selectedAccountsManager;
    private final ArrayProxyMap<Security, UniquePositionEntries> entries =
            new ArrayProxyMap<>(UniquePositionEntries.class, UniquePositionEntries.KEY_ACCESSOR, ArrayProxyMap.noCreator());
    private final BouleArray<PositionEntry> bondEntries = new ArrayProxy<>();
    private final List<TearDownable> accountListeners = new ArrayList<>();

    @Inject
    public UnderlyingPositionEntriesMapManager(SelectedAccountsManager selectedAccountsManager,
                                               UnderlyingOrderStatusesManager underlyingOrderStatusesManager) {
        this.selectedAccountsManager = selectedAccountsManager;
        selectedAccountsManager.addObserver(event -> followAccounts());
        followAccounts();
    }

    public BouleArray<UniquePositionEntries> getEntries() {
        return entries;
    }

    public BouleArray<PositionEntry> getBondEntries() {
        return bondEntries;
    }

    /** The entries of the security's underlying; null without a security or a group. */
    public BouleArray<PositionEntry> get(Security security) {
        UniquePositionEntries group = find(security);
        return null == group ? null : group.getEntries();
    }

    /** The valid entries of the security's underlying; null without a security or a group. */
    public BouleArray<PositionEntry> getValidEntries(Security security) {
        UniquePositionEntries group = find(security);
        return null == group ? null : group.getValidEntries();
    }

    /**
     * Gives the observer the valid entries of the supplied security again each time a group comes
     * or goes, as when the first position in an underlying arrives.
     */
    public TearDownable addNewValidEntriesObserver(Supplier<Security> security, Consumer<BouleArray<PositionEntry>> observer) {
        return entries.addSimpleArrayListener(groups -> observer.accept(getValidEntries(security.get())));
    }

    private UniquePositionEntries find(Security security) {
        return null == security ? null : entries.findByKey(security.getUnderlyingSecurity());
    }

    private void followAccounts() {
        accountListeners.forEach(TearDownable::tearDown);
        accountListeners.clear();
        for (Account account : selectedAccountsManager.getIncludedAccounts()) {
            accountListeners.add(account.getPosition().getStocks().addSimpleArrayListener(changed -> update()));
            accountListeners.add(account.getPosition().getOptions().addSimpleArrayListener(changed -> update()));
            accountListeners.add(account.getOrderStatuses().getOrderStatuses().addSimpleArrayListener(changed -> update()));
        }
        update();
    }

    private void update() {
        Map<Security, List<PositionEntry>> grouped = new LinkedHashMap<>();
        List<PositionEntry> bonds = new ArrayList<>();
        for (Account account : selectedAccountsManager.getIncludedAccounts()) {
            List<PositionEntry> positions = new ArrayList<>(account.getPosition().getStocks());
            positions.addAll(account.getPosition().getOptions());
            for (PositionEntry entry : positions) {
                if (AssetType.BOND == entry.getSecurity().getAssetType()) {
                    bonds.add(entry);
                } else {
                    grouped.computeIfAbsent(entry.getUnderlyingSecurity(), underlying -> new ArrayList<>()).add(entry);
                }
            }
            for (OrderStatus orderStatus : account.getOrderStatuses().getOrderStatuses()) {
                if (orderStatus.isWorking()) {
                    grouped.computeIfAbsent(orderStatus.getUnderlyingSecurity(), underlying -> new ArrayList<>());
                }
            }
        }
        entries.removeIf(group -> !grouped.containsKey(group.getUnderlyingSecurity()));
        grouped.forEach((underlying, list) -> {
            UniquePositionEntries group = entries.findByKey(underlying);
            if (null == group) {
                group = new UniquePositionEntries(underlying);
                group.getEntries().setAll(list);
                entries.add(group);
            } else if (!group.getEntries().equals(list)) {
                group.getEntries().setAll(list);
            }
        });
        if (!bondEntries.equals(bonds)) {
            bondEntries.setAll(bonds);
        }
    }
}
