/*
 * Drives reconnection and audio stream ticking from the game tick. On each post-phase tick, a
 * connected client pushes the reconnect deadline four seconds ahead. A disconnected client whose
 * deadline has passed sets a new deadline and calls connect. The audio stream registry is then
 * ticked in both cases.
 */
package net.draravo.addons.voicechat.core.listener;

import net.draravo.addons.voicechat.api.audio.stream.AudioStreamRegistry;
import net.draravo.addons.voicechat.api.client.VoiceConnector;
import net.draravo.addons.voicechat.api.configuration.VoiceChatConfiguration;
import net.draravo.addons.voicechat.core.generated.DefaultReferenceStorage;
import net.draravo.api.event.Phase;
import net.draravo.api.event.Subscribe;
import net.draravo.api.event.client.lifecycle.GameTickEvent;
import net.draravo.api.util.time.TimeUtil;

public class TickListener {

  /**
   * Milliseconds between reconnect attempts.
   */
  private static final long RECONNECT_DURATION = 4000L;

  private final AudioStreamRegistry audioStreamRegistry;
  private final VoiceConnector client;
  private final VoiceChatConfiguration config;

  /**
   * Starts at 0, so on the first disconnected tick the remaining duration is negative and connect
   * is called at once.
   */
  private long nextConnectTime;

  public TickListener(DefaultReferenceStorage references) {
    this.audioStreamRegistry = references.audioStreamRegistry();
    this.client = references.voiceConnector();
    this.config = references.voiceChat().configuration();
  }

  @Subscribe
  public void onGameTick(GameTickEvent event) {
    if (event.phase() != Phase.POST) {
      return;
    }

    if (this.client.isConnected()) {
      // Refreshed on every connected tick, so after a drop the first retry comes about 4000 ms
      // after the last connected tick, not immediately.
      this.nextConnectTime = TimeUtil.getCurrentTimeMillis() + RECONNECT_DURATION;
    } else {
      long duration = this.getReconnectDuration();
      if (duration < 0) {
        // Try to reconnect every 4 seconds if not connected
        this.nextConnectTime = TimeUtil.getCurrentTimeMillis() + RECONNECT_DURATION;
        this.client.connect();
      }
    }

    // Runs on every post-phase tick, whether or not the client is connected.
    this.audioStreamRegistry.tick();
  }

  /**
   * Negative once the deadline has passed; a result of exactly 0 does not trigger a reconnect,
   * because the tick handler checks for strictly below zero.
   */
  public long getReconnectDuration() {
    return this.nextConnectTime - TimeUtil.getCurrentTimeMillis();
  }
}
