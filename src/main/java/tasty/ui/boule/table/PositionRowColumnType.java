package tasty.ui.boule.table;

import com.dough.trade.model.Cost;
import com.dough.trade.model.PositionEntry;
import com.dough.trade.model.UnderlyingPositionEntries;
import com.dough.trade.util.CostFormatUtil;
import com.dough.trade.util.DataFormatUtil;

import java.util.Comparator;
import java.util.function.Function;

import tasty.ui.boule.UiBouleField;
import tasty.ui.position.model.BasePositionRowEntry;
import tasty.ui.util.TextAlignment;
import tasty.ui.util.WidthSize;

/**
 * Columns of the position table the user selects. They show the row's position and are empty for
 * rows without one, such as headers; each sorts by its value, rows without one last.
 */
public enum PositionRowColumnType implements BouleColumnType<BasePositionRowEntry> {
    /** The quantity, negative when short. */
    QUANTITY(DataFormatUtil::quantity, entry -> entry.getQuantity().toDouble() * (entry.getPositionType().isLong() ? 1 : -1)),
    /** What opening the position cost, as a gain: a credit positive. */
    COST(entry -> CostFormatUtil.Field.gain.format(entry.getCost(), ""), entry -> signed(entry.getCost())),
    /** The requirement of the position's account in its underlying. */
    MARGIN_REQUIREMENT(entry -> CostFormatUtil.Field.gain.format(marginRequirement(entry), ""), entry -> signed(marginRequirement(entry)));

    private final UiBouleField<BasePositionRowEntry> bouleField;
    private final Comparator<BasePositionRowEntry> comparator;

    PositionRowColumnType(Function<PositionEntry, String> text, Function<PositionEntry, Double> sortValue) {
        this.bouleField = UiBouleField.of(null, row -> null == row.getPositionEntry() ? "" : text.apply(row.getPositionEntry()));
        this.comparator = Comparator.comparing(row -> null == row.getPositionEntry() ? null : sortValue.apply(row.getPositionEntry()),
                Comparator.nullsLast(Comparator.naturalOrder()));
    }

    private static Cost marginRequirement(PositionEntry entry) {
        UnderlyingPositionEntries statistics = entry.getAccount().getUnderlyingPositionsMap().findByKey(entry.getUnderlyingSecurity());
        return null == statistics ? null : statistics.getMarginRequirement();
    }

    private static Double signed(Cost cost) {
        return null == cost ? null : cost.isDebit() ? -cost.getValue() : cost.getValue();
    }

    @Override
    public UiBouleField<BasePositionRowEntry> getBouleField() {
        return bouleField;
    }

    @Override
    public Comparator<? super BasePositionRowEntry> getComparator() {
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
}
