package tasty.ui.position;

import com.dough.boule.BouleArray;
import com.dough.runloop.RunLoopUpdater;
import com.dough.trade.model.Account;
import com.dough.trade.model.PositionEntryDelegated;
import com.dough.trade.model.PositionGroup;
import com.dough.trade.model.Security;
import com.dough.tw.orderchain.OpenPositionsEntry;
import com.dough.tw.orderchain.OrderChain;
import com.dough.tw.orderchain.OrderChainService;
import com.dough.ui.manager.SelectedAccountsManager;
import com.dough.util.ArrayProxy;
import com.dough.util.ArrayProxyMap;
import com.dough.util.PaginatedResponse;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.stream.Stream;

import javax.inject.Inject;

import tasty.ui.position.model.BasePositionRowEntry;
import tasty.ui.position.model.BondPositionTablePositionRowEntry;

/**
 * Lays each underlying out as the custom groups do, with a group for each open order chain of the
 * included accounts in place of the user's groups: the chain's share of each position it holds.
 * The chains are asked for on the first sort and again when the included accounts change, and the
 * table is laid out again from the latest answer when it arrives.
 */
public class PositionTableSorterOrderChains implements PositionTableSorter, PositionTableSorter.Listenable {
	private final OrderChainService orderChainService;
	private final SelectedAccountsManager selectedAccountsManager;
	private final CustomPositionGroupManager chainGroups = new CustomPositionGroupManager();
	private final PositionTableSorterCustomPositionGroups groupsSorter = new PositionTableSorterCustomPositionGroups(chainGroups);
	private final BouleArray<OrderChain> chains = new ArrayProxy<>();
	private PaginatedResponse<OrderChain> request;
	private List<Account> requestedAccounts;

	@Inject
	public PositionTableSorterOrderChains(OrderChainService orderChainService, SelectedAccountsManager selectedAccountsManager) {
		this.orderChainService = orderChainService;
		this.selectedAccountsManager = selectedAccountsManager;
	}

	/** Lays out again when the chains arrive. */
	@Override
	public void on(RunLoopUpdater updater) {
		updater.on(chains);
	}

	@Override
	public void off(RunLoopUpdater updater) {
		updater.off(chains);
	}

	public void setBondEntries(BouleArray<BondPositionTablePositionRowEntry> bondEntries) {
		groupsSorter.setBondEntries(bondEntries);
	}

	@Override
	public List<BasePositionRowEntry> sort(Comparator<? super BasePositionRowEntry> comparator, ArrayProxyMap<Security, PositionTableRowManager> rowManagerMap, PositionTableState tableState) {
		List<Account> accounts = new ArrayList<>(selectedAccountsManager.getIncludedAccounts());
		if (!accounts.equals(requestedAccounts)) {
			requestedAccounts = accounts;
			PaginatedResponse<OrderChain> answer = request = orderChainService.getOrderChains(accounts, null, true, true, true, false, Integer.MAX_VALUE, new Date(0), new Date(Long.MAX_VALUE));
			answer.addCompleteListener(state -> {
				if (answer != request) {
					return;
				}
				chainGroups.getAccountPositionGroupsMap().clear();
				chains.setAll(answer.getItems());
				for (int i = 0; i < chains.size(); i++) {
					addGroup("Chain " + (i + 1), chains.get(i), accounts);
				}
			});
		}
		return groupsSorter.sort(comparator, rowManagerMap, tableState);
	}

	/** A group of the chain's share of each open position of its account that it holds. */
	private void addGroup(String name, OrderChain chain, List<Account> accounts) {
		Account account = accounts.stream().filter(a -> a.getAccountId().equals(chain.getAccountNumber())).findFirst().orElse(null);
		if (null == account) {
			return;
		}
		PositionGroup group = new PositionGroup(name, account, chain.getUnderlyingSecurity());
		for (OpenPositionsEntry open : chain.getOpenPositionsNode().getPositionsNodeEntries()) {
			Stream.concat(account.getPosition().getStocks().stream(), account.getPosition().getOptions().stream())
					.filter(entry -> entry.getSecurity().equals(open.getSecurity()))
					.findFirst()
					.ifPresent(entry -> group.getEntries().add(new PositionEntryDelegated(entry, open.getQuantity())));
		}
		chainGroups.addPositionGroup(group);
	}
}
