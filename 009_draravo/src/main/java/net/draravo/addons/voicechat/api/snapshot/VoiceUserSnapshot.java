package net.draravo.addons.voicechat.api.snapshot;

import java.util.UUID;

import net.draravo.addons.voicechat.api.audio.stream.AudioStreamState;
import net.draravo.addons.voicechat.api.client.user.moderate.Report;
import net.draravo.api.laby3d.renderer.snapshot.LabySnapshot;

import org.jetbrains.annotations.Nullable;

/**
 * Snapshot of a voice user's state, holding the data needed by voice UI consumers
 * (tags, badges, etc.).
 */
public interface VoiceUserSnapshot extends LabySnapshot {

  /**
   * Whether this user is currently communicating.
   *
   * @return {@code true} if communicating, {@code false} otherwise
   */
  boolean isCommunicating();

  /**
   * Whether this user has an active audio stream.
   *
   * @return {@code true} if streaming, {@code false} otherwise
   */
  boolean hasStream();

  /**
   * The current audio stream state.
   *
   * @return the stream state
   */
  AudioStreamState getStreamState();

  /**
   * Whether this user is in the focus group.
   *
   * @return {@code true} if focused, {@code false} otherwise
   */
  boolean isFocused();

  /**
   * The active report for this user, if any.
   *
   * @return the report or {@code null}
   */
  @Nullable Report getReport();

  /**
   * The number of reports.
   *
   * @return the amount of reports
   */
  int getReportCount();

  /**
   * Minimal channel information for display purposes.
   *
   * @return the channel info or {@code null} if no channel
   */
  @Nullable ChannelInfo getChannel();

  /**
   * Minimal channel data for UI display.
   *
   * @param id channel identifier
   * @param name channel display name
   */
  record ChannelInfo(UUID id, String name) {

  }

}
