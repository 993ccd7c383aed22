/*
 * Holds the span scenario groups for one account as an observable list sorted by underlying
 * symbol. Setting the account or calling scheduleRefresh queues a throttled refresh on the run
 * loop. The refresh fetches scenarios for the current account and replaces the list, and a shared
 * request state is marked loaded when the fetch ends.
 */
package tasty.ui.position;

import com.dough.boule.BouleArray;
import com.dough.boule.BouleObject;
import com.dough.boule.BouleProperty;
import com.dough.boule.Key;
import com.dough.tw.amargination.SpanScenariosUnderlyingGroup;
import com.dough.tw.amargination.TwAmarginationService;
import com.dough.tw.model.TwAccount;
import com.dough.util.ArrayProxy;
import com.dough.util.RequestState;

import dagger.Reusable;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import javax.inject.Inject;

import tasty.runloop.RunLoop;
import tasty.runloop.Throttle;

@Reusable
public class SpanScenariosManager extends BouleObject {
    private final TwAmarginationService twAmarginationService;
    private final Throttle refreshThrottle;
    private final RequestState refreshState = new RequestState();

    private final BouleProperty<TwAccount> account = new BouleProperty<>(this, Property.account);
    private final BouleArray<SpanScenariosUnderlyingGroup> underlyings = new ArrayProxy<>();

    @Inject
    public SpanScenariosManager(final RunLoop runloop, final TwAmarginationService twAmarginationService) {
        this.twAmarginationService = twAmarginationService;

        // Refreshes run through a run-loop throttle rather than being called directly.
        refreshThrottle = runloop.throttle(33, this::refresh);

        account.addSimpleListener(this::scheduleRefreshOnAccountChange);
    }

    public RequestState scheduleRefresh() {
        // The state is reset before scheduling so the returned object tracks this request; it is
        // marked loaded whether the fetch succeeds or fails.
        refreshState.resetRequestState();
        refreshThrottle.schedule();
        return refreshState;
    }

    private void refresh() {
        TwAccount account = getAccount();
        // With no account nothing is fetched and the current underlyings stay as they are.
        if (null == account) {
            return;
        }

        twAmarginationService.fetchSpanScenarios(account)
            .thenAccept(spanScenarios -> {
                updateUnderlyings(spanScenarios);
                refreshState.setLoaded();
            })
            .onError(error -> {
                refreshState.setLoaded();
            });
    }

    public TwAccount getAccount() { return account.get(); }

    public BouleProperty<TwAccount> accountProperty() { return account; }

    public void setAccount(TwAccount account) { this.account.set(account); }

    void updateUnderlyings(final List<SpanScenariosUnderlyingGroup> incomingUnderlyings) {
        // If the account was cleared before the response arrived, the list is emptied instead of
        // filled.
        if (null == getAccount()) {
            underlyings.clear();
            return;
        }
        // setAll replaces the whole list with the incoming groups sorted by underlying symbol.
        underlyings.setAll(incomingUnderlyings.stream().sorted(Comparator.comparing(SpanScenariosUnderlyingGroup::getUnderlyingSymbol)).collect(Collectors.toList()));
    }

    public BouleArray<SpanScenariosUnderlyingGroup> getUnderlyings() { return underlyings; }

    /**
     * Unlike scheduleRefresh, an account change does not reset the request state.
     */
    private void scheduleRefreshOnAccountChange(final TwAccount ignored) { refreshThrottle.schedule(); }

    public enum Property implements Key { account }
}
