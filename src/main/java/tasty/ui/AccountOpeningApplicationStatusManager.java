/*
 * Tracks the status of an account-opening application by polling the account-opening service once
 * a minute and publishing the result as observable status, error and loading properties. Each
 * fetch sets loading, clears the error, then either reports the first application's status,
 * reports COMPLETE and stops polling, or clears the status and sets an error. Callers start
 * polling with schedule() and stop it with cancel(), and read the outcome through the getters or
 * the read-only property views.
 */
package tasty.ui;

import com.dough.boule.BouleBooleanProperty;
import com.dough.boule.BouleObject;
import com.dough.boule.BouleReadOnlyProperty;
import com.dough.boule.BouleReadOnlyWrapperProperty;
import com.dough.boule.Key;
import com.dough.runloop.RunLoopUpdater;
import com.dough.tw.model.TwAccountOpeningApplication;
import com.dough.tw.model.TwAccountOpeningApplicationStatus;
import com.dough.tw.service.TwAccountOpeningService;
import com.dough.util.RequestState;

import dagger.Reusable;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import tasty.common.util.CollectionUtil;
import tasty.runloop.Interval;
import tasty.runloop.RunLoop;

@Reusable
public class AccountOpeningApplicationStatusManager extends BouleObject {
  /**
   * One minute in milliseconds (60000), the period between status fetches.
   */
  private static final long UPDATE_INTERVAL = TimeUnit.MINUTES.toMillis(1);

  public enum Property implements Key {
    applicationStatus, errorMessage, loading,
  }

  private final TwAccountOpeningService accountOpeningService;
  /**
   * Starts at SUBMITTED before any fetch completes; it becomes null after an empty result or a
   * failed request.
   */
  private final BouleReadOnlyWrapperProperty<TwAccountOpeningApplicationStatus> applicationStatus =
      new BouleReadOnlyWrapperProperty<>(this, Property.applicationStatus, TwAccountOpeningApplicationStatus.SUBMITTED);
  private final BouleReadOnlyWrapperProperty<String> errorMessage = new BouleReadOnlyWrapperProperty<>(this, Property.errorMessage);
  private final BouleBooleanProperty loading = new BouleBooleanProperty(this, Property.loading);
  private final RunLoopUpdater statusInterval;

  @Inject
  public AccountOpeningApplicationStatusManager(final TwAccountOpeningService accountOpeningService, RunLoop runLoop) {
    this.accountOpeningService = accountOpeningService;

    // The interval calls fetchAccountStatuses on the run loop every UPDATE_INTERVAL once
    // scheduled.
    statusInterval = RunLoopUpdater.wrap(new Interval(runLoop, UPDATE_INTERVAL, this::fetchAccountStatuses));
    // Registering the updater here ties its teardown to this object's.
    registerForTearDown(statusInterval);
  }

  public void schedule() {
    statusInterval.schedule();
    // Fetches once right away, so a status does not depend on when the interval first fires.
    fetchAccountStatuses();
  }

  public void cancel() {
    statusInterval.cancel();
  }

  /**
   * Both callbacks clear loading first; only one of the three outcomes (status, COMPLETE, error)
   * is applied per response.
   */
  void fetchAccountStatuses() {
    setLoading(true);
    setErrorMessage(null);
    accountOpeningService.fetchAccountOpeningApplications().thenAccept(applications -> {
          setLoading(false);

          // An empty result counts as having no open application, so isApplicationActive() turns
          // false and an error is shown.
          if (CollectionUtil.isEmpty(applications)) {
            setApplicationStatus(null);
            setErrorMessage("Failed to find any open applications");
            return;
          }
          
          // Completion wins over list order: for [SUBMITTED, COMPLETE] the status becomes
          // COMPLETE, and polling stops because no later fetch is needed.
          if (isAnyAccountComplete(applications)) {
            cancel();
            setApplicationStatus(TwAccountOpeningApplicationStatus.COMPLETE);
            return;
          }
          // Otherwise only the first application's status is published; later entries are ignored.
          TwAccountOpeningApplication firstApplication = applications.get(0);
          setApplicationStatus(firstApplication.getStatus());
        }).onError(requestState -> {
          setLoading(false);

          setApplicationStatus(null);
          setErrorMessage(requestState.getErrorMessage());
        });
  }

  static boolean isAnyAccountComplete(List<TwAccountOpeningApplication> applications) {
    // anyMatch stops at the first application whose status reports complete.
    return applications.stream().anyMatch(twAccountOpeningApplication -> twAccountOpeningApplication.getStatus().isComplete());
  }

  public boolean isApplicationActive() {
    // Any non-null status counts as active, including COMPLETE.
    return null != getApplicationStatus();
  }

  public boolean isApplicationApproved() {
    return TwAccountOpeningApplicationStatus.APPROVED == getApplicationStatus();
  }

  public boolean isApplicationComplete() {
    return TwAccountOpeningApplicationStatus.COMPLETE == getApplicationStatus();
  }

  public boolean isLoading() {
    return loading.getValue();
  }

  private void setLoading(boolean isLoading) {
    loading.setValue(isLoading);
  }

  public BouleReadOnlyProperty<Boolean> getLoadingProperty() {
    return loading.getReadOnlyProperty();
  }

  @Override
  public String getErrorMessage() {
    return errorMessage.get();
  }

  private void setErrorMessage(String message) {
    errorMessage.set(message);
  }

  public BouleReadOnlyProperty<String> getErrorMessageProperty() {
    return errorMessage.getReadOnlyProperty();
  }

  public TwAccountOpeningApplicationStatus getApplicationStatus() {
    return applicationStatus.get();
  }

  private void setApplicationStatus(TwAccountOpeningApplicationStatus status) {
    applicationStatus.set(status);
  }

  public BouleReadOnlyProperty<TwAccountOpeningApplicationStatus> getApplicationStatusProperty() {
    return applicationStatus.getReadOnlyProperty();
  }
}
