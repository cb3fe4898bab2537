/*
 * Turns an absolute millisecond timestamp into a localized "time left" phrase with one unit: the
 * largest non-zero one among months of 31 days, days, hours, minutes and seconds. The count is
 * rounded against the whole remaining seconds and the unit gets an "s" when above one.
 */
package net.draravo.addons.worldcup.utils;

import java.util.concurrent.TimeUnit;

import net.draravo.api.util.I18n;

public class TimeUtils {

  public static String getTimeLeftUntil(long timestamp) {
    // Integer division drops partial seconds, so a timestamp up to 999 ms in the past gives 0, not
    // the empty string, and the phrase uses "second" with count 0.
    long time = (timestamp - System.currentTimeMillis()) / 1000;
    if (time < 0) {
      return "";
    }

    long secs = time;
    long mins = secs / 60;
    long hours = mins / 60;
    long days = hours / 24;
    long months = days / 31;

    days %= 31;
    hours %= 24;
    mins %= 60;
    secs %= 60;

    long result;
    String unit;

    if (months != 0) {
      result = round(months, time, TimeUnit.DAYS.toSeconds(31));
      unit = "month";
    } else if (days != 0) {
      result = round(days, time, TimeUnit.DAYS.toSeconds(1));
      unit = "day";
    } else if (hours != 0) {
      result = round(hours, time, TimeUnit.HOURS.toSeconds(1));
      unit = "hour";
    } else if (mins != 0) {
      result = round(mins, time, TimeUnit.MINUTES.toSeconds(1));
      unit = "minute";
    } else {
      result = secs;
      unit = "second";
    }

    if (result > 1) {
      unit += "s";
    }

    return I18n.translate("worldcup.time." + unit, result);
  }

  /**
   * Rounds up only when the leftover exceeds half a period: 5500 s gives 1 hour plus 1900 > 1800,
   * so 2 hours; 85000 s gives 23 hours rounded to 24.
   */
  private static long round(long number, long fullSeconds, long periodSeconds) {
    if ((fullSeconds - number * periodSeconds) > periodSeconds / 2) {
      return number + 1;
    } else {
      return number;
    }
  }

}
