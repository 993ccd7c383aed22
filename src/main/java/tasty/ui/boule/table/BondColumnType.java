/*
 * Defines the columns of a bond table. Each column holds a cell formatter wrapped as a field, an
 * optional sort comparator, a width and a text alignment. The main constructor wraps the formatter
 * in an anonymous field. That field is a plain base field when no direction getter is given, or a
 * direction field that also reports a numeric direction when one is. The shorter constructors fill
 * in defaults: direction columns get no comparator, and the three-argument form sorts by the
 * formatted value.
 */
package tasty.ui.boule.table;

import com.dough.boule.Key;
import com.dough.trade.model.NumericDirection;
import com.dough.util.DateFormatter;
import com.dough.util.NumberFormatUtil;
import com.dough.util.NumberPriceFormatter;
import com.dough.util.PercentUtil;

import java.util.Comparator;
import java.util.function.Function;

import tasty.ui.boule.UiBouleBaseField;
import tasty.ui.boule.UiBouleDirectionField;
import tasty.ui.boule.UiFormatter;
import tasty.ui.boule.UiViewAdapter;
import tasty.ui.orderentry.bond.model.BondTableRowEntry;
import tasty.ui.util.TextAlignment;
import tasty.ui.util.WidthSize;

/**
 * Bond columns for displaying lists of bonds
 * <p>
 * Subtype (WidthSize Medium, TextAlignment Left)
 * Description (WidthSize Large, TextAlignment Left)
 * Mat. Date (WidthSize Small, TextAlignment Right)
 * Chg % (WidthSize Small, TextAlignment Right)
 * Close Price (WidthSize Small, TextAlignment Right)
 * Close Yield To Maturity (WidthSize Small, TextAlignment Right)
 * Close Yield to Worst (WidthSize Small, TextAlignment Right)
 */
public enum BondColumnType implements BouleColumnType<BondTableRowEntry> {
    /**
     * Uses the three-argument constructor, so this column sorts by its formatted value.
     */
    ASSET_SUBTYPE(
            bondRow -> bondRow.getDetails().getAssetSubtype(),
            WidthSize.MEDIUM, TextAlignment.LEFT),
    DESCRIPTION(
            bondRow -> bondRow.getDetails().getDescription(),
            WidthSize.LARGE, TextAlignment.LEFT),
    /**
     * Sorts by the underlying maturity date value rather than by the formatted text.
     */
    MATURITY_DATE(
            bondRow -> DateFormatter.SHORT_MONTH_DAY_YEAR.format(bondRow.getDetails().getMaturityDate()),
            Comparator.comparing(br -> br.getDetails().getMaturityDate()),
            WidthSize.SMALL,
            TextAlignment.RIGHT),
    /**
     * Supplies a direction getter but no comparator, so getComparator returns null for this
     * column. The direction is derived from the close change percent by PercentUtil.
     */
    CLOSE_CHANGE_PERCENT(
            bondRow -> NumberFormatUtil.percent(bondRow.getCloseQuote().getChangePercent(), 2),
            bondRow -> PercentUtil.toNumericDirection(bondRow.getCloseQuote().getChangePercent()),
            WidthSize.SMALL,
            TextAlignment.RIGHT),
    /**
     * The price and both yield columns use the three-argument constructor, so they are ordered by
     * comparing their formatted values, not the raw numbers.
     */
    CLOSE_PRICE(
            bondRow -> NumberPriceFormatter.dollar().toString(bondRow.getCloseQuote().getPrice(), null),
            WidthSize.SMALL,
            TextAlignment.RIGHT),
    /**
     * Both yield columns show four decimal places, while the change percent shows two.
     */
    CLOSE_YIELD_TO_MATURITY(
            bondRow -> NumberFormatUtil.percent(bondRow.getCloseQuote().getYieldToMaturity(), 4),
            WidthSize.SMALL,
            TextAlignment.RIGHT),
    CLOSE_YIELD_TO_WORST(
            bondRow -> NumberFormatUtil.percent(bondRow.getCloseQuote().getYieldToWorst(), 4),
            WidthSize.SMALL,
            TextAlignment.RIGHT);

    /**
     * Holds a UiBouleBaseField or a UiBouleDirectionField, chosen in the constructor by whether a
     * direction getter was supplied.
     */
    private final UiBouleBaseField<?, BondTableRowEntry> bouleField;
    /**
     * Null for columns built with the direction-getter constructor.
     */
    private final Comparator<? super BondTableRowEntry> comparator;
    private final WidthSize widthSize;
    private final TextAlignment textAlignment;

    BondColumnType(
            UiFormatter<BondTableRowEntry> formatter,
            Function<BondTableRowEntry, NumericDirection> directionGetter,
            Comparator<? super BondTableRowEntry> comparator,
            WidthSize widthSize,
            TextAlignment textAlignment) {
        if (null == directionGetter) {
            // The key is null because the formatter reads straight from the row entry rather than
            // through a boule key.
            bouleField = new UiBouleBaseField<UiViewAdapter, BondTableRowEntry>() {
                @Override
                public Key getKey() {
                    return null;
                }

                @Override
                public UiFormatter<BondTableRowEntry> getFormatter() {
                    return formatter;
                }
            };
        } else {
            bouleField = new UiBouleDirectionField<BondTableRowEntry>() {
                @Override
                public Key getKey() {
                    return null;
                }

                @Override
                public UiFormatter<BondTableRowEntry> getFormatter() {
                    return formatter;
                }

                @Override
                public Key getDirectionKey() {
                    return null;
                }

                @Override
                public Function<BondTableRowEntry, NumericDirection> getDirectionGetter() {
                    return directionGetter;
                }
            };
        }
        this.comparator = comparator;
        this.widthSize = widthSize;
        this.textAlignment = textAlignment;
    }

    BondColumnType(
            UiFormatter<BondTableRowEntry> formatter,
            Function<BondTableRowEntry, NumericDirection> directionGetter,
            WidthSize widthSize,
            TextAlignment textAlignment) {
        // Passes a null comparator, so a column built this way has no sort order of its own.
        this(formatter, directionGetter, null, widthSize, textAlignment);
    }

    BondColumnType(
            UiFormatter<BondTableRowEntry> formatter,
            Comparator<? super BondTableRowEntry> comparator,
            WidthSize widthSize,
            TextAlignment textAlignment) {
        // Passes a null direction getter, which selects the plain base field branch.
        this(formatter, null, comparator, widthSize, textAlignment);
    }

    BondColumnType(
            UiFormatter<BondTableRowEntry> formatter,
            WidthSize widthSize,
            TextAlignment textAlignment) {
        // The default order applies Comparator.comparing to the formatter's output, so the two
        // rows' formatted values are compared by their natural order.
        this(formatter, null, Comparator.comparing(formatter::format), widthSize, textAlignment);
    }

    @Override
    public UiBouleBaseField<?, BondTableRowEntry> getBouleField() {
        return bouleField;
    }

    @Override
    public Comparator<? super BondTableRowEntry> getComparator() {
        return comparator;
    }

    @Override
    public WidthSize getWidthSize() {
        return widthSize;
    }

    @Override
    public TextAlignment getTextAlignment() {
        return textAlignment;
    }
}
