package tasty.example;

import com.dough.trade.model.PositionEntry;
import com.dough.trade.model.PositionType;
import com.dough.trade.model.StockQuote;
import com.dough.trade.util.TwSymbolUtil;
import com.dough.tw.amargination.TwAmarginationService;
import com.dough.tw.model.TwAccount;
import com.dough.tw.model.TwAccountOpeningApplication;
import com.dough.tw.model.TwAccountOpeningApplicationStatus;
import com.dough.tw.net.AppTwSession;
import com.dough.tw.service.TwAccountOpeningService;
import com.dough.util.DateHelper;

import java.util.ArrayList;
import java.util.List;

import tasty.common.Quantity;
import tasty.runloop.RunLoop;
import tasty.ui.AccountOpeningApplicationStatusManager;
import tasty.ui.AccountOpeningApplicationStatusManager_Factory;
import tasty.ui.MarketTimeManager;
import tasty.ui.MarketTimeManager_Factory;
import tasty.ui.account.AccountIcon;
import tasty.ui.account.SequencedAccountShapeUtil;
import tasty.ui.boule.table.BouleColumnMetaFactory;
import tasty.ui.boule.table.BouleColumnTextBundleFactory;
import tasty.ui.position.CapitalRequirementsManager;
import tasty.ui.position.CapitalRequirementsManager_Factory;
import tasty.ui.position.CapitalRequirementsPaginatedColumnsManager_Factory;
import tasty.ui.position.CapitalRequirementsRow;

/**
 * The start: does the host's part. Creates the run loop, the sessions and the stand-ins, loads a
 * little data into them, builds the managers through their factories, runs the loop a few seconds
 * and prints what the managers publish.
 */
public final class Example {
  private Example() {
  }

  public static void main(String[] args) throws InterruptedException {
    RunLoop runLoop = new RunLoop();

    // The signed-in session: two accounts, a few securities and their quotes.
    AppTwSession session = new AppTwSession();
    TwAccount individual = new TwAccount("5WT00001", DateHelper.withDateTime(2021, 3, 1, 0, 0).toDate(), "Individual", false);
    TwAccount roth = new TwAccount("5WT00002", DateHelper.withDateTime(2022, 6, 1, 0, 0).toDate(), "Roth IRA", false);
    session.getAccounts().addAll(List.of(individual, roth));
    session.setCurrentAccount(individual);
    List<StockQuote> quotes = new ArrayList<>();
    for (String symbol : List.of("AAPL", "SPY", "QQQ")) {
      quotes.add(new StockQuote(TwSymbolUtil.INSTANCE.parse(symbol)));
    }
    quotes.get(0).setLast(189.95);
    quotes.get(1).setLast(512.3);
    quotes.get(2).setLast(438.12);
    AccountIcon badge = SequencedAccountShapeUtil.getFontIcon(session, roth);
    System.out.println("account badge: " + roth + " " + badge.getFontIcon().name() + " " + badge.getColor().getName());

    TwAccountOpeningService accountOpeningService = new TwAccountOpeningService(runLoop);
    accountOpeningService.setApplications(List.of(new TwAccountOpeningApplication(TwAccountOpeningApplicationStatus.APPROVED)));

    MarketTimeManager marketTime = MarketTimeManager_Factory.create(() -> runLoop).get();
    marketTime.currentDateProperty().addSimpleListener(date -> System.out.println("market clock: " + date
        + (marketTime.isMarketOpen() ? ", market open" : ", market closed")));
    AccountOpeningApplicationStatusManager accountOpening =
        AccountOpeningApplicationStatusManager_Factory.create(() -> accountOpeningService, () -> runLoop).get();
    accountOpening.getApplicationStatusProperty().addSimpleListener(status -> System.out.println("account opening: " + status));

    // Capital requirements of the individual account's positions, worked out by the margin stand-in.
    individual.getPosition().getStocks().add(new PositionEntry(individual, TwSymbolUtil.INSTANCE.parse("AAPL"), Quantity.from(20), PositionType.LONG, 180));
    individual.getPosition().getOptions().add(new PositionEntry(individual, TwSymbolUtil.INSTANCE.parse("SPY   250620P00480000"), Quantity.from(1), PositionType.SHORT, 6.4));
    TwAmarginationService amarginationService = new TwAmarginationService(runLoop);
    amarginationService.addAccount(individual);
    CapitalRequirementsManager capitalRequirements = CapitalRequirementsManager_Factory.create(() -> runLoop, () -> amarginationService,
        CapitalRequirementsPaginatedColumnsManager_Factory.create(() -> runLoop, BouleColumnMetaFactory::new, BouleColumnTextBundleFactory::new)).get();
    capitalRequirements.rootProperty().addSimpleListener(root -> {
      System.out.printf("capital requirements: %s %.2f%n", root.getDescription(), root.getMarginRequirement().getValue());
      CapitalRequirementsRow group = root.getChildren().get(0);
      System.out.printf("capital requirements: %s %.2f, %.1f%% of the total%n", group.getDescription(), group.getMarginRequirement().getValue(), group.getMarginUsagePercent().getPercent());
    });
    capitalRequirements.setAccount(individual);

    marketTime.start();
    accountOpening.schedule();
    runLoop.runFor(2500);

    marketTime.pause();
    accountOpening.tearDown();
    marketTime.tearDown();
  }
}
