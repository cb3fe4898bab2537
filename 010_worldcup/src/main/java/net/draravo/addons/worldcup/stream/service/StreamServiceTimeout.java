/*
 * Keeps the stream alive only while callers keep calling require. shouldShutdown is true before
 * the first call or once 30 seconds pass without one, and a require after such a gap reapplies the
 * running match.
 */
package net.draravo.addons.worldcup.stream.service;

import java.util.concurrent.TimeUnit;

import net.draravo.api.util.time.TimeUtil;

public class StreamServiceTimeout {

  private static final long TIMEOUT = TimeUnit.SECONDS.toMillis(30);

  private final StreamService streamService;
  private long lastRequired = -1;

  public StreamServiceTimeout(StreamService streamService) {
    this.streamService = streamService;
  }

  public boolean shouldShutdown() {
    return this.lastRequired == -1 || this.lastRequired + TIMEOUT <= System.currentTimeMillis();
  }

  public void require() {
    boolean restart = this.shouldShutdown();
    this.lastRequired = TimeUtil.getCurrentTimeMillis();

    if (restart) {
      this.streamService.applyRunningMatch();
    }
  }
}
