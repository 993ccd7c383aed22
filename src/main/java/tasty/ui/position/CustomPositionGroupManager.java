package tasty.ui.position;

import com.dough.trade.model.Account;
import com.dough.trade.model.PositionGroup;
import com.dough.trade.model.PositionGroups;
import com.dough.trade.model.Security;

import dagger.Reusable;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * The position groups the user made, by account, then underlying, then name.
 */
@Reusable
public class CustomPositionGroupManager {
    /** One account's position groups, by underlying. */
    public static class AccountPositionGroups extends HashMap<Security, PositionGroups> {
    }

    private final Map<Account, AccountPositionGroups> accountPositionGroupsMap = new LinkedHashMap<>();

    @Inject
    public CustomPositionGroupManager() {
    }

    public Map<Account, AccountPositionGroups> getAccountPositionGroupsMap() {
        return accountPositionGroupsMap;
    }

    /** Holds the group under its account, underlying and name, replacing one of the same name. */
    public void addPositionGroup(PositionGroup group) {
        accountPositionGroupsMap.computeIfAbsent(group.getAccount(), account -> new AccountPositionGroups())
                .computeIfAbsent(group.getUnderlyingSecurity(), underlying -> new PositionGroups())
                .put(group.getName(), group);
    }
}
