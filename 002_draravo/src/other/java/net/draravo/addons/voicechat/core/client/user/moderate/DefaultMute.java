/*
 * Immutable mute record with start and end times, a raw reason, and the muting, unmuting and main
 * user names. The factory methods build either a zeroed empty mute or one that starts now and ends
 * at a given time.
 */
package net.draravo.addons.voicechat.core.client.user.moderate;

import net.draravo.addons.voicechat.api.client.user.moderate.Mute;
import net.draravo.addons.voicechat.api.client.user.moderate.MuteTemplate;

public class DefaultMute implements Mute {

  private final long timeStart;
  private final long timeEnd;
  private final String reason;
  private final String mutedByName;
  private final String unmutedByName;
  private final String mainUsername;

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
    // Missing names read as "Unknown" and "Nobody", while isUnmutedManually() tests the raw field,
    // so it is true only when an unmuting name was given.
    return this.mutedByName == null ? "Unknown" : this.mutedByName;
  }

  @Override
  public String getUnmutedByName() {
    return this.unmutedByName == null ? "Nobody" : this.unmutedByName;
  }

  @Override
  public boolean isUnmutedManually() {
    return this.unmutedByName != null;
  }

  @Override
  public String getMainUsername() {
    return this.mainUsername;
  }

  @Override
  public String getReason() {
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

  public static DefaultMute none() {
    // Both times are 0 and all text is null; DefaultVoiceUser uses this as its not-muted
    // placeholder so getMute() never returns null.
    return new DefaultMute(0, 0, null, null, null, null);
  }

  public static DefaultMute until(long timeEnd) {
    // The start is the current wall-clock time in milliseconds, so timeEnd should be on that same
    // epoch-millisecond scale.
    return new DefaultMute(System.currentTimeMillis(), timeEnd, null, null, null, null);
  }

  public static DefaultMute until(long muteTimeEnd, String reason) {
    return new DefaultMute(System.currentTimeMillis(), muteTimeEnd, reason, null, null, null);
  }

}
