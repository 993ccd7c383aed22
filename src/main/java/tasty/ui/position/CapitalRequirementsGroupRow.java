/*
 * Turns a capital requirements group into a table row that takes its values from the group and
 * builds its children recursively. A leaf group gets one position-entry row per position, and a
 * group with subgroups gets one nested group row per subgroup, each one indent level deeper. Every
 * child is given this row as its parent. Position lookups walk this group through appendEntries
 * and appendCapReqEntries.
 */
package tasty.ui.position;

import com.dough.trade.model.Account;
import com.dough.trade.model.PositionEntry;
import com.dough.trade.util.TwSymbolUtil;
import com.dough.tw.amargination.CapitalRequirementsGroup;
import com.dough.tw.amargination.CapitalRequirementsPositionEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jsinterop.annotations.JsMethod;

public class CapitalRequirementsGroupRow extends CapitalRequirementsRow {
	protected final CapitalRequirementsGroup groupResult;
	
	protected CapitalRequirementsGroupRow(CapitalRequirementsGroup groupResult, String description, String underlyingSecurity, String type, String detailedDescription) {
		// Top-level form: indent 0, no children, and an empty detailed description, so the
		// subtotal label is generated.
		this(groupResult, description, underlyingSecurity, type, detailedDescription, 0, Collections.emptyList());
	}

	protected CapitalRequirementsGroupRow(CapitalRequirementsGroup groupResult, String description, String underlyingSecurity, String type, String detailedDescription, int indentationLevel, List<CapitalRequirementsRow> children) {
		// An empty detailed description becomes the underlying, a space, the type and then
		// Subtotal, so underlying XYZ with type Options gives "XYZ Options Subtotal".
		super(description, groupResult.getMarginRequirement(), groupResult.getInitialRequirement(), groupResult.getBuyingPower(),groupResult.getMaintenanceRequirement(), groupResult.getAlternativeMinimumCharge(),groupResult.getFinraAlternativeMinimumCharge(), groupResult.getAlternativeVegaMinimumCharge(), underlyingSecurity, type, detailedDescription.isEmpty() ? (underlyingSecurity + " " + type + " Subtotal") : detailedDescription, indentationLevel, children,false, groupResult.getExpectedPriceRangeUp(), groupResult.getExpectedPriceRangeDown(),groupResult.getPointOfNoReturn(), groupResult.getHasElevatedEarningsRequirements());
		for (CapitalRequirementsRow child : children) {
			// Done after super, since this cannot be used before the superclass constructor
			// returns.
			child.setParent(this);
		}
		this.groupResult = groupResult;
	}

	@Override
	@JsMethod
	public boolean isIncludesWorkingOrder() {
		return groupResult.isIncludesWorkingOrder();
	}
	
	public static CapitalRequirementsRow groupedResult(CapitalRequirementsGroup group, String description, String symbol, String type, int indentationLevel) {
		// The empty detailed description makes this row use the generated subtotal label.
		return new CapitalRequirementsGroupRow(group, description, symbol, type, "", indentationLevel, getChildren(group, indentationLevel));
	}
	
	public static CapitalRequirementsRow securityGroupRow(CapitalRequirementsGroup group) {
		// Parses the group description as a symbol. An underlying-futures asset type picks the
		// futures row and anything else picks the plain security row, both at indent 1.
		boolean isFutureLike = TwSymbolUtil.INSTANCE.parse(group.getDescription()).getAssetType().isUnderlyingFutures();

		return  isFutureLike ?
				CapitalRequirementsFuturesSecurityRow.groupedResult(group, 1):
				CapitalRequirementsSecurityRow.groupedResult(group, 1);
	}
	
	protected static List<CapitalRequirementsRow> getChildren(CapitalRequirementsGroup group, int indentationLevel) {
		String simpleDescription = group.getSimpleDescription();
		
		List<CapitalRequirementsRow> children = new ArrayList<>();
		// Position-entry rows come only when there are no subgroups, so a group that has both
		// keeps only its subgroup rows.
		if (group.getGroups().isEmpty()) {
			for (CapitalRequirementsPositionEntry positionEntry : group.getPositionEntries()) {
				
				children.add(CapitalRequirementsPositionEntryRow.positionEntry(positionEntry, TwSymbolUtil.INSTANCE.translate(positionEntry.getSecurity().getUnderlyingSecurity()), group.getMarginCalculationType(), indentationLevel+1));
			}
		} else {
			for (CapitalRequirementsGroup nestedGroup : group.getGroups()) {
				// A nested row takes its own simple description and uses this group's simple
				// description as its symbol with an empty type, so its generated label is built
				// from the parent's description.
				children.add(groupedResult(nestedGroup, nestedGroup.getSimpleDescription(), simpleDescription, "", indentationLevel + 1));
			}
		}
		return children;
	}
	
	public CapitalRequirementsGroup getGroupResult() { return groupResult; }

	@Override
	public List<PositionEntry> lookupPositionEntries(Account account) {
		// Builds a new list on each call, filled for the given account from this group's tree.
		List<PositionEntry> acc = new ArrayList<>();
		appendEntries(account, acc, groupResult);
		return acc;
	}

	@Override
	public List<CapitalRequirementsPositionEntry> getCapReqPositionEntries() {
		List<CapitalRequirementsPositionEntry> acc = new ArrayList<>();
		appendCapReqEntries(acc, groupResult);
		return acc;
	}
}
