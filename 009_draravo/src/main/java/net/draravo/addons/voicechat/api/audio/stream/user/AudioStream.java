/*
 * Stream of one source's audio, keyed by UUID. Encoded data is queued with a segment number, and
 * samples are read out in ranges. It offers a post processor, the last frame, a volume and a
 * visual buffer, with initialize, tick and close for its lifecycle.
 */
package net.draravo.addons.voicechat.api.audio.stream.user;

import java.util.UUID;

import net.draravo.addons.voicechat.api.audio.stream.user.player.effect.AudioPostProcessor;
import net.draravo.addons.voicechat.api.audio.util.VisualBuffer;

import org.jetbrains.annotations.NotNull;

public interface AudioStream {

  UUID getId();

  void initialize();

  boolean isTalking();

  boolean canShutdown();

  int available();

  void read(short[] buffer, int offset, int length);

  void collect();

  void tick();

  void close();

  VisualBuffer visualBuffer();

  void queueEncodedData(byte[] data, long segmentNumber);

  @NotNull
  AudioPostProcessor getPostProcessor();

  AudioFrame getLastFrame();

  double getVolume();

  boolean isClosed();
}
