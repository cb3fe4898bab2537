/*
 * Runs per-tick upkeep after each game tick. While the voice connector is connected, it ticks the
 * device controller and keeps pushing the next reconnect time ten seconds ahead. While
 * disconnected, it retries connect once that time has passed and then waits another ten seconds.
 * The user cache and audio stream registry are ticked on every POST tick whatever the connection
 * state.
 */
package net.draravo.addons.voicechat.core.client.listener;

import net.draravo.addons.voicechat.api.audio.device.DeviceController;
import net.draravo.addons.voicechat.api.client.VoiceConnector;
import net.draravo.addons.voicechat.api.stream.AudioStreamRegistry;
import net.draravo.addons.voicechat.core.client.user.VoiceUserCache;
import net.draravo.api.event.Phase;
import net.draravo.api.event.Subscribe;
import net.draravo.api.event.client.lifecycle.GameTickEvent;

public class TickListener {

  private static final long RECONNECT_DURATION = 10_000L;

  private final DeviceController deviceController;
  private final AudioStreamRegistry audioStreamRegistry;
  private final VoiceConnector client;
  private final VoiceUserCache voiceUserCache;
  /**
   * Starts at zero, so the first disconnected tick sees a negative duration and connects
   * immediately.
   */
  private long nextConnectTime;

  public TickListener(
      DeviceController deviceController,
      AudioStreamRegistry audioStreamRegistry,
      VoiceConnector client,
      VoiceUserCache voiceUserCache
  ) {
    this.audioStreamRegistry = audioStreamRegistry;
    this.deviceController = deviceController;
    this.client = client;

    this.voiceUserCache = voiceUserCache;
  }

  @Subscribe
  public void onGameTick(GameTickEvent event) {
    if (event.phase() != Phase.POST) {
      return;
    }

    if (this.client.isConnected()) {
      this.deviceController.tick();
      // Refreshed on every connected tick, so after a drop at time t the first retry comes at
      // about t + 10000 ms.
      this.nextConnectTime = System.currentTimeMillis() + RECONNECT_DURATION;
    } else {
      long duration = this.getReconnectDuration();
      if (duration < 0L) {
        // Try to reconnect every RECONNECT_DURATION milliseconds
        this.nextConnectTime = System.currentTimeMillis() + RECONNECT_DURATION;

        this.client.connect();
      }
    }

    this.voiceUserCache.tick();
    this.audioStreamRegistry.tick();
  }

  /**
   * Milliseconds until the next connect attempt; negative once an attempt is due.
   */
  public long getReconnectDuration() {
    return this.nextConnectTime - System.currentTimeMillis();
  }
}
