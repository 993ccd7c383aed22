package tasty.ui.boule;

import com.dough.trade.model.Cost;
import com.dough.trade.position.BouleablePositionStatistics;
import com.dough.trade.util.CostFormatUtil;

import java.util.function.Function;

/**
 * The profit and loss figures of {@link BouleablePositionStatistics}, written as gains: a credit
 * positive, a debit negative, nothing for an unknown figure.
 */
public enum UiPositionStatisticsDirection {
    REALIZED_GAIN(BouleablePositionStatistics::getRealizedGain),
    GAIN(BouleablePositionStatistics::getGain),
    YEAR_GAIN(BouleablePositionStatistics::getYearGain),
    COMMISSIONS(BouleablePositionStatistics::getCommissions),
    FEES(BouleablePositionStatistics::getFees),
    YEAR_GAIN_WITH_FEES(BouleablePositionStatistics::getYearGainWithFees);

    private final Function<BouleablePositionStatistics, Cost> cost;

    UiPositionStatisticsDirection(Function<BouleablePositionStatistics, Cost> cost) {
        this.cost = cost;
    }

    public String format(BouleablePositionStatistics statistics) {
        return CostFormatUtil.Field.gain.format(cost.apply(statistics), "");
    }
}
