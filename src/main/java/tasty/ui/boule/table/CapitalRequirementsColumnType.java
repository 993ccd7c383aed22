/*
 * Defines the selectable columns of the capital requirements table, each holding a text field for
 * its cell and a comparator for sorting. Money constants pass a Cost getter to the first
 * constructor, which formats the amount with the gain field and orders rows with
 * CostComparators.debitBeforeCredit. Percent constants go through percent(), whose PercentColumn
 * builds both parts at once, and the second constructor copies them. Every constant is small and
 * right-aligned.
 */
package tasty.ui.boule.table;

import com.dough.trade.model.Cost;
import com.dough.trade.model.CostComparators;
import com.dough.trade.util.CostFormatUtil;
import com.dough.util.NumberFormatUtil;

import java.util.Comparator;
import java.util.function.Function;

import tasty.common.Percent;
import tasty.ui.boule.UiBouleBaseField;
import tasty.ui.boule.UiBouleField;
import tasty.ui.position.CapitalRequirementsRow;
import tasty.ui.util.TextAlignment;
import tasty.ui.util.WidthSize;

/**
 * Capital requirements columns the user selects. Money columns show the amount as a gain and sort
 * debits before credits; percent columns sort unknown values last.
 */
public enum CapitalRequirementsColumnType implements BouleColumnType<CapitalRequirementsRow> {
    MARGIN_USAGE_PERCENT(percent(CapitalRequirementsRow::getMarginUsagePercent)),
    INITIAL_REQUIREMENT(CapitalRequirementsRow::getInitialRequirement),
    MAINTENANCE(CapitalRequirementsRow::getMaintenanceRequirement),
    ALT_MIN(CapitalRequirementsRow::getAlternativeMinimumCharge),
    FINRA_ALT_MIN(CapitalRequirementsRow::getFinraAlternativeMinimumCharge),
    ALT_MIN_VEGA(CapitalRequirementsRow::getAlternativeVegaMinimumCharge),
    EPR_DOWN_PROFIT_LOSS(CapitalRequirementsRow::getExpectedPriceRangeDown),
    EPR_UP_PROFIT_LOSS(CapitalRequirementsRow::getExpectedPriceRangeUp),
    POINT_OF_NO_RETURN(percent(CapitalRequirementsRow::getPointOfNoReturn));

    private final UiBouleBaseField<?, CapitalRequirementsRow> bouleField;
    private final Comparator<? super CapitalRequirementsRow> comparator;

    CapitalRequirementsColumnType(Function<CapitalRequirementsRow, Cost> costGetter) {
        // The same getter feeds both the cell text and the comparator on the next line, so the
        // order the user sees always follows the shown value.
        this.bouleField = UiBouleField.of(null, row -> CostFormatUtil.Field.gain.format(costGetter.apply(row), ""));
        this.comparator = CostComparators.debitBeforeCredit(costGetter);
    }

    CapitalRequirementsColumnType(PercentColumn percentColumn) {
        this.bouleField = percentColumn.field;
        this.comparator = percentColumn.comparator;
    }

    /**
     * Both constructors take one Function whose type arguments erase to the same type, so a
     * percent getter is wrapped in a PercentColumn to reach the second constructor.
     */
    private static PercentColumn percent(Function<CapitalRequirementsRow, Percent> getter) {
        return new PercentColumn(getter);
    }

    @Override
    public UiBouleBaseField<?, CapitalRequirementsRow> getBouleField() {
        return bouleField;
    }

    @Override
    public Comparator<? super CapitalRequirementsRow> getComparator() {
        return comparator;
    }

    @Override
    public WidthSize getWidthSize() {
        return WidthSize.SMALL;
    }

    @Override
    public TextAlignment getTextAlignment() {
        return TextAlignment.RIGHT;
    }

    /** The field and comparator of a percent column, two decimals shown. */
    private static final class PercentColumn {
        final UiBouleField<CapitalRequirementsRow> field;
        final Comparator<CapitalRequirementsRow> comparator;

        PercentColumn(Function<CapitalRequirementsRow, Percent> getter) {
            field = UiBouleField.of(null, row -> NumberFormatUtil.percent(getter.apply(row), 2));
            // Rows whose getter returns null sort after all others in ascending order; the sort
            // manager reverses the whole comparator for descending order, which puts them first.
            comparator = Comparator.comparing(getter, Comparator.nullsLast(Comparator.naturalOrder()));
        }
    }
}
