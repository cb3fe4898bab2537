// Stand-in for the host's clock.
package net.draravo.api.util.time;

public final class TimeUtil {

  private TimeUtil() {
  }

  public static long getCurrentTimeMillis() {
    return System.currentTimeMillis();
  }
}
