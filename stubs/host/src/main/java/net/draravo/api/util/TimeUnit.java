// Stand-in for the host's duration text helper: "1d2h30m15s" (units w, d, h, m, s) to
// milliseconds and back.
package net.draravo.api.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class TimeUnit {

  private static final Pattern PART = Pattern.compile("(\\d+)([wdhms])");
  private static final String UNITS = "wdhms";
  private static final long[] MILLIS = {604_800_000L, 86_400_000L, 3_600_000L, 60_000L, 1_000L};

  private TimeUnit() {
  }

  /** The milliseconds of the text, or 0 where it is not a duration. */
  public static long parseToLong(String text) {
    String lower = text.toLowerCase();
    if (!lower.matches("(\\d+[wdhms])+")) {
      return 0;
    }
    long total = 0;
    Matcher matcher = PART.matcher(lower);
    while (matcher.find()) {
      total += Long.parseLong(matcher.group(1)) * MILLIS[UNITS.indexOf(matcher.group(2))];
    }
    return total;
  }

  public static String parseToString(long millis) {
    StringBuilder builder = new StringBuilder();
    long rest = millis;
    for (int i = 0; i < MILLIS.length; i++) {
      long count = rest / MILLIS[i];
      rest %= MILLIS[i];
      if (count > 0) {
        builder.append(count).append(UNITS.charAt(i));
      }
    }
    return builder.isEmpty() ? "0s" : builder.toString();
  }
}
