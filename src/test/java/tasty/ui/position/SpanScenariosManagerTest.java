/*
 * Checks that the SPAN scenario manager, built from its generated factory around a fake-clock run
 * loop and the in-memory margin service, loads one scenario group per underlying and still ends a
 * request that the service rejects. Each test sets up state and then calls run, so the service's
 * zero-delay answers complete before the assertions.
 */
package tasty.ui.position;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dough.trade.model.Cost;
import com.dough.trade.model.PositionEntry;
import com.dough.trade.model.PositionType;
import com.dough.trade.util.TwSymbolUtil;
import com.dough.tw.amargination.SpanScenariosUnderlyingGroup;
import com.dough.tw.amargination.TwAmarginationService;
import com.dough.tw.model.TwAccount;
import com.dough.util.RequestState;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import tasty.common.Quantity;
import tasty.runloop.RunLoop;

class SpanScenariosManagerTest {
  private final AtomicLong now = new AtomicLong();
  private final RunLoop runLoop = new RunLoop(now::get);
  private final TwAmarginationService service = new TwAmarginationService(runLoop);
  private final SpanScenariosManager manager = SpanScenariosManager_Factory.create(() -> runLoop, () -> service).get();

  private void run() {
    // The fake clock moves forward before the pass, so tasks scheduled against the current time
    // are due when runDueTasks drains them.
    now.addAndGet(100);
    runLoop.runDueTasks();
  }

  @Test
  void loadsTheScenariosOfEachUnderlyingSortedBySymbol() {
    TwAccount account = new TwAccount("5WX1", null, "Individual", false);
    account.getPosition().getStocks().add(new PositionEntry(account, TwSymbolUtil.INSTANCE.parse("AAPL"), Quantity.from(10), PositionType.LONG, 100));
    account.getPosition().getStocks().add(new PositionEntry(account, TwSymbolUtil.INSTANCE.parse("/ESZ4"), Quantity.from(1), PositionType.SHORT, 5000));
    service.addAccount(account);
    manager.setAccount(account);
    run();

    // '/' sorts before 'A', so the futures underlying comes first even though its position was
    // added second.
    assertEquals(List.of("/ESZ4", "AAPL"), manager.getUnderlyings().stream()
        .map(SpanScenariosUnderlyingGroup::getUnderlyingSymbol).collect(Collectors.toList()));
    // Scenarios keep the service's move order, from -15% to +15%. Index 0 is therefore a loss on
    // the long shares, and index 5 is a gain of 15% of their value.
    List<Cost> apple = new ArrayList<>(manager.getUnderlyings().get(1).getScenarios().values());
    assertTrue(apple.get(0).isDebit() && apple.get(5).isCredit());
    assertEquals(150, apple.get(5).getValue(), 1e-9);
  }

  @Test
  void anUnknownAccountLoadsNothingButEndsTheRequest() {
    // The service was never given this account, so its answer fails. The manager still marks the
    // refresh loaded and shows no underlyings.
    manager.setAccount(new TwAccount("UNKNOWN", null, null, false));
    RequestState state = manager.scheduleRefresh();
    run();

    assertTrue(state.isLoaded());
    assertTrue(manager.getUnderlyings().isEmpty());
  }
}
