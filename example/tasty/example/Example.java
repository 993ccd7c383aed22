package tasty.example;

import com.dough.tw.model.TwAccountOpeningApplication;
import com.dough.tw.model.TwAccountOpeningApplicationStatus;
import com.dough.tw.service.TwAccountOpeningService;

import java.util.List;

import tasty.runloop.RunLoop;
import tasty.ui.AccountOpeningApplicationStatusManager;
import tasty.ui.AccountOpeningApplicationStatusManager_Factory;
import tasty.ui.MarketTimeManager;
import tasty.ui.MarketTimeManager_Factory;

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

    TwAccountOpeningService accountOpeningService = new TwAccountOpeningService(runLoop);
    accountOpeningService.setApplications(List.of(new TwAccountOpeningApplication(TwAccountOpeningApplicationStatus.APPROVED)));

    MarketTimeManager marketTime = MarketTimeManager_Factory.create(() -> runLoop).get();
    marketTime.currentDateProperty().addSimpleListener(date -> System.out.println("market clock: " + date
        + (marketTime.isMarketOpen() ? ", market open" : ", market closed")));
    AccountOpeningApplicationStatusManager accountOpening =
        AccountOpeningApplicationStatusManager_Factory.create(() -> accountOpeningService, () -> runLoop).get();
    accountOpening.getApplicationStatusProperty().addSimpleListener(status -> System.out.println("account opening: " + status));

    marketTime.start();
    accountOpening.schedule();
    runLoop.runFor(2500);

    marketTime.pause();
    accountOpening.tearDown();
    marketTime.tearDown();
  }
}
