/*
 * Checks AccountOpeningApplicationStatusManager, built through its generated factory over a
 * TwAccountOpeningService on a run loop whose clock the test sets by hand. Once scheduled, the
 * manager polls the service every 60 seconds and stops when an application is complete. Each poll
 * is given two passes, so work the service queues on the loop during the first also runs.
 */
package tasty.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dough.tw.model.TwAccountOpeningApplication;
import com.dough.tw.model.TwAccountOpeningApplicationStatus;
import com.dough.tw.service.TwAccountOpeningService;

import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import org.junit.jupiter.api.Test;

import tasty.runloop.RunLoop;

class AccountOpeningApplicationStatusManagerTest {
  private final AtomicLong now = new AtomicLong(0);
  private final RunLoop runLoop = new RunLoop(now::get);
  private final TwAccountOpeningService service = new TwAccountOpeningService(runLoop);
  private final AccountOpeningApplicationStatusManager manager =
      AccountOpeningApplicationStatusManager_Factory.create(() -> service, () -> runLoop).get();

  private static TwAccountOpeningApplication application(TwAccountOpeningApplicationStatus status) {
    return new TwAccountOpeningApplication(status);
  }

  @Test
  void pollsEveryMinuteUntilAnApplicationIsComplete() {
    service.setApplications(List.of(application(TwAccountOpeningApplicationStatus.APPROVED)));
    manager.schedule();
    // Loading is set as soon as schedule is called, before any pass.
    assertTrue(manager.isLoading());
    runLoop.runDueTasks();
    assertFalse(manager.isLoading());
    assertTrue(manager.isApplicationApproved());

    service.setApplications(List.of(application(TwAccountOpeningApplicationStatus.SUBMITTED),
        application(TwAccountOpeningApplicationStatus.COMPLETE)));
    // One millisecond short of a minute no poll is made, so the approved status stands.
    now.addAndGet(59_999);
    runLoop.runDueTasks();
    runLoop.runDueTasks();
    assertTrue(manager.isApplicationApproved());
    // At 60,000 ms the poll runs, and COMPLETE is chosen although it is listed second.
    now.addAndGet(1);
    runLoop.runDueTasks();
    runLoop.runDueTasks();
    assertTrue(manager.isApplicationComplete());

    service.setApplications(List.of());
    // Two minutes on, the empty list is never read, so polling stopped once the application was
    // complete.
    now.addAndGet(120_000);
    runLoop.runDueTasks();
    runLoop.runDueTasks();
    assertTrue(manager.isApplicationComplete());
  }

  @Test
  void noApplicationOrAFailedRequestClearsTheStatusWithAMessage() {
    manager.schedule();
    runLoop.runDueTasks();
    // An empty list clears the status and sets the message.
    assertNull(manager.getApplicationStatus());
    assertEquals("Failed to find any open applications", manager.getErrorMessage());
    assertFalse(manager.isApplicationActive());

    // A failed request passes the service's message through and still ends loading.
    service.setFailure("Service unavailable");
    now.addAndGet(60_000);
    runLoop.runDueTasks();
    runLoop.runDueTasks();
    assertEquals("Service unavailable", manager.getErrorMessage());
    assertFalse(manager.isLoading());
  }
}
