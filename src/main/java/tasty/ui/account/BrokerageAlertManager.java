package tasty.ui.account;

import com.dough.trade.model.OrderStatuses;
import com.dough.trade.model.Position;
import com.dough.util.RequestState;

import dagger.Reusable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import javax.inject.Inject;

/**
 * Watches requests, such as each account's positions and orders, and tells which of them failed,
 * in the words of the formatter added for the request's class.
 */
@Reusable
public class BrokerageAlertManager {
    private final Map<Class<?>, Function<Object, String>> formatters = new HashMap<>();
    private final Set<RequestState> targets = new LinkedHashSet<>();

    @Inject
    public BrokerageAlertManager() {
    }

    public static String positionsErrorFormatter(Position position) {
        return "Positions could not be loaded: " + position.getErrorMessage();
    }

    public static String orderStatusesFormatter(OrderStatuses orderStatuses) {
        return "Orders could not be loaded: " + orderStatuses.getErrorMessage();
    }

    public <T> void addFormatter(Class<T> type, Function<? super T, String> formatter) {
        formatters.put(type, target -> formatter.apply(type.cast(target)));
    }

    public void addTarget(RequestState target) {
        targets.add(target);
    }

    public void removeTarget(RequestState target) {
        targets.remove(target);
    }

    /**
     * One text for each watched request that failed, in the order they were added. A request
     * without a formatter for its class gives its error message.
     */
    public List<String> getAlerts() {
        List<String> alerts = new ArrayList<>();
        for (RequestState target : targets) {
            if (target.isError()) {
                alerts.add(formatters.getOrDefault(target.getClass(), t -> target.getErrorMessage()).apply(target));
            }
        }
        return alerts;
    }
}
