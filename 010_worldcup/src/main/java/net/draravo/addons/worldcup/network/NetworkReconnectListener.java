/*
 * Checks once per game tick, after the tick, whether the client is still connected and starts a
 * new connection attempt at most once every ten seconds while the service is enabled and
 * disconnected.
 */
package net.draravo.addons.worldcup.network;

import net.draravo.api.event.Phase;
import net.draravo.api.event.Subscribe;
import net.draravo.api.event.client.lifecycle.GameTickEvent;
import net.draravo.api.reference.annotation.Referenceable;

@Referenceable
public class NetworkReconnectListener {

  /**
   * Milliseconds between connection attempts.
   */
  private static final long RECONNECT_DURATION = 10_000L;

  private final WorldCupNetworkService networkService;

  /**
   * Starts at 0, so the first disconnected tick after startup tries to connect at once.
   */
  private long nextConnectTime;

  public NetworkReconnectListener(WorldCupNetworkService networkService) {
    this.networkService = networkService;
  }

  @Subscribe
  public void onGameTick(GameTickEvent event) {
    if (event.phase() != Phase.POST) {
      return;
    }

    if (!this.networkService.isEnabled()) {
      return;
    }

    if (this.networkService.client().isConnected()) {
      // Pushed forward while connected, so a dropped connection waits a full ten seconds before
      // the first retry.
      this.nextConnectTime = System.currentTimeMillis() + RECONNECT_DURATION;
    } else {
      long duration = getReconnectDuration();
      if (duration < 0) {
        // Reset before connecting, so a failed attempt also waits ten seconds before the next.
        this.nextConnectTime = System.currentTimeMillis() + RECONNECT_DURATION;
        this.networkService.connect();
      }
    }

  }

  /**
   * Milliseconds until the next attempt is allowed; negative once the deadline has passed.
   */
  public long getReconnectDuration() {
    return this.nextConnectTime - System.currentTimeMillis();
  }
}
