/*
 * Lookback ranges for the order chains table, each with a day count, a display label and its own
 * rule for the start date of the range. fromDays and fromLabel scan the constants in declared
 * order and return the first match, or null when none matches. The day count is only used for that
 * lookup and for JavaScript. The start dates follow calendar arithmetic on the end date, or on the
 * current date for TODAY and YEAR_TO_DATE.
 */
package tasty.ui.orderchains;

import com.dough.util.DateHelper;

import java.util.Arrays;
import java.util.Date;
import java.util.function.Predicate;

import jsinterop.annotations.JsProperty;
import jsinterop.annotations.JsType;

@JsType
public enum OrderChainsDaysBack {

    /**
     * Ignores endAt and returns the start of the current day, so the range runs from midnight to
     * the end date.
     */
    TODAY(0, "Today") {
        @Override
        public Date toStartAt(Date endAt) {
            return new DateHelper().setToStartOfDay().toDate();
        }
    },
    YESTERDAY(1, "Yesterday") {
        @Override
        public Date toStartAt(Date endAt) {
            return DateHelper.withDate(endAt).addDay(-1).toDate();
        }
    },
    /**
     * The 30 is used only for lookups; the start moves back one calendar month, so the range
     * length follows the month.
     */
    ONE_MONTH(30, "30 days") {
        @Override
        public Date toStartAt(Date endAt) {
            return DateHelper.withDate(endAt).addMonth(-1).toDate();
        }
    },
    TWO_MONTHS(60, "60 days") {
        @Override
        public Date toStartAt(Date endAt) {
            return DateHelper.withDate(endAt).addMonth(-2).toDate();
        }
    },
    SIX_MONTHS(180, "180 days") {
        @Override
        public Date toStartAt(Date endAt) {
            return DateHelper.withDate(endAt).addMonth(-6).toDate();
        }
    },
    ONE_YEAR(365, "365 days") {
        @Override
        public Date toStartAt(Date endAt) {
            return DateHelper.withDate(endAt).addDay(-365).toDate();
        }
    },
    /**
     * Shares 365 days with ONE_YEAR, so fromDays(365) finds ONE_YEAR first and never returns this
     * constant.
     */
    YEAR_TO_DATE(365, "Year to Date") {
        @Override
        public Date toStartAt(Date endAt) {
            // Ignores endAt and starts from now, set to month 1, day 1, at the start of the day.
            return DateHelper.now()
                    .setMonth(1)
                    .setDayOfMonth(1)
                    .setToStartOfDay()
                    .toDate();
        }
    },
    ;

    private final int days;
    private final String label;

    OrderChainsDaysBack(int days, String label) {
        this.days = days;
        this.label = label;
    }

    @JsProperty
    public int getDays() {
        return days;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Each constant supplies its own start rule; callers pass the end of the range, as the
     * pagination manager does with the current time.
     */
    public abstract Date toStartAt(Date endAt);

    public static OrderChainsDaysBack fromDays(int days) {
        return from(orderChainsDaysBack -> orderChainsDaysBack.getDays() == days);
    }

    public static OrderChainsDaysBack fromLabel(String label) {
        return from(orderChainsDaysBack -> orderChainsDaysBack.getLabel().equals(label));
    }

    /**
     * Returns null when nothing matches, so callers of fromDays and fromLabel must check for null.
     */
    private static OrderChainsDaysBack from(Predicate<OrderChainsDaysBack> equalityCheck) {
        return Arrays.stream(values())
                .filter(equalityCheck)
                .findFirst()
                .orElse(null);
    }
}
