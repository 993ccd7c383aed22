/*
 * Top row of the capital requirements table, labelled Total, carrying the account-wide margin,
 * initial, buying-power and maintenance figures. Its children are one group row per capital
 * requirements group, built while the base constructor runs. Position lookups and entry lists are
 * gathered group by group through base-class helpers. The account-based factory also fills in
 * margin usage percents across the whole tree.
 */
package tasty.ui.position;

import com.dough.trade.model.Account;
import com.dough.trade.model.PositionEntry;
import com.dough.tw.amargination.CapitalRequirements;
import com.dough.tw.amargination.CapitalRequirementsGroup;
import com.dough.tw.amargination.CapitalRequirementsPositionEntry;
import com.dough.tw.model.TwAccount;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import jsinterop.annotations.JsMethod;

import tasty.common.util.ComparatorUtil;

public class CapitalRequirementsRootRow extends CapitalRequirementsRow {
    private final CapitalRequirements capitalRequirements;
    /**
     * Orders groups by description, placing null descriptions first.
     */
    private static final Comparator<CapitalRequirementsGroup> DESCRIPTION_COMPARATOR = ComparatorUtil.accessorNullsFirst(CapitalRequirementsGroup::getDescription);

    private CapitalRequirementsRootRow(String description, CapitalRequirements capitalRequirements) {
        super(description,
            capitalRequirements.getMarginRequirement(), capitalRequirements.getInitialRequirement(),
            capitalRequirements.getTotalBuyingPower(),
            capitalRequirements.getMaintenanceRequirement(), null, null, null, description, "",
            "", 0,
            getChildren(capitalRequirements), true, null, null, null, false);
        this.capitalRequirements = capitalRequirements;
    }

    /**
     * This is static because it runs inside the super call, before the field is assigned. It sorts
     * the requirements object's own groups list in place, so the later loops over getGroups in
     * this class see the same order. For example, groups described B, null and A become null, A,
     * B, and the child rows follow that order.
     */
    private static List<CapitalRequirementsRow> getChildren(CapitalRequirements capitalRequirements) {
        List<CapitalRequirementsRow> children = new ArrayList<>();
        capitalRequirements.getGroups().sort(DESCRIPTION_COMPARATOR);
        for (CapitalRequirementsGroup group : capitalRequirements.getGroups()) {
            children.add(CapitalRequirementsGroupRow.securityGroupRow(group));
        }
        return children;
    }

    /**
     * Collects matches from every group into one new list, following group order.
     */
    @Override
    public List<PositionEntry> lookupPositionEntries(Account account) {
        final List<PositionEntry> allEntries = new ArrayList<>();
        for (CapitalRequirementsGroup group : capitalRequirements.getGroups()) {
            appendEntries(account, allEntries, group);
        }
        return allEntries;
    }
    
    /**
     * Gathers every group's capital requirements entries into one new list, following group order.
     */
    @Override
    public List<CapitalRequirementsPositionEntry> getCapReqPositionEntries() {
    	final List<CapitalRequirementsPositionEntry> allEntries = new ArrayList<>();
    	  for (CapitalRequirementsGroup group : capitalRequirements.getGroups()) {
    		  appendCapReqEntries(allEntries, group);  
    	  }
    	  return allEntries;
    }

    @JsMethod
    public static CapitalRequirementsRow root(CapitalRequirements result) {
        return new CapitalRequirementsRootRow("Total", result);
    }

    /**
     * The account and its capital requirements must be non-null; updateRows checks both before
     * calling this. Margin usage percents are filled in only after the whole tree is built.
     */
    public static CapitalRequirementsRow root(TwAccount account) {
        final CapitalRequirementsRow root = root(account.getCapitalRequirements());
        root.recursivelyUpdateMarginUsagePercents(account);
        return root;
    }

    public CapitalRequirements getCapitalRequirements() {
        return capitalRequirements;
    }
}
