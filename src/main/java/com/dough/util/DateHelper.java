package com.dough.util;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * A mutable point in time with calendar arithmetic. Mutators change this helper and return it, so
 * calls can be chained. Days, months and the start and end of day follow the device's time zone.
 * The trading methods (session bounds, day of week, weekday) follow the US Eastern calendar
 * (America/New_York), where the regular US equities session runs from 09:30 to 16:00.
 */
public class DateHelper {
  private static final TimeZone TRADING_TIME_ZONE = TimeZone.getTimeZone("America/New_York");
  private static final int TRADING_START_HOUR = 9;
  private static final int TRADING_START_MINUTE = 30;
  private static final int TRADING_END_HOUR = 16;
  private static final int TRADING_END_MINUTE = 0;

  private final Calendar calendar = new GregorianCalendar();

  /** The current time. */
  public DateHelper() {
    this(System.currentTimeMillis());
  }

  private DateHelper(long timeInMillis) {
    calendar.setTimeInMillis(timeInMillis);
  }

  /** The current time. */
  public static DateHelper now() {
    return new DateHelper();
  }

  public static DateHelper withDate(Date date) {
    return new DateHelper(date.getTime());
  }

  public static DateHelper withTime(long timeInMillis) {
    return new DateHelper(timeInMillis);
  }

  /** The given local date and time; the month is 1-based (7 is July). Seconds are zero. */
  public static DateHelper withDateTime(int year, int month, int dayOfMonth, int hourOfDay, int minute) {
    DateHelper helper = new DateHelper(0);
    helper.calendar.set(year, month - 1, dayOfMonth, hourOfDay, minute, 0);
    helper.calendar.set(Calendar.MILLISECOND, 0);
    return helper;
  }

  /** A new Date; later changes to this helper do not affect it. */
  public Date toDate() {
    return new Date(calendar.getTimeInMillis());
  }

  public long getTimeInMillis() {
    return calendar.getTimeInMillis();
  }

  /** Moves by whole calendar days, keeping the time of day. Negative values go back. */
  public DateHelper addDay(int days) {
    calendar.add(Calendar.DAY_OF_MONTH, days);
    return this;
  }

  /**
   * Moves by calendar months, keeping the time of day. A day missing from the target month
   * becomes its last day: March 31 minus one month is February 28 or 29.
   */
  public DateHelper addMonth(int months) {
    calendar.add(Calendar.MONTH, months);
    return this;
  }

  /**
   * Sets the month, 1-based (1 is January), keeping the year and time. The day is kept too, or
   * becomes the month's last day if the month is shorter.
   */
  public DateHelper setMonth(int month) {
    int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
    calendar.set(Calendar.DAY_OF_MONTH, 1);
    calendar.set(Calendar.MONTH, month - 1);
    calendar.set(Calendar.DAY_OF_MONTH, Math.min(dayOfMonth, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
    calendar.getTimeInMillis();
    return this;
  }

  /** Sets the day of the month, keeping the year, month and time. */
  public DateHelper setDayOfMonth(int dayOfMonth) {
    calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
    calendar.getTimeInMillis();
    return this;
  }

  /** 00:00:00.000 of the same day. */
  public DateHelper setToStartOfDay() {
    return setTimeOfDay(calendar, 0, 0, 0, 0);
  }

  /** 23:59:59.999 of the same day. */
  public DateHelper setToEndOfDay() {
    return setTimeOfDay(calendar, 23, 59, 59, 999);
  }

  /** True when the date falls on the same day, month and year as this helper. */
  public boolean isSameYearMonthDay(Date date) {
    Calendar other = new GregorianCalendar(calendar.getTimeZone());
    other.setTime(date);
    return calendar.get(Calendar.YEAR) == other.get(Calendar.YEAR)
        && calendar.get(Calendar.MONTH) == other.get(Calendar.MONTH)
        && calendar.get(Calendar.DAY_OF_MONTH) == other.get(Calendar.DAY_OF_MONTH);
  }

  /** 09:30 US Eastern on the day this helper falls on in US Eastern time. */
  public DateHelper setToStartOfTradingTime() {
    return setTradingTimeOfDay(TRADING_START_HOUR, TRADING_START_MINUTE);
  }

  /** 16:00 US Eastern on the day this helper falls on in US Eastern time. */
  public DateHelper setToEndOfTradingTime() {
    return setTradingTimeOfDay(TRADING_END_HOUR, TRADING_END_MINUTE);
  }

  /**
   * The day of week on the US Eastern calendar, so that it matches the trading session even where
   * the device's day differs. In java.util.Calendar numbering: Calendar.SUNDAY (1) to
   * Calendar.SATURDAY (7).
   */
  public int getDayOfWeek() {
    Calendar eastern = new GregorianCalendar(TRADING_TIME_ZONE);
    eastern.setTimeInMillis(calendar.getTimeInMillis());
    return eastern.get(Calendar.DAY_OF_WEEK);
  }

  /** Monday to Friday on the US Eastern calendar. */
  public boolean isWeekday() {
    int day = getDayOfWeek();
    return day != Calendar.SATURDAY && day != Calendar.SUNDAY;
  }

  private DateHelper setTradingTimeOfDay(int hourOfDay, int minute) {
    Calendar eastern = new GregorianCalendar(TRADING_TIME_ZONE);
    eastern.setTimeInMillis(calendar.getTimeInMillis());
    setTimeOfDay(eastern, hourOfDay, minute, 0, 0);
    calendar.setTimeInMillis(eastern.getTimeInMillis());
    return this;
  }

  private DateHelper setTimeOfDay(Calendar target, int hourOfDay, int minute, int second, int millisecond) {
    target.set(Calendar.HOUR_OF_DAY, hourOfDay);
    target.set(Calendar.MINUTE, minute);
    target.set(Calendar.SECOND, second);
    target.set(Calendar.MILLISECOND, millisecond);
    // Reading the time makes the calendar apply the fields now.
    target.getTimeInMillis();
    return this;
  }
}
