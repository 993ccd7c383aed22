package tasty.ui.position;

import com.dough.trade.model.Account;
import com.dough.trade.model.Cost;
import com.dough.trade.model.PositionEntry;
import com.dough.tw.amargination.CapitalRequirementsGroup;
import com.dough.tw.amargination.CapitalRequirementsPositionEntry;
import com.dough.tw.model.TwAccount;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

import tasty.common.Percent;

/**
 * One row of the capital requirements table: the totals, a group or a position entry, with its
 * place in the tree and whether its children are shown. Values a row does not have are null.
 */
public abstract class CapitalRequirementsRow {
	private final String description;
	private final Cost marginRequirement;
	private final Cost initialRequirement;
	private final Cost buyingPower;
	private final Cost maintenanceRequirement;
	private final Cost alternativeMinimumCharge;
	private final Cost finraAlternativeMinimumCharge;
	private final Cost alternativeVegaMinimumCharge;
	private final String underlying;
	private final String type;
	private final String detailedDescription;
	private final int indentationLevel;
	private final List<CapitalRequirementsRow> children;
	private boolean expanded;
	private final Cost expectedPriceRangeUp;
	private final Cost expectedPriceRangeDown;
	private final Percent pointOfNoReturn;
	private final boolean elevatedEarningsRequirements;
	private CapitalRequirementsRow parent;
	private Percent marginUsagePercent;

	protected CapitalRequirementsRow(String description, Cost marginRequirement, Cost initialRequirement, Cost buyingPower,
			Cost maintenanceRequirement, Cost alternativeMinimumCharge, Cost finraAlternativeMinimumCharge,
			Cost alternativeVegaMinimumCharge, String underlying, String type, String detailedDescription,
			int indentationLevel, List<CapitalRequirementsRow> children, boolean expanded, Cost expectedPriceRangeUp,
			Cost expectedPriceRangeDown, Percent pointOfNoReturn, boolean elevatedEarningsRequirements) {
		this.description = description;
		this.marginRequirement = marginRequirement;
		this.initialRequirement = initialRequirement;
		this.buyingPower = buyingPower;
		this.maintenanceRequirement = maintenanceRequirement;
		this.alternativeMinimumCharge = alternativeMinimumCharge;
		this.finraAlternativeMinimumCharge = finraAlternativeMinimumCharge;
		this.alternativeVegaMinimumCharge = alternativeVegaMinimumCharge;
		this.underlying = underlying;
		this.type = type;
		this.detailedDescription = detailedDescription;
		this.indentationLevel = indentationLevel;
		this.children = children;
		this.expanded = expanded;
		this.expectedPriceRangeUp = expectedPriceRangeUp;
		this.expectedPriceRangeDown = expectedPriceRangeDown;
		this.pointOfNoReturn = pointOfNoReturn;
		this.elevatedEarningsRequirements = elevatedEarningsRequirements;
	}

	/**
	 * A collapsed row without children. Here the description comes after the indentation level,
	 * and the first argument is the detailed description.
	 */
	protected CapitalRequirementsRow(String detailedDescription, Cost marginRequirement, Cost initialRequirement,
			Cost buyingPower, Cost maintenanceRequirement, Cost alternativeMinimumCharge,
			Cost finraAlternativeMinimumCharge, Cost alternativeVegaMinimumCharge, String underlying, String type,
			int indentationLevel, String description, Cost expectedPriceRangeUp, Cost expectedPriceRangeDown,
			Percent pointOfNoReturn, boolean elevatedEarningsRequirements) {
		this(description, marginRequirement, initialRequirement, buyingPower, maintenanceRequirement,
				alternativeMinimumCharge, finraAlternativeMinimumCharge, alternativeVegaMinimumCharge, underlying, type,
				detailedDescription, indentationLevel, Collections.emptyList(), false, expectedPriceRangeUp,
				expectedPriceRangeDown, pointOfNoReturn, elevatedEarningsRequirements);
	}

	public abstract List<PositionEntry> lookupPositionEntries(Account account);

	public abstract List<CapitalRequirementsPositionEntry> getCapReqPositionEntries();

	/**
	 * The account's position in the entry's security, or null when it holds none.
	 */
	public static PositionEntry lookupPositionEntry(CapitalRequirementsPositionEntry entry, Account account) {
		return Stream.concat(account.getPosition().getStocks().stream(), account.getPosition().getOptions().stream())
				.filter(positionEntry -> positionEntry.getSecurity().equals(entry.getSecurity()))
				.findFirst().orElse(null);
	}

	/**
	 * Adds the account's positions for the entries of the group and of its nested groups.
	 */
	protected static void appendEntries(Account account, List<PositionEntry> entries, CapitalRequirementsGroup group) {
		for (CapitalRequirementsGroup nested : group.getGroups()) {
			appendEntries(account, entries, nested);
		}
		for (CapitalRequirementsPositionEntry entry : group.getPositionEntries()) {
			PositionEntry positionEntry = lookupPositionEntry(entry, account);
			if (null != positionEntry) {
				entries.add(positionEntry);
			}
		}
	}

	/**
	 * Adds the entries of the group and of its nested groups.
	 */
	protected static void appendCapReqEntries(List<CapitalRequirementsPositionEntry> entries, CapitalRequirementsGroup group) {
		for (CapitalRequirementsGroup nested : group.getGroups()) {
			appendCapReqEntries(entries, nested);
		}
		entries.addAll(group.getPositionEntries());
	}

	/**
	 * The children, each followed by its own expanded descendants. This row's own flag is not
	 * read, and the row itself is not in the list.
	 */
	public List<CapitalRequirementsRow> getExpandedChildren() {
		List<CapitalRequirementsRow> rows = new ArrayList<>();
		for (CapitalRequirementsRow child : children) {
			rows.add(child);
			if (child.getExpanded()) {
				rows.addAll(child.getExpandedChildren());
			}
		}
		return rows;
	}

	/**
	 * Sets the margin usage of this row and every row below it from the account's margin
	 * requirement.
	 */
	public void recursivelyUpdateMarginUsagePercents(TwAccount account) {
		Cost total = account.getCapitalRequirements().getMarginRequirement();
		marginUsagePercent = (null == marginRequirement || null == total || total.isZero())
				? null : Percent.fromDecimal(marginRequirement.getValue() / total.getValue());
		for (CapitalRequirementsRow child : children) {
			child.recursivelyUpdateMarginUsagePercents(account);
		}
	}

	public boolean isIncludesWorkingOrder() {
		return false;
	}

	void setParent(CapitalRequirementsRow parent) {
		this.parent = parent;
	}

	public boolean getExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	/** All children, shown or not. */
	public List<CapitalRequirementsRow> getChildren() {
		return children;
	}

	public String getDescription() {
		return description;
	}

	public String getDetailedDescription() {
		return detailedDescription;
	}

	public String getUnderlying() {
		return underlying;
	}

	public String getType() {
		return type;
	}

	public int getIndentationLevel() {
		return indentationLevel;
	}

	/** The row's margin requirement against the account's; null before it is set. */
	public Percent getMarginUsagePercent() {
		return marginUsagePercent;
	}

	public Cost getMarginRequirement() {
		return marginRequirement;
	}

	public Cost getInitialRequirement() {
		return initialRequirement;
	}

	public Cost getBuyingPower() {
		return buyingPower;
	}

	public Cost getMaintenanceRequirement() {
		return maintenanceRequirement;
	}

	public Cost getAlternativeMinimumCharge() {
		return alternativeMinimumCharge;
	}

	public Cost getFinraAlternativeMinimumCharge() {
		return finraAlternativeMinimumCharge;
	}

	public Cost getAlternativeVegaMinimumCharge() {
		return alternativeVegaMinimumCharge;
	}

	/** The profit or loss if the underlying moves down by its expected price range. */
	public Cost getExpectedPriceRangeDown() {
		return expectedPriceRangeDown;
	}

	/** The profit or loss if the underlying moves up by its expected price range. */
	public Cost getExpectedPriceRangeUp() {
		return expectedPriceRangeUp;
	}

	/** The move of the underlying at which the loss would use up the account. */
	public Percent getPointOfNoReturn() {
		return pointOfNoReturn;
	}

	public boolean hasElevatedEarningsRequirements() {
		return elevatedEarningsRequirements;
	}
}
