/*
 * Keeps a clock and the market's open or closed state up to date by polling the run loop's time
 * and acting at most once per new second. Each update publishes the current date, whether the
 * market is open, and two flags that are true only during the exact second of the open or the
 * close on a weekday. The cached open and close seconds come from the current or next trading day
 * and are recomputed once the close has passed. Callers drive polling with start() and pause().
 */
package tasty.ui;

import com.dough.boule.BouleBooleanProperty;
import com.dough.boule.BouleBooleanReadOnlyProperty;
import com.dough.boule.BouleObject;
import com.dough.boule.BouleReadOnlyProperty;
import com.dough.boule.BouleReadOnlyWrapperProperty;
import com.dough.boule.Key;
import com.dough.trade.util.TradeUtil;
import com.dough.util.DateHelper;

import dagger.Reusable;

import java.util.Date;

import javax.inject.Inject;

import jsinterop.annotations.JsMethod;
import jsinterop.annotations.JsProperty;

import tasty.runloop.Interval;
import tasty.runloop.RunLoop;

@Reusable
public class MarketTimeManager extends BouleObject {
  public enum Property implements Key {
    isMarketOpen,
    currentDate,
    playMarketOpenSound,
    playMarketCloseSound,
  }
  
  /**
   * Starts at the construction time, so a date is available before the first update.
   */
  private final BouleReadOnlyWrapperProperty<Date> currentDate = new BouleReadOnlyWrapperProperty<>(this, Property.currentDate, new Date());
  private final BouleBooleanProperty isMarketOpen = new BouleBooleanProperty(this, Property.isMarketOpen);
  /**
   * Both sound flags start false, as no open or close second has been seen before the first
   * update().
   */
  private final BouleBooleanProperty playMarketOpenSound = new BouleBooleanProperty(this, Property.playMarketOpenSound, false);
  private final BouleBooleanProperty playMarketCloseSound = new BouleBooleanProperty(this, Property.playMarketCloseSound, false);
  private final Interval interval;
  private final RunLoop runLoop;
  /**
   * Starts at 0, so the first update with a real clock always goes ahead.
   */
  private long lastSeconds = 0;
  /**
   * Open and close of the current or next trading day, in the same second units as
   * TradeUtil.toSeconds.
   */
  private long marketOpenSeconds, marketCloseSeconds;
  
  @Inject
  public MarketTimeManager(final RunLoop runLoop) {
    // Fires every 33 ms; update() drops all but the first call in each second.
    interval = runLoop.interval(33, this::update);
    this.runLoop = runLoop;
    // The interval is stopped together with this object.
    registerForTearDown(interval::tearDown);
    // Computed now so isMarketOpen is correct on the first update.
    refreshMarketTimes();
  }
  
  private void refreshMarketTimes() {
    // set the dates/seconds
    DateHelper helper = DateHelper.withTime(runLoop.getCurrentTimeMillis());
    Date now = helper.toDate();
    Date marketClose = helper.setToEndOfTradingTime().toDate();
    // At or after today's close the day is advanced, so the times point to the next session; at
    // exactly the close instant the next day's times are used.
    if ((now.after(marketClose)) || now.getTime() == marketClose.getTime()) {
      helper.addDay(1);
    }
    // Both bounds come from the same helper day, so the open always precedes the close.
    marketOpenSeconds = TradeUtil.toSeconds(helper.setToStartOfTradingTime().getTimeInMillis());
    marketCloseSeconds = TradeUtil.toSeconds(helper.setToEndOfTradingTime().getTimeInMillis());
  }
  
  /**
   * Stops polling; the last published values stay as they are.
   */
  public void pause() {
    interval.cancel();
  }
  
  public void start() {
    interval.schedule();
    // Updates right away instead of waiting for the first interval tick.
    update();
  }
  
  public void update() {
    update(new Date(runLoop.getCurrentTimeMillis()));
  }
  
  /**
   * Package-private so a fixed date can be passed in.
   */
  void update(Date now) {
    long currentSeconds = TradeUtil.toSeconds(now.getTime());

    // Repeated ticks within one second change nothing.
    if (currentSeconds == lastSeconds)
      return;
    lastSeconds = currentSeconds;
    
    setCurrentDate(now);

    // Strictly greater: in the close second itself the old times are kept so the close-sound flag
    // can fire; one second later the times roll to the next session.
    if (currentSeconds > marketCloseSeconds) {
      refreshMarketTimes();
    }

    DateHelper helper = DateHelper.withDate(now);
    // The day of week is passed as well, so the open check can exclude days the market does not
    // trade.
    setMarketOpen(TradeUtil.isMarketOpenSeconds(helper.getDayOfWeek(), currentSeconds, marketOpenSeconds, marketCloseSeconds));            
    // Each flag is true for exactly one published second and false on the next update; the weekday
    // check stops a rolled-over weekend day from triggering sounds.
    setPlayMarketOpenSound(helper.isWeekday() && (currentSeconds == marketOpenSeconds));
    setPlayMarketCloseSound(helper.isWeekday() && (currentSeconds == marketCloseSeconds));
  }

  @JsProperty
  public Date getCurrentDate() {
    return currentDate.get();
  }
  
  public BouleReadOnlyProperty<Date> currentDateProperty() {
    return currentDate.getReadOnlyProperty();
  }
  
  private void setCurrentDate(Date currentDate) {
    this.currentDate.set(currentDate);
  }
  
  @JsProperty
  public boolean isMarketOpen() {
    return isMarketOpen.getValue();
  }
  
  @JsMethod
  public BouleBooleanReadOnlyProperty isMarketOpenProperty() {
    return isMarketOpen.getReadOnlyProperty();
  }

  private void setMarketOpen(boolean isMarketOpen) {
    this.isMarketOpen.setValue(isMarketOpen);
  }
  
  public boolean isPlayMarketOpenSound() {
    return playMarketOpenSound.getValue();
  }
  
  public BouleBooleanReadOnlyProperty playMarketOpenSoundProperty() {
    return playMarketOpenSound.getReadOnlyProperty();
  }
  
  private void setPlayMarketOpenSound(boolean playMarketOpenSound) {
    this.playMarketOpenSound.setValue(playMarketOpenSound);
  }
  
  public boolean isPlayMarketCloseSound() {
    return playMarketCloseSound.getValue();
  }
  
  public BouleBooleanReadOnlyProperty playMarketCloseSoundProperty() {
    return playMarketCloseSound.getReadOnlyProperty();
  }
  
  private void setPlayMarketCloseSound(boolean playMarketCloseSound) {
    this.playMarketCloseSound.setValue(playMarketCloseSound);
  }
}
