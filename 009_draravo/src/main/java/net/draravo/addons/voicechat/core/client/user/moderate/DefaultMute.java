package net.draravo.addons.voicechat.core.client.user.moderate;

import net.draravo.addons.voicechat.api.client.user.moderate.Mute;
import net.draravo.addons.voicechat.api.client.user.moderate.MuteTemplate;
import net.draravo.api.util.time.TimeUtil;

/**
 * Immutable mute record. Nullable names stay null in the fields and are replaced with fallback
 * text only when read.
 */
public class DefaultMute implements Mute {

  private final long timeStart;
  private final long timeEnd;
  private final String reason;
  private final String mutedByName;
  private final String unmutedByName;
  private final String mainUsername;

  /**
   * Default mute
   *
   * @param timeStart      start time of the mute, 0 for no mute
   * @param timeEnd        end time of the mute, 0 for no mute
   * @param reason         reason for the mute, will be prettified, null for no reason
   * @param mutedByName    name of the player who muted the user, null for unknown
   * @param unmutedByName  name of the player who unmuted the user, null for nobody
   * @param mainUsername   main username of the user, can be null
   */
  public DefaultMute(
      long timeStart,
      long timeEnd,
      String reason,
      String mutedByName,
      String unmutedByName,
      String mainUsername
  ) {
    this.timeStart = timeStart;
    this.timeEnd = timeEnd;
    this.reason = reason;
    this.mutedByName = mutedByName;
    this.unmutedByName = unmutedByName;
    this.mainUsername = mainUsername;
  }

  @Override
  public String getMutedByName() {
    // A null name reads as "Unknown", but the stored field stays null.
    return this.mutedByName == null ? "Unknown" : this.mutedByName;
  }

  @Override
  public String getUnmutedByName() {
    return this.unmutedByName == null ? "Nobody" : this.unmutedByName;
  }

  @Override
  public boolean isUnmutedManually() {
    // This depends only on unmutedByName being set, so a mute whose end time has simply passed
    // reports false.
    return this.unmutedByName != null;
  }

  @Override
  public String getMainUsername() {
    return this.mainUsername;
  }

  @Override
  public boolean isServerApiMute() {
    // this ist just default, not from a server
    return false;
  }

  @Override
  public String getReason() {
    // The raw reason is stored and prettified on every call, so a null reason is passed straight
    // to prettify.
    return MuteTemplate.prettify(this.reason);
  }

  @Override
  public long getTimeStart() {
    return this.timeStart;
  }

  @Override
  public long getTimeEnd() {
    return this.timeEnd;
  }

  /**
   * @return a mute instance with no reason and no end time
   */
  public static DefaultMute none() {
    // Zero start, zero end and all names null mean no mute, as the constructor contract states.
    return new DefaultMute(0, 0, null, null, null, null);
  }

  /**
   * Creates a mute instance that ends at the given time and has no reason
   *
   * @param timeEnd the end time of the mute
   * @return a mute instance with a specific end time without reason
   */
  public static DefaultMute until(long timeEnd) {
    // The start is read from the current clock at creation, so two calls get different start
    // times.
    return new DefaultMute(TimeUtil.getCurrentTimeMillis(), timeEnd, null, null, null, null);
  }

  /**
   * Creates a mute instance that ends at the given time and has a reason
   *
   * @param muteTimeEnd the end time of the mute
   * @param reason      the reason of the mute
   * @return a mute instance with a specific end time and reason
   */
  public static DefaultMute until(long muteTimeEnd, String reason) {
    return new DefaultMute(TimeUtil.getCurrentTimeMillis(), muteTimeEnd, reason, null, null, null);
  }

}
